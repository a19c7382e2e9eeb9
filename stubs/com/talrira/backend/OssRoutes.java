/*
 * Part of the stand-in for the shop's backend server (see BackendServer): stands in for Aliyun OSS
 * too. It hands out upload parameters with short-lived credentials, takes the SDK's PutObject at
 * the endpoint and serves the stored objects back under cdnName.
 */
package com.talrira.backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The endpoint is the setting youxuan.oss.endpoint, by default this server by the name
 * "localhost": the SDK sends a PutObject for a host that is neither Aliyun's nor an IP address to
 * endpoint/key (the bucket is the host's), so objects land under /oss/ and are served from there
 * (cdnName is this server). Objects are kept in memory only.
 */
public class OssRoutes implements BackendServer.Routes {

    public static final String BUCKET = "youxuan-oss";
    public static final String ROOT = "/oss/";
    public static final long TOKEN_LIFE_MS = 60 * 60 * 1000L;

    @Override
    public void register(final BackendServer server) {
        // This server's objects: key → stored object, "sts:" + token → expiry time.
        final Map<String, Object> objects = new ConcurrentHashMap<String, Object>();
        server.route("/api/oss/param/primary", request -> params(server, objects, request, "primary"));
        server.route("/api/oss/param/secondary", request -> params(server, objects, request, "secondary"));
        server.rawRoute(ROOT, request -> {
            String key = request.path.substring(1);
            if ("GET".equals(request.method)) {
                Object object = objects.get(key);
                if (!(object instanceof BackendServer.Raw)) {
                    throw new BackendServer.ApiError(BackendServer.STATUS_NOT_FOUND, "NoSuchKey");
                }
                return (BackendServer.Raw) object;
            }
            Object expiry = objects.get("sts:" + request.header("x-oss-security-token"));
            String auth = request.header("Authorization");
            if (!"PUT".equals(request.method) || !(expiry instanceof Long) || (Long) expiry < System.currentTimeMillis()
                    || auth == null || !auth.startsWith("OSS STS.")) {
                throw new BackendServer.ApiError(403, "AccessDenied");
            }
            String type = request.header("Content-Type");
            objects.put(key, new BackendServer.Raw(type == null ? "application/octet-stream" : type, request.body));
            return new BackendServer.Raw("text/plain", new byte[0]);
        });
    }

    /** Fresh temporary credentials for the signed-in user, with the bucket and prefix of the kind. */
    private static JSONObject params(BackendServer server, Map<String, Object> objects, BackendServer.Request request, String kind)
            throws BackendServer.ApiError {
        JSONObject user = request.user();
        String token = UUID.randomUUID().toString();
        long expiry = System.currentTimeMillis() + TOKEN_LIFE_MS;
        objects.put("sts:" + token, expiry);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String base = server.baseUrl();
        JSONObject param = new JSONObject();
        param.put("status", "200");
        param.put("AccessKeyId", "STS." + user.getString("id"));
        param.put("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        param.put("SecurityToken", token);
        param.put("Expiration", iso.format(new Date(expiry)));
        param.put("bucketName", BUCKET);
        param.put("objectPrefix", ROOT.substring(1) + kind + "/" + user.getJSONObject("user_info").getString("passport"));
        param.put("endpoint", System.getProperty("youxuan.oss.endpoint", base.replace("127.0.0.1", "localhost")));
        param.put("cdnName", base);
        param.put("picCdnName", base);
        return param;
    }
}
