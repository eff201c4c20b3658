/*
 * Summary for a public-transport route: its transport is fixed to the PUBLIC_TRANSPORT travel
 * mode, and its identifier compares routes by priority alone.
 */
package com.sysazo.components.routesearch.route;

import android.annotation.SuppressLint;

import com.sysazo.components.routesearch.search.TravelMode;

/**
 * 公共交通機関でのルート検索結果のサマリーを表す情報を保持しているクラスです。
 *
 */
@SuppressLint("ParcelCreator")
public final class NTPublicTransRouteSummary extends NTRouteSummary {
    private static final String TAG = NTPublicTransRouteSummary.class.getSimpleName();

    /**
     * 公共交通機関を利用したルート検索で同一のルートを識別するためのクラスです。
     * {@link NTPublicTransRouteSummary#getIdentifier()}にて取得することができます。
     *
     */
    public static final class PublicTransIdentifier extends RouteSearchIdentifier {
        /**
         * {@inheritDoc}
         *
         * {@link NTPublicTransRouteSummary#getIdentifier()}メソッドを通して得られたインスタンスであれば、
         * 異なるインスタンスであっても比較可能です。
         *
         * @see NTRouteSummary#getIdentifier()
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PublicTransIdentifier)) {
                return false;
            }
            PublicTransIdentifier other = (PublicTransIdentifier) obj;
            // Two identifiers match only when both are PublicTransIdentifier and share a priority,
            // so a walk identifier with the same priority never matches.
            return (mPriority != other.mPriority) ? false : true;
        }

        @Override
        public int hashCode() {
            int hash = 17;
            // Priority 2 gives 31 * 17 + 2 = 529; equal identifiers share a priority and so get
            // the same hash.
            hash = 31 * hash + mPriority;
            return hash;
        }

        private PublicTransIdentifier(int priority) {
            super(priority);
        }
    }

    /**
     * 構築します。
     *
     * @param createFrom ルート生成元フラグ
     */
    public NTPublicTransRouteSummary(CreateFrom createFrom) {
        super(createFrom);
        mTransport = TravelMode.PUBLIC_TRANSPORT.getValue();
    }

    /**
     * このオブジェクトを識別するための{@link PublicTransIdentifier}オブジェクトを返します。
     *
     * @see RouteSearchIdentifier
     */
    @Override
    public PublicTransIdentifier getIdentifier() {
        // A new identifier is created on each call from the current mPriority, so a later
        // setPriority changes what subsequent calls return.
        return new PublicTransIdentifier(mPriority);
    }
}
