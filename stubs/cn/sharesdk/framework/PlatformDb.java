package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in account of a platform.
 */
public class PlatformDb {
    final HashMap<String, String> data = new HashMap<>();

    /** The account as a JSON object string, e.g. {"openid":"...","nickname":"..."}. */
    public String exportData() {
        return new JSONObject(data).toString();
    }
}
