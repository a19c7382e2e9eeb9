/*
 * Abstract base whose subclasses must release their resources in onDestroy.
 */
package com.talrira.video.sdk.android.presenter;

public abstract class Presenter {

    /**
     * 释放资源
     */
    public abstract void onDestroy();
}
