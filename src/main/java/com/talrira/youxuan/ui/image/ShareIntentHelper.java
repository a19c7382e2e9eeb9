/*
 * Turns local image paths into file Uris and starts share activities: a chooser for several
 * images, or one image sent straight to a fixed WeChat activity for the timeline or for a chat.
 * Every launch goes through start, which adds FLAG_ACTIVITY_NEW_TASK so that a non-activity
 * context can launch it. start also logs, rather than throws, any exception from the launch, such
 * as no activity accepting the intent.
 */
package com.talrira.youxuan.ui.image;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.sdk.common.toolbox.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands saved images to WeChat through the system share intents.
 */
public class ShareIntentHelper {

    /**
     * imageIntent pins the intent to this package and one of the two activity classes, so no
     * chooser appears.
     */
    private static final String WECHAT = "com.tencent.mm";
    private static final String WECHAT_TIMELINE = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static final String WECHAT_FRIEND = "com.tencent.mm.ui.tools.ShareImgUI";

    /** Offers the files to any app that takes several images. */
    public static void shareFiles(Context context, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            // Uris keep the order of paths and use the file scheme.
            uris.add(Uri.fromFile(new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // A null chooser title leaves the system's default title in place.
        start(context, Intent.createChooser(intent, null));
    }

    public static void shareImageToPyq(Context context, String path) {
        start(context, imageIntent(path, WECHAT_TIMELINE));
    }

    public static void shareImageToWeixin(Context context, String path) {
        start(context, imageIntent(path, WECHAT_FRIEND));
    }

    private static Intent imageIntent(String path, String activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(WECHAT, activity));
        intent.setType("image/*");
        // A single stream extra, not a list, matching ACTION_SEND.
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        return intent;
    }

    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }
}
