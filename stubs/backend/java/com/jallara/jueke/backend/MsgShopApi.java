package com.jallara.jueke.backend;

import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's paths for the messages tab (MsgHttpApi: the categories and the paged
 * notices of one category) and the goods list (ShopHttpApi), from the seed files
 * msg_notices.json and goods.json.
 */
class MsgShopApi {

    /** Notices and goods per page. */
    static final int PAGE_SIZE = 10;

    static void register(Backend b) {
        Map<String, List<Map<String, Object>>> msg = Backend.seed("msg_notices.json",
                new TypeToken<Map<String, List<Map<String, Object>>>>() {
                });
        List<Map<String, Object>> types = msg.get("types");
        List<Map<String, Object>> notices = msg.get("notices");
        List<Map<String, Object>> goods = Backend.seedList("goods.json");
        b.file("/files/goods.png", "image/png", Backend.png(new Color(0x5A, 0xB0, 0x4C)));

        // the categories, each with the content of its latest notice
        b.route("/api/v1/news/getTypeList", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : types) {
                int type = num(t.get("type"));
                List<Map<String, Object>> own = ofType(notices, type);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", t.get("title"));
                row.put("content", own.isEmpty() ? "" : own.get(0).get("content"));
                row.put("type", type);
                out.add(row);
            }
            return out;
        });

        // one page of a category's notices; page is the next page to ask for, is_stop the last page
        b.route("/api/v1/news/getSystemList", req -> {
            int page = Math.max(1, req.getInt("page", 1));
            List<Map<String, Object>> own = ofType(notices, req.getInt("type", 1));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> n : slice(own, page)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("created_at_sn", n.get("created_at_sn"));
                row.put("content", n.get("content"));
                list.add(row);
            }
            boolean stop = page * PAGE_SIZE >= own.size();
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("page", stop ? page : page + 1);
            out.put("is_stop", stop);
            out.put("list", list);
            return out;
        });

        // one page of goods; an empty page past the end
        b.route("/api/v1/goods/list", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> g : slice(goods, Math.max(1, req.getInt("page", 1)))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", num(g.get("id")));
                row.put("img", b.url() + "/files/goods.png");
                row.put("title", g.get("title"));
                row.put("price", g.get("price"));
                row.put("click_count", num(g.get("click_count")));
                out.add(row);
            }
            return out;
        });
    }

    private static List<Map<String, Object>> ofType(List<Map<String, Object>> notices, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : notices) {
            if (num(n.get("type")) == type) {
                out.add(n);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> slice(List<Map<String, Object>> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static int num(Object o) {
        return ((Number) o).intValue();
    }
}
