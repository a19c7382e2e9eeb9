/*
 * Covers page content with a placeholder whose layout is built in code: a centred vertical box
 * with a spinner above a message. The three show methods set the text, show or hide the spinner
 * and make the mask visible; `hide` makes it gone. `retryShown` records whether the retry state is
 * on. The mask's own click listener passes a tap to the retry listener only in that state, so taps
 * while loading or empty are absorbed and go nowhere.
 */
package com.talrira.youxuan.widget.mask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrira.youxuan.widget.R;

/**
 * Placeholder over a page's content: loading, nothing to show, or failed (tap to retry).
 * Hidden once the content is there.
 */
public class CustomErrorMaskView extends FrameLayout {
    private final ProgressBar progressBar;
    private final TextView messageView;
    private View.OnClickListener retryListener;
    private boolean retryShown;

    public CustomErrorMaskView(Context context) {
        this(context, null);
    }

    public CustomErrorMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        box.addView(progressBar);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(getResources().getColor(R.color.mask_text_color));
        box.addView(messageView);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(getResources().getColor(R.color.mask_background));
        // A clickable mask takes the touches, so the content underneath cannot be tapped while the
        // mask is showing.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps reach the retry listener only while the retry state is on and a listener is
                // set.
                if (retryShown && retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }

    public void showLoading() {
        show(true, R.string.mask_loading, false);
    }

    public void showEmpty() {
        show(false, R.string.mask_empty, false);
    }

    public void showRetry() {
        show(false, R.string.mask_retry, true);
    }

    public void hide() {
        // Clearing the flag keeps a later tap on a re-shown mask from retrying unless `showRetry`
        // is called again.
        retryShown = false;
        setVisibility(GONE);
    }

    public boolean isRetryShown() {
        return retryShown;
    }

    private void show(boolean loading, int textRes, boolean retry) {
        // The flag is set on every show, so loading and empty both turn retry off.
        retryShown = retry;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        messageView.setText(textRes);
        setVisibility(VISIBLE);
    }
}
