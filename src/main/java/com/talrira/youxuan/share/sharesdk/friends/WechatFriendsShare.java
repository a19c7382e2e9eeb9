/*
 * Sends ShareContent data to a WeChat friend chat through ShareSDK's Wechat platform, with one
 * method per kind of message. The constructor keeps a PlatformActionListener and runs AppChecker
 * against the WeChat package. Every share method then fetches the platform and copies fields from
 * the ShareContent obtained with MobSDK's context into a new ShareParams. It sets a share type,
 * attaches the listener and calls share. The mini-program method copies its optional fields only
 * when they pass a presence check. Every field value is read at the moment of the call.
 */
package com.talrira.youxuan.share.sharesdk.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.sdk.common.toolbox.StringUtils;
import com.talrira.youxuan.share.sharesdk.platform.ShareContent;
import com.talrira.youxuan.share.sharesdk.platform.AppChecker;
import com.mob.MobSDK;

/**
 * 分享到微信好友
 */
public class WechatFriendsShare {

    /**
     * Stored by the constructor and attached to the platform inside every share method right
     * before share() runs.
     */
    private PlatformActionListener listener;

    public WechatFriendsShare(PlatformActionListener listener) {
        this.listener = listener;
        // The installation check happens once when the object is built; the share methods do not
        // repeat it.
        AppChecker.checkInstalled("com.tencent.mm");
    }

    /**
     * 文本分享
     */
    public void shareText() {
        // The fully qualified Wechat class is the same one imported above, so every method here,
        // shareEmoji included, targets the same platform.
        Platform platform = ShareSDK.getPlatform(cn.sharesdk.wechat.friends.Wechat.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        shareParams.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        shareParams.setShareType(Platform.SHARE_TEXT);
        platform.setPlatformActionListener(this.listener);
        // share() starts the send; its result comes back through the listener attached on the line
        // before.
        platform.share(shareParams);
    }


    /**
     * 图片分享（含图片列表）
     */
    public void shareImages() {
        Platform platform = ShareSDK.getPlatform(cn.sharesdk.wechat.friends.Wechat.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        shareParams.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        shareParams.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        shareParams.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageData());
        // The instance returned here is not kept; the image array on the next line is read through
        // a static accessor on ShareContent rather than through an instance.
        ShareContent.getInstance(MobSDK.getContext());
        // The image list is passed in addition to the single-image path, URL and data above, all
        // under SHARE_IMAGE.
        shareParams.setImageArray(ShareContent.getImageArray());
        shareParams.setShareType(Platform.SHARE_IMAGE);
        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }

    /**
     * 音乐分享
     */
    public void shareMusic() {
        Platform platform = ShareSDK.getPlatform(cn.sharesdk.wechat.friends.Wechat.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        shareParams.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        shareParams.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        shareParams.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        shareParams.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        // A music share carries both a page url and a music URL, plus image path and image URL.
        shareParams.setMusicUrl(ShareContent.getInstance(MobSDK.getContext()).getMusicUrl());
        shareParams.setShareType(Platform.SHARE_MUSIC);
        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }

    /**
     * 链接以视频类型分享
     */
    public void shareWebPage() {
        Platform platform = ShareSDK.getPlatform(cn.sharesdk.wechat.friends.Wechat.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        shareParams.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        shareParams.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        shareParams.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        // The url is sent under SHARE_VIDEO with only a local image path; no image data or image
        // URL is passed here.
        shareParams.setShareType(Platform.SHARE_VIDEO);
        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }

    /**
     * Shares the url as SHARE_WEBPAGE and passes raw image data together with the image path,
     * while shareWebPage sends only the path under the video type.
     */
    public void shareWebPageWithImageData() {
        Platform platform = ShareSDK.getPlatform(cn.sharesdk.wechat.friends.Wechat.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        shareParams.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        shareParams.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        shareParams.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageData());
        shareParams.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }

    /**
     * 文件分享
     */
    public void shareFile() {
        Platform platform = ShareSDK.getPlatform(cn.sharesdk.wechat.friends.Wechat.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setFilePath(ShareContent.getInstance(MobSDK.getContext()).getFilePath());
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        shareParams.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        // The file comes from getFilePath; image data and image path are also copied with the file
        // share.
        shareParams.setShareType(Platform.SHARE_FILE);
        shareParams.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageData());
        shareParams.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }


    /**
     * 分享表情
     */
    public void shareEmoji() {
        // Wechat here is the imported class, so this is the same platform the other methods use;
        // the emoji may be given as image path, data or URL.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        shareParams.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        shareParams.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        shareParams.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageData());
        shareParams.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        shareParams.setShareType(Platform.SHARE_EMOJI);
        // listener and this.listener refer to the same field.
        platform.setPlatformActionListener(listener);
        platform.share(shareParams);
    }

    /**
     * 小程序分享
     */
    public void shareMiniProgram() {
        Platform platform = ShareSDK.getPlatform(cn.sharesdk.wechat.friends.Wechat.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        shareParams.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        shareParams.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        // Text, title, url and mini-program type are always copied; the fields below are copied
        // only when ShareContent has a value.
        shareParams.setWxMiniProgramType(ShareContent.getInstance(MobSDK.getContext()).getWxMiniProgramType());
        // Each getter is called twice, once to test and once to copy; a value that fails the test
        // is never written, so that ShareParams field keeps its default.
        if (StringUtils.isNotEmpty(ShareContent.getInstance(MobSDK.getContext()).getImagePath())) {
            shareParams.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        }
        // Image data is tested only against null, not with StringUtils like the string fields.
        if (ShareContent.getInstance(MobSDK.getContext()).getImageData() != null) {
            shareParams.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageData());
        }
        if (StringUtils.isNotEmpty(ShareContent.getInstance(MobSDK.getContext()).getImageUrl())) {
            shareParams.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        }
        // The mini-program user name and page path follow the same rule and are left unset when
        // empty.
        if (StringUtils.isNotEmpty(ShareContent.getInstance(MobSDK.getContext()).getWxUserName())) {
            shareParams.setWxUserName(ShareContent.getInstance(MobSDK.getContext()).getWxUserName());
        }
        if (StringUtils.isNotEmpty(ShareContent.getInstance(MobSDK.getContext()).getWxPath())) {
            shareParams.setWxPath(ShareContent.getInstance(MobSDK.getContext()).getWxPath());
        }
        shareParams.setShareType(Platform.SHARE_WXMINIPROGRAM);
        platform.setPlatformActionListener(this.listener);
        platform.share(shareParams);
    }
}
