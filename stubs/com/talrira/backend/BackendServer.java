/*
 * Stands in for the shop's backend server, which cannot be had: a small HTTP server on the
 * loopback interface, keeping its data in memory (seeded from the seed-<area>.json files beside
 * this class) and answering the paths the app's request factories name.
 */
package com.talrira.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every API answer is HTTP 200 with the envelope {"status":..,"statusText":..,"data":..}; a
 * business error has another status (see ServerStatusCode) and null data. Routes are grouped per
 * area in {@link Routes} classes, listed in {@link #AREAS}.
 */
public class BackendServer {

    public static final int STATUS_OK = 200;
    public static final int STATUS_TOKEN_EXPIRED = 40006;
    public static final int STATUS_NOT_FOUND = 40404;
    public static final int STATUS_BAD_PARAM = 40001;

    /** The route classes of each area; an area adds its own here. */
    private static final Routes[] AREAS = {new SystemRoutes(), new MineRoutes(), new ImageRoutes(), new HomeRoutes(),
            new AccountRoutes(), new PayRoutes(), new OssRoutes()};

    /** One area's routes: registers its paths on the server. */
    public interface Routes {
        void register(BackendServer server);
    }

    /** Answers one API path: returns the data of the envelope, or throws an {@link ApiError}. */
    public interface Route {
        Object handle(Request request) throws ApiError;
    }

    /** Answers one path with raw bytes (images, pages). */
    public interface RawRoute {
        Raw handle(Request request) throws ApiError;
    }

    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** A business error: answered as the envelope with this status and no data. */
    public static class ApiError extends Exception {
        public final int status;

        public ApiError(int status, String statusText) {
            super(statusText);
            this.status = status;
        }
    }

    /** One incoming request: its path and the query and form (or JSON body) parameters. */
    public class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        /** The raw body (an uploaded object) and the headers. */
        public final byte[] body;
        private final Headers headers;

        Request(String method, String path, Map<String, String> params, byte[] body, Headers headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
            this.headers = headers;
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        public String param(String name) {
            return params.get(name);
        }

        /** A required parameter. */
        public String require(String name) throws ApiError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(STATUS_BAD_PARAM, "missing " + name);
            }
            return value;
        }

        public long longParam(String name, long defaultValue) throws ApiError {
            String value = params.get(name);
            try {
                return value == null || value.isEmpty() ? defaultValue : Long.parseLong(value);
            } catch (NumberFormatException e) {
                throw new ApiError(STATUS_BAD_PARAM, "bad " + name);
            }
        }

        /** The user the request's token belongs to; 40006 without a valid token. */
        public JSONObject user() throws ApiError {
            JSONObject user = store.userByToken(params.get("token"));
            if (user == null) {
                throw new ApiError(STATUS_TOKEN_EXPIRED, "login expired");
            }
            return user;
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    private final Map<String, RawRoute> rawRoutes = new ConcurrentHashMap<String, RawRoute>();
    private final Store store = new Store(this);
    private HttpServer server;
    private ExecutorService executor;

    public BackendServer() {
        for (Routes area : AREAS) {
            area.register(this);
        }
    }

    /** Answers the exact path with the envelope around the route's data. */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Answers every path under the prefix with the route's bytes. */
    public void rawRoute(String prefix, RawRoute route) {
        rawRoutes.put(prefix, route);
    }

    public Store store() {
        return store;
    }

    /** Starts listening on a free port of 127.0.0.1. */
    public synchronized BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** e.g. http://127.0.0.1:41234 */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            Request request = new Request(exchange.getRequestMethod(), path, readParams(exchange, body), body,
                    exchange.getRequestHeaders());
            Route route = routes.get(path);
            if (route != null) {
                JSONObject envelope = new JSONObject(true);
                try {
                    Object data = route.handle(request);
                    envelope.put("status", STATUS_OK);
                    envelope.put("statusText", "ok");
                    envelope.put("data", data);
                } catch (ApiError e) {
                    envelope.put("status", e.status);
                    envelope.put("statusText", e.getMessage());
                    envelope.put("data", null);
                }
                send(exchange, 200, "application/json; charset=UTF-8",
                        JSON.toJSONString(envelope, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
                return;
            }
            for (Map.Entry<String, RawRoute> raw : rawRoutes.entrySet()) {
                if (path.startsWith(raw.getKey())) {
                    try {
                        Raw answer = raw.getValue().handle(request);
                        send(exchange, 200, answer.contentType, answer.body);
                    } catch (ApiError e) {
                        send(exchange, 404, "text/plain", e.getMessage().getBytes(StandardCharsets.UTF_8));
                    }
                    return;
                }
            }
            send(exchange, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> readParams(HttpExchange exchange, byte[] bytes) {
        Map<String, String> params = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(bytes, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !body.isEmpty()) {
            for (Map.Entry<String, Object> e : JSON.parseObject(body).entrySet()) {
                params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        } else if (type == null || type.contains("form-urlencoded")) {
            parseForm(body, params);
        }
        return params;
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
