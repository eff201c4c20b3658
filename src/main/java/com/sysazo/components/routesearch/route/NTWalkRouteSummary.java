/*
 * Summary for a walking route: its transport is set to the WALK travel mode, and its identifier
 * compares routes by priority alone, in the same way as the public-transport summary.
 */
package com.sysazo.components.routesearch.route;

import android.annotation.SuppressLint;

import com.sysazo.components.routesearch.search.TravelMode;

/**
 * 徒歩での経路検索結果のサマリーを表す情報を保持しているクラスです。
 *
 */
@SuppressLint("ParcelCreator")
public final class NTWalkRouteSummary extends NTRouteSummary {
    private static final String TAG = NTWalkRouteSummary.class.getSimpleName();

    /**
     * 徒歩検索で同一のルートを識別するためのクラスです。
     * {@link NTWalkRouteSummary#getIdentifier()}にて取得することができます。
     *
     */
    public static final class WalkIdentifier extends RouteSearchIdentifier {

        /**
         * {@inheritDoc}
         *
         * {@link NTWalkRouteSummary#getIdentifier()} メソッドを通して得られた
         * インスタンスであれば、異なるインスタンスであっても比較可能です。
         *
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof WalkIdentifier)) {
                return false;
            }
            WalkIdentifier other = (WalkIdentifier) obj;
            // Equal only to another WalkIdentifier with the same priority; a public-transport
            // identifier with that priority is not equal.
            return (this.mPriority != other.mPriority) ? false : true;
        }

        @Override
        public int hashCode() {
            int hash = 17;
            // Priority 0 gives 31 * 17 = 527, so equal priorities always give equal hashes.
            hash = 31 * hash + mPriority;
            return hash;
        }

        private WalkIdentifier(int priority) {
            super(priority);
        }

    }

    /**
     * 構築します。
     *
     * @param createFrom ルート生成元フラグ
     */
    public NTWalkRouteSummary(CreateFrom createFrom) {
        super(createFrom);
        mTransport = TravelMode.WALK.getValue();
    }

    /**
     * このオブジェクトを識別するための{@link WalkIdentifier}オブジェクトを返します。
     *
     * @see RouteSearchIdentifier
     */
    @Override
    public WalkIdentifier getIdentifier() {
        // Created fresh on each call from the current mPriority.
        return new WalkIdentifier(mPriority);
    }

}
