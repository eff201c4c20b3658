/*
 * Supplies map, palette and annotation loaders that all read from one archive path set through the
 * nested Builder; the other creators keep the base class's null. Each creator call builds a new
 * loader object and returns null whenever no path was given.
 */
package com.sysazo.components.map3.options.access;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.offline.annotation.archive.NTOfflineArchiveMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.offline.map.archive.NTOfflineArchiveMapLoader;
import com.sysazo.components.map3.options.access.loader.offline.palette.archive.NTOfflineArchivePaletteLoader;

import java.util.Objects;

/**
 * オフライン地図アクセス情報
 */
public class NTOfflineMapAccess extends NTMapAccess {

    /**
     * Copied from the builder once and never changed afterwards, so all three loaders built from
     * this instance share the same archive.
     */
    private String mMapArchivePath;

    public static Builder builder(@NonNull Context context) {
        return new Builder(context);
    }

    public NTOfflineMapAccess(Builder builder) {
        super(builder.mContext);
        mMapArchivePath = builder.mMapArchivePath;
    }

    @Override
    public INTMapLoader createMapLoader() {
        // Builder.map() is optional, so a builder used without it yields an access whose three
        // creators all return null.
        if (mMapArchivePath == null) {
            return null;
        }
        return new NTOfflineArchiveMapLoader(mContext, mMapArchivePath);
    }

    @Override
    public INTPaletteLoader createPaletteLoader() {
        if (mMapArchivePath == null) {
            return null;
        }
        return new NTOfflineArchivePaletteLoader(mContext, mMapArchivePath);
    }

    @Override
    public INTMapAnnotationLoader createMapAnnotationLoader() {
        if (mMapArchivePath == null) {
            return null;
        }
        return new NTOfflineArchiveMapAnnotationLoader(mContext, mMapArchivePath);
    }

    public static final class Builder {

        private Context mContext;
        private String mMapArchivePath;

        private Builder(@NonNull Context context) {
            this.mContext = context;
        }

        @NonNull
        public Builder map(@NonNull String path) {
            mMapArchivePath = path;
            return this;
        }

        @NonNull
        public NTOfflineMapAccess build() {
            // Only the context is checked; a missing archive path is allowed and is handled by the
            // null checks in the creators.
            Objects.requireNonNull(mContext);
            return new NTOfflineMapAccess(this);
        }
    }

}
