/*
 * Keeps a group of panels where expanding one collapses all the others. Each added panel gets the
 * same shared listener. Collapses made here notify with expanded false, which the listener
 * ignores, so one expand does not set off a chain of collapses.
 */
package com.talrira.youxuan.widget.view.expansionpanel.viewgroup;

import com.talrira.youxuan.widget.view.expansionpanel.ExpansionLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of panels; while enabled, opening one closes the others.
 */
public class ExpansionToggle {
    private final List<ExpansionLayout> layouts = new ArrayList<>();
    private boolean enabled = true;

    private final ExpansionLayout.ExpansionStateListener listener = new ExpansionLayout.ExpansionStateListener() {
        @Override
        public void onStateChanged(ExpansionLayout expansionLayout, boolean expanded) {
            // Collapse events are ignored, and so is every event while the toggle is disabled.
            if (!enabled || !expanded) {
                return;
            }
            for (ExpansionLayout other : layouts) {
                if (other != expansionLayout) {
                    // Collapsing a panel that is already collapsed sends no notification, because
                    // `setExpanded` reports only changes.
                    other.collapse(true);
                }
            }
        }
    };

    public void add(ExpansionLayout layout) {
        // Null and already-added panels are skipped, so no panel gets the listener twice.
        if (layout != null && !layouts.contains(layout)) {
            layouts.add(layout);
            layout.addListener(listener);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
