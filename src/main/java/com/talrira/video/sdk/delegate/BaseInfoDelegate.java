/*
 * Abstract base for the BaseInfo module delegate, adding only a protected constructor to
 * BaseModuleDelegate.
 */
package com.talrira.video.sdk.delegate;

import com.talrira.youxuan.model.delegate.BaseModuleDelegate;

/**
 * BaseInfo Module's Delegate.
 * <p>
 */
public abstract class BaseInfoDelegate extends BaseModuleDelegate {
    private static String TAG = "BaseApplicationDelegate";

    protected BaseInfoDelegate() {

    }
}
