/*
 * Reports the user's plan by reading the "info" cookie stored for the server base URL and mapping
 * its number to a PlanType. Each call reads the cookie afresh; only the cookie manager is cached.
 */
package com.sysazo.core;

import app.cookie.HttpCookieManager;
import app.server.ServerUrls;

public class PlanStatus {

    private static HttpCookieManager cookieManager;
    private static String cookieName = "info";

    public static PlanType getPlan() {
        return loadPlan();
    }

    public static boolean isPro() {
        return loadPlan() != PlanType.FREE;
    }

    public static boolean isFree() {
        return !isPro();
    }

    /**
     * Needs AlkooApplication.onCreate to have run, since the cookie manager is created lazily from
     * the static app context.
     */
    private static PlanType loadPlan() {
        if (cookieManager == null) {
            cookieManager = new HttpCookieManager(AlkooApplication.getAppContext());
        }
        String plan = cookieManager.getCookie(ServerUrls.getBaseUrl(AlkooApplication.getAppContext()), cookieName);
        return PlanType.fromCode(plan);
    }

    public enum PlanType {

        FREE(0),
        PRO(2);

        int code;

        PlanType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * A null or non-numeric cookie throws NumberFormatException and maps to FREE, as does any
         * number without a matching constant: "2" gives PRO, while "1" or "abc" give FREE.
         */
        public static PlanType fromCode(String code) {
            final int codeInt;
            try {
                codeInt = Integer.valueOf(code);
            } catch (NumberFormatException e) {
                return FREE;
            }
            for (PlanType planType : values()) {
                if (planType.getCode() == codeInt) {
                    return planType;
                }
            }
            return FREE;
        }
    }
}
