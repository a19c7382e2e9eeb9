/*
 * Subclass of SmartRefreshLayout with no overrides; each constructor only forwards its arguments
 * to the superclass, so the widget behaves as SmartRefreshLayout under this class name.
 */
package com.talrira.youxuan.widget.recylerview;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PullRefreshLayout extends SmartRefreshLayout {

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
