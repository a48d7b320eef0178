package com.jallara.jueke.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * The backend stand-in's paths for customer management (客源管理, 记录详情, 我的客户, 选择群发):
 * the saved search conditions grouped by date, their records with the filters, deleting, my
 * keywords, the permission list with its quotas, the call/import state and the recipients chosen
 * for the H5 send page.
 *
 * The conditions and records are the ones the source searches saved (SourceApi.conditions: each
 * condition with its records, each record a map with id, name, tel, address). This class adds to a
 * record is_tel (dialled), is_in_addresslist (put into the phone's contacts) and is_send_msg
 * (absent = 0).
 *
 * Membership is bought only on H5 pages, which the stand-in does not sell: nothing here sets
 * {@link #IS_MEMBER} or {@link #IS_BATCH_SEND_SMS} in a user's data, so every user is unpaid
 * (is_member 0, is_button 0, no quotas). Only a test may set them.
 */
public class ManageApi {

    public static final String IS_MEMBER = "is_member", IS_BATCH_SEND_SMS = "is_batch_send_sms";
    /** Per user: how many imports to contacts / dials the quotas have spent. */
    public static final String IMPORT_USED = "manage.importUsed", CALL_USED = "manage.callUsed";
    /** Per user: the recipients (ids), template and type last chosen for the H5 send page. */
    public static final String SMS_IDS = "sms.resourceIds", SMS_TEMPLATE = "sms.msgTemplateId", SMS_TYPE = "sms.type";
    /** A member's quotas. */
    public static final int IMPORT_QUOTA = 5, CALL_QUOTA = 10;

    static final String[] SOURCES = {"全部客源", "全国客源", "分类客源", "范围客源", "同城客源", "全网客源"};
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    static void register(Backend b) {
        // 来源分类 (id = collection_from; 0 = all)
        b.route("/api/v1.1/source/options", req -> {
            List<Map<String, Object>> arr = new ArrayList<>();
            for (int i = 0; i < SOURCES.length; i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", i);
                m.put("name", SOURCES[i]);
                arr.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("category_arr", arr);
            return out;
        });

        // saved searches of one source, newest first, by date: [{date, child[{condition_id, keywords, total, created_at}]}]
        b.route("/api/v1.1/source/resourceCondition", req -> {
            int from = req.getInt("collection_from", 0);
            TreeMap<String, List<Map<String, Object>>> byDate = new TreeMap<>((x, y) -> y.compareTo(x));
            List<Map<String, Object>> conditions = SourceApi.conditions(req.user);
            synchronized (conditions) {
                for (int i = conditions.size() - 1; i >= 0; i--) {
                    Map<String, Object> c = conditions.get(i);
                    if (!fromMatches(from, c)) {
                        continue;
                    }
                    Map<String, Object> child = new LinkedHashMap<>();
                    child.put("condition_id", num(c.get("condition_id")));
                    child.put("keywords", c.get("keywords"));
                    child.put("total", SourceApi.records(c).size());
                    child.put("created_at", c.get("created_at"));
                    byDate.computeIfAbsent(date(c), k -> new ArrayList<>()).add(child);
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : byDate.entrySet()) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("date", e.getKey());
                group.put("child", e.getValue());
                out.add(group);
            }
            return out;
        });

        // delete the saved searches (with their records) of one date, or of every date when date is ""
        b.route("/api/v1.1/source/resourceCondition/del", req -> {
            int from = req.getInt("collection_from", 0);
            String date = req.get("date").trim();
            List<Map<String, Object>> conditions = SourceApi.conditions(req.user);
            synchronized (conditions) {
                if (!conditions.removeIf(c -> fromMatches(from, c) && (date.isEmpty() || date.equals(date(c))))) {
                    throw new Backend.Fail(1, "没有可删除的记录");
                }
            }
            return new Backend.Reply("删除成功", null);
        });

        // delete one saved search with its records
        b.route("/api/v1/resourceCondition/OneDel", req -> {
            int from = req.getInt("collection_from", 0);
            int id = req.getInt("id", -1);
            List<Map<String, Object>> conditions = SourceApi.conditions(req.user);
            synchronized (conditions) {
                if (!conditions.removeIf(c -> fromMatches(from, c) && num(c.get("condition_id")) == id)) {
                    throw new Backend.Fail(1, "记录不存在");
                }
            }
            return new Backend.Reply("删除成功", null);
        });

        // the records of one saved search (condition_id 0: of all); a flag 1 keeps only mobile
        // numbers / those not yet messaged / not yet in the contacts / not yet dialled
        b.route("/api/v1.1/source/list", req -> {
            int condition = req.getInt("condition_id", 0);
            boolean mobile = req.getInt("is_limit_mobile", 0) == 1;
            boolean sms = req.getInt("is_limit_sms", 0) == 1;
            boolean addressList = req.getInt("is_limit_addresslist", 0) == 1;
            boolean tel = req.getInt("is_limit_tel", 0) == 1;
            List<Map<String, Object>> list = new ArrayList<>();
            List<Map<String, Object>> conditions = SourceApi.conditions(req.user);
            synchronized (conditions) {
                for (Map<String, Object> c : conditions) {
                    if (condition != 0 && num(c.get("condition_id")) != condition) {
                        continue;
                    }
                    for (Map<String, Object> r : SourceApi.records(c)) {
                        if ((mobile && !isMobile(r)) || (sms && num(r.get("is_send_msg")) != 0)
                                || (addressList && num(r.get("is_in_addresslist")) != 0) || (tel && num(r.get("is_tel")) != 0)) {
                            continue;
                        }
                        list.add(row(req.user, r));
                    }
                }
            }
            return listInfo(req.user, list);
        });

        // 我的客户: every record of one source (0: of all), of one keyword ("": all), mobile only or not
        b.route("/api/v1/source/list", req -> {
            int from = req.getInt("collection_from", 0);
            boolean mobile = req.getInt("limit_mobile", 0) == 1;
            String keyword = req.get("keyword").trim();
            List<Map<String, Object>> list = new ArrayList<>();
            List<Map<String, Object>> conditions = SourceApi.conditions(req.user);
            synchronized (conditions) {
                for (Map<String, Object> c : conditions) {
                    if (!fromMatches(from, c) || (!keyword.isEmpty() && !keyword.equals(c.get("keywords")))) {
                        continue;
                    }
                    for (Map<String, Object> r : SourceApi.records(c)) {
                        if (!mobile || isMobile(r)) {
                            list.add(row(req.user, r));
                        }
                    }
                }
            }
            return listInfo(req.user, list);
        });

        // the keywords of my saved searches: [{keyword}]
        b.route("/api/v1/map/myKeywords", req -> {
            Set<String> seen = new LinkedHashSet<>();
            List<Map<String, Object>> conditions = SourceApi.conditions(req.user);
            synchronized (conditions) {
                for (Map<String, Object> c : conditions) {
                    seen.add(String.valueOf(c.get("keywords")));
                }
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (String k : seen) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("keyword", k);
                out.add(m);
            }
            return out;
        });

        // what is left of the quotas: {import_address_book{num}, call_mobile{num}}
        b.route("/api/v1/getPermissionList", req -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("import_address_book", numBean(left(req.user, IMPORT_QUOTA, IMPORT_USED)));
            out.put("call_mobile", numBean(left(req.user, CALL_QUOTA, CALL_USED)));
            return out;
        });

        // type 1: the records went into the phone's contacts; type 3: they were dialled
        b.route("/api/v1/source/operation", req -> {
            int type = req.getInt("type", 0);
            if (type != 1 && type != 3) {
                throw new Backend.Fail(1, "操作类型错误");
            }
            List<Map<String, Object>> conditions = SourceApi.conditions(req.user);
            synchronized (conditions) {
                List<Map<String, Object>> chosen = chosen(conditions, req.get("ids"), 0);
                if (chosen.isEmpty()) {
                    throw new Backend.Fail(1, "请选择数据");
                }
                String usedKey = type == 1 ? IMPORT_USED : CALL_USED;
                int left = left(req.user, type == 1 ? IMPORT_QUOTA : CALL_QUOTA, usedKey);
                if (chosen.size() > left) {
                    throw new Backend.Fail(1, (type == 1 ? "您的可导入通讯录条数为" : "您的可拨打电话条数为") + left + "条");
                }
                req.user.data.put(usedKey, num(req.user.data.get(usedKey)) + chosen.size());
                for (Map<String, Object> r : chosen) {
                    r.put(type == 1 ? "is_in_addresslist" : "is_tel", 1);
                }
            }
            return new Backend.Reply("操作成功", null);
        });

        // delete the chosen records (of one source, 0: of any)
        b.route("/api/v1/source/del", req -> {
            int from = req.getInt("collection_from", 0);
            List<Map<String, Object>> conditions = SourceApi.conditions(req.user);
            synchronized (conditions) {
                Set<Map<String, Object>> chosen = new HashSet<>(chosen(conditions, req.get("ids"), from));
                if (chosen.isEmpty()) {
                    throw new Backend.Fail(1, "请选择删除数据");
                }
                for (Map<String, Object> c : conditions) {
                    List<Map<String, Object>> records = SourceApi.records(c);
                    for (Iterator<Map<String, Object>> it = records.iterator(); it.hasNext(); ) {
                        if (chosen.contains(it.next())) {
                            it.remove();
                        }
                    }
                    c.put("total", records.size());
                }
            }
            return new Backend.Reply("删除成功", null);
        });

        // the recipients (and template) chosen for the H5 send page; an empty field keeps the earlier choice
        b.route("/api/v1/sms/addResourceIds", req -> {
            if (!req.get("ids").isEmpty()) {
                req.user.data.put(SMS_IDS, req.get("ids"));
            }
            if (!req.get("msg_template_id").isEmpty()) {
                req.user.data.put(SMS_TEMPLATE, req.get("msg_template_id"));
            }
            if (!req.get("type").isEmpty()) {
                req.user.data.put(SMS_TYPE, req.get("type"));
            }
            return new Backend.Reply("添加成功", null);
        });
    }

    /**
     * Keeps a search as SourceApi does: a condition for the keywords and source, with the records
     * found (maps with name, tel, address), created now. Returns the condition_id.
     */
    public static int saveSearch(Backend.User u, int collectionFrom, String keywords, List<Map<String, Object>> found) {
        List<Map<String, Object>> conditions = SourceApi.conditions(u);
        synchronized (conditions) {
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> f : found) {
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", nextId(u));
                r.put("name", f.get("name"));
                r.put("tel", f.get("tel"));
                r.put("address", f.get("address"));
                records.add(r);
            }
            Date now = new Date();
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("condition_id", nextId(u));
            c.put("collection_from", collectionFrom);
            c.put("keywords", keywords);
            c.put("total", records.size());
            c.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            c.put("date", new SimpleDateFormat("yyyy-MM-dd").format(now));
            c.put("records", records);
            conditions.add(c);
            return (Integer) c.get("condition_id");
        }
    }

    private static int nextId(Backend.User u) {
        return (Integer) u.data.merge(SourceApi.LAST_ID, 1, (a, b) -> (Integer) a + (Integer) b);
    }

    /** Every saved record of the user, of all conditions (a copy of the list; the records themselves). */
    static List<Map<String, Object>> records(Backend.User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> conditions = SourceApi.conditions(u);
        synchronized (conditions) {
            for (Map<String, Object> c : conditions) {
                out.addAll(SourceApi.records(c));
            }
        }
        return out;
    }

    private static List<Map<String, Object>> chosen(List<Map<String, Object>> conditions, String ids, int from) {
        Set<Integer> wanted = new HashSet<>();
        for (String s : ids.split(",")) {
            if (!s.trim().isEmpty()) {
                wanted.add(num(s));
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : conditions) {
            if (!fromMatches(from, c)) {
                continue;
            }
            for (Map<String, Object> r : SourceApi.records(c)) {
                if (wanted.contains(num(r.get("id")))) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    private static boolean fromMatches(int from, Map<String, Object> c) {
        return from == 0 || num(c.get("collection_from")) == from;
    }

    private static boolean isMobile(Map<String, Object> r) {
        return r.get("tel") != null && MOBILE.matcher(String.valueOf(r.get("tel")).trim()).matches();
    }

    private static String date(Map<String, Object> c) {
        String at = String.valueOf(c.get("created_at"));
        return at.length() >= 10 ? at.substring(0, 10) : at;
    }

    static boolean member(Backend.User u) {
        return num(u.data.get(IS_MEMBER)) == 1;
    }

    private static int left(Backend.User u, int quota, String usedKey) {
        return member(u) ? Math.max(0, quota - num(u.data.get(usedKey))) : 0;
    }

    private static Map<String, Object> row(Backend.User u, Map<String, Object> r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", r.get("id"));
        out.put("name", r.get("name"));
        out.put("tel", r.get("tel"));
        out.put("address", r.get("address"));
        out.put("is_tel", num(r.get("is_tel")));
        out.put("is_in_addresslist", num(r.get("is_in_addresslist")));
        out.put("is_send_msg", num(r.get("is_send_msg")));
        out.put("is_button", member(u) ? 1 : 0);
        out.put("is_batch_send_sms", num(u.data.get(IS_BATCH_SEND_SMS)) != 0 ? 1 : 0);
        return out;
    }

    private static Map<String, Object> listInfo(Backend.User u, List<Map<String, Object>> list) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("is_member", member(u) ? 1 : 0);
        out.put("list", list);
        return out;
    }

    private static Map<String, Object> numBean(int n) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("num", n);
        return m;
    }

    static int num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return o == null ? 0 : Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
