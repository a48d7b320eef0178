package com.jallara.jueke.backend;

import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's paths for the supply-and-demand board (SupplyHttpApi): the posts of the
 * seed file supply.json listed by category a page at a time (an empty page after the last) or
 * filtered by a keyword, one post's detail, and the user's own posts by review status. Posting
 * happens on an H5 page the stand-in does not serve, so every user's own posts are the seed's
 * "mine" posts, with the user's phone.
 */
class SupplyApi {

    static class Seed {
        int page_size;
        int my_page_size;
        List<Post> posts;
        List<Mine> mine;
    }

    static class Post {
        int id;
        int category_id;
        String name, content, phone, thumb, created_at;
        List<String> images;
    }

    static class Mine {
        int status;
        String contacts, content, remarks, thumb;
    }

    static void register(Backend b) {
        Seed seed = Backend.seed("supply.json", new TypeToken<Seed>() {
        });
        b.file("/files/supply/thumb1.png", "image/png", Backend.png(new Color(0x39, 0x88, 0xFF)));
        b.file("/files/supply/thumb2.png", "image/png", Backend.png(new Color(0xFF, 0x8C, 0x1A)));
        b.file("/files/supply/thumb3.png", "image/png", Backend.png(new Color(0x32, 0xAC, 0x53)));

        // v124: an object {list}; v1 (no caller in the app): the bare array
        b.route("/api/v124/supplyDemand/getList", req -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("list", list(b, seed, req));
            return out;
        });
        b.route("/api/v1/supplyDemand/getList", req -> list(b, seed, req));

        b.route("/api/v1/supplyDemand/getDetail", req -> {
            int id = req.getInt("id", 0);
            for (Post p : seed.posts) {
                if (p.id == id) {
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("content", p.content);
                    out.put("created_at", p.created_at);
                    out.put("phone", p.phone);
                    List<String> images = new ArrayList<>();
                    for (String img : p.images) {
                        images.add(url(b, img));
                    }
                    out.put("images", images);
                    return out;
                }
            }
            throw new Backend.Fail(1, "信息不存在");
        });

        // status -1 all, 0 审核中, 1 已通过, 2 未通过; "page" in the answer is the next page to ask for
        b.route("/api/v1/supplyDemand/getMyList", req -> {
            int status = req.getInt("status", -1);
            int page = Math.max(1, req.getInt("page", 1));
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Mine m : seed.mine) {
                if (status == -1 || m.status == status) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("thumb", url(b, m.thumb));
                    row.put("contacts", m.contacts);
                    row.put("phone", req.user.mobile);
                    row.put("content", m.content);
                    row.put("remarks", m.remarks);
                    row.put("status", m.status);
                    row.put("status_str", m.status == 0 ? "审核中" : m.status == 1 ? "已通过" : "未通过");
                    mine.add(row);
                }
            }
            int from = Math.min((page - 1) * seed.my_page_size, mine.size());
            int to = Math.min(from + seed.my_page_size, mine.size());
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("page", page + 1);
            out.put("is_stop", to >= mine.size());
            out.put("list", new ArrayList<>(mine.subList(from, to)));
            return out;
        });
    }

    /** The posts of category_id (0 = all): those containing the keyword when content is sent, else one page. */
    private static List<Map<String, Object>> list(Backend b, Seed seed, Backend.Request req) {
        int category = req.getInt("category_id", 0);
        String keyword = req.form.get("content");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Post p : seed.posts) {
            if (category != 0 && p.category_id != category) {
                continue;
            }
            if (keyword != null && !p.name.contains(keyword.trim()) && !p.content.contains(keyword.trim())) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", p.id);
            row.put("thumb", url(b, p.thumb));
            row.put("name", p.name);
            row.put("content", p.content);
            row.put("phone", p.phone);
            found.add(row);
        }
        if (keyword != null) {
            return found;
        }
        int page = Math.max(1, req.getInt("page", 1));
        int from = Math.min((page - 1) * seed.page_size, found.size());
        return new ArrayList<>(found.subList(from, Math.min(from + seed.page_size, found.size())));
    }

    private static String url(Backend b, String s) {
        return s.replace("{url}", b.url());
    }
}
