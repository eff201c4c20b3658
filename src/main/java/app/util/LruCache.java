/*
 * A LinkedHashMap bounded by a capacity: once an insertion pushes the size over it, the eldest
 * entry is dropped and passed to the listener if one is set; reads re-insert, so the eldest is the
 * least recently added or read.
 */
package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> extends LinkedHashMap<K,V> {

    private int mCapacity;

    private EvictionListener<K, V> mOnLeavedEntryListener;

    public interface EvictionListener<K, V> {
        void onLeavedEntry(Map.Entry<K, V> eldest);
    }

    public LruCache(int capacity) {
        this(capacity, null);
    }

    public LruCache(int capacity, EvictionListener<K, V> onLeavedEntryListener) {
        mCapacity = capacity;
        mOnLeavedEntryListener = onLeavedEntryListener;
    }

    /** Re-inserts an accessed entry so that it becomes the newest one. */
    @Override
    public V get(Object key) {
        V val = super.get(key);
        if (val != null) {
            // Removing first is needed because put on an existing key keeps its old position; it
            // also lowers the size, so this put never evicts. Keys mapped to null are not
            // refreshed.
            remove(key);
            put((K)key, val);
        }
        return val;
    }

    public void jumpUpCapacity(int capacity) {
        // Capacity only grows here; a smaller value is ignored.
        if (mCapacity < capacity) {
            mCapacity = capacity;
        }
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {

        boolean farewell = size() > mCapacity;
        if (farewell && (mOnLeavedEntryListener != null))
            mOnLeavedEntryListener.onLeavedEntry(eldest);

        return farewell;
    }

    public void setListener(EvictionListener<K, V> listener) {
        mOnLeavedEntryListener = listener;
    }
}
