// Stand-in for SmartRefreshLayout's (com.scwang.smartrefresh.layout) header.ClassicsHeader: a text
// line above the content, shown while a refresh runs.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassicsHeader extends LinearLayout {
    private static final String REFRESHING_TEXT = "刷新中…";

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        TextView text = new TextView(context);
        text.setText(REFRESHING_TEXT);
        addView(text);
        setVisibility(GONE);
    }

    /** Called by the refresh layout when a refresh starts or ends. */
    public void setRefreshing(boolean refreshing) {
        setVisibility(refreshing ? VISIBLE : GONE);
    }
}
