package com.jallara.jueke.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.util.Map;

/**
 * The backend stand-in's paths for the home tab (HomeHttpApi, MarketHttpApi.getArticleList): the
 * home data (notices, banners, activities), the four content lists with their paging, and the
 * active-time update. The content comes from the seed file home.json ("{url}" there stands for
 * the stand-in's own address, which serves the pictures). The app version is MeApi's.
 */
class HomeApi {

    static final int ARTICLE_PAGE = 5, POSTER_PAGE = 6, VIDEO_PAGE = 4, MATERIAL_PAGE = 3;
    /** Per user: when the app last reported its active time, and with which version code. */
    static final String ACTIVE_TIME = "home.activeTime", ACTIVE_VC = "home.activeVc";

    static void register(Backend b) {
        JsonObject seed = Backend.seed("home.json", new TypeToken<JsonObject>() {
        });

        b.file("/files/home/banner1.png", "image/png", Backend.png(new Color(0x39, 0x88, 0xFF)));
        b.file("/files/home/banner2.png", "image/png", Backend.png(new Color(0xFF, 0x8C, 0x1A)));
        b.file("/files/home/activity1.png", "image/png", Backend.png(new Color(0x2E, 0xCC, 0x71)));
        b.file("/files/home/activity2.png", "image/png", Backend.png(new Color(0x9B, 0x59, 0xB6)));
        b.file("/files/home/article.png", "image/png", Backend.png(new Color(0x34, 0x98, 0xDB)));
        b.file("/files/home/poster.png", "image/png", Backend.png(new Color(0xE7, 0x4C, 0x3C)));
        b.file("/files/home/video.png", "image/png", Backend.png(new Color(0x2C, 0x3E, 0x50)));
        b.file("/files/home/material.png", "image/png", Backend.png(new Color(0xF1, 0xC4, 0x0F)));
        b.file("/files/home/user.png", "image/png", Backend.png(new Color(0x1A, 0xBC, 0x9C)));

        // 首页: notices, banners, activities
        b.route("/api/getHome", req -> {
            JsonObject out = new JsonObject();
            out.add("notice", withUrl(b, seed.get("notice")));
            out.add("banner", withUrl(b, seed.get("banner")));
            out.add("activity", withUrl(b, seed.get("activity")));
            return out;
        });

        // 精选文章: a bare array per page; a page past the end is empty
        b.route("/api/v1/exquisite_article/getList", req ->
                slice(b, seed.getAsJsonArray("articles"), page(req), ARTICLE_PAGE));

        // 海报, 视频, 素材: page is the page to ask for next, is_stop marks the last page
        b.route("/api/v126/poster/getList", req -> paged(b, seed.getAsJsonArray("posters"), page(req), POSTER_PAGE));
        b.route("/api/v1/video/getList", req -> paged(b, seed.getAsJsonArray("videos"), page(req), VIDEO_PAGE));
        b.route("/api/v1/source_material/getList", req -> paged(b, seed.getAsJsonArray("materials"), page(req), MATERIAL_PAGE));

        b.route("/api/v1.1/updateActiveTime", req -> {
            req.user.data.put(ACTIVE_TIME, System.currentTimeMillis());
            req.user.data.put(ACTIVE_VC, req.getInt("vc", 0));
            return "";
        });
    }

    private static int page(Backend.Request req) {
        return Math.max(1, req.getInt("page", 1));
    }

    private static JsonArray slice(Backend b, JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(withUrl(b, all.get(i)));
        }
        return out;
    }

    private static JsonObject paged(Backend b, JsonArray all, int page, int size) {
        JsonObject out = new JsonObject();
        out.addProperty("page", page + 1);
        out.addProperty("is_stop", page * size >= all.size());
        out.add("list", slice(b, all, page, size));
        return out;
    }

    /** A copy of the seed value with "{url}" replaced by the stand-in's address. */
    private static JsonElement withUrl(Backend b, JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(e.getAsString().replace("{url}", b.url()));
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(withUrl(b, item));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                out.add(entry.getKey(), withUrl(b, entry.getValue()));
            }
            return out;
        }
        return e;
    }
}
