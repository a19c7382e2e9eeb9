package com.talrira.video.sdk.android.presenter.v2;

/**
 * 简单理解为V + P
 */
public interface MvpView {
    // 这个接口不需要什么代码
    // 这不过是应用程序中可视化的数据范围
}
