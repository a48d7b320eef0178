/*
 * Registers handlers for SMS codes, login, WeChat binding, the profile, the app version and
 * invitation data. The code map and the openid map are created inside register. The code map is
 * also stored in b.shared under SMS_CODES, so both views see the same entries. A code is removed
 * after a successful login, so each code works only once. A new code for the same phone replaces
 * the old one. The profile is a per-user map under "me.profile". myInfo parses its "sex" entry as
 * an integer, and the update handler stores only "1" or "2" there. inviteCode parses the user id
 * as an integer, so an id that is not numeric throws.
 */
package com.jallara.jueke.backend;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend stand-in's paths for login, the account and the "我的" tab (MeHttpApi): SMS codes
 * (printed on the console, as there is no SMS gateway), code login, WeChat login and binding,
 * the profile and its edits, membership (unpaid unless a test sets ManageApi's flags), app version,
 * invitation and agent data.
 */
public class MeApi {

    /** Shared state key: phone -> the SMS code last issued for it. */
    public static final String SMS_CODES = "me.smsCodes";
    /** Per-user state key: the agent status (absent = -1 none; 0 under review; other = agent). */
    public static final String AGENT_STATUS = "me.agentStatus";
    /** Shared state key: the version code offered; an app sending a lower vc gets the update. */
    public static final String LATEST_VC = "me.latestVc";
    static final String APK_PATH = "/download/jueke.apk";

    private static final Random RANDOM = new Random();

    static void register(Backend b) {
        // phone -> the code last issued for it
        Map<String, String> codes = new ConcurrentHashMap<>();
        // openid -> the user it is bound to
        Map<String, Backend.User> byOpenid = new ConcurrentHashMap<>();
        b.shared.put(SMS_CODES, codes);
        b.shared.put(LATEST_VC, 79);

        b.file(APK_PATH, "application/vnd.android.package-archive", "stand-in apk".getBytes());
        b.file("/files/qrcode.png", "image/png", Backend.png(new Color(0x22, 0x22, 0x22)));
        b.file("/files/poster.png", "image/png", Backend.png(new Color(0xE0, 0x60, 0x30)));
        b.file("/files/face.png", "image/png", Backend.png(new Color(0x40, 0x90, 0xE0)));

        b.open("/api/sendSms", req -> {
            String mobile = req.get("mobile").trim();
            if (mobile.isEmpty()) {
                throw new Backend.Fail(1, "请输入手机号码");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(mobile, code);
            System.out.println("[backend] SMS code for " + mobile + " (" + req.get("type") + "): " + code);
            return new Backend.Reply("验证码已发送", null);
        });

        b.open("/api/login", req -> {
            String mobile = req.get("mobile").trim();
            String code = req.get("code").trim();
            if (mobile.isEmpty() || code.isEmpty() || !code.equals(codes.get(mobile))) {
                throw new Backend.Fail(1, "验证码错误");
            }
            codes.remove(mobile);
            Backend.User u = b.user(mobile);
            String openid = req.get("openid").trim();
            if (!openid.isEmpty()) {
                u.openid = openid;
                byOpenid.put(openid, u);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("token", b.newToken(u));
            return new Backend.Reply("登录成功", out);
        });

        b.open("/api/v1/getUserOauth2", req -> {
            String openid = req.get("openid").trim();
            if (openid.isEmpty()) {
                throw new Backend.Fail(1, "授权失败");
            }
            Backend.User u = byOpenid.get(openid);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("is_bind_mobile", u == null ? 0 : 1);
            if (u != null) {
                out.put("token", b.newToken(u));
            }
            return out;
        });

        b.route("/api/v1/myInfo", req -> myInfo(b, req.user));

        b.route("/api/v1/myInfo/update", req -> {
            Map<String, String> p = profile(req.user);
            String type = req.get("type");
            String value = req.get("value").trim();
            switch (type) {
                case "nickname":
                case "career":
                case "wechat_number":
                case "open_mobile":
                case "profile":
                    if (value.isEmpty()) {
                        throw new Backend.Fail(1, "内容不能为空");
                    }
                    p.put(type, value);
                    break;
                case "sex":
                    if (!value.equals("1") && !value.equals("2")) {
                        throw new Backend.Fail(1, "性别不正确");
                    }
                    p.put(type, value);
                    break;
                case "region":
                    if (req.get("province").isEmpty()) {
                        throw new Backend.Fail(1, "请选择地区");
                    }
                    p.put("province", req.get("province"));
                    p.put("city", req.get("city"));
                    p.put("area", req.get("area"));
                    break;
                default:
                    throw new Backend.Fail(1, "不支持的修改项");
            }
            return new Backend.Reply("修改成功", null);
        });

        // Membership is bought only on H5 pages, which the stand-in does not sell: the user's flags
        // that ManageApi reads, which only a test sets.
        b.route("/api/v1/myCommonInfo", req -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("is_member", ManageApi.member(req.user) ? 1 : 0);
            out.put("is_batch_send_sms", ManageApi.num(req.user.data.get(ManageApi.IS_BATCH_SEND_SMS)) != 0 ? 1 : 0);
            return out;
        });

        b.route("/api/getAppVersion", req -> {
            int latest = (Integer) b.shared.get(LATEST_VC);
            boolean newer = req.getInt("vc", 0) < latest;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("is_new_version", newer ? 1 : 0);
            out.put("is_force_update", 0);
            out.put("download_url", newer ? b.url() + APK_PATH : "");
            out.put("content", newer ? "1. 修复已知问题\n2. 优化使用体验" : "");
            return out;
        });

        b.route("/api/v1/myInvitation", req -> {
            List<Map<String, Object>> list = new ArrayList<>(Backend.seedList("me_invitees.json"));
            double commission = 0;
            for (Map<String, Object> item : list) {
                commission += Double.parseDouble(String.valueOf(item.get("commission")));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", inviteCode(req.user));
            out.put("qrcode_url", b.url() + "/files/qrcode.png");
            out.put("invitation_poster_image", b.url() + "/files/poster.png");
            out.put("total_num", list.size());
            out.put("total_commission", String.format("%.2f", commission));
            out.put("list", list);
            return out;
        });

        b.route("/api/v1/agent/home", req -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("qrcode_url", b.url() + "/files/qrcode.png");
            out.put("qrcode", inviteCode(req.user));
            return out;
        });
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> profile(Backend.User u) {
        return (Map<String, String>) u.data.computeIfAbsent("me.profile", k -> new ConcurrentHashMap<String, String>());
    }

    static String inviteCode(Backend.User u) {
        return String.format("JK%06d", Integer.parseInt(u.id));
    }

    /** The profile summary: what the user set, and the not-a-member state. */
    public static Map<String, Object> myInfo(Backend b, Backend.User u) {
        Map<String, String> p = profile(u);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("face", b.url() + "/files/face.png");
        out.put("mobile", u.mobile);
        out.put("nickname", p.getOrDefault("nickname", ""));
        out.put("sex", Integer.parseInt(p.getOrDefault("sex", "0")));
        out.put("wechat_number", p.getOrDefault("wechat_number", ""));
        out.put("career", p.getOrDefault("career", ""));
        out.put("open_mobile", p.getOrDefault("open_mobile", ""));
        out.put("profile", p.getOrDefault("profile", ""));
        out.put("province", p.getOrDefault("province", ""));
        out.put("city", p.getOrDefault("city", ""));
        out.put("area", p.getOrDefault("area", ""));
        out.put("level_id", 0);
        out.put("level_image", "");
        out.put("level_name", "");
        out.put("level_exp_desc", "");
        out.put("vip_title", "开通会员");
        out.put("vip_desc", "您还不是会员,开通会员享更多权益");
        out.put("sms_num", 0);
        out.put("sub_num", ManageApi.records(u).size());
        Object agent = u.data.get(AGENT_STATUS);
        out.put("agent_status", agent == null ? -1 : agent);
        out.put("customer_service_phone", "4000000000");
        return out;
    }
}
