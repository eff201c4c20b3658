/*
 * Bicycle variant of the route summary. The constructor fixes the transport value to the bicycle
 * travel mode. getIdentifier builds a fresh identifier from the inherited priority alone, so two
 * bicycle summaries compare equal as search conditions exactly when their priorities match.
 */
package com.sysazo.components.routesearch.route;

import android.annotation.SuppressLint;

import com.sysazo.components.routesearch.search.TravelMode;

/**
 * 自転車経路探索の結果リンク群に対して各種サマリ情報を保持するクラス.
 */
@SuppressLint("ParcelCreator")
public final class NTBicycleRouteSummary extends NTRouteSummary {

    private static final String TAG = NTBicycleRouteSummary.class.getSimpleName();

    /**
     * Search-condition key for bicycle routes. Only the priority takes part in equality and
     * hashing.
     */
    public static final class BicycleSearchIdentifier extends RouteSearchIdentifier {

        private BicycleSearchIdentifier(int priority) {
            super(priority);
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 17;
            // Standard 31/17 hash over the single field; for example, priority 2 gives 31 * 17 + 2
            // = 529.
            result = prime * result + mPriority;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof BicycleSearchIdentifier)) {
                return false;
            }
            BicycleSearchIdentifier other = (BicycleSearchIdentifier) obj;
            if (mPriority != other.mPriority) {
                return false;
            }
            return true;
        }
    }

    public NTBicycleRouteSummary(CreateFrom createFrom) {
        super(createFrom);
        // Every instance gets the bicycle travel mode value, whatever createFrom holds.
        mTransport = TravelMode.BICYCLE.getValue();
    }

    @Override
    public BicycleSearchIdentifier getIdentifier() {
        return new BicycleSearchIdentifier(mPriority);
    }
}
