/*
 * Permission helpers: checks for activity-recognition and storage permission that pass at once on
 * SDK levels without that runtime permission, a rationale dialog that reports the user's choice
 * through PermissionCallback, a non-cancelable dialog that sends the user to the app's system
 * settings page, and a denial toast. PermissionType bundles the strings these show, so each helper
 * takes only a type.
 */
package app.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.sysazo.local.alkoo.simple.R;

import permissions.dispatcher.PermissionUtils;

/**
 * パーミッション関連のユーティリティです.
 */
public class PermissionUtil {

    /**
     * Each constant supplies, in order, the rationale text for showPermissionDialog, the title and
     * message for showSettingDialog, and the toast text for showPermissionToast; adding a
     * permission needs all four string resources.
     */
    public enum PermissionType {
        GET_ACCOUNTS(
                R.string.permission_get_account_rationale,
                R.string.permission_get_account_settings_title,
                R.string.permission_get_account_settings_message,
                R.string.permission_get_account_denied
        ),
        LOCATION(
                R.string.permission_location_rationale,
                R.string.permission_location_settings_title,
                R.string.permission_location_settings_message,
                R.string.permission_location_denied
        ),
        READ_PHOTO(
                R.string.permission_photo_read_rationale,
                R.string.permission_photo_read_settings_title,
                R.string.permission_photo_read_settings_message,
                R.string.permission_photo_read_denied
        ),
        CAMERA(
                R.string.permission_camera_rationale,
                R.string.permission_camera_settings_title,
                R.string.permission_camera_settings_message,
                R.string.permission_camera_denied
        );

        final int rationaleRes;
        final int settingsTitleRes;
        final int settingsMessageRes;
        final int deniedRes;

        PermissionType(int rationaleRes, int settingsTitleRes, int settingsMessageRes, int deniedRes) {
            this.rationaleRes = rationaleRes;
            this.settingsTitleRes = settingsTitleRes;
            this.settingsMessageRes = settingsMessageRes;
            this.deniedRes = deniedRes;
        }


    }

    public interface PermissionCallback {
        void onAllow();
        void onDeny();
    }

    public static boolean hasActivityRecognitionPermission(Context context) {
        // ACTIVITY_RECOGNITION became a runtime permission in Android 10 (Q); before that it is
        // granted at install, so true is returned without a check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return true;
        }
        return PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACTIVITY_RECOGNITION);
    }

    public static boolean hasStoragePermission(Context context) {
        // READ_EXTERNAL_STORAGE exists from API 16 (Jelly Bean); below it there is nothing to
        // check, so true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return true;
        }

        return PermissionUtils.hasSelfPermissions(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void showPermissionToast(Context context, PermissionType permissionType) {
        Toast.makeText(context, context.getString(permissionType.deniedRes), Toast.LENGTH_SHORT).show();
    }

    public static void showPermissionDialog(Context context, PermissionType permissionType, PermissionCallback callback) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setMessage(context.getString(permissionType.rationaleRes));
        // OK only reports onAllow; this dialog does not request the permission itself, so the
        // caller has to do that in the callback.
        dialogBuilder.setPositiveButton(R.string.cmn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onAllow();
            }
        });
        dialogBuilder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onDeny();
            }
        });
        // The dialog stays cancelable, and dismissing it with Back or an outside tap calls neither
        // onAllow nor onDeny.
        dialogBuilder.show();
    }

    /**
     * 設定アプリへの遷移を促すダイアログを表示する
     */
    public static void showSettingDialog(final Activity activity, final PermissionType permissionType) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

        dialogBuilder.setTitle(permissionType.settingsTitleRes);
        dialogBuilder.setMessage(permissionType.settingsMessageRes);
        dialogBuilder.setPositiveButton(R.string.permission_open_settings_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // getAppSettingsIntent returns null when no settings screen resolves; the button
                // then just closes the dialog.
                final Intent intent = getAppSettingsIntent(activity);
                if (intent != null) {
                    activity.startActivity(intent);
                }
            }
        });
        dialogBuilder.setNegativeButton(R.string.permission_open_settings_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showPermissionToast(activity, permissionType);
            }
        });
        // Not cancelable, so the user has to pick a button; declining shows the denial toast.
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
    }

    public static Intent getAppSettingsIntent(Context context) {
        final String packageName = context.getPackageName();
        int sdkInt = Build.VERSION.SDK_INT;

        Intent intent;
        // API 8 and below have no ACTION_APPLICATION_DETAILS_SETTINGS, so the installed-app
        // details screen is opened by class name; its package extra is named pkg on API 8 and
        // com.android.settings.ApplicationPkgName earlier.
        if (sdkInt < 9) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(
                    (sdkInt == 8 ? "pkg" : "com.android.settings.ApplicationPkgName"),
                    packageName
            );
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package:<name> URI selects this app's details page.
            intent.setData(Uri.fromParts("package", packageName, null));
        }

        // Returns null rather than an intent that would throw ActivityNotFoundException when
        // started.
        final boolean resolved = context.getPackageManager().resolveActivity(intent, 0) != null;

        return resolved ? intent : null;
    }
}
