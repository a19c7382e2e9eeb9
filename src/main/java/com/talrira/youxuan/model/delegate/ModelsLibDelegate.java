/*
 * Provides the one process-wide delegate for the models module. getInstance creates it lazily, and
 * initialize must be called with the host's messenger before the inherited accessors return real
 * data.
 */
package com.talrira.youxuan.model.delegate;

/**
 * des: models lib模块的代理类
 */

public class ModelsLibDelegate extends BaseModuleDelegate {

    private static String TAG = "ModelsLibDelegate";

    @Override
    public void initialize(IBaseModuleMesseger moduleDataMessenger) {
        // A later call replaces the stored messenger, so the last call wins.
        this.mIApplicationMesseger = moduleDataMessenger;
    }

    @Override
    public IBaseModuleMesseger getIApplicationMesseger() {
        return mIApplicationMesseger;
    }

    private ModelsLibDelegate() {

    }

    /**
     * volatile so that the double-checked lock in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile ModelsLibDelegate instance = null;

    public static ModelsLibDelegate getInstance() {
        if (instance == null) {
            synchronized (ModelsLibDelegate.class) {
                if (instance == null) {
                    instance = new ModelsLibDelegate();
                }
            }
        }
        return instance;
    }

    private IBaseModuleMesseger mIApplicationMesseger;
}
