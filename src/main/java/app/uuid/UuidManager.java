/*
 * Hands out one UUID string per process, persists it through a content provider and ties it to the
 * device. getOrCreateUuid checks the in-memory cache, then the provider, then default
 * SharedPreferences. It only generates a new value when none is found or when the recorded device
 * name or ANDROID_ID no longer matches. saveDeviceInfo records device identity and isSameDevice
 * compares against it.
 */
package app.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings.Secure;
import android.text.TextUtils;

import java.util.UUID;

/**
 * UUID統合機能管理クラス
 */
public class UuidManager {
	/**
	 * UuidStore reads this to build the provider URI; change it before the first getOrCreateUuid
	 * call, since that call's result is cached.
	 */
	static UuidAuthority authority = UuidAuthority.Sysazo;

	/**
	 * UUIDを生成。
	 *
	 * @param uuidFixed 固定部分
	 * @return UUID
	 */
	private static String buildUuid(String uuidFixed) {
		// The result is uuidFixed, then the low ten digits of the clock in millis, then a random
		// UUID, with every hyphen dropped. Example: millis 12345678901234 gives 5678901234;
		// leading zeros are not padded, so the digit part can be shorter.
		StringBuilder builder = new StringBuilder();
		builder.append(uuidFixed);
		builder.append(System.currentTimeMillis() % 10000000000L);
		builder.append(UUID.randomUUID().toString());
		String uuid = builder.toString();
		uuid = uuid.replace("-", "");
		return uuid;
	}

	/**
	 * setting からUUIDを取得
	 *
	 * @return Uuid 取得できなければ新規に発行
	 */
	public static String getUuidFromResource(Context context, int uuidSettingResourceId) {
		String uuidFixed = context.getString(uuidSettingResourceId);
		return getOrCreateUuid(context, uuidFixed);
	}

	private static String uuid = null;

	/**
	 * 新規生成 または 既存のシェアドを取得する
	 *
	 * @param context    context
	 * @param uuidFixed 新規生成時に使う固定文字列
	 * @return UUID
	 */
	public static synchronized String getOrCreateUuid(Context context, String uuidFixed) {
		// A cached value returns without touching storage; the cache lasts for the process.
		if (!TextUtils.isEmpty(cachedUuid)) {
			return cachedUuid;
		}

		// uuidがあるか取ってくる
		String uuid = null;
		uuid = UuidStore.readUuid(context);
		// No uuid in the provider: reuse one kept in preferences, otherwise generate one, then
		// store it and record the device.
		if (uuid == null) {
			uuid = PreferenceManager.getDefaultSharedPreferences(context)
				.getString(UuidTable.uuidTableColumns.preference_key_uuid, "");
			if (TextUtils.isEmpty(uuid)) {
				uuid = buildUuid(uuidFixed);
			}
			UuidStore.writeUuid(context, uuid);
			saveDeviceInfo(context);
		} else {
			// A stored uuid from a different device name or ANDROID_ID is replaced by a fresh one.
			if (!isSameDevice(context)) {
				uuid = buildUuid(uuidFixed);
				UuidStore.writeUuid(context, uuid);
				saveDeviceInfo(context);
			} else {
				if (!hasDeviceInfo(context)) {
					saveDeviceInfo(context);
				}
			}
		}
		cachedUuid = uuid;
		return uuid;
	}

	/**
	 * Returns cachedUuid, which getOrCreateUuid fills.
	 */
	public static String getCachedUuid() {
		return cachedUuid;
	}

	private static synchronized boolean hasDeviceInfo(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		String preDeviceName = sharedPreferences.getString(UuidTable.uuidTableColumns.preference_key_pre_device_name, "");
		String preAndroidId = sharedPreferences.getString(UuidTable.uuidTableColumns.preference_key_pre_android_id, "");

		if (!TextUtils.isEmpty(preDeviceName) && !TextUtils.isEmpty(preAndroidId)) {
			return true;
		} else {
			return false;
		}
	}

	private static String cachedUuid;

	/**
	 * UUID統合用の AUTHORITY をセット
	 *
	 * @param authority
	 */
	public static void setAuthority(UuidAuthority authority) {
		UuidManager.authority = authority;
	}


	public static synchronized boolean isSameDevice(Context context) {
		if (!hasDeviceInfo(context)) {
			// With nothing recorded, the device counts as the same, so an existing uuid is kept.
			return true;
		} else {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			String preDeviceName = sharedPreferences.getString(UuidTable.uuidTableColumns.preference_key_pre_device_name, "");
			String preAndroidId = sharedPreferences.getString(UuidTable.uuidTableColumns.preference_key_pre_android_id, "");
			String currentDevice = Build.DEVICE;
			String currentAndroidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
			return TextUtils.equals(preDeviceName, currentDevice) && TextUtils.equals(preAndroidId, currentAndroidId);
		}
	}

	private static synchronized void saveDeviceInfo(Context context) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(UuidTable.uuidTableColumns.preference_key_pre_device_name, Build.DEVICE);
		editor.putString(UuidTable.uuidTableColumns.preference_key_pre_android_id, Secure.getString(context.getContentResolver(), Secure.ANDROID_ID));
		// commit writes synchronously, so the values are in place before getOrCreateUuid returns.
		editor.commit();
	}
}
