package com.sysazo.components.routesearch.guidance;

/**
 * 案内の言語です。JA_JP 以外は探索リクエストに locale として送られます。
 */
public enum NTGuideLanguage {

    /** 日本語 */
    JA_JP,

    /** 英語 */
    EN_US
}
