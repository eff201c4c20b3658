/*
 * Lists the regions offered by the region selector, each tied to a label string resource and to
 * the ID of its tile in widget_region_selector_view. The view ID lets RegionSelectorView find the
 * matching tile, and getKey gives a lowercase text key.
 */
package com.sysazo.local.alkoo.simple.ui.course.model;

import com.sysazo.local.alkoo.simple.R;

/**
 * 日本の各地域を列挙。
 */
public enum Region {
    TOHOKU(R.string.region_tohoku, R.drawable.region_tohoku, R.id.region_tohoku),
    KANTO(R.string.region_kanto, R.drawable.region_kanto, R.id.region_kanto),
    HOKURIKU(R.string.region_hokuriku, R.drawable.region_hokuriku, R.id.region_hokuriku),
    TOKAI(R.string.region_tokai, R.drawable.region_tokai, R.id.region_tokai),
    KINKI(R.string.region_kinki, R.drawable.region_kinki, R.id.region_kinki),
    CHUGOKU(R.string.region_chugoku, R.drawable.region_chugoku, R.id.region_chugoku),
    SHIKOKU(R.string.region_shikoku, R.drawable.region_shikoku, R.id.region_shikoku),
    KYUSHU(R.string.region_okinawa, R.drawable.region_kyushu, R.id.region_kyushu);

    /**
     * A string resource ID, to be resolved through a Context before display.
     */
    private int labelResId;
    private int viewId;

    Region(int labelResId, int iconResId, int viewId) {
        this.labelResId = labelResId;
        this.viewId = viewId;
    }

    /**
     * ラベルのリソースIDを取得。
     * @return ラベルのリソースID
     */
    public int getLabelResId() {
        return labelResId;
    }

    /**
     * キー（列挙名の小文字）を取得。
     * @return キー
     */
    public String getKey() {
        // The key is the constant name in lower case, so KANTO gives "kanto".
        return name().toLowerCase();
    }

    /**
     * widget_region_selector_view.xmlで指定されたViewのIDを取得。
     * @return Viewに設定されたID
     */
    public int getViewId() {
        return viewId;
    }
}
