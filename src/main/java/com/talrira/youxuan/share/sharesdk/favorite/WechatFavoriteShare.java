/*
 * Sends the content held by ShareContent to the WeChat Favorites platform through ShareSDK, with
 * one public method per share type. The constructor stores a PlatformActionListener and passes the
 * WeChat package name to AppChecker. Each share method then looks up the platform by name and
 * fills a new ShareParams from ShareContent. It sets the share type, attaches the stored listener
 * and calls share. Nothing is cached between calls, so what ShareContent holds at the moment a
 * method runs is what gets sent.
 */
package com.talrira.youxuan.share.sharesdk.favorite;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.favorite.WechatFavorite;

import com.talrira.youxuan.share.sharesdk.platform.ShareContent;
import com.talrira.youxuan.share.sharesdk.platform.AppChecker;
import com.mob.MobSDK;

public class WechatFavoriteShare {

    /**
     * Set once in the constructor and never reassigned; every share method attaches it to the
     * platform just before sharing.
     */
    private PlatformActionListener listener;

    // 检测微信客户端
    public WechatFavoriteShare(PlatformActionListener listener){
        this.listener = listener;
        // com.tencent.mm is the WeChat Android package; the check runs once per instance, not
        // again before each share.
        AppChecker.checkInstalled("com.tencent.mm");
    }

    public void shareText() { // 文本分享
        // The platform is looked up by the WechatFavorite name constant on every call rather than
        // kept in a field.
        Platform platform = ShareSDK.getPlatform(WechatFavorite.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // ShareContent.getInstance is called again for each getter, so every field is read from
        // the current content at this moment; a text share copies only text and title.
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        shareParams.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        shareParams.setShareType(Platform.SHARE_TEXT);
        // The listener is attached before share() so it is already in place when the platform
        // reports the outcome.
        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }

    public void shareImage() { // 图片分享
        Platform platform = ShareSDK.getPlatform(WechatFavorite.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        // Path, URL and raw data are all copied as they stand, with no check for empty values.
        shareParams.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        shareParams.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        shareParams.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageData());
        shareParams.setShareType(Platform.SHARE_IMAGE);
        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }

    public void shareMusic() { // 音乐分享
        Platform platform = ShareSDK.getPlatform(WechatFavorite.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        shareParams.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        shareParams.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        shareParams.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        // Besides the music URL, a page URL and the image fields are sent with the music share.
        shareParams.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        shareParams.setMusicUrl(ShareContent.getInstance(MobSDK.getContext()).getMusicUrl());
        shareParams.setShareType(Platform.SHARE_MUSIC);
        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }

    public void shareWebPage() { // 链接以视频类型分享
        Platform platform = ShareSDK.getPlatform(WechatFavorite.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        shareParams.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        shareParams.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        shareParams.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        shareParams.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        // The url is shared under SHARE_VIDEO, and both the local image path and the image URL are
        // passed with it.
        shareParams.setShareType(Platform.SHARE_VIDEO);
        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }

    public void shareFile() { // 分享文件
        Platform platform = ShareSDK.getPlatform(WechatFavorite.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setFilePath(ShareContent.getInstance(MobSDK.getContext()).getFilePath());
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        shareParams.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        // The file comes from getFilePath, and image data and path are passed alongside it; the
        // share type is set in the middle of the field copying.
        shareParams.setShareType(Platform.SHARE_FILE);
        shareParams.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageData());
        shareParams.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }

}
