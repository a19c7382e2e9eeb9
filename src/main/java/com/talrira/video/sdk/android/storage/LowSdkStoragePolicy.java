/*
 * Parses dev_mount lines from vold.fstab into volumes and keeps them in the inherited
 * allStorgeVolumes cache, which callers only ever receive as copies. An entry becomes a volume
 * only if StatFs accepts its mount path, and each volume gets fixed flags. Every state query
 * builds a new mount-check helper from the context held in mRefContext.
 */
package com.talrira.video.sdk.android.storage;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads storage volumes from /system/etc/vold.fstab and delegates mount state to
 * TalriRaStorageMountedByProcMountCheckHelper.
 */
public class LowSdkStoragePolicy extends AbstractStoragePolicy {

    public LowSdkStoragePolicy(Context context) {
        super(context);
    }

    @Override
    public List<TalriRaStorgeVolume> getAllTalriRaStorageVolumeList(boolean force_update_cache) {
        // A forced refresh empties the cache and rebuilds it. Otherwise a non-empty cache is
        // returned as a copy, so callers cannot change it, and an empty cache falls through to a
        // fresh parse.
        if (force_update_cache) {
            allStorgeVolumes.clear();

        } else if (allStorgeVolumes != null && allStorgeVolumes.size() > 0) {
            List<TalriRaStorgeVolume> volumes = new ArrayList<>(allStorgeVolumes);
            return volumes;
        }

        List<TalriRaStorgeVolume> list = createTalriRaStorgeVolumesFromVoldFstab();

        // The parser yields null if the file cannot be opened, and in that case the cache stays as
        // it was.
        if (list != null && list.size() > 0) {
            allStorgeVolumes.addAll(list);
        }

        // When nothing was cached or parsed, a new empty list is returned instead of null.
        if (CollectionUtils.isEmpty(allStorgeVolumes)) {
            return new ArrayList<>();
        }

        List<TalriRaStorgeVolume> volumes = new ArrayList<>(allStorgeVolumes);
        return volumes;
    }

    @Override
    public TalriRaStorageVolumeState getTalriRaVolumeState(String path) {
        TalriRaStorageVolumeState volumeState = TalriRaStorageVolumeState.STATE_UNKNOWN;
        // A null or empty path reports STATE_UNKNOWN without calling the mount helper.
        if (TextUtils.isEmpty(path)) {
            return volumeState;
        }
        TalriRaStorageMountedByProcMountCheckHelper check = new TalriRaStorageMountedByProcMountCheckHelper(mRefContext.get());
        return check.getVolumeState(path);
    }

    /**
     * 读取/system/etc/vold.fstab
     */
    private List<TalriRaStorgeVolume> createTalriRaStorgeVolumesFromVoldFstab() {
        File file = new File("/system/etc/vold.fstab");
        FileReader fr = null;
        BufferedReader br = null;
        String content;
        List<TalriRaStorgeVolume> list = null;
        try {
            fr = new FileReader(file);
            list = new ArrayList<TalriRaStorgeVolume>();
            br = new BufferedReader(fr);
            content = br.readLine();
            while (content != null) {
                LogUtils.d(TAG, "content = " + content);
                // For a line such as "dev_mount sdcard /mnt/sdcard auto /devices/x", the split
                // gives the label "sdcard" at index 1 and the mount point "/mnt/sdcard" at index
                // 2.
                if (content.startsWith("dev_mount")) {
                    // This splits on runs of whitespace, so repeated or mixed separators do not
                    // yield empty fields.
                    String splite[] = content.split("\\s+");
                    // At least four fields are required even though only indexes 1 and 2 are read,
                    // so a line with exactly three fields is dropped.
                    if (splite != null && splite.length > 3) {
                        String path = splite[1];
                        String localPath = splite[2];
                        LogUtils.d(TAG, "createTalriRaStorgeVolumesFromVoldFstab name : " + path + ",path : " + localPath);
                        TalriRaStorgeVolume v = createTalriRaStorgeVolumeFromKeyAndValue(path, localPath);
                        if (v != null) {
                            list.add(v);
                        }
                    }
                }
                content = br.readLine();
            }

            // Duplicates are removed only after a full read. If reading throws partway through,
            // the partial list is returned unfiltered.
            list = filterRepeatedElement(list);
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    LogUtils.d(TAG, "fr.close() - finally - IOException");
                } catch (Exception e1) {
                    LogUtils.e(e1);
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LogUtils.d(TAG, " br.close() - finally - IOException");
                } catch (Exception e2) {
                    LogUtils.e(e2);
                }
            }
        }

        return list;
    }

    /**
     * Returns null for an empty label or path, or when constructing StatFs on the path throws, so
     * only paths that StatFs can open become volumes.
     */
    private TalriRaStorgeVolume createTalriRaStorgeVolumeFromKeyAndValue(String description, String path) {
        LogUtils.d(TAG, "createTalriRaStorgeVolumeFromKeyAndValue() description = " + description + ",path = " + path);
        if (TextUtils.isEmpty(description) || TextUtils.isEmpty(path)) {
            return null;
        }

        StatFs stat = null;
        try {
            stat = new StatFs(path);
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
        if (stat == null) {
            return null;
        }
        // The file supplies none of these details, so every volume is removable, not primary, not
        // emulated, and has mtpReserve set to -1.
        boolean removable = true;
        boolean primary = false;
        int mtpReserve = -1;
        boolean emulated = false;
        TalriRaStorgeVolume storgeVolume = new TalriRaStorgeVolume(path, description, removable, primary, emulated, mtpReserve);
        return storgeVolume;
    }
}
