/*
 * Same shape as the archive variant but backed by a storage data path: the map, palette and
 * annotation creators each construct a fresh storage loader from the stored context and path, and
 * return null when no path was set. All other data kinds fall back to the base class's null.
 */
package com.sysazo.components.map3.options.access;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.offline.annotation.storage.NTOfflineStorageMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.offline.map.storage.NTOfflineStorageMapLoader;
import com.sysazo.components.map3.options.access.loader.offline.palette.storage.NTOfflineStoragePaletteLoader;

import java.util.Objects;

/**
 * オフラインストレージDB地図アクセス情報
 */
public class NTOfflineStorageMapAccess extends NTMapAccess {

    private String mMapDataPath;

    public static Builder builder(@NonNull Context context) {
        return new Builder(context);
    }

    /**
     * Public, but a Builder can be obtained only through builder(), since its constructor is
     * private; the path is taken as is, including null.
     */
    public NTOfflineStorageMapAccess(Builder builder) {
        super(builder.mContext);
        mMapDataPath = builder.mMapDataPath;
    }

    @Override
    public INTMapLoader createMapLoader() {
        if (mMapDataPath == null) {
            return null;
        }
        // A new loader per call: two calls yield two distinct loader objects over the same path.
        return new NTOfflineStorageMapLoader(mContext, mMapDataPath);
    }

    @Override
    public INTPaletteLoader createPaletteLoader() {
        if (mMapDataPath == null) {
            return null;
        }
        return new NTOfflineStoragePaletteLoader(mContext, mMapDataPath);
    }

    @Override
    public INTMapAnnotationLoader createMapAnnotationLoader() {
        if (mMapDataPath == null) {
            return null;
        }
        return new NTOfflineStorageMapAnnotationLoader(mContext, mMapDataPath);
    }

    public static final class Builder {

        private Context mContext;
        private String mMapDataPath;

        private Builder(@NonNull Context context) {
            this.mContext = context;
        }

        @NonNull
        public Builder mapDataPath(@NonNull String path) {
            mMapDataPath = path;
            return this;
        }

        @NonNull
        public NTOfflineStorageMapAccess build() {
            // build() can be called more than once; each call makes a new access object from the
            // builder's current context and path.
            Objects.requireNonNull(mContext);
            return new NTOfflineStorageMapAccess(this);
        }
    }

}
