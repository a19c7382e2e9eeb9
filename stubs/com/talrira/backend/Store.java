/*
 * Part of the stand-in for the shop's backend server (see BackendServer): its in-memory data.
 */
package com.talrira.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The server's data, one JSON document per area, read from seed-&lt;area&gt;.json beside this class
 * on first use and then changed in memory only. "${base}" in a seed becomes the server's base URL.
 */
public class Store {

    private final BackendServer server;
    private final Map<String, JSONObject> areas = new HashMap<String, JSONObject>();

    Store(BackendServer server) {
        this.server = server;
    }

    public synchronized JSONObject area(String name) {
        JSONObject data = areas.get(name);
        if (data == null) {
            try (InputStream in = Store.class.getResourceAsStream("seed-" + name + ".json")) {
                if (in == null) {
                    throw new IllegalStateException("no seed-" + name + ".json");
                }
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                data = JSON.parseObject(text.replace("${base}", server.baseUrl()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            areas.put(name, data);
        }
        return data;
    }

    /** The user of seed-account.json whose tokens hold the given one, or null. */
    public synchronized JSONObject userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        JSONArray users = area("account").getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            JSONArray tokens = user.getJSONArray("tokens");
            if (tokens != null && tokens.contains(token)) {
                return user;
            }
        }
        return null;
    }
}
