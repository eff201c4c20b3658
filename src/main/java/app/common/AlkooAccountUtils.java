/*
 * Persists one account name in its own preference file, Base64-encoding its UTF-8 bytes on save
 * and reversing both steps on read. isAccountChanged compares a given name with the saved one.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Googleアカウント名の保存.
 * <p>
 * The account name is stored Base64-encoded and decoded when read.
 */
public class AlkooAccountUtils {

    private static final String PREF_NAME = "pref_alkoo_account";
    private static final String ACCOUNT_KEY = "pref_key_account";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @return the saved account name, or null when none is saved
     */
    public static String getDecodedAccount(Context context) {
        final String encoded = PreferenceUtils.getString(context, PREF_NAME, ACCOUNT_KEY, null);
        if (encoded == null) {
            return null;
        }
        return new String(Base64.decode(encoded, Base64.NO_WRAP), UTF_8);
    }

    public static boolean isAccountChanged(Context context, String accountName) {
        // TextUtils.equals is null-safe: with nothing saved, a null name counts as unchanged and
        // any other name counts as changed.
        return !TextUtils.equals(getDecodedAccount(context), accountName);
    }

    public static void saveAccount(Context context, String accountName) {
        // accountName must not be null, because getBytes would throw NullPointerException.
        final String encoded = Base64.encodeToString(accountName.getBytes(UTF_8), Base64.NO_WRAP);
        PreferenceUtils.putString(context, PREF_NAME, ACCOUNT_KEY, encoded);
    }
}
