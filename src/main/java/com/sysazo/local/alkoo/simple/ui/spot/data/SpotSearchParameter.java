/*
 * Describes one spot search as a mode, the key sent to the server and the text shown to the user,
 * and is built only through three factories. freewordInstance uses the word as both key and label.
 * categoryInstance takes the category's code and resolves its label. tvSpotInstance uses category
 * mode with its own fixed code and label and no SpotCategory.
 */
package com.sysazo.local.alkoo.simple.ui.spot.data;

import android.content.Context;

import java.io.Serializable;

/**
 * スポット検索の条件。フリーワードかカテゴリのどちらかで検索します。
 * TVスポットはカテゴリ検索の一つとして送ります。
 */
public class SpotSearchParameter implements Serializable {

    public enum Mode {
        FREEWORD,
        CATEGORY
    }

    /** TVで紹介されたスポットのカテゴリコード */
    private static final String TV_SPOT_KEY = "tv_spot";
    private static final String TV_SPOT_DISPLAY_NAME = "TVで紹介されたスポット";

    private final Mode searchMode;
    private final String key;
    private final String displayName;
    private final SpotCategory searchCategory;

    private SpotSearchParameter(Mode searchMode, String key, String displayName, SpotCategory searchCategory) {
        this.searchMode = searchMode;
        this.key = key;
        this.displayName = displayName;
        this.searchCategory = searchCategory;
    }

    public static SpotSearchParameter freewordInstance(String word) {
        return new SpotSearchParameter(Mode.FREEWORD, word, word, null);
    }

    public static SpotSearchParameter categoryInstance(Context context, SpotCategory category) {
        // The Context is needed only to resolve the label now; the stored label is a plain string
        // and does not follow a later language change.
        return new SpotSearchParameter(Mode.CATEGORY, category.contentsKey, context.getString(category.nameResId), category);
    }

    public static SpotSearchParameter tvSpotInstance() {
        return new SpotSearchParameter(Mode.CATEGORY, TV_SPOT_KEY, TV_SPOT_DISPLAY_NAME, null);
    }

    public Mode getSearchMode() {
        return searchMode;
    }

    /**
     * フリーワード検索では検索語、カテゴリ検索ではカテゴリコード
     */
    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * カテゴリ検索のカテゴリ。フリーワード検索とTVスポットでは null
     */
    public SpotCategory getSearchCategory() {
        return searchCategory;
    }
}
