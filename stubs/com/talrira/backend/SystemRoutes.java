/*
 * Part of the stand-in for the shop's backend server (see BackendServer): app-wide settings.
 */
package com.talrira.backend;

import com.alibaba.fastjson.JSONObject;

/** /api/config: the current app version, from seed-system.json. */
public class SystemRoutes implements BackendServer.Routes {

    @Override
    public void register(BackendServer server) {
        server.route("/api/config", request -> {
            JSONObject system = new JSONObject();
            system.put("talrira_version", server.store().area("system").getString("talrira_version"));
            JSONObject config = new JSONObject();
            config.put("system", system);
            return config;
        });
    }
}
