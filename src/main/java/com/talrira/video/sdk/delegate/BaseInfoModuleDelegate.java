/*
 * Holds one process-wide BaseInfo delegate, created lazily by getInstance with double-checked
 * locking on a volatile field. It keeps the messenger passed to initialize so that
 * getIApplicationMesseger can hand it out later.
 */
package com.talrira.video.sdk.delegate;

import com.talrira.youxuan.model.delegate.IBaseModuleMesseger;

/**
 * BaseInfo Module's Delegate.
 * <p>
 */
public class BaseInfoModuleDelegate extends BaseInfoDelegate {
    private static String TAG = "BaseInfoLibDelegate";

    private IBaseModuleMesseger mIApplicationMesseger;

    private volatile static BaseInfoModuleDelegate instance;

    private BaseInfoModuleDelegate() {

    }

    /**
     * Get or Create {@link BaseInfoModuleDelegate} instance.
     * Use DoubleCheck to ensure instance not create repeat.
     * @return BaseInfoModuleDelegate instance.
     */
    public static BaseInfoModuleDelegate getInstance() {

        if(null == instance) {
            synchronized(BaseInfoModuleDelegate.class) {

                if(null == instance) {
                    instance = new BaseInfoModuleDelegate();
                }
            }
        }

        return instance;
    }

    @Override
    public void initialize(IBaseModuleMesseger messenger) {

        // getIApplicationMesseger returns null until this has run, and a later call replaces the
        // stored messenger.
        mIApplicationMesseger = messenger;
    }

    @Override
    public IBaseModuleMesseger getIApplicationMesseger() {

        return mIApplicationMesseger;
    }
}
