/*
 * Key for palette data, made of display density, language and palette name. The constructor fills
 * in missing text, so lang and name are never null, and both equals and hashCode use all three
 * fields.
 */
package com.sysazo.components.map3.options.access.loader.common.value.palette;

import android.text.TextUtils;

public class NTPaletteKey {

    public static final float DEFAULT_DENSITY = 1f;
    public static final String DEFAULT_LANG = "ja";
    public static final String DEFAULT_NAME = "";

    /**
     * Held as a boxed Float so hashCode can call Float.hashCode. getDensity unboxes it.
     */
    private Float mDensity;
    private String mLang;
    private String mName;

    public NTPaletteKey(float density, String lang, String name) {
        mDensity = density;
        // A null or empty lang becomes "ja" and a null or empty name becomes "", so new
        // NTPaletteKey(2f, null, "") equals new NTPaletteKey(2f, "ja", "").
        mLang = TextUtils.isEmpty(lang) ? DEFAULT_LANG : lang;
        mName = TextUtils.isEmpty(name) ? DEFAULT_NAME : name;
    }

    public static NTPaletteKey createDefaultKey() {
        return new NTPaletteKey(DEFAULT_DENSITY, DEFAULT_LANG, DEFAULT_NAME);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof NTPaletteKey) {
            return equals((NTPaletteKey) obj);
        } else {
            return false;
        }
    }

    public float getDensity() {
        return mDensity;
    }

    public String getLang() {
        return mLang;
    }

    public String getName() {
        return mName;
    }

    @Override
    public int hashCode() {
        return mDensity.hashCode() ^ mLang.hashCode() ^ mName.hashCode();
    }

    private boolean equals(NTPaletteKey other) {
        return mDensity == other.getDensity() && mLang.equals(other.getLang()) && mName.equals(other.getName());
    }
}
