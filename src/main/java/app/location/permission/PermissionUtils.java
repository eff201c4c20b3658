/*
 * Checks whether the app's manifest requests a permission by scanning the package's list of
 * requested permissions; whether the permission is granted is not checked.
 */
package app.location.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 位置情報で使うパーミッションのユーティリティ
 */
public class PermissionUtils {

    /**
     * パーミッションがマニフェストで宣言されているかどうか
     *
     * @param context コンテキスト
     * @param permission パーミッション名
     * @return アプリのマニフェストが uses-permission で要求していればtrue
     */
    public static boolean isPermissionDeclared(Context context, String permission) {
        final String[] requested;
        try {
            // requestedPermissions is filled in only when GET_PERMISSIONS is passed.
            final PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            requested = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // An app that requests no permission at all has a null array.
        if (requested == null) {
            return false;
        }
        for (String declared : requested) {
            // Matching is exact and case-sensitive, and a null permission throws
            // NullPointerException as soon as an entry is compared.
            if (permission.equals(declared)) {
                return true;
            }
        }
        return false;
    }
}
