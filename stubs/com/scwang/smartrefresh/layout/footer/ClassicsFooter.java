// Stand-in for SmartRefreshLayout's (com.scwang.smartrefresh.layout) footer.ClassicsFooter: a text
// line below the content, shown while more is loaded or when there is nothing more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassicsFooter extends LinearLayout {
    /** Text of the nothing-more state; apps may replace it. */
    public static String REFRESH_FOOTER_NOTHING = "没有更多了";
    private static final String LOADING_TEXT = "加载中…";
    private final TextView mText;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        mText = new TextView(context);
        addView(mText);
        setVisibility(GONE);
    }

    /** Called by the refresh layout: shown with the loading or the nothing-more text, else gone. */
    public void setState(boolean loading, boolean noMoreData) {
        mText.setText(loading ? LOADING_TEXT : REFRESH_FOOTER_NOTHING);
        setVisibility(loading || noMoreData ? VISIBLE : GONE);
    }
}
