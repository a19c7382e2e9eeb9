package cn.sharesdk.framework;

import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK: hands out the WeChat platforms (one
 * instance per name, so an account stays signed in); other names give null.
 */
public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (WechatFavorite.NAME.equals(name)) {
                platform = new WechatFavorite();
            } else {
                return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }
}
