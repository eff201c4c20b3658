/*
 * Lists the two kinds of personal spot and, for each, its display name, icon and map pin
 * resources, plus the three preference keys that MySpotPrefs uses to store it.
 */
package com.sysazo.local.alkoo.simple.ui.personal.myspot;

import com.sysazo.local.alkoo.simple.R;

public enum SpotType {
    HOME(R.string.settings_user_home, R.drawable.vector_home_white, R.drawable.map_parts_home_pin, "key_home_lon", "key_home_lat", "key_home_name"),
    OFFICE(R.string.settings_user_office, R.drawable.vector_office_white, R.drawable.map_parts_office_pin, "key_office_lon", "key_office_lat", "key_office_name");

    public final int nameRes;
    public final int iconRes;
    public final int pinRes;
    /**
     * Changing a key string leaves any values stored under the old key unread.
     */
    public final String lonKey;
    public final String latKey;
    public final String nameKey;

    SpotType(int nameRes, int iconRes, int pinRes, String lonKey, String latKey, String nameKey) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.pinRes = pinRes;
        this.lonKey = lonKey;
        this.latKey = latKey;
        this.nameKey = nameKey;
    }
}
