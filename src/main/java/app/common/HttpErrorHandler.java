/*
 * Treats server response codes 200 through 299 as success, and reports communication failures with
 * a warning log and a short toast.
 */
package app.common;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.sysazo.local.alkoo.simple.R;

/**
 * 通信結果の判定とエラー表示.
 * <p>
 * The server's responseStatus.code follows the HTTP status codes: 2xx is success.
 */
public class HttpErrorHandler {

    private static final String TAG = "HttpErrorHandler";

    public static boolean isSuccessCode(int code) {
        return code >= 200 && code < 300;
    }

    public static boolean isNotSuccess(int code) {
        return !isSuccessCode(code);
    }

    /**
     * 通信エラーを表示する.
     */
    public static void showCommunicationError(Context context, Throwable throwable) {
        Log.w(TAG, "communication error", throwable);
        // Toast.makeText needs a thread with a Looper, so call this from the main thread.
        Toast.makeText(context, R.string.communication_error, Toast.LENGTH_SHORT).show();
    }
}
