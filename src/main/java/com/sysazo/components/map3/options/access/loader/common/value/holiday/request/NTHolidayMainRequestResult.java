/*
 * Links a holiday main request parameter to the holiday list info it produced, through the typed
 * generic base result.
 */
package com.sysazo.components.map3.options.access.loader.common.value.holiday.request;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestResult;
import com.sysazo.components.map3.options.access.loader.common.value.holiday.NTHolidayMainInfo;

/**
 * 祝日のメインリクエストの結果.
 */
public class NTHolidayMainRequestResult extends NTBaseRequestResult<NTHolidayMainRequestParam, NTHolidayMainInfo> {

    /**
     * Both arguments go to the base constructor unchanged.
     */
    public NTHolidayMainRequestResult(NTHolidayMainRequestParam requestParam, NTHolidayMainInfo mainInfo) {
        super(requestParam, mainInfo);
    }

    /**
     * メイン情報を取得します.
     *
     * @return メイン情報
     */
    public NTHolidayMainInfo getMainInfo() {
        // Same object as getInfo(), typed as the holiday main info.
        return getInfo();
    }
}
