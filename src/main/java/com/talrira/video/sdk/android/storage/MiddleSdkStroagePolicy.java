/*
 * Lists storage volumes by calling the storage manager's volume methods through reflection, and
 * caches the result in the inherited allStorgeVolumes. Each volume's path, description, id, flags
 * and size limit are read one call at a time, with a fallback when a call is missing or fails.
 * Volume state is delegated to TalriRaStorageMountedBySystemStorageManagerCheckHelper.
 */
package com.talrira.video.sdk.android.storage;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads storage volumes from the system StorageManager ("storage" service, getVolumeList, by
 * reflection) and asks it for their mount state.
 */
public class MiddleSdkStroagePolicy extends AbstractStoragePolicy {

    public MiddleSdkStroagePolicy(Context context) {
        super(context);
    }

    @Override
    public List<TalriRaStorgeVolume> getAllTalriRaStorageVolumeList(boolean force_update_cache) {
        // Same caching as LowSdkStoragePolicy: forcing clears the cache, otherwise a non-empty
        // cache is returned as a copy.
        if (force_update_cache) {
            allStorgeVolumes.clear();
        } else if (allStorgeVolumes.size() > 0) {
            return new ArrayList<>(allStorgeVolumes);
        }

        // If this builds nothing, the cache stays empty and the next call tries again.
        List<TalriRaStorgeVolume> list = filterRepeatedElement(createTalriRaStorgeVolumesFromStorageManager());
        if (CollectionUtils.isNotEmpty(list)) {
            allStorgeVolumes.addAll(list);
        }
        // Returns a copy, so callers can't change the cache.
        return new ArrayList<>(allStorgeVolumes);
    }

    @Override
    public TalriRaStorageVolumeState getTalriRaVolumeState(String path) {
        // A null or empty path is answered as unknown without touching the system.
        if (TextUtils.isEmpty(path)) {
            return TalriRaStorageVolumeState.STATE_UNKNOWN;
        }
        // The check helper is built afresh for each query, from the current context.
        return new TalriRaStorageMountedBySystemStorageManagerCheckHelper(mRefContext.get()).getVolumeState(path);
    }

    private List<TalriRaStorgeVolume> createTalriRaStorgeVolumesFromStorageManager() {
        List<TalriRaStorgeVolume> list = new ArrayList<>();
        Context context = mRefContext.get();
        // The context reference can come back null, and then no volumes are listed.
        if (context == null) {
            return list;
        }
        Object storageManager = context.getSystemService(SYSTEM_STORAGE_SERVER_NAME);
        Object volumes = invoke(storageManager, METHOD_NAME_GET_VOLUME_LIST);
        // A missing service or a failed call yields null here, which isn't an array, so the list
        // stays empty.
        if (!(volumes instanceof Object[])) {
            return list;
        }
        for (Object volume : (Object[]) volumes) {
            Object path = invoke(volume, METHOD_NAME_GET_PATH);
            // A null array entry also lands here, since invoke returns null for it.
            if (!(path instanceof String) || TextUtils.isEmpty((String) path)) {
                continue;
            }
            // getDescription takes a Context; when it returns no string, the path serves as the
            // label.
            Object description = invoke(volume, METHOD_NAME_GET_DESCRIPTION, context);
            Object storageId = invoke(volume, METHOD_NAME_GET_STORAGE_ID);
            Object maxFileSize = invoke(volume, METHOD_NAME_GET_MAX_FILE_SIZE);
            // Missing booleans read as false, a missing id as -1, and a missing size as
            // MAX_FILE_SIZE_NOT_KNOWN.
            TalriRaStorgeVolume storgeVolume = new TalriRaStorgeVolume((String) path,
                    description instanceof String ? (String) description : (String) path,
                    Boolean.TRUE.equals(invoke(volume, METHOD_NAME_IS_REMOVABLE)),
                    Boolean.TRUE.equals(invoke(volume, METHOD_NAME_IS_EMULATED)),
                    storageId instanceof Integer ? (Integer) storageId : -1,
                    Boolean.TRUE.equals(invoke(volume, METHOD_NAME_GET_ALLOW_MASS_STORAGE)),
                    maxFileSize instanceof Long ? (Long) maxFileSize : TalriRaStorgeVolume.MAX_FILE_SIZE_NOT_KNOWN,
                    INVALID_DESCRIPTION_ID);
            LogUtils.d(TAG, "createTalriRaStorgeVolumesFromStorageManager path : " + path);
            list.add(storgeVolume);
        }
        return list;
    }

    /**
     * Calls a public method by name (with a Context argument when one is given); null when the
     * object lacks it or the call fails.
     */
    private static Object invoke(Object target, String methodName, Context... args) {
        if (target == null) {
            return null;
        }
        try {
            if (args.length > 0) {
                // Only the first Context is passed, and getMethod finds public methods, inherited
                // ones included.
                Method method = target.getClass().getMethod(methodName, Context.class);
                return method.invoke(target, args[0]);
            }
            Method method = target.getClass().getMethod(methodName);
            return method.invoke(target);
        } catch (Exception e) {
            LogUtils.d(TAG, methodName + " : " + e);
            return null;
        }
    }
}
