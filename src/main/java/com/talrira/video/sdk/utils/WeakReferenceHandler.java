/*
 * Handler base that holds its target only through a WeakReference, so queued messages do not keep
 * that object reachable. The final handleMessage drops a message once the target has been
 * collected; otherwise it passes the target and the message to the subclass's handleMessage.
 */
package com.talrira.video.sdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用Handler基类，外部需要处理消息时使用
 * 
 * @param <T> 被弱引用持有的对象类型
 */
public abstract class WeakReferenceHandler<T> extends Handler {

    private static final String TAG = "WeakReferenceHandler";

    private WeakReference<T> mReference;

    public WeakReferenceHandler(T reference) {
        mReference = new WeakReference<T>(reference);
    }

    public WeakReferenceHandler(Looper looper, T reference) {
        super(looper);
        mReference = new WeakReference<T>(reference);
    }

    @Override
    public final void handleMessage(Message msg) {
        // The target is read once into a local so it cannot be cleared between the null check and
        // the subclass call.
        final T reference = mReference.get();
        if (reference == null) {
            // 引用不存在则直接return
            return;
        }
        handleMessage(reference, msg);
    }

    // 解决问题: This Handler class should be static or leaks might occur ...
    protected abstract void handleMessage(T reference, Message msg);

}
