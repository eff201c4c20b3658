/*
 * Holds one pooled tile texture and a refresh flag. setTexture replaces the reference without
 * recycling the previous texture, so a caller swapping textures has to dispose first, or the old
 * one never returns to the pool.
 */
package com.sysazo.components.map3.render.manager.maptile.tool;

import app.map.pool.TextureQuad;
import app.map.pool.TexturePool;

/**
 * A cached tile texture. The texture came from the pool and goes back to it on dispose; a tile
 * marked for refresh is still drawn but requested again.
 */
public class NTMapTileItem {

    private final TexturePool mTexturePool;
    private TextureQuad mTexture;
    private boolean mIsRefresh;

    public NTMapTileItem(TexturePool texturePool) {
        mTexturePool = texturePool;
    }

    public TextureQuad getTexture() {
        return mTexture;
    }

    public void setTexture(TextureQuad texture) {
        mTexture = texture;
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        mIsRefresh = isRefresh;
    }

    /**
     * Returns the texture to the pool; repeat calls do nothing.
     */
    public void dispose() {
        if (mTexture != null) {
            mTexturePool.recycle(mTexture);
            // Clearing the reference is what makes a repeat dispose do nothing, so the same
            // texture is never recycled twice.
            mTexture = null;
        }
    }
}
