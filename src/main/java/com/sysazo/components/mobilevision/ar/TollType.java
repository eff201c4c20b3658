/*
 * Toll categories that RouteStyle uses to pick a route colour, each holding an integer code in its
 * code field.
 */
package com.sysazo.components.mobilevision.ar;

/**
 * 料金の種類
 */
public enum TollType {
    UNKNOWN(0x00),
    TOLL(0x01),     // 有料
    FREE(0x02),     // 無料
    RESTRICTED(0x03),
    UNWARRANTED(0x08);

    final int code;

    TollType(int code) {
        this.code = code;
    }
}
