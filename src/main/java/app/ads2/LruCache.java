/*
 * Caps a String-to-Pair<Long, String> map at config.maxSize; with maxSize 2, a third put drops the
 * first-inserted entry.
 */
package app.ads2;

import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

 final class LruCache extends LinkedHashMap<String, Pair<Long, String>> {
    final EntryCache config;

    LruCache(EntryCache cache) {
        super();
        config = cache;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry<String, Pair<Long, String>> eldest) {
        return size() > config.maxSize;
    }
}
