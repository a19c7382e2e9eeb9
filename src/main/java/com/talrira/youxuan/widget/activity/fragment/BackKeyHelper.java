package com.talrira.youxuan.widget.activity.fragment;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Hands the back key to a fragment's visible children, topmost first.
 */
public class BackKeyHelper {

    /** @return true when a visible child that is a BackKeyListener consumed the key. */
    public static boolean handleBackPressed(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return false;
        }
        List<Fragment> children = fragment.getChildFragmentManager().getFragments();
        for (int i = children.size() - 1; i >= 0; i--) {
            Fragment child = children.get(i);
            if (child instanceof BackKeyListener && child.isVisible()
                    && ((BackKeyListener) child).onBackKeyPressed()) {
                return true;
            }
        }
        return false;
    }
}
