/*
 * Keys annotation data by language and falls back to Japanese whenever no language is given. Keys
 * holding the same language string are treated as equal.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation;

import android.text.TextUtils;

/**
 * データのキー.
 */
public class NTMapAnnotationKey {
    /** デフォルトで日本語 */
    private static final String DEFAULT_LANG = "ja";

    /** 言語情報. */
    private String mLang;

    /**
     * Constructor.
     * デフォルトは日本語.
     *
     * @param lang 言語
     */
    public NTMapAnnotationKey(String lang) {
        // Null or empty input becomes DEFAULT_LANG, so mLang is never null and hashCode and equals
        // can use it without checks; for example, new NTMapAnnotationKey(null) equals
        // createDefaultKey().
        mLang = TextUtils.isEmpty(lang) ? DEFAULT_LANG : lang;
    }

    public String getLang() {
        return mLang;
    }

    /**
     * 標準キーを作成.
     *
     * @return 注釈キー
     */
    public static NTMapAnnotationKey createDefaultKey() {
        return new NTMapAnnotationKey(DEFAULT_LANG);
    }

    @Override
    public int hashCode() {
        return mLang.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTMapAnnotationKey) {
            return equals((NTMapAnnotationKey) o);
        }
        return false;
    }

    private boolean equals(NTMapAnnotationKey other) {
        // Comparison is case-sensitive string equality, so "ja" and "JA" are different keys.
        return mLang.equals(other.getLang());
    }

}
