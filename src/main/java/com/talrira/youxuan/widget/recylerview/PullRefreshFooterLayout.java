/*
 * ClassicsFooter subclass whose three constructors each call the superclass constructor first and
 * then initView, which sets the inherited REFRESH_FOOTER_NOTHING text from the pull_footer_nothing
 * string resource.
 */
package com.talrira.youxuan.widget.recylerview;

import android.content.Context;
import android.util.AttributeSet;

import com.talrira.youxuan.widget.R;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class PullRefreshFooterLayout extends ClassicsFooter {

    public PullRefreshFooterLayout(Context context) {
        super(context);
        initView(context);
    }

    public PullRefreshFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullRefreshFooterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Uses the Context only to resolve the string resource, and runs after super(...) so the
     * superclass has finished its own setup before the text is assigned.
     */
    private void initView(Context context) {
        REFRESH_FOOTER_NOTHING = context.getString(R.string.pull_footer_nothing);

    }
}
