// Stands in for the maker's com.android.sdk.common library (not served by any registry): only the members the app calls.
package com.android.sdk.common.toolbox;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }
}
