package com.talrira.video.sdk.utils;

import android.net.Uri;

import java.io.File;

/**
 * Folders the app saves media into, and removal of local files.
 */
public class FileOperateUtils {

    /** Folder under the SD card root for the downloaded mini program code pictures. */
    public static final String IMAGE_SAVE_MINPROCODE = "YouXuanMinProCode";

    /**
     * Folder under the storage root for the downloaded material videos. It starts with a
     * separator, as it is appended to the root path directly.
     */
    public static final String VIDEO_SAVE_PATH = "/YouXuanVideo";

    /**
     * Deletes the local file a file:// (or scheme-less) Uri points at. Returns true if it was
     * deleted.
     */
    public static boolean deleteFile(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return false;
        }
        if (uri.getScheme() != null && !"file".equals(uri.getScheme())) {
            return false;
        }
        File file = new File(uri.getPath());
        return file.isFile() && file.delete();
    }
}
