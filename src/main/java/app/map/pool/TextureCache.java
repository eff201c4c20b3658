/*
 * Keeps a reference-counted map from an integer key to a TextureInfo that describes a GL texture.
 * put stores a new entry holding one reference, each get adds a reference, and each release
 * removes one. An entry is dropped once no reference remains, so every put or get needs a matching
 * release. clearAll and reset both discard all entries regardless of their counts.
 */
package app.map.pool;

import android.util.SparseArray;

public class TextureCache {

    public TextureCache() {
        entries = new SparseArray<>();
    }

    /**
     * A key that is already present is left untouched and its count is not raised, so a false
     * return means the caller holds no new reference.
     */
    public boolean put(int key, TextureInfo value) {
        if (contains(key)) {
            return false;
        }
        TextureCache.CacheEntry entry = new TextureCache.CacheEntry(value);
        entries.put(key, entry);
        entry.acquire();
        return true;
    }

    /** Drops one reference; returns true only when the entry was removed. */
    public boolean release(int key) {
        if (!contains(key)) {
            return false;
        }
        TextureCache.CacheEntry entry = entries.get(key);
         entry.release();
        // Example: put then get leaves the count at 2. The first release brings it to 1 and
        // returns false, and the second brings it to 0, removes the key and returns true.
        if (entry.isInUse()){
            return false;
        }
        entries.remove(key);
        return true;
    }

    public boolean contains(int k) {
        return entries.get(k) != null;
    }

    public void clearAll() {
        entries.clear();
    }

    public void reset() {
        entries.clear();
    }

    public TextureInfo get(int key) {
        if (!contains(key)) {
            return null;
        }
        TextureCache.CacheEntry entry = entries.get(key);
        return entry.acquire();
    }

    public SparseArray<TextureCache.CacheEntry> entries;


    /**
     * Pairs a TextureInfo with its reference count. release never lowers the count below zero and
     * returns false when it is already zero.
     */
    public static class CacheEntry {

        public CacheEntry(TextureInfo info) {
            this.info = info;
        }

        public boolean release() {
            if (refCount <= 0) {
                return false;
            }
            refCount--;
            return true;
        }

        public boolean isInUse() {
            return refCount > 0;
        }

        public TextureInfo acquire() {
            refCount++;
            return info;
        }

        private int refCount = 0;
        private TextureInfo info;
    }

    /**
     * Holds the texture name, the image size, the power-of-two texture size, and the
     * image-to-texture ratios used as the far texture coordinates.
     */
    static public class TextureInfo {
        public TextureInfo(int id, float width, float height, float textureWidth, float textureHeight, float scaleX, float scaleY) {
            textureId = id;
            this.width = width;
            this.height = height;
            this.textureWidth = textureWidth;
            this.textureHeight = textureHeight;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
        }

        public int textureId;
        public final float width;
        public final float height;
        public final float textureWidth;
        public final float textureHeight;
        public final float scaleX;
        public final float scaleY;
    }

}
