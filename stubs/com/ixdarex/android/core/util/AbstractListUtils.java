// Stand-in for the list helper (com.ixdarex.android.core.util.AbstractListUtils) of an unserved GIF
// search library.
package com.ixdarex.android.core.util;

import java.util.Collection;

public abstract class AbstractListUtils {
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
