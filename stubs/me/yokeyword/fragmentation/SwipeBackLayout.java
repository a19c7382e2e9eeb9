// Stand-in for Fragmentation-swipeback's (me.yokeyword.fragmentation) SwipeBackLayout: the layout
// that wraps a swipe-back page. It keeps whether the gesture is enabled and the swipe listeners;
// the edge drag gesture itself is not implemented (nothing on the JVM host drags).
package me.yokeyword.fragmentation;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {
    private boolean mEnable = true;
    private final List<OnSwipeListener> mListeners = new ArrayList<>();

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void addSwipeListener(OnSwipeListener listener) {
        mListeners.add(listener);
    }

    public interface OnSwipeListener {
        /** state: 0 idle, 1 dragging, 2 settling. */
        void onDragStateChange(int state);

        /** edgeFlag: 1 left edge. */
        void onEdgeTouch(int edgeFlag);

        void onDragScrolled(float scrollPercent);
    }
}
