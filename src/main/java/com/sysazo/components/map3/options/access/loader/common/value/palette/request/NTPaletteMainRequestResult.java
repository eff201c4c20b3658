/*
 * Joins a palette main request parameter with the palette main info it produced, typed through the
 * generic base result.
 */
package com.sysazo.components.map3.options.access.loader.common.value.palette.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.palette.NTPaletteMainInfo;

/**
 * パレットのメインリクエストの結果.
 */
public class NTPaletteMainRequestResult extends NTBaseRequestResult<NTPaletteMainRequestParam, NTPaletteMainInfo> {

    /**
     * Both arguments go straight into the base constructor.
     */
    public NTPaletteMainRequestResult(NTPaletteMainRequestParam requestParam, NTPaletteMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTPaletteMainInfo getMainInfo() {
        // Returns getInfo(), already typed by the second type argument.
        return getInfo();
    }
}
