/*
 * Holds, for the whole process, the messenger the host passes in through initialize. Widget code
 * reaches it through getInstance().getIApplicationMesseger(), which returns null until initialize
 * has run.
 */
package com.talrira.youxuan.widget.delegate;

import com.talrira.youxuan.model.delegate.BaseModuleDelegate;
import com.talrira.youxuan.model.delegate.IBaseModuleMesseger;

/**
 * The widget module's delegate: gives widgets the Application (getApplication) and the user.
 */
public class AppContext extends BaseModuleDelegate {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile AppContext instance;

    private IBaseModuleMesseger messenger;

    private AppContext() {
    }

    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) {
                    instance = new AppContext();
                }
            }
        }
        return instance;
    }

    @Override
    public void initialize(IBaseModuleMesseger messenger) {
        this.messenger = messenger;
    }

    @Override
    public IBaseModuleMesseger getIApplicationMesseger() {
        return messenger;
    }
}
