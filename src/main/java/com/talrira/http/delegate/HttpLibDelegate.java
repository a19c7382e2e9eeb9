/*
 * A process-wide singleton that holds the messenger given to initialize and returns it to callers.
 * The messenger stays null until initialize runs.
 */
package com.talrira.http.delegate;

import com.talrira.youxuan.model.delegate.BaseModuleDelegate;
import com.talrira.youxuan.model.delegate.IBaseModuleMesseger;

/**
 * des: http lib模块的代理类，为请求提供当前用户和令牌
 */
public class HttpLibDelegate extends BaseModuleDelegate {

    private static volatile HttpLibDelegate instance = null;

    private IBaseModuleMesseger mIApplicationMesseger;

    private HttpLibDelegate() {
    }

    public static HttpLibDelegate getInstance() {
        // Uses double-checked locking, and the volatile instance makes the lazily built delegate
        // visible to all threads.
        if (instance == null) {
            synchronized (HttpLibDelegate.class) {
                if (instance == null) {
                    instance = new HttpLibDelegate();
                }
            }
        }
        return instance;
    }

    @Override
    public void initialize(IBaseModuleMesseger messenger) {
        // A later call replaces the messenger.
        this.mIApplicationMesseger = messenger;
    }

    @Override
    public IBaseModuleMesseger getIApplicationMesseger() {
        return mIApplicationMesseger;
    }
}
