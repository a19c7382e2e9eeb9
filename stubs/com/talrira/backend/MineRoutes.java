/*
 * Part of the stand-in for the shop's backend server (see BackendServer): the "mine" screens.
 */
package com.talrira.backend;

import com.alibaba.fastjson.JSONObject;

/** /api/vip/level: the VIP level of the token's user (seed-account.json). */
public class MineRoutes implements BackendServer.Routes {

    @Override
    public void register(BackendServer server) {
        server.route("/api/vip/level", request -> {
            JSONObject level = request.user().getJSONObject("vip_level");
            if (level == null) {
                throw new BackendServer.ApiError(BackendServer.STATUS_NOT_FOUND, "not a vip");
            }
            return level;
        });
    }
}
