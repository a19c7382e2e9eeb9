/*
 * Contract for presenters that bind to and unbind from an MvpView.
 */
package com.talrira.video.sdk.android.presenter.v2;

public interface Presenter<V extends MvpView> {

    /**
     * 用于View的绑定
     */
    void attachView(V view);

    /**
     * 用于View的解绑定
     */
    void detachView();
}
