// Stand-in for Fragmentation-swipeback's (me.yokeyword.fragmentation_swipeback) SwipeBackFragment:
// a SupportFragment whose view can be wrapped in a swipe-back layout.
package me.yokeyword.fragmentation_swipeback;

import android.view.View;
import android.view.ViewGroup;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.SwipeBackLayout;

public class SwipeBackFragment extends SupportFragment {

    /** @return the swipe-back layout holding view, to be returned from onCreateView. */
    public View attachToSwipeBack(View view) {
        SwipeBackLayout layout = new SwipeBackLayout(getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(view);
        return layout;
    }
}
