/*
 * Turns the reroute part of a guide summary into typed values: a route comparison, a change
 * reason, a change factor and a list of voice phrases. Each helper follows the chain guide,
 * getReroute, then one sub-object. If any link in that chain is null, it returns null, UNKNOWN or
 * an empty list instead. The constructor calls all four helpers in turn, and only the phrase list
 * is kept in a field.
 */
package com.sysazo.components.routesearch.route;

import android.text.TextUtils;

import com.sysazo.components.routesearch.guidance.NTTtsPhraseData;

import java.util.Collections;
import java.util.List;

public class RerouteGuidance {
    /**
     * Empty list when the summary, its reroute or its voice data is null; otherwise exactly what
     * the voice data's phrase list getter returns.
     */
    private List<NTTtsPhraseData> phraseDataList;

    public RerouteGuidance(NTGuideSummary guideSummary) {
        ChangeReason changeReason = ChangeReason.UNKNOWN;
        ChangeFactor changeFactor = ChangeFactor.UNKNOWN;
        buildRouteDifference(guideSummary);
        getChangeReason(guideSummary);
        getChangeFactor(guideSummary);
        phraseDataList = getVoicePhrases(guideSummary);
    }

    /**
     * Copies the distance, time and toll offsets of the reroute difference into a comparison
     * marked CHANGED, with both branch values set to Integer.MIN_VALUE. Returns null when the
     * summary, its reroute or the difference is null.
     */
    private static NTRouteCompareResult buildRouteDifference(NTGuideSummary guide) {
        if (guide == null || guide.getReroute() == null
                || guide.getReroute().getDifference() == null) {
            return null;
        }

        final NTRouteCompareResult.RouteValidity validity = NTRouteCompareResult.RouteValidity.CHANGED;
        final int distanceOffset = guide.getReroute().getDifference().getDistance();
        final int timeOffset = guide.getReroute().getDifference().getTime();
        final int tollOffset = guide.getReroute().getDifference().getTolls();
        final NTRouteCompareResult.RouteChangeBranch routeChangeBranch =
                new NTRouteCompareResult.RouteChangeBranch(Integer.MIN_VALUE, Integer.MIN_VALUE);
        return new NTRouteCompareResult(validity, distanceOffset, timeOffset, tollOffset, routeChangeBranch);
    }

    private static ChangeFactor getChangeFactor(NTGuideSummary guide) {
        if (guide != null && guide.getReroute() != null && guide.getReroute().getChangeReason() != null) {
            return ChangeFactor.fromName(guide.getReroute().getChangeReason().getFactor());
        }
        return ChangeFactor.UNKNOWN;
    }

    private static List<NTTtsPhraseData> getVoicePhrases(NTGuideSummary guide) {
        List<NTTtsPhraseData> resultPhraseList;
        if (guide == null || guide.getReroute() == null || guide.getReroute().getVoice() == null) {
            resultPhraseList = Collections.emptyList();
        } else {
            resultPhraseList = guide.getReroute().getVoice().getPhraseDataList();
        }
        return resultPhraseList;
    }

    private static ChangeReason getChangeReason(NTGuideSummary guideSummary) {
        if (guideSummary != null && guideSummary.getReroute() != null && guideSummary.getReroute().getChangeReason() != null) {
            // The same change-reason object supplies both this reason text and the factor text
            // read by getChangeFactor.
            return ChangeReason.fromName(guideSummary.getReroute().getChangeReason().getReason());
        }
        return ChangeReason.UNKNOWN;
    }

    public enum ChangeReason {
        UNKNOWN,
        OLD_ROUTE_WORSENING,
        NEW_ROUTE_GET_BETTER;

        /**
         * Exact, case-sensitive match on the constant name; TextUtils.equals accepts null, so null
         * text falls through to UNKNOWN. For example, "NEW_ROUTE_GET_BETTER" matches, while
         * "new_route_get_better" gives UNKNOWN.
         */
        static ChangeReason fromName(String name) {
            for (ChangeReason reason : ChangeReason.values()) {
                if (TextUtils.equals(name, reason.name())) {
                    return reason;
                }
            }
            return ChangeReason.UNKNOWN;
        }
    }

    public enum ChangeFactor {
        UNKNOWN, REGULATION, TRAFFIC_JAM;

        /**
         * Same matching as ChangeReason.fromName: "TRAFFIC_JAM" matches, and any other or null
         * text gives UNKNOWN.
         */
        static ChangeFactor fromName(String name) {
            for (ChangeFactor factor : ChangeFactor.values()) {
                if (TextUtils.equals(name, factor.name())) {
                    return factor;
                }
            }
            return ChangeFactor.UNKNOWN;
        }
    }
}
