/*
 * Sets the UUID manager's authority to NotIntegration as soon as this provider class loads, before
 * any instance is created.
 */
package com.sysazo.local.alkoo.simple.provider;

import app.uuid.UuidAuthority;
import app.uuid.UuidManager;

public class UuidProvider extends app.uuid.UuidProvider {

    static {
        // 連携しない設定にする
        UuidManager.setAuthority(UuidAuthority.NotIntegration);
    }

}
