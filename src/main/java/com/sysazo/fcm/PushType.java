/*
 * Push categories, each carrying its push_type value and the preference key used to store whether
 * it is enabled.
 */
package com.sysazo.fcm;

import android.text.TextUtils;

public enum PushType {
    /** 情報 */
    INFORMATION("information", "push_enable_information"),
    /** 情報(有料) */
    INFORMATION_MEMBER("information_member", "push_enable_information_member"),
    /** 情報(無料) */
    INFORMATION_FREE("information_free", "push_enable_information_free")
    ;

    /** push_type の値とトピック名に使うタイプ文字列 */
    public final String type;

    /** 設定情報の保存に使うキー名 */
    public final String prefKey;

    PushType(String type, String prefKey) {
        this.type = type;
        this.prefKey = prefKey;
    }

    /**
     * Matches the push_type value; a null or unrecognized value falls back to INFORMATION.
     */
    public static PushType fromType(String type) {
        for (PushType pushType : values()) {
            if (TextUtils.equals(pushType.type, type)) {
                return pushType;
            }
        }
        return INFORMATION;
    }

    /**
     * Adds a fixed prefix to the type, so INFORMATION_FREE maps to the topic
     * simple_information_free.
     */
    public String getTopic() {
        return "simple_" + type;
    }
}
