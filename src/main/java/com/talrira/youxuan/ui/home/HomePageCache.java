/*
 * Keeps the home page sections on disk so the home screen can draw the last result before the
 * network answers. A lazily built singleton owns one CacheDiskUtils store whose name includes the
 * user id. Saves turn the list into JSON and write it on a worker thread under one fixed key.
 * Loads read and parse that JSON on the calling thread.
 */
package com.talrira.youxuan.ui.home;

import com.android.sdk.common.toolbox.CollectionUtils;
import com.android.sdk.common.toolbox.LogUtils;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.talrira.video.sdk.utils.ThreadBuilderUtils;
import com.talrira.youxuan.account.AccountManager2;
import com.talrira.youxuan.model.biz.SectionModel;

import java.util.List;

public class HomePageCache {
    /**
     * Evaluated once when the class is initialized, so the user id read here fixes the store name
     * for the rest of the process.
     */
    private static final String cacheName = "cache_name_" + AccountManager2.getInstance().getUserId();
    private static volatile HomePageCache instance;
    private static CacheDiskUtils diskCache;

    private HomePageCache() {
    }

    public static HomePageCache getInstance() {
        if (null == instance) {
            synchronized (HomePageCache.class) {
                if (null == instance) {
                    instance = new HomePageCache();
                    // The disk store is opened only here, inside the lock, together with the first
                    // instance.
                    diskCache = CacheDiskUtils.getInstance(cacheName);
                }
            }
        }
        return instance;
    }

    public void saveHomePageData(final List<SectionModel> sectionModels,final int duration) {
        // A null or empty list is never written, so the previously cached list stays in place.
        if (CollectionUtils.isEmpty(sectionModels)) {
            return;
        }
        ThreadBuilderUtils.getInstance().runThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("CacheManger","保存首页数据: " + sectionModels.toString());
                // The duration is the save time handed to CacheDiskUtils, in seconds; the single
                // fixed key means each save overwrites the previous list.
                diskCache.put("key_home_page_data", com.alibaba.fastjson.JSON.toJSONString(sectionModels),duration);
            }
        });
    }

    public List<SectionModel> loadHomePageData() {
        String value = diskCache.getString("key_home_page_data");
        if(value == null){
            // Null when nothing usable is stored under the key, which callers treat like an empty
            // cache.
            return null;
        }else {
            return com.alibaba.fastjson.JSON.parseArray(value,SectionModel.class);
        }
    }
}
