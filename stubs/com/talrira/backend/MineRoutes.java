/*
 * Part of the stand-in for the shop's backend server (see BackendServer): the "mine" screens.
 * Data: seed-mine.json (members, orders, coupons, consultant per user), the wallet of
 * seed-pay.json and the signed-in user of seed-account.json. Times in the seed are hours before the server first reads it.
 */
package com.talrira.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * Profile and its edits, VIP level, members and team, consultant, mini-program code, coupons, and
 * the order lists of a time range (epoch ms, with offset and count) with their sums.
 */
public class MineRoutes implements BackendServer.Routes {
    static final long HOUR = 3600_000L;
    private static final String[] ORDER_KINDS = {"/api/order/benefit", "benefit", "/api/order/expired", "team", "/api/order/wholesale", "wholesale"};

    private BackendServer server;

    @Override
    public void register(BackendServer server) {
        this.server = server;
        server.route("/api/vip/level", request -> {
            JSONObject level = request.user().getJSONObject("vip_level");
            if (level == null) {
                throw new BackendServer.ApiError(BackendServer.STATUS_NOT_FOUND, "not a vip");
            }
            return level;
        });
        server.route("/api/user/profile", request -> profile(request.user()));
        server.route("/api/user/profile/update", request -> updateProfile(request.user(), request.require("user_info")));
        server.route("/api/user/consultant", request -> {
            JSONObject consultant = userData(request.user()).getJSONObject("consultant");
            if (consultant == null) {
                throw new BackendServer.ApiError(BackendServer.STATUS_NOT_FOUND, "no consultant");
            }
            return consultant;
        });
        server.route("/api/member/link", request -> linkMembers(request.user()));
        server.route("/api/member/team", request -> team(request.user(), request.longParam("offset", 0)));
        server.route("/api/member/info", request -> {
            request.user();
            JSONObject member = find(data().getJSONArray("members"), "invite_code", request.require("invite_code"));
            if (member == null) {
                throw new BackendServer.ApiError(BackendServer.STATUS_NOT_FOUND, "no such member");
            }
            return member.getJSONObject("user_info");
        });
        for (int i = 0; i < ORDER_KINDS.length; i += 2) {
            final String kind = ORDER_KINDS[i + 1];
            server.route(ORDER_KINDS[i], request -> orderList(request, kind));
        }
        server.route("/api/vip/list", this::vipList);
        server.route("/api/order/detail", request -> orderDetail(orderBySn(request.user(), request.require("consume_id"))));
        server.route("/api/order/detail/user", request -> orderDetail(orderByUser(request.user(), request.require("user_id"))));
        server.route("/api/share/miniprogram/code", request -> {
            JSONObject user = request.user();
            String scene = request.require("scene");
            JSONObject code = new JSONObject(true);
            int rgb = ((user.getIntValue("id") + "|" + scene).hashCode()) & 0xffffff;
            code.put("code", server.baseUrl() + "/img/240x240/" + String.format("%06x", rgb) + ".png");
            return code;
        });
        server.route("/api/coupon/info", request -> coupons(request.user(), 1));
        server.route("/api/coupon/received", request -> coupons(request.user(), 2));
        server.route("/api/coupon/expired", request -> coupons(request.user(), 3));
    }

    /** seed-mine.json, with its relative times made absolute on first read. */
    synchronized JSONObject data() {
        JSONObject data = server.store().area("mine");
        if (!data.containsKey("loaded_at")) {
            long now = System.currentTimeMillis();
            data.put("loaded_at", now);
            for (Object o : data.getJSONArray("members")) {
                JSONObject m = (JSONObject) o;
                m.put("create_time", now - m.getLongValue("ago_h") * HOUR);
                if (m.getBooleanValue("vip")) {
                    m.put("vip_time", now - m.getLongValue("vip_ago_h") * HOUR);
                }
            }
            for (Object o : data.getJSONArray("orders")) {
                JSONObject order = (JSONObject) o;
                order.put("order_time", now - order.getLongValue("ago_h") * HOUR);
                for (Object g : order.getJSONArray("items")) {
                    JSONObject good = (JSONObject) g;
                    good.put("create_time", order.getLongValue("order_time"));
                    if (good.containsKey("sign_ago_h")) {
                        good.put("sign_time", now - good.getLongValue("sign_ago_h") * HOUR);
                    }
                    if (good.containsKey("refund_ago_h")) {
                        good.put("refund_time", now - good.getLongValue("refund_ago_h") * HOUR);
                    }
                }
            }
            for (Object o : data.getJSONArray("coupons")) {
                JSONObject c = (JSONObject) o;
                c.put("expire_time", now + c.getLongValue("expire_in_h") * HOUR);
            }
        }
        return data;
    }

    private JSONObject userData(JSONObject user) {
        JSONObject one = data().getJSONObject("users").getJSONObject(user.getString("id"));
        return one != null ? one : new JSONObject();
    }

    private JSONObject profile(JSONObject user) {
        long id = user.getLongValue("id");
        long now = System.currentTimeMillis();
        long monthStart = monthStart(now), dayStart = dayStart(now);
        long total = 0, month = 0, today = 0, monthCount = 0, todayCount = 0;
        for (JSONObject order : orders(id, null)) {
            long time = order.getLongValue("order_time"), income = income(order);
            total += income;
            if (time >= monthStart) {
                month += income;
                monthCount++;
            }
            if (time >= dayStart) {
                today += income;
                todayCount++;
            }
        }
        JSONObject vipLevel = user.getJSONObject("vip_level");
        JSONObject vipInfo = new JSONObject();
        vipInfo.put("is_valid", vipLevel != null);
        JSONObject p = new JSONObject(true);
        p.put("user_info", user.getJSONObject("user_info"));
        p.put("vip_info", vipInfo);
        p.put("income_times", vipLevel == null ? 1 : Math.round(vipLevel.getDoubleValue("income_times")));
        p.put("member_count", members(id).size());
        p.put("team_count", teamMembers(id).size());
        p.put("total_income", total);
        p.put("month_income", month);
        p.put("today_income", today);
        p.put("month_order_count", monthCount);
        p.put("today_order_count", todayCount);
        p.put("month_order_left", Math.max(0, userData(user).getLongValue("month_order_quota") - monthCount));
        p.put("coupon_count", coupons(user, 1).size());
        p.put("realname_certificated", user.getJSONObject("user_info").getBooleanValue("realname_certificated"));
        p.put("wallet_amount", PayRoutes.wallet(server, user).getLongValue("balance"));
        return p;
    }

    /** Sets the fields the JSON gives (nick name, avatar ...) on the user's info. */
    private JSONObject updateProfile(JSONObject user, String json) throws BackendServer.ApiError {
        JSONObject changes;
        try {
            changes = JSON.parseObject(json);
        } catch (RuntimeException e) {
            throw new BackendServer.ApiError(BackendServer.STATUS_BAD_PARAM, "bad user_info");
        }
        String nick = changes == null ? null : changes.getString("nick_name");
        if (changes == null || (changes.containsKey("nick_name") && (nick == null || nick.trim().isEmpty()))) {
            throw new BackendServer.ApiError(BackendServer.STATUS_BAD_PARAM, "bad user_info");
        }
        JSONObject info = user.getJSONObject("user_info");
        for (String field : new String[]{"nick_name", "avatar", "wechat", "recommend_word", "user_name"}) {
            if (changes.get(field) != null) {
                info.put(field, changes.getString(field));
            }
        }
        return info;
    }

    private JSONObject linkMembers(JSONObject user) {
        long id = user.getLongValue("id");
        JSONArray list = new JSONArray();
        for (JSONObject m : members(id)) {
            list.add(memberModel(m, orders(id, null)));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("member_count", list.size());
        answer.put("member_list", list);
        return answer;
    }

    /** The VIP team: the user's VIP members, the members they brought, and the team's orders. */
    /** The team's counts, and its members from the offset on (the ones the app has not shown yet). */
    private JSONObject team(JSONObject user, long offset) {
        long id = user.getLongValue("id");
        List<JSONObject> team = teamMembers(id);
        List<JSONObject> teamOrders = orders(id, "team");
        int linked = 0;
        JSONArray list = new JSONArray();
        for (JSONObject vip : team) {
            linked += members(vip.getLongValue("id")).size();
            if (team.indexOf(vip) >= offset) {
                list.add(memberModel(vip, teamOrders));
            }
        }
        long income = 0;
        for (JSONObject order : teamOrders) {
            income += income(order);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("member_count", linked);
        answer.put("order_count", teamOrders.size());
        answer.put("order_income", income);
        answer.put("team_count", team.size());
        answer.put("member_list", list);
        return answer;
    }

    /** One kind of the user's orders in [start_time, end_time], a page of them and their sums. */
    private JSONObject orderList(BackendServer.Request request, String kind) throws BackendServer.ApiError {
        JSONObject user = request.user();
        long[] range = range(request);
        List<JSONObject> inRange = new ArrayList<JSONObject>();
        long expect = 0, settled = 0;
        for (JSONObject order : orders(user.getLongValue("id"), kind)) {
            long time = order.getLongValue("order_time");
            if (time >= range[0] && time <= range[1]) {
                inRange.add(order);
                expect += income(order);
                if (order.getIntValue("order_status") == 1) {
                    settled += income(order);
                }
            }
        }
        JSONArray items = new JSONArray();
        for (JSONObject order : page(inRange, range)) {
            items.add(orderItem(order));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("order_count", inRange.size());
        answer.put("expect_income", expect);
        answer.put("super_income", settled);
        answer.put("order_items", items);
        return answer;
    }

    /** The VIPs the user recommended who became VIP within the range, and what they earned the user. */
    private JSONObject vipList(BackendServer.Request request) throws BackendServer.ApiError {
        JSONObject user = request.user();
        long id = user.getLongValue("id");
        long[] range = range(request);
        List<JSONObject> vips = new ArrayList<JSONObject>();
        long income = 0;
        for (JSONObject m : members(id)) {
            long time = m.getLongValue("vip_time");
            if (m.getBooleanValue("vip") && time >= range[0] && time <= range[1]) {
                vips.add(m);
                income += m.getLongValue("vip_income");
            }
        }
        vips.sort(Comparator.comparingLong((JSONObject m) -> m.getLongValue("vip_time")).reversed());
        JSONArray items = new JSONArray();
        for (JSONObject m : page(vips, range)) {
            items.add(memberModel(m, orders(id, null)));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("vip_count", vips.size());
        answer.put("vip_income", income);
        answer.put("vip_items", items);
        return answer;
    }

    /** [start_time, end_time, offset, count] of the request; start after end is refused. */
    static long[] range(BackendServer.Request request) throws BackendServer.ApiError {
        request.require("start_time");
        request.require("end_time");
        long start = request.longParam("start_time", 0), end = request.longParam("end_time", 0);
        long offset = request.longParam("offset", 0), count = request.longParam("count", 20);
        if (start > end || offset < 0 || count <= 0) {
            throw new BackendServer.ApiError(BackendServer.STATUS_BAD_PARAM, "bad range");
        }
        return new long[]{start, end, offset, count};
    }

    private static <T> List<T> page(List<T> list, long[] range) {
        int from = (int) Math.min(list.size(), range[2]);
        return list.subList(from, (int) Math.min(list.size(), from + range[3]));
    }

    private JSONObject orderBySn(JSONObject user, String sn) throws BackendServer.ApiError {
        for (JSONObject order : orders(user.getLongValue("id"), null)) {
            if (sn.equals(order.getString("order_sn"))) {
                return order;
            }
        }
        throw new BackendServer.ApiError(BackendServer.STATUS_NOT_FOUND, "no such order");
    }

    /** The newest order of the buyer with that id; the app may also send an order number here. */
    private JSONObject orderByUser(JSONObject user, String userId) throws BackendServer.ApiError {
        for (JSONObject order : orders(user.getLongValue("id"), null)) {
            if (userId.equals(order.getString("buyer"))) {
                return order;
            }
        }
        return orderBySn(user, userId);
    }

    private JSONObject orderDetail(JSONObject order) {
        long total = 0;
        for (Object g : order.getJSONArray("items")) {
            JSONObject good = (JSONObject) g;
            total += good.getLongValue("price") * good.getLongValue("amount");
        }
        JSONObject d = new JSONObject(true);
        d.put("sn", order.getString("order_sn"));
        d.put("type", order.getIntValue("type"));
        d.put("total_price", total);
        d.put("create_time", order.getLongValue("order_time"));
        d.put("check_status", order.getBooleanValue("check_status"));
        d.put("check_time", order.getBooleanValue("check_status") ? order.getLongValue("order_time") + 24 * HOUR : 0);
        d.put("user_info", buyer(order).getJSONObject("user_info"));
        d.put("user_name", order.getString("receiver_name"));
        d.put("user_mobile", order.getString("receiver_mobile"));
        d.put("items", order.getJSONArray("items"));
        return d;
    }

    private JSONObject orderItem(JSONObject order) {
        long price = 0;
        int count = 0;
        for (Object g : order.getJSONArray("items")) {
            JSONObject good = (JSONObject) g;
            price += good.getLongValue("price") * good.getLongValue("amount");
            count += good.getIntValue("amount");
        }
        JSONObject o = new JSONObject(true);
        o.put("order_sn", order.getString("order_sn"));
        o.put("type", order.getIntValue("type"));
        o.put("order_status", order.getIntValue("order_status"));
        o.put("order_time", order.getLongValue("order_time"));
        o.put("order_price", price);
        o.put("item_count", count);
        o.put("income", income(order));
        o.put("user_info", buyer(order).getJSONObject("user_info"));
        o.put("items", order.getJSONArray("items"));
        return o;
    }

    /** A member with what they bought among the given orders. */
    private JSONObject memberModel(JSONObject member, List<JSONObject> orders) {
        long money = 0, last = 0;
        int count = 0;
        for (JSONObject order : orders) {
            if (order.getLongValue("buyer") == member.getLongValue("id")) {
                money += orderItem(order).getLongValue("order_price");
                last = Math.max(last, order.getLongValue("order_time"));
                count++;
            }
        }
        JSONObject m = new JSONObject(true);
        m.put("user_info", member.getJSONObject("user_info"));
        m.put("money", money);
        m.put("order_money", money);
        m.put("order_count", count);
        m.put("last_order_time", last);
        m.put("create_time", member.getLongValue("create_time"));
        m.put("level", member.getIntValue("level"));
        m.put("income_money", member.getLongValue("vip_income"));
        return m;
    }

    /** Unreceived (1), received (2) or expired (3) coupons of the user, by their expiry now. */
    private JSONArray coupons(JSONObject user, int state) {
        long now = System.currentTimeMillis();
        JSONArray list = new JSONArray();
        for (Object o : data().getJSONArray("coupons")) {
            JSONObject c = (JSONObject) o;
            boolean expired = c.getLongValue("expire_time") < now;
            int s = expired ? 3 : c.getBooleanValue("received") ? 2 : 1;
            if (c.getLongValue("owner") == user.getLongValue("id") && s == state) {
                JSONObject coupon = new JSONObject(true);
                coupon.put("code", c.getString("code"));
                coupon.put("name", c.getString("name"));
                coupon.put("amount", c.getLongValue("amount"));
                coupon.put("expire_time", c.getLongValue("expire_time"));
                coupon.put("status", s);
                list.add(coupon);
            }
        }
        return list;
    }

    private List<JSONObject> members(long consultant) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : data().getJSONArray("members")) {
            if (((JSONObject) o).getLongValue("consultant") == consultant) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    private List<JSONObject> teamMembers(long id) {
        List<JSONObject> team = new ArrayList<JSONObject>();
        for (JSONObject m : members(id)) {
            if (m.getBooleanValue("vip")) {
                team.add(m);
            }
        }
        return team;
    }

    /** The user's orders of one kind (null: all), newest first. */
    private List<JSONObject> orders(long owner, String kind) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object o : data().getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (order.getLongValue("owner") == owner && (kind == null || kind.equals(order.getString("kind")))) {
                list.add(order);
            }
        }
        list.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("order_time")).reversed());
        return list;
    }

    private JSONObject buyer(JSONObject order) {
        JSONObject member = find(data().getJSONArray("members"), "id", order.getString("buyer"));
        return member != null ? member : new JSONObject();
    }

    /** An order's income: its goods' income, refunded goods earning nothing. */
    static long income(JSONObject order) {
        long income = 0;
        for (Object g : order.getJSONArray("items")) {
            JSONObject good = (JSONObject) g;
            if (good.getIntValue("refund_status") == 0) {
                income += good.getLongValue("income");
            }
        }
        return income;
    }

    private static JSONObject find(JSONArray list, String field, String value) {
        for (Object o : list) {
            if (value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static long monthStart(long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(now));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    private static long dayStart(long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
