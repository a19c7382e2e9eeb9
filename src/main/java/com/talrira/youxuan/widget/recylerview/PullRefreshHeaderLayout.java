/*
 * Subclass of ClassicsHeader that adds no behavior; its three constructors forward to the matching
 * superclass constructors, so it can be created in code or inflated from layout XML, with or
 * without a style attribute.
 */
package com.talrira.youxuan.widget.recylerview;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class PullRefreshHeaderLayout extends ClassicsHeader {

    public PullRefreshHeaderLayout(Context context) {
        super(context);
    }

    public PullRefreshHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
