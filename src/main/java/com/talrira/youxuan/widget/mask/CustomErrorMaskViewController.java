/*
 * Switches a page between its content and a CustomErrorMaskView. `setViewState` puts the mask in
 * the matching state; when the mask is not inside the content, it also shows the content only for
 * STATE_HIDE_MASK. The constructor gives the mask a click listener that reads `retryListener` at
 * tap time, so the page's retry listener can be set or replaced at any point.
 */
package com.talrira.youxuan.widget.mask;

import android.view.View;
import android.view.ViewGroup;

import com.talrira.youxuan.widget.recylerview.PullRefreshRetryClickListener;

/**
 * Switches a page between its content and the mask (loading, empty, retry).
 */
public class CustomErrorMaskViewController {

    public enum ListViewState {
        STATE_EMPTY_LOADING,
        STATE_HIDE_MASK,
        STATE_EMPTY_BLANK,
        STATE_EMPTY_RETRY
    }

    private final ViewGroup contentView;
    private final CustomErrorMaskView maskView;
    private PullRefreshRetryClickListener retryListener;

    public CustomErrorMaskViewController(ViewGroup contentView, CustomErrorMaskView maskView) {
        this.contentView = contentView;
        this.maskView = maskView;
        maskView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetryClick();
                }
            }
        });
    }

    public void setOnRetryClickListener(PullRefreshRetryClickListener listener) {
        this.retryListener = listener;
    }

    public void setViewState(ListViewState state) {
        switch (state) {
            case STATE_EMPTY_LOADING:
                maskView.showLoading();
                break;
            case STATE_EMPTY_BLANK:
                maskView.showEmpty();
                break;
            case STATE_EMPTY_RETRY:
                maskView.showRetry();
                break;
            case STATE_HIDE_MASK:
                maskView.hide();
                break;
        }
        // The content is shown only without a mask (unless the mask sits inside it).
        if (!isInsideContent()) {
            // INVISIBLE rather than GONE keeps the content's space in the layout while the mask is
            // up. This step is skipped when the mask sits inside the content, because hiding the
            // content would hide the mask with it.
            contentView.setVisibility(state == ListViewState.STATE_HIDE_MASK ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private boolean isInsideContent() {
        // Walks the mask's parent chain up to the top; the result is true only when contentView is
        // one of its ancestors.
        for (android.view.ViewParent p = maskView.getParent(); p != null; p = p.getParent()) {
            if (p == contentView) {
                return true;
            }
        }
        return false;
    }
}
