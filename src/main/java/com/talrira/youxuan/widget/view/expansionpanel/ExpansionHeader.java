package com.talrira.youxuan.widget.view.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The header of a panel, used in layouts: a tap on it opens or closes the ExpansionLayout that
 * follows it in its parent.
 */
public class ExpansionHeader extends FrameLayout {

    public ExpansionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup parent = (ViewGroup) getParent();
                View next = parent.getChildAt(parent.indexOfChild(ExpansionHeader.this) + 1);
                if (next instanceof ExpansionLayout) {
                    ((ExpansionLayout) next).toggle(true);
                }
            }
        });
    }
}
