package com.sysazo.components.map3.options.access.loader.online.mapicon.value;

/**
 * マップアイコンのエラーレスポンスです. items の代わりにエラーコードが返る.
 */
public class NTMapIconContentsError {

    /**
     * エラーコード.
     */
    public String code;
}
