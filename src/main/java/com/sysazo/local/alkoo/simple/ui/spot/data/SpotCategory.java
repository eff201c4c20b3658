/*
 * Each constant ties the category code sent to the server to its label, icon, fallback image and
 * SpotCategoryGroup, and SpotSearchParameter.categoryInstance reads the code and label from it.
 */
package com.sysazo.local.alkoo.simple.ui.spot.data;

import com.sysazo.local.alkoo.simple.R;

/**
 * スポット検索のカテゴリ。contentsKey はサーバへ送るカテゴリコードです。
 * 同じグループのカテゴリは続けて宣言します(検索条件画面が宣言順にグループ見出しを作るため)。
 */
public enum SpotCategory {

    CAFE("cafe", R.string.spot_category_cafe, R.drawable.spot_category_ic_cafe, R.drawable.img_nophoto_cafe, SpotCategoryGroup.GOURMET),
    CONVENIENCE_STORE("convenience_store", R.string.spot_category_convenience_store, R.drawable.spot_category_ic_convenience_store, R.drawable.img_nophoto_convenience_store, SpotCategoryGroup.SHOPPING),
    PARK("park", R.string.spot_category_park, R.drawable.spot_category_ic_park, R.drawable.img_nophoto_park, SpotCategoryGroup.LEISURE),
    /**
     * Restroom has no fallback image of its own and shares the other-category one.
     */
    RESTROOM("restroom", R.string.spot_category_restroom, R.drawable.spot_category_ic_restroom, R.drawable.img_nophoto_other, SpotCategoryGroup.FACILITY);

    /**
     * This value is sent as the search key, so changing it changes what the server is asked for.
     */
    public final String contentsKey;
    public final int nameResId;
    public final int iconResId;
    public final int noPhotoImgId;
    public final SpotCategoryGroup group;

    SpotCategory(String contentsKey, int nameResId, int iconResId, int noPhotoImgId, SpotCategoryGroup group) {
        this.contentsKey = contentsKey;
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.noPhotoImgId = noPhotoImgId;
        this.group = group;
    }
}
