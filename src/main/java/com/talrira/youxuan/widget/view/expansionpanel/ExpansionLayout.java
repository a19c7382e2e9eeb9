/*
 * A panel that starts collapsed (GONE). `expand`, `collapse` and `toggle` all go through
 * `setExpanded`, which always sets the visibility but notifies listeners only when the state
 * actually changes. Listeners are kept in order and are not added twice.
 */
package com.talrira.youxuan.widget.view.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel whose content is shown (expanded) or hidden (collapsed); listeners hear each change.
 */
public class ExpansionLayout extends FrameLayout {

    public interface ExpansionStateListener {
        void onStateChanged(ExpansionLayout expansionLayout, boolean expanded);
    }

    private final List<ExpansionStateListener> listeners = new ArrayList<>();
    private boolean expanded;

    public ExpansionLayout(Context context) {
        this(context, null);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every panel starts collapsed, matching `expanded` being false.
        setVisibility(GONE);
    }

    public void addListener(ExpansionStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand(boolean animated) {
        setExpanded(true);
    }

    public void collapse(boolean animated) {
        setExpanded(false);
    }

    public void toggle(boolean animated) {
        setExpanded(!expanded);
    }

    private void setExpanded(boolean expand) {
        boolean changed = expand != expanded;
        expanded = expand;
        // The visibility is set even when the state does not change, which brings the view back in
        // line if its visibility was changed elsewhere.
        setVisibility(expand ? VISIBLE : GONE);
        if (changed) {
            // Iterating over a copy lets a listener add listeners, or trigger further changes,
            // during the callback without breaking the loop.
            for (ExpansionStateListener listener : new ArrayList<>(listeners)) {
                listener.onStateChanged(this, expand);
            }
        }
    }
}
