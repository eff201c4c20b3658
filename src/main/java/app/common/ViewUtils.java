/*
 * Collects UI helpers that get system services from a Context for notifications and the soft
 * keyboard, and that post work to the main thread for deferred focus, toast cancellation and plain
 * runnables.
 */
package app.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.sysazo.local.alkoo.simple.R;

/**
 * 画面表示関連のユーティリティです.
 */
public class ViewUtils {

    public static void showNotification(int id, Notification notification, Context context) {
        final NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same id replaces the notification already shown under that id.
        manager.notify(id, notification);
    }

    /**
     * Posts the runnable to the main thread; it runs later even when called on the main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void hideKeyboard(Context context, View view) {
        final InputMethodManager manager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies its window's token, so any view in the same window can be passed.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The view gets focus and the keyboard after the delay, once its window is ready to take it.
     */
    public static void showKeyboardDelayed(final View view, final Context context, int delayMillis) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Focus is requested first because the input method is shown for the focused view.
                // SHOW_IMPLICIT marks the request as one the user did not explicitly ask for.
                view.requestFocus();
                final InputMethodManager manager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, delayMillis);
    }

    /**
     * 応援ありがとうのトーストを指定時間表示する.
     */
    public static void showCheerToast(Context context, long durationMillis) {
        final Toast toast = Toast.makeText(context, R.string.review_facilitation_cheer_message, Toast.LENGTH_LONG);
        toast.show();
        // Cancelling can only shorten the toast: a duration longer than LENGTH_LONG shows no
        // difference, because the toast is already gone when cancel runs.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, durationMillis);
    }

    public static boolean isMenuOrSearchKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
