package com.jallara.jueke.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's paths for the customer sources (HomeHttpApi): the region tree and the
 * category list, the searches by keyword and region (精准/附近), by category (分类), over the
 * network (全网) and by number segment (同城), and the recommended list (AI客源). Searches filter
 * the seed file source_businesses.json (each business with the map that found it: source 1 百度,
 * 2 高德, 3 腾讯) and the region tree source_regions.json.
 *
 * <p>A search runs page by page: a request with an empty page starts a run, next_page is the
 * cursor of the next request, and the answer after the last records has is_stop 1 and no records.
 * Each run is saved for the user as a search condition (see {@link #conditions}) holding the
 * records not collected before (de-duplicated by phone number against all the user's saved
 * records); unique_num counts those.
 */
class SourceApi {

    static final String[] SOURCES = {"", "百度", "高德", "腾讯"};
    static final int NETWORK_PAGE = 3, RECOMMEND_PAGE = 10;
    /** collection_from of the management screens. */
    static final int FROM_NATION = 1, FROM_CATEGORY = 2, FROM_RANGE = 3, FROM_LOCAL = 4, FROM_NETWORK = 5;
    /** Per user: the saved conditions, the last record id, the run in progress per path. */
    static final String CONDITIONS = "source.conditions", LAST_ID = "source.lastId", RUN = "source.run:";

    static final String[][] OPERATORS = {{"1", "移动"}, {"2", "联通"}, {"3", "电信"}};
    static final String[][] START_NUMBERS = {
            {"134", "135", "136", "137", "138", "139", "150", "151", "152", "157", "158", "159", "182", "187", "188"},
            {"130", "131", "132", "155", "156", "185", "186"},
            {"133", "153", "180", "181", "189"}};
    static final String[] COUNTS = {"50", "100", "200", "500"};

    static List<Map<String, Object>> regions;
    static List<Map<String, Object>> businesses;
    static List<String> categories = new ArrayList<>();

    static void register(Backend b) {
        regions = wholeNumbers(Backend.seedList("source_regions.json"));
        businesses = wholeNumbers(Backend.seedList("source_businesses.json"));
        for (Map<String, Object> biz : businesses) {
            if (!categories.contains(str(biz, "category"))) {
                categories.add(str(biz, "category"));
            }
        }

        b.route("/api/v1/options/getRegion", req -> regions);
        b.route("/api/v1/options/getMapTag", req -> map("info", categories));

        // 精准客源: keyword + region over the three maps, limit records a page
        b.route("/api/v1.0.5/map/searchAll", req -> mapSearch(req, FROM_NATION, false, req.getInt("limit", 1)));
        // 附近客源: the same, and within radius (m) of lat/lng when those are given
        b.route("/api/v1.1/map/searchRadius", req -> mapSearch(req, FROM_RANGE, false, req.getInt("limit", 20)));
        // 分类客源: keyword is the category
        b.route("/api/v1.0.5/map/searchCategory", req -> mapSearch(req, FROM_CATEGORY, true, req.getInt("limit", 20)));

        // 全网客源
        b.route("/api/v1.0.5/map/searchNetwork/options", req -> map(
                "range_arr", list(map("key", "all", "name", "名称和地址"), map("key", "name", "name", "名称"),
                        map("key", "address", "name", "地址")),
                "type_arr", list(map("key", "0", "name", "全部来源"), map("key", "1", "name", SOURCES[1]),
                        map("key", "2", "name", SOURCES[2]), map("key", "3", "name", SOURCES[3]))));
        b.route("/api/v1.2.6/map/searchNetwork/options", req -> {
            List<Object> industries = new ArrayList<>();
            for (int i = 0; i < categories.size(); i++) {
                industries.add(map("industry_id", i + 1, "name", categories.get(i)));
            }
            return map("industry_arr", industries,
                    "status_arr", list(map("status_id", 1, "name", "在业"), map("status_id", 2, "name", "注销")));
        });
        b.route("/api/v1.0.5/map/searchNetwork", SourceApi::searchNetwork);

        // 同城客源
        b.route("/api/v2/map/searchCity/options", req -> {
            List<Object> counts = new ArrayList<>();
            for (String c : COUNTS) {
                counts.add(map("name", c));
            }
            List<Object> operators = new ArrayList<>();
            for (String[] o : OPERATORS) {
                operators.add(map("id", o[0], "name", o[1]));
            }
            return map("number_arr", counts, "operator_arr", operators);
        });
        b.route("/api/v2/map/searchCity/startNumber", req -> {
            List<Object> out = new ArrayList<>();
            for (String n : startNumbers(req.get("operator"))) {
                out.add(map("number", n));
            }
            return out;
        });
        b.route("/api/v2/map/searchCity/middleNumber", req -> {
            List<Object> out = new ArrayList<>();
            for (String n : middleNumbers(req.get("province"), req.get("city"))) {
                out.add(map("number", n));
            }
            return out;
        });
        b.route("/api/v2/map/searchCity", SourceApi::searchCity);

        // AI客源: every business once, RECOMMEND_PAGE a page; is_stop marks the last page
        b.route("/api/v1/source/recommend", req -> {
            List<Map<String, Object>> all = distinctByPhone(businesses);
            int page = Math.max(1, req.getInt("page", 1));
            int from = Math.min(all.size(), (page - 1) * RECOMMEND_PAGE);
            int to = Math.min(all.size(), from + RECOMMEND_PAGE);
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> biz : all.subList(from, to)) {
                data.add(map("name", str(biz, "name"), "phone", str(biz, "telephone")));
            }
            return map("next_page", String.valueOf(page + 1), "is_stop", to >= all.size() ? 1 : 0, "data", data);
        });
    }

    /**
     * The saved search conditions of a user, oldest first; the management screens (ManageApi)
     * read and delete them. Each: condition_id, collection_from, keywords, total (= records'
     * size), created_at (yyyy-MM-dd HH:mm:ss), date (yyyy-MM-dd) and records, each record a map
     * with id, name, tel, address. Synchronize on the list.
     */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> conditions(Backend.User u) {
        return (List<Map<String, Object>>) u.data.computeIfAbsent(CONDITIONS,
                k -> Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
    }

    /** One search in progress: its condition (saved with its first record) and its counts. */
    static class Run {
        final Map<String, Object> condition = new LinkedHashMap<>();
        final List<Map<String, Object>> records = new ArrayList<>();
        int total, unique;
        final int[] perSource = new int[4];
    }

    /** The run of a path: a new one when the request starts one (empty page), else the last one. */
    static Run run(Backend.Request req, boolean start, int from, String keywords) {
        String key = RUN + req.path;
        Run run = (Run) req.user.data.get(key);
        if (start || run == null) {
            run = new Run();
            run.condition.put("collection_from", from);
            run.condition.put("keywords", keywords);
            req.user.data.put(key, run);
        }
        return run;
    }

    /** Counts a record into the run; one whose phone the user has not collected yet is saved. */
    static void collect(Backend.User u, Run run, String name, String tel, String address) {
        run.total++;
        List<Map<String, Object>> conditions = conditions(u);
        synchronized (conditions) {
            for (Map<String, Object> c : conditions) {
                for (Map<String, Object> r : records(c)) {
                    if (tel.equals(r.get("tel"))) {
                        return;
                    }
                }
            }
            for (Map<String, Object> r : run.records) {
                if (tel.equals(r.get("tel"))) {
                    return;
                }
            }
            int id = (Integer) u.data.merge(LAST_ID, 1, (a, b) -> (Integer) a + (Integer) b);
            run.records.add(map("id", id, "name", name, "tel", tel, "address", address));
            run.unique++;
            run.condition.put("total", run.records.size());
            if (!run.condition.containsKey("condition_id")) {
                Date now = new Date();
                int conditionId = (Integer) u.data.merge(LAST_ID, 1, (a, b) -> (Integer) a + (Integer) b);
                run.condition.put("condition_id", conditionId);
                run.condition.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
                run.condition.put("date", new SimpleDateFormat("yyyy-MM-dd").format(now));
                run.condition.put("records", run.records);
                conditions.add(run.condition);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> records(Map<String, Object> condition) {
        Object r = condition.get("records");
        return r == null ? Collections.emptyList() : (List<Map<String, Object>>) r;
    }

    /**
     * searchAll, searchRadius, searchCategory: the businesses of the region matching keyword (by
     * name or category; the category itself when byCategory), ordered by the map that found them,
     * limit a page. next_page is the offset of the next record, next_map_type the map of this
     * page's records.
     */
    static Object mapSearch(Backend.Request req, int from, boolean byCategory, int limit) {
        String keyword = req.get("keyword").trim();
        String province = req.get("province"), city = req.get("city"), area = req.get("area");
        if (keyword.isEmpty()) {
            throw new Backend.Fail(1, byCategory ? "请选择分类" : "关键字不能为空");
        }
        if (city.isEmpty()) {
            throw new Backend.Fail(1, "城市不能为空");
        }
        double lat = number(req.get("lat")), lng = number(req.get("lng")), radius = number(req.get("radius"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (int source = 1; source <= 3; source++) {
            for (Map<String, Object> biz : businesses) {
                if (num(biz, "source") != source || !inRegion(biz, province, city, area)) {
                    continue;
                }
                boolean match = byCategory ? keyword.equals(str(biz, "category"))
                        : str(biz, "name").contains(keyword) || str(biz, "category").contains(keyword);
                if (match && (lat == 0 && lng == 0 || radius <= 0
                        || distance(lat, lng, dbl(biz, "lat"), dbl(biz, "lng")) <= radius)) {
                    found.add(biz);
                }
            }
        }
        String page = req.get("page");
        int offset = page.isEmpty() || "null".equals(page) ? 0 : Math.max(0, (int) number(page));
        Run run = run(req, offset == 0, from, keyword + " " + province + city + area);
        List<Object> info = new ArrayList<>();
        int mapType = 0;
        int end = Math.min(found.size(), offset + Math.max(1, limit));
        for (Map<String, Object> biz : found.subList(Math.min(offset, found.size()), end)) {
            mapType = num(biz, "source");
            run.perSource[mapType]++;
            collect(req.user, run, str(biz, "name"), str(biz, "telephone"), str(biz, "address"));
            info.add(map("name", str(biz, "name"), "telephone", str(biz, "telephone"), "address", str(biz, "address"),
                    "lat", dbl(biz, "lat"), "lng", dbl(biz, "lng")));
        }
        Map<String, Object> out = map(
                "next_page", info.isEmpty() ? "" : String.valueOf(end),
                "next_map_type", mapType,
                "is_stop", info.isEmpty() ? 1 : 0,
                "info", info,
                "total_num", run.total,
                "unique_num", run.unique);
        if (from == FROM_NATION) {
            out.put("bd_num", run.perSource[1]);
            out.put("gd_num", run.perSource[2]);
            out.put("tx_num", run.perSource[3]);
        }
        return out;
    }

    /** searchNetwork: keyword in name/address (range), from a map (type 0 = all), industry, status, region id. */
    static Object searchNetwork(Backend.Request req) {
        String keyword = req.get("keyword").trim(), range = req.get("range");
        int type = req.getInt("type", 0), status = req.getInt("status_id", 0);
        int industry = req.getInt("industry_id", 0), areaId = req.getInt("area_id", 0);
        if (keyword.isEmpty()) {
            throw new Backend.Fail(1, "关键不能为空");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> biz : businesses) {
            boolean inName = str(biz, "name").contains(keyword), inAddress = str(biz, "address").contains(keyword);
            boolean match = "name".equals(range) ? inName : "address".equals(range) ? inAddress : inName || inAddress;
            if (match && (type == 0 || num(biz, "source") == type) && (status == 0 || num(biz, "status") == status)
                    && (industry == 0 || industry == categories.indexOf(str(biz, "category")) + 1)
                    && (areaId == 0 || regionIds(biz).contains(areaId))) {
                found.add(biz);
            }
        }
        String page = req.get("page");
        int offset = page.isEmpty() ? 0 : Math.max(0, (int) number(page));
        Run run = run(req, offset == 0, FROM_NETWORK, keyword + (areaId == 0 ? "" : " " + regionName(areaId)));
        List<Object> info = new ArrayList<>();
        int end = Math.min(found.size(), offset + NETWORK_PAGE);
        for (Map<String, Object> biz : found.subList(Math.min(offset, found.size()), end)) {
            collect(req.user, run, str(biz, "name"), str(biz, "telephone"), str(biz, "address"));
            info.add(map("title", str(biz, "name"), "tel", str(biz, "telephone")));
        }
        return map("next_page", info.isEmpty() ? "" : String.valueOf(end), "total", run.total,
                "is_stop", info.isEmpty() ? 1 : 0, "info", info);
    }

    static List<String> startNumbers(String operator) {
        for (int i = 0; i < OPERATORS.length; i++) {
            if (OPERATORS[i][0].equals(operator)) {
                List<String> out = new ArrayList<>();
                Collections.addAll(out, START_NUMBERS[i]);
                return out;
            }
        }
        return new ArrayList<>();
    }

    /** Five 4-digit middle segments of a city: its code's last three digits and 0..4. */
    static List<String> middleNumbers(String province, String city) {
        List<String> out = new ArrayList<>();
        Map<String, Object> c = findCity(province, city);
        if (c != null) {
            int code = num(c, "id") % 1000;
            for (int k = 0; k < 5; k++) {
                out.add(String.format("%04d", code * 10 + k));
            }
        }
        return out;
    }

    /**
     * searchCity: limit numbers start + middle + a 4-digit tail, the tails in order and ending in
     * tail_number when one is given; a missing start or middle segment is the first of its list.
     */
    static Object searchCity(Backend.Request req) {
        String operator = req.get("operator"), province = req.get("province"), city = req.get("city");
        if (operator.isEmpty()) {
            throw new Backend.Fail(1, "运营商不能为空");
        }
        List<String> middles = middleNumbers(province, city);
        if (middles.isEmpty()) {
            throw new Backend.Fail(1, "城市地区不能为空");
        }
        String start = req.get("start_number"), middle = req.get("middle_number");
        String tail = req.get("tail_number").trim().replaceAll("\\D", "");
        if (start.isEmpty()) {
            start = startNumbers(operator).get(0);
        }
        if (middle.isEmpty()) {
            middle = middles.get(0);
        }
        int limit = Math.max(0, req.getInt("limit", 0));
        String operatorName = "";
        for (String[] o : OPERATORS) {
            if (o[0].equals(operator)) {
                operatorName = o[1];
            }
        }
        Run run = run(req, true, FROM_LOCAL, operatorName + " " + province + city + " " + start + middle
                + (tail.isEmpty() ? "" : " 尾号" + tail));
        for (int t = 0; t < 10000 && run.total < limit; t++) {
            String four = String.format("%04d", t);
            if (tail.length() > 4 || four.endsWith(tail)) {
                collect(req.user, run, "", start + middle + four, province + city);
            }
        }
        return map("total", run.total, "unique_num", run.unique);
    }

    static boolean inRegion(Map<String, Object> biz, String province, String city, String area) {
        return (province.isEmpty() || province.equals(str(biz, "province")))
                && (city.isEmpty() || city.equals(str(biz, "city")))
                && (area.isEmpty() || area.equals(str(biz, "area")));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> children(Map<String, Object> region) {
        Object c = region.get("child");
        return c == null ? Collections.emptyList() : (List<Map<String, Object>>) c;
    }

    static Map<String, Object> findCity(String province, String city) {
        for (Map<String, Object> p : regions) {
            if (province.isEmpty() || province.equals(str(p, "name"))) {
                for (Map<String, Object> c : children(p)) {
                    if (city.equals(str(c, "name"))) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    /** The ids of a business's province, city and district. */
    static Set<Integer> regionIds(Map<String, Object> biz) {
        Set<Integer> ids = new HashSet<>();
        for (Map<String, Object> p : regions) {
            if (str(p, "name").equals(str(biz, "province"))) {
                ids.add(num(p, "id"));
                for (Map<String, Object> c : children(p)) {
                    if (str(c, "name").equals(str(biz, "city"))) {
                        ids.add(num(c, "id"));
                        for (Map<String, Object> a : children(c)) {
                            if (str(a, "name").equals(str(biz, "area"))) {
                                ids.add(num(a, "id"));
                            }
                        }
                    }
                }
            }
        }
        return ids;
    }

    static String regionName(int id) {
        for (Map<String, Object> p : regions) {
            for (Map<String, Object> c : children(p)) {
                for (Map<String, Object> a : children(c)) {
                    if (num(a, "id") == id) {
                        return str(p, "name") + str(c, "name") + str(a, "name");
                    }
                }
                if (num(c, "id") == id) {
                    return str(p, "name") + str(c, "name");
                }
            }
            if (num(p, "id") == id) {
                return str(p, "name");
            }
        }
        return "";
    }

    /** Gson reads every number of a seed as a double: ids and codes become ints again. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> wholeNumbers(List<Map<String, Object>> list) {
        for (Map<String, Object> m : list) {
            for (Map.Entry<String, Object> e : m.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
                    e.setValue(((Double) v).intValue());
                } else if (v instanceof List) {
                    wholeNumbers((List<Map<String, Object>>) v);
                }
            }
        }
        return list;
    }

    static List<Map<String, Object>> distinctByPhone(List<Map<String, Object>> all) {
        List<Map<String, Object>> out = new ArrayList<>();
        Set<String> phones = new HashSet<>();
        for (Map<String, Object> biz : all) {
            if (phones.add(str(biz, "telephone"))) {
                out.add(biz);
            }
        }
        return out;
    }

    /** Metres between two points. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    static int num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    static double dbl(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static List<Object> list(Object... items) {
        List<Object> out = new ArrayList<>();
        Collections.addAll(out, items);
        return out;
    }
}
