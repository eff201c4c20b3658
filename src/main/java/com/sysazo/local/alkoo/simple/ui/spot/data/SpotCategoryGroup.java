/*
 * Groups spot categories for display, pairing each group with a heading string and a colour that
 * SpotCategory constants point to through their group field.
 */
package com.sysazo.local.alkoo.simple.ui.spot.data;

import com.sysazo.local.alkoo.simple.R;

/**
 * スポットカテゴリのグループ。検索条件画面でグループごとに見出しと色を付けます。
 */
public enum SpotCategoryGroup {

    GOURMET(R.string.spot_category_group_gourmet, R.color.spot_category_group_gourmet),
    SHOPPING(R.string.spot_category_group_shopping, R.color.spot_category_group_shopping),
    LEISURE(R.string.spot_category_group_leisure, R.color.spot_category_group_leisure),
    FACILITY(R.string.spot_category_group_facility, R.color.spot_category_group_facility);

    /**
     * Both fields are resource ids, which callers resolve against a Context.
     */
    public final int nameResId;
    public final int colorResId;

    SpotCategoryGroup(int nameResId, int colorResId) {
        this.nameResId = nameResId;
        this.colorResId = colorResId;
    }
}
