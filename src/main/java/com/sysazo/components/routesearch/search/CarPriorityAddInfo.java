/*
 * Holds two serializable flags for extra car route preferences: detour reasons and byway routes.
 * No constructor or setter here assigns them, so a new instance reports false for both. Other
 * values can arrive through deserialization.
 */
package com.sysazo.components.routesearch.search;

import java.io.Serializable;

/**
 * 車移動時の追加経路希望情報を管理します。
 */
public final class CarPriorityAddInfo implements Serializable {

    /**
     * 迂回理由を含むかどうか。
     */
    private boolean detourReasonEnabled;
    /**
     * 裏道を含む経路情報であるかどうか。
     */
    private boolean bywayRouteEnabled;

    /**
     * 裏道を含む経路情報であるかを取得します。
     *
     * @return 裏道を含む経路情報である場合true
     */
    public boolean isBywayRouteEnabled() {
        return bywayRouteEnabled;
    }

    /**
     * 迂回理由を含むかどうかを取得します。
     *
     */
    public boolean isDetourReasonEnabled() {
        return detourReasonEnabled;
    }

    @Override
    public String toString() {
        // Prints the detour flag first under the label IsEnabledDetourReason, then the byway flag.
        return String.format("NTCarRouteSearchPriorityAddInfo[IsEnabledDetourReason:%s, IsEnabledBywayRoute:%s]", detourReasonEnabled, bywayRouteEnabled);
    }

}
