// Stands in for the maker's com.android.sdk.common library (not served by any registry): only the members the app calls.
package com.android.sdk.common.toolbox;

import android.view.View;

public class ViewUtils {
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) view.setVisibility(visibility);
    }

    /** Gives the view the same padding in pixels on all four sides. */
    public static void configureView(View view, int padding) {
        if (view != null) view.setPadding(padding, padding, padding, padding);
    }
}
