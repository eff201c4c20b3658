/*
 * Classifies recommended items as a single course or a multi-course topic, both by the model's
 * type string and by the integer view type RecyclerView uses.
 */
package com.sysazo.local.alkoo.simple.ui.course.widget;

import android.text.TextUtils;

// おすすめアイテムの種別。
enum ItemType {
    SINGLE(1, "single"),
    MULTI(2, "multi");

    public final int code;
    public final String typeName;

    ItemType(int code, String typeName) {
        this.code = code;
        this.typeName = typeName;
    }

    // typeNameからItemTypeを取得。
    public static ItemType fromTypeName(String typeName) {
        for (ItemType type : values()) {
            if (TextUtils.equals(type.typeName, typeName)) {
                return type;
            }
        }
        // Falls back to SINGLE when nothing matches, so a null or unknown name, or a code such as
        // 0, counts as a single course.
        return SINGLE;
    }

    // CodeからItemTypeを取得。
    public static ItemType fromCode(int code) {
        for (ItemType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return SINGLE;
    }
}
