/*
 * Registers handlers on the Backend for the SMS template, task and monthly statistics paths,
 * keeping each user's templates and tasks as lists of maps in that user's data map and locking on
 * the user object around every change. Templates, tasks and the seeded history task all draw ids
 * from one counter shared by all users. A task's status moves only when sendDue runs. The task
 * editing, task list, revoke and home handlers call sendDue before they read, so a scheduled task
 * turns done on the first of these calls after its time. Send times are compared as "yyyy-MM-dd
 * HH:mm:ss" strings, which sort in the same order as the times they stand for. Sending marks the
 * ManageApi records the task went to, and also locks SourceApi.conditions for that user while it
 * does so. The history task is added once per user, at the front of the task list, by the first
 * task list or home call. The monthly count charges two SMS per recipient when the content is
 * longer than 60 characters and one otherwise.
 */
package com.jallara.jueke.backend;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * The backend stand-in's paths for the marketing tab (MarketHttpApi): SMS templates with their
 * review, the template examples of the seed file market.json, mass SMS tasks (create or edit,
 * list, detail, recall) and the month's statistics computed from the tasks. No SMS leaves the
 * stand-in. (The recipients and template chosen for the H5 send page, addResourceIds, are kept by
 * ManageApi.)
 *
 * Template review (there are no reviewers here), applied when a template is submitted:
 * content with a link ("http", "www.") is rejected (未通过, with the reason); content without an
 * opt-out ("退订") stays pending (审核中) for a manual review that never comes; any other
 * content is approved (审核通过). Only approved templates can be sent.
 *
 * Sending: a task sent now is done at once; a scheduled one waits (待发送) until its time has
 * come when the task list is next read. A recipient whose number is a valid mobile number
 * succeeds, any other fails. Each recipient costs one SMS per 60 characters of the content.
 * Every user starts with one task finished on the first day of last month (the seed's history).
 */
class MarketApi {

    static final String TEMPLATES = "market.templates", TASKS = "market.tasks";

    static final int PENDING = 0, APPROVED = 1, REJECTED = 2, DRAFT = 5;
    /** Task status as the app compares it: 0 已撤回, 1 待发送, 2 已完成, 3 发送中. */
    static final String REVOKED = "0", WAITING = "1", DONE = "2";

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    static class Seed {
        List<Map<String, Object>> cases;
        Map<String, String> history;
    }

    static void register(Backend b) {
        Seed seed = Backend.seed("market.json", new TypeToken<Seed>() {
        });

        // ---- templates ----
        b.route("/api/v1/sms/getTemplateList", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (req.user) {
                List<Map<String, Object>> all = templates(req.user);
                for (int i = all.size() - 1; i >= 0; i--) {
                    Map<String, Object> t = all.get(i);
                    Map<String, Object> row = new LinkedHashMap<>();
                    int status = (Integer) t.get("status");
                    row.put("id", t.get("id"));
                    row.put("status", status);
                    row.put("status_text", statusText(status));
                    row.put("sign", t.get("sign"));
                    row.put("sign_text", "【" + t.get("sign") + "】");
                    row.put("content", t.get("content"));
                    row.put("reason", t.get("reason"));
                    out.add(row);
                }
            }
            return out;
        });

        b.route("/api/v1/sms/getSmsTemplateCase", req -> seed.cases);

        b.route("/api/v1/sms/addTemplate", req -> {
            synchronized (req.user) {
                Map<String, Object> t = save(req);
                String content = (String) t.get("content");
                if (content.contains("http") || content.contains("www.")) {
                    t.put("status", REJECTED);
                    t.put("reason", "短信内容不能包含链接");
                    return new Backend.Reply("审核未通过: 短信内容不能包含链接", null);
                }
                t.put("reason", "");
                if (!content.contains("退订")) {
                    t.put("status", PENDING);
                    return new Backend.Reply("提交成功,请等待审核", null);
                }
                t.put("status", APPROVED);
                return new Backend.Reply("提交成功,模板已审核通过", null);
            }
        });

        b.route("/api/v1/sms/draftTemplate", req -> {
            synchronized (req.user) {
                Map<String, Object> t = save(req);
                t.put("status", DRAFT);
                t.put("reason", "");
                return new Backend.Reply("保存成功", null);
            }
        });

        b.route("/api/v1/sms/revokeTemplate", req -> {
            synchronized (req.user) {
                Map<String, Object> t = template(req.user, req.getInt("id", 0));
                if ((Integer) t.get("status") != PENDING) {
                    throw new Backend.Fail(1, "该模板不在审核中");
                }
                t.put("status", DRAFT);
                return new Backend.Reply("撤回成功", null);
            }
        });

        b.route("/api/v1/sms/delTemplate", req -> {
            synchronized (req.user) {
                templates(req.user).remove(template(req.user, req.getInt("id", 0)));
                return new Backend.Reply("删除成功", null);
            }
        });

        // ---- tasks ----
        b.route("/api/v2/sms/editTask", req -> {
            synchronized (req.user) {
                String title = req.get("title").trim();
                if (title.isEmpty()) {
                    throw new Backend.Fail(1, "任务标题不能为空");
                }
                List<String> ids = new ArrayList<>();
                List<String> mobiles = new ArrayList<>();
                for (String id : req.get("ids").split(",")) {
                    for (Map<String, Object> r : ManageApi.records(req.user)) {
                        if (!id.trim().isEmpty() && ManageApi.num(r.get("id")) == ManageApi.num(id)) {
                            ids.add(id.trim());
                            mobiles.add(String.valueOf(r.get("tel")));
                        }
                    }
                }
                if (ids.isEmpty()) {
                    throw new Backend.Fail(1, "群发对象不能为空");
                }
                Map<String, Object> tpl = null;
                for (Map<String, Object> t : templates(req.user)) {
                    if ((Integer) t.get("id") == req.getInt("template_id", 0)) {
                        tpl = t;
                    }
                }
                if (tpl == null || (Integer) tpl.get("status") != APPROVED) {
                    throw new Backend.Fail(1, "请选择审核通过的短信模板");
                }
                int sendType = req.getInt("send_type", 1);
                String sendTime = req.get("send_time").trim();
                if (sendType == 0 && sendTime.isEmpty()) {
                    throw new Backend.Fail(1, "请选择定时发送时间");
                }
                int id = req.getInt("id", 0);
                Map<String, Object> task = id == 0 ? null : task(req.user, id);
                if (task == null) {
                    task = new LinkedHashMap<>();
                    task.put("id", NEXT_ID.getAndIncrement());
                    tasks(req.user).add(task);
                } else if (!REVOKED.equals(task.get("status")) && !WAITING.equals(task.get("status"))) {
                    throw new Backend.Fail(1, "任务已发送,不能编辑");
                }
                task.put("title", title);
                task.put("ids", String.join(",", ids));
                task.put("mobiles", String.join(",", mobiles));
                task.put("template_id", tpl.get("id"));
                task.put("content", "【" + tpl.get("sign") + "】" + tpl.get("content"));
                task.put("send_type", sendType);
                task.put("send_time", sendType == 0 ? sendTime : now());
                task.put("finish_time", "");
                task.put("status", WAITING);
                sendDue(req.user);
                return new Backend.Reply(sendType == 0 ? "定时任务已创建" : "发送成功", null);
            }
        });

        b.route("/api/v1/sms/getTaskList", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (req.user) {
                addHistory(req.user, seed.history);
                sendDue(req.user);
                List<Map<String, Object>> all = tasks(req.user);
                for (int i = all.size() - 1; i >= 0; i--) {
                    Map<String, Object> t = all.get(i);
                    String status = (String) t.get("status");
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", t.get("id"));
                    row.put("title", t.get("title"));
                    row.put("content", t.get("content"));
                    row.put("send_time", t.get("send_time"));
                    row.put("finish_time", t.get("finish_time"));
                    row.put("status", status);
                    row.put("status_text", REVOKED.equals(status) ? "已撤回" : WAITING.equals(status) ? "待发送" : "已完成");
                    row.put("total_num", count(t, 0));
                    row.put("success_num", DONE.equals(status) ? count(t, 1) : 0);
                    row.put("fail_num", DONE.equals(status) ? count(t, 2) : 0);
                    row.put("is_btn_revoke", WAITING.equals(status) ? 1 : 0);
                    row.put("is_btn_edit", DONE.equals(status) ? 0 : 1);
                    row.put("is_btn_view", 1);
                    out.add(row);
                }
            }
            return out;
        });

        b.route("/api/v2/sms/getTaskDetail", req -> {
            synchronized (req.user) {
                Map<String, Object> t = task(req.user, req.getInt("id", 0));
                if (t == null) {
                    throw new Backend.Fail(1, "任务不存在");
                }
                Map<String, Object> out = new LinkedHashMap<>();
                for (String key : new String[]{"title", "mobiles", "content", "send_type", "ids", "template_id"}) {
                    out.put(key, t.get(key));
                }
                return out;
            }
        });

        b.route("/api/v2/sms/revokeTask", req -> {
            synchronized (req.user) {
                sendDue(req.user);
                Map<String, Object> t = task(req.user, req.getInt("id", 0));
                if (t == null || !WAITING.equals(t.get("status"))) {
                    throw new Backend.Fail(1, "任务已发送,无法撤回");
                }
                t.put("status", REVOKED);
                return new Backend.Reply("撤回成功", null);
            }
        });

        // type 0 this month, -1 last month: what the finished tasks of that month cost and reached
        b.route("/api/v1/sms/home", req -> {
            Calendar month = Calendar.getInstance();
            month.add(Calendar.MONTH, req.getInt("type", 0));
            String prefix = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(month.getTime());
            int sms = 0, total = 0, success = 0;
            synchronized (req.user) {
                addHistory(req.user, seed.history);
                sendDue(req.user);
                for (Map<String, Object> t : tasks(req.user)) {
                    if (DONE.equals(t.get("status")) && String.valueOf(t.get("finish_time")).startsWith(prefix)) {
                        int pieces = ((String) t.get("content")).length() > 60 ? 2 : 1;
                        sms += count(t, 0) * pieces;
                        total += count(t, 0);
                        success += count(t, 1);
                    }
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("total_sms_num", sms);
            out.put("send_success_num", success);
            out.put("send_total_num", total);
            return out;
        });
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> templates(Backend.User u) {
        return (List<Map<String, Object>>) u.data.computeIfAbsent(TEMPLATES, k -> new ArrayList<Map<String, Object>>());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> tasks(Backend.User u) {
        return (List<Map<String, Object>>) u.data.computeIfAbsent(TASKS, k -> new ArrayList<Map<String, Object>>());
    }

    private static String statusText(int status) {
        switch (status) {
            case PENDING:
                return "审核中";
            case APPROVED:
                return "审核通过";
            case REJECTED:
                return "未通过";
            default:
                return "草稿";
        }
    }

    private static Map<String, Object> template(Backend.User u, int id) {
        for (Map<String, Object> t : templates(u)) {
            if ((Integer) t.get("id") == id) {
                return t;
            }
        }
        throw new Backend.Fail(1, "模板不存在");
    }

    /** The template the request names (id 0 or unknown: a new one) with the content and sign sent. */
    private static Map<String, Object> save(Backend.Request req) {
        String content = req.get("content").trim();
        String sign = req.get("sign").trim();
        if (content.isEmpty()) {
            throw new Backend.Fail(1, "短信模板内容不能为空");
        }
        if (sign.isEmpty()) {
            throw new Backend.Fail(1, "短信模板标签不能为空");
        }
        Map<String, Object> t = null;
        for (Map<String, Object> x : templates(req.user)) {
            if ((Integer) x.get("id") == req.getInt("id", 0)) {
                t = x;
            }
        }
        if (t == null) {
            t = new LinkedHashMap<>();
            t.put("id", NEXT_ID.getAndIncrement());
            templates(req.user).add(t);
        }
        t.put("content", content);
        t.put("sign", sign);
        return t;
    }

    private static Map<String, Object> task(Backend.User u, int id) {
        for (Map<String, Object> t : tasks(u)) {
            if ((Integer) t.get("id") == id) {
                return t;
            }
        }
        return null;
    }

    /** what 0: all recipients, 1: those with a valid mobile number, 2: the others. */
    private static int count(Map<String, Object> task, int what) {
        int n = 0;
        for (String m : String.valueOf(task.get("mobiles")).split(",")) {
            if (m.isEmpty()) {
                continue;
            }
            boolean ok = MOBILE.matcher(m).matches();
            if (what == 0 || (what == 1) == ok) {
                n++;
            }
        }
        return n;
    }

    /** Sends every waiting task whose time has come, marking the records it went to. */
    private static void sendDue(Backend.User u) {
        String now = now();
        for (Map<String, Object> t : tasks(u)) {
            if (WAITING.equals(t.get("status")) && String.valueOf(t.get("send_time")).compareTo(now) <= 0) {
                t.put("status", DONE);
                t.put("finish_time", now);
                List<String> ids = Arrays.asList(String.valueOf(t.get("ids")).split(","));
                synchronized (SourceApi.conditions(u)) {
                    for (Map<String, Object> r : ManageApi.records(u)) {
                        if (ids.contains(String.valueOf(ManageApi.num(r.get("id"))))) {
                            r.put("is_send_msg", 1);
                        }
                    }
                }
            }
        }
    }

    private static void addHistory(Backend.User u, Map<String, String> history) {
        if (u.data.putIfAbsent("market.history", true) != null) {
            return;
        }
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, -1);
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 10);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(first.getTime());
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", NEXT_ID.getAndIncrement());
        t.put("title", history.get("title"));
        t.put("ids", "");
        t.put("mobiles", history.get("mobiles"));
        t.put("template_id", 0);
        t.put("content", history.get("content"));
        t.put("send_type", 1);
        t.put("send_time", when);
        t.put("finish_time", when);
        t.put("status", DONE);
        tasks(u).add(0, t);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
