/*
 * Holds one typhoon information response as its unparsed JSON text.
 */
package com.sysazo.components.map3.options.access.loader.online.typhoon.value;

/**
 * 台風情報のレスポンス(JSON文字列)です.
 */
public class NTTyphoonResponse {

    private final String mJson;

    public NTTyphoonResponse(String json) {
        mJson = json;
    }
}
