/*
 * Sends ShareContent data to WeChat Moments through ShareSDK, with one public method per share
 * type. The constructor stores a PlatformActionListener and runs AppChecker with the WeChat
 * package name. Each method fetches the WechatMoments platform and builds a new ShareParams from
 * the current ShareContent values. It sets the share type, attaches the listener and calls share.
 * Nothing is kept between calls apart from the listener.
 */
package com.talrira.youxuan.share.sharesdk.moments;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.talrira.youxuan.share.sharesdk.platform.ShareContent;
import com.talrira.youxuan.share.sharesdk.platform.AppChecker;
import com.mob.MobSDK;

public class WechatMomentsShare {

    /**
     * Assigned only in the constructor and attached to the platform inside each share method
     * before share() is called.
     */
    private PlatformActionListener listener;

    // 检测微信客户端
    public WechatMomentsShare(PlatformActionListener listener) {
        this.listener = listener;
        // The check runs once per instance, when it is built, and is not repeated by the share
        // methods.
        AppChecker.checkInstalled("com.tencent.mm");
    }

    /**
     * 文本分享
     */
    public void shareText() {
        // The platform is fetched by name each time a method runs rather than held in a field.
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // A text share copies only the text and the title.
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        shareParams.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        shareParams.setShareType(Platform.SHARE_TEXT);
        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }


    /**
     * 图片分享（含图片列表）
     */
    public void shareImages() {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        shareParams.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        shareParams.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        shareParams.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageData());
        // The returned instance is not kept; the image array on the next line comes from a static
        // accessor on ShareContent.
        ShareContent.getInstance(MobSDK.getContext());
        // The image list is sent along with the single-image path, URL and data under SHARE_IMAGE.
        shareParams.setImageArray(ShareContent.getImageArray());
        shareParams.setShareType(Platform.SHARE_IMAGE);
        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }

    /**
     * 音乐分享
     */
    public void shareMusic() {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        shareParams.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        shareParams.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        shareParams.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        shareParams.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        // The music share carries a page url and a music URL together with image path and image
        // URL.
        shareParams.setMusicUrl(ShareContent.getInstance(MobSDK.getContext()).getMusicUrl());
        shareParams.setShareType(Platform.SHARE_MUSIC);
        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }

    /**
     * 链接以视频类型分享
     */
    public void shareWebPage() {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        shareParams.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        shareParams.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        shareParams.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        // The url goes out under SHARE_VIDEO with only a local image path and no image data.
        shareParams.setShareType(Platform.SHARE_VIDEO);
        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }

    /**
     * 带图片数据的网页分享
     */
    public void shareWebPageWithImageData() {
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // Unlike the friends version of this method, a file path is copied as well, even though
        // the share type is SHARE_WEBPAGE.
        shareParams.setFilePath(ShareContent.getInstance(MobSDK.getContext()).getFilePath());
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        shareParams.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        shareParams.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        shareParams.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageData());
        shareParams.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        // SHARE_WEBPAGE is used here, while shareWebPage sends the same url under SHARE_VIDEO.
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }
}
