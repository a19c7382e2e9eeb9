/*
 * Part of the stand-in for the shop's backend server (see BackendServer): the home tab, goods,
 * topics and promotional materials, from seed-home.json.
 */
package com.talrira.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * /api/home/sections, /api/goods/detail, /api/topic, /api/materials, /api/share/minprocode, and the
 * materials' videos under /video/.
 * Sections, topics and materials name their goods by id; the answers carry the goods themselves.
 */
public class HomeRoutes implements BackendServer.Routes {

    @Override
    public void register(final BackendServer server) {
        server.route("/api/home/sections", request -> {
            JSONArray sections = new JSONArray();
            for (Object o : home(server).getJSONArray("sections")) {
                JSONObject section = (JSONObject) ((JSONObject) o).clone();
                JSONObject shelve = section.getJSONObject("shelve");
                if (shelve != null) {
                    shelve = (JSONObject) shelve.clone();
                    shelve.put("goods", goods(server, shelve.getJSONArray("good_ids"), 0, Integer.MAX_VALUE));
                    shelve.remove("good_ids");
                    section.put("shelve", shelve);
                }
                sections.add(section);
            }
            return sections;
        });
        server.route("/api/goods/detail", request -> good(server, request.longParam("id", 0)));
        server.route("/api/topic", request -> {
            long id = request.longParam("id", 0);
            for (Object o : home(server).getJSONArray("topics")) {
                JSONObject topic = (JSONObject) o;
                if (topic.getLongValue("id") == id) {
                    JSONObject page = (JSONObject) topic.clone();
                    page.put("goods", goods(server, topic.getJSONArray("good_ids"),
                            (int) request.longParam("offset", 0), (int) request.longParam("size", 20)));
                    page.remove("good_ids");
                    return page;
                }
            }
            throw new BackendServer.ApiError(BackendServer.STATUS_NOT_FOUND, "no topic " + id);
        });
        server.route("/api/materials", request -> {
            long spuId = request.longParam("spu_id", 0);
            int offset = (int) request.longParam("offset", 0);
            int size = (int) request.longParam("size", 20);
            JSONArray page = new JSONArray();
            int index = 0;
            for (Object o : home(server).getJSONArray("materials")) {
                JSONObject material = (JSONObject) o;
                if (spuId > 0 && material.getLongValue("spu_id") != spuId) {
                    continue;
                }
                if (index++ >= offset && page.size() < size) {
                    JSONObject copy = (JSONObject) material.clone();
                    if (material.containsKey("spu_id")) {
                        copy.put("good", good(server, material.getLongValue("spu_id")));
                    }
                    page.add(copy);
                }
            }
            return page;
        });
        server.rawRoute("/video/", request -> {
            if (!request.path.matches("/video/[\\w-]+\\.mp4")) {
                throw new BackendServer.ApiError(BackendServer.STATUS_NOT_FOUND, "no video " + request.path);
            }
            return new BackendServer.Raw("video/mp4", mp4Header(request.path));
        });
        server.route("/api/share/minprocode", request -> {
            long goodsId = Long.parseLong(request.require("goods_id"));
            good(server, goodsId);
            int color = (int) ((goodsId * 7919 + request.longParam("sku_id", 0) * 104729
                    + request.longParam("material_id", 0) * 1299709) & 0x7f7f7f);
            JSONObject code = new JSONObject();
            code.put("url", server.baseUrl() + String.format("/img/240x240/%06x.png", color));
            return code;
        });
    }

    /** A file type box of an MP4 (ftyp isom) followed by a free box carrying the path. */
    static byte[] mp4Header(String path) {
        byte[] name = path.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        java.nio.ByteBuffer box = java.nio.ByteBuffer.allocate(24 + 8 + name.length);
        box.putInt(24).put("ftypisom".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        box.putInt(8 + name.length).put("free".getBytes(java.nio.charset.StandardCharsets.US_ASCII)).put(name);
        return box.array();
    }

    private static JSONObject home(BackendServer server) {
        return server.store().area("home");
    }

    /** The good with this id; 40404 when there is none. */
    static JSONObject good(BackendServer server, long id) throws BackendServer.ApiError {
        for (Object o : home(server).getJSONArray("goods")) {
            if (((JSONObject) o).getLongValue("id") == id) {
                return (JSONObject) o;
            }
        }
        throw new BackendServer.ApiError(BackendServer.STATUS_NOT_FOUND, "no good " + id);
    }

    private static JSONArray goods(BackendServer server, JSONArray ids, int offset, int size) throws BackendServer.ApiError {
        JSONArray goods = new JSONArray();
        for (int i = Math.max(0, offset); ids != null && i < ids.size() && goods.size() < size; i++) {
            goods.add(good(server, ids.getLongValue(i)));
        }
        return goods;
    }
}
