/*
 * Builds a network-only map data access whose factory methods each return a new loader for one
 * kind of data: map, palette, annotation, 3D landmark, elevation or rainfall. The Builder collects
 * the context, the query and header providers, optional per-kind URLs, a cache directory and a
 * cache size. build() checks the providers and passes the builder to the private constructor,
 * which copies the settings and creates two request queues once per instance. Every loader from
 * one instance shares those queues. Each loader is also given a result listener that forwards
 * success or failure, tagged with its request type, to the optional access listener.
 */
package com.sysazo.components.map3.options.access;

import android.content.Context;

import app.net.request2.HeadersProvider;
import app.net.request2.QueriesProvider;
import map.regulation.MapFileUtil;
import map.request.QueueType;
import map.request.RequestQueue;

import com.sysazo.components.map3.options.access.loader.INTElevationLoader;
import com.sysazo.components.map3.options.access.loader.INTLandmark3DLoader;
import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.INTRainfallLoader;
import com.sysazo.components.map3.options.access.loader.online.NTOnMapRequestResultListener;
import com.sysazo.components.map3.options.access.loader.online.annotation.NTOnlineMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.online.elevation.NTOnlineElevationLoader;
import com.sysazo.components.map3.options.access.loader.online.landmark3d.NTOnlineLandmark3DLoader;
import com.sysazo.components.map3.options.access.loader.online.map.NTOnlineMapLoader;
import com.sysazo.components.map3.options.access.loader.online.palette.NTOnlinePaletteLoader;
import com.sysazo.components.map3.options.access.loader.online.rainfall.NTOnlineRainfallLoader;

/**
 * 全ての地図データをオンライン取得するアクセスクラス。
 * <p/>
 * {@link NTHybridStorageMapAccess} と同じビルダーで生成する。ローカルストレージは使わないため、地図、パレット、
 * アノテーションもストレージパス無しで読み込める。
 */
public class NTOnlineMapAccess extends NTMapAccess {

    /**
     * The query and header providers are required, and build() rejects null for either. They are
     * passed to each loader to decorate its requests.
     */
    private final QueriesProvider mWebQueryListener;
    private final HeadersProvider mWebHeaderListener;

    /**
     * The cache directory and size default in the Builder constructor. They are shared by the
     * loaders that take them.
     */
    private final String mCacheDirectory;
    private final int mCacheSize;

    /**
     * Each URL stays null unless its Builder setter was called, and a null URL makes the matching
     * create method return null; the map and annotation kinds each need both a meta URL and a data
     * URL.
     */
    private final String mMapMetaUrl;
    private final String mMapUrl;
    private final String mPaletteUrl;
    private final String mAnnotationMetaUrl;
    private final String mAnnotationUrl;
    private final String mLandmark3DUrl;
    private final String mElevationUrl;
    private final String mRainfallUrl;

    /**
     * Fixed when the instance is built; the callbacks check it for null on every report, so an
     * access built without a listener still creates working loaders whose results are simply not
     * forwarded.
     */
    private final NTOnAccessRequestListener mAccessRequestListener;

    /**
     * Assigned only in the constructor, so every loader created by one instance enqueues on these
     * same two queues, however many times a create method is called.
     */
    private RequestQueue mMainRequestHandler;
    private RequestQueue mSubRequestHandler;

    /**
     * Entry point for configuration; the context and providers given here have no setters, so they
     * cannot be replaced later through the Builder.
     */
    public static Builder builder(Context context, QueriesProvider webQueryListener, HeadersProvider webHeaderListener) {
        return new Builder(context, webQueryListener, webHeaderListener);
    }

    /**
     * Wraps a loader's success or failure report so it reaches the access listener tagged with
     * this request type. The listener is optional, so a null listener silently drops both
     * callbacks.
     */
    private NTOnMapRequestResultListener createMapRequestResultListener(final NTOnAccessRequestListener.NTMapRequestType type) {
        // A new listener object is made for each loader and captures its type, so one shared
        // access listener can tell which kind of data succeeded or failed.
        return new NTOnMapRequestResultListener() {
            @Override
            public void onRequestFailure() {
                if (mAccessRequestListener != null) {
                    mAccessRequestListener.onAccessFailure(type);
                }
            }

            @Override
            public void onRequestSuccess() {
                if (mAccessRequestListener != null) {
                    mAccessRequestListener.onAccessSuccess(type);
                }
            }
        };
    }

    @Override
    public INTElevationLoader createElevationLoader() {
        // Each create method returns null when its URLs are not configured, so callers must treat
        // null as meaning the feature is disabled.
        if (mElevationUrl == null) {
            return null;
        }
        // Elevation, landmark and rainfall loaders receive only the header provider; the map,
        // palette and annotation loaders also get the query provider.
        NTOnlineElevationLoader loader = new NTOnlineElevationLoader(mContext, mElevationUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.ELEVATION));
        return loader;
    }

    @Override
    public INTLandmark3DLoader createLandmark3DLoader() {
        if (mLandmark3DUrl == null) {
            return null;
        }
        // Apart from the map loader, only this loader is given the cache directory, and it does
        // not receive the cache size.
        NTOnlineLandmark3DLoader loader = new NTOnlineLandmark3DLoader(mContext, mLandmark3DUrl, mCacheDirectory, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.LANDMARK3D));
        return loader;
    }

    @Override
    public INTMapAnnotationLoader createMapAnnotationLoader() {
        // Setting only one of the two annotation URLs leaves the loader disabled; for example,
        // annotation("m", null) still makes this method return null.
        if (mAnnotationMetaUrl == null || mAnnotationUrl == null) {
            return null;
        }
        NTOnlineMapAnnotationLoader loader = new NTOnlineMapAnnotationLoader(mContext, mAnnotationMetaUrl, mAnnotationUrl,
                mSubRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.ANNOTATION));
        return loader;
    }

    @Override
    public INTMapLoader createMapLoader() {
        // Follows the same rule as annotation: both map URLs must be non-null, or no loader is
        // created.
        if (mMapMetaUrl == null || mMapUrl == null) {
            return null;
        }
        // The map loader uses the MAIN queue, the disk cache directory and the cache size.
        NTOnlineMapLoader loader = new NTOnlineMapLoader(mContext, mMapMetaUrl, mMapUrl, mCacheDirectory, mCacheSize, mMainRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.MAP));
        return loader;
    }

    @Override
    public INTPaletteLoader createPaletteLoader() {
        // The palette runs on the MAIN queue alongside the map loader.
        if (mPaletteUrl == null) {
            return null;
        }
        // The palette loader gets no cache directory or size, so only the map and landmark loaders
        // receive the cache settings.
        NTOnlinePaletteLoader loader = new NTOnlinePaletteLoader(mContext, mPaletteUrl, mMainRequestHandler, mWebHeaderListener, mWebQueryListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.PALETTE));
        return loader;
    }

    @Override
    public INTRainfallLoader createRainfallLoader() {
        if (mRainfallUrl == null) {
            return null;
        }
        NTOnlineRainfallLoader loader = new NTOnlineRainfallLoader(mContext, mRainfallUrl, mSubRequestHandler, mWebHeaderListener);
        loader.setOnMapRequestResultListener(createMapRequestResultListener(NTOnAccessRequestListener.NTMapRequestType.RAINFALL));
        return loader;
    }

    /**
     * Copies every builder setting, then creates the request queues.
     */
    private NTOnlineMapAccess(Builder builder) {
        // The context goes to the superclass, and the inherited mContext read below and by every
        // create method comes from it.
        super(builder.mContext);
        mWebQueryListener = builder.mWebQueryListener;
        mWebHeaderListener = builder.mWebHeaderListener;
        mCacheDirectory = builder.mCacheDirectory;
        mCacheSize = builder.mCacheSize;
        mMapMetaUrl = builder.mMapMetaUrl;
        // The builder field holding the map data URL is named mMapMapUrl, and it is set by the
        // second argument of map(metaUrl, mapUrl).
        mMapUrl = builder.mMapMapUrl;
        mPaletteUrl = builder.mPaletteUrl;
        mAnnotationMetaUrl = builder.mAnnotationMetaUrl;
        mAnnotationUrl = builder.mAnnotationUrl;
        mLandmark3DUrl = builder.mLandmark3DUrl;
        mElevationUrl = builder.mElevationUrl;
        mRainfallUrl = builder.mRainfallUrl;
        mAccessRequestListener = builder.mAccessRequestListener;
        // Map and palette loaders share the MAIN queue. Every other loader gets the SUB queue,
        // which keeps base-map requests apart from overlay traffic.
        mMainRequestHandler = new RequestQueue(mContext, QueueType.MAIN);
        mSubRequestHandler = new RequestQueue(mContext, QueueType.SUB);
    }

    /**
     * Setters store their values without checks and return the same builder so calls can chain. A
     * later call to the same setter overwrites the earlier value, and passing null disables that
     * loader again.
     */
    public static final class Builder {
        private Context mContext;
        private QueriesProvider mWebQueryListener;
        private HeadersProvider mWebHeaderListener;
        private String mCacheDirectory;
        private int mCacheSize;
        private String mMapMetaUrl;
        private String mMapMapUrl;
        private String mPaletteUrl;
        private String mAnnotationMetaUrl;
        private String mAnnotationUrl;
        private String mLandmark3DUrl;
        private String mElevationUrl;
        private String mRainfallUrl;
        private NTOnAccessRequestListener mAccessRequestListener;

        /**
         * リクエストリスナーを設定します。
         *
         * @param accessRequestListener リクエストリスナー
         * @return ビルダー
         */
        public Builder accessRequestListener(NTOnAccessRequestListener accessRequestListener) {
            // Passing null clears a listener set earlier, and all success and failure callbacks
            // are then dropped.
            mAccessRequestListener = accessRequestListener;
            return this;
        }

        /**
         * アノテーションデータの読み込み用データ種別ごとのURLを設定します。
         *
         * @param metaUrl URL
         * @param url     URL
         * @return ビルダー
         */
        public Builder annotation(String metaUrl, String url) {
            mAnnotationMetaUrl = metaUrl;
            mAnnotationUrl = url;
            return this;
        }

        /**
         * The builder can be reused: each build() call creates a separate access with its own pair
         * of queues, reading whatever values the builder holds at that moment.
         */
        public NTOnlineMapAccess build() {
            // The context and both providers are mandatory, and a NullPointerException is thrown
            // if any of them is null. All URL settings stay optional.
            if (mContext == null || mWebQueryListener == null || mWebHeaderListener == null) {
                // The exception has no message, so a caller cannot tell from it which of the three
                // arguments was missing.
                throw new NullPointerException();
            }
            return new NTOnlineMapAccess(this);
        }

        /**
         * マップデータのキャッシュ用ディレクトリを設定します。
         *
         * @param cacheDirectory マップキャッシュ用ディレクトリ
         * @return ビルダー
         */
        public Builder cacheDirectory(String cacheDirectory) {
            // Only the map and landmark loaders read this directory; null is accepted here and
            // passed on unchanged.
            mCacheDirectory = cacheDirectory;
            return this;
        }

        /**
         * マップデータのキャッシュサイズを設定します。
         *
         * @param cacheSize マップキャッシュサイズ [byte]
         * @return ビルダー
         */
        public Builder cacheSize(int cacheSize) {
            // No range check is made; any value, including zero or a negative number, is passed as
            // it stands to the map loader.
            mCacheSize = cacheSize;
            return this;
        }

        /**
         * 標高のURLを設定します。
         *
         * @param url URL
         * @return ビルダー
         */
        public Builder elevation(String url) {
            mElevationUrl = url;
            return this;
        }

        /**
         * 3Dランドマークベースのベースurlを設定します。
         *
         * @param url ベースURL
         * @return ビルダー
         */
        public Builder landmark3D(String url) {
            mLandmark3DUrl = url;
            return this;
        }

        /**
         * マップデータの種別ごとのURLを設定します。
         *
         * @param metaUrl URL
         * @param mapUrl  URL
         * @return ビルダー
         */
        public Builder map(String metaUrl, String mapUrl) {
            mMapMetaUrl = metaUrl;
            // Both map URLs are replaced together, so a single call can enable the map loader or
            // disable it by passing null for either argument.
            mMapMapUrl = mapUrl;
            return this;
        }

        /**
         * パレットデータのURLを設定します。
         *
         * @param url URL
         * @return ビルダー
         */
        public Builder palette(String url) {
            mPaletteUrl = url;
            return this;
        }

        /**
         * 雨マップのURLを設定します。
         *
         * @param url URL
         * @return ビルダー
         */
        public Builder rainfall(String url) {
            mRainfallUrl = url;
            return this;
        }

        /**
         * Everything starts unset except the cache settings, so each loader stays disabled until
         * its URLs are supplied.
         */
        private Builder(Context context, QueriesProvider webQueryListener, HeadersProvider webHeaderListener) {
            // The context is read right away, a few lines below, to resolve the default cache
            // directory, so it is used here before build() runs its null checks.
            mContext = context;
            mWebQueryListener = webQueryListener;
            mWebHeaderListener = webHeaderListener;
            // The default cache location is the "loader" entry resolved by MapFileUtil for this
            // context.
            mCacheDirectory = MapFileUtil.getMapFile(mContext, "loader").toString();
            // The default cache size is 100 MiB.
            mCacheSize = 100 * 1024 * 1024;
        }
    }
}
