/*
 * Converts HTML strings to styled or plain text, choosing the fromHtml overload by SDK level, and
 * checks user input for HTML special characters.
 */
package app.common;

import android.os.Build;
import android.text.Html;

/**
 * HTML文字列のユーティリティです.
 */
public class HtmlUtils {

    /** Characters that would be read as HTML markup */
    private static final String HTML_SPECIAL_CHARACTERS = "<>&\"'";

    @SuppressWarnings("deprecation")
    public static CharSequence fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 added the flags overload, and LEGACY mode matches the output of the older
            // single-argument form.
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /** タグを除き、文字参照を戻したテキスト */
    public static String toPlainText(String html) {
        return fromHtml(html).toString();
    }

    /**
     * 入力文字列にHTMLの特殊文字が含まれるか.
     */
    public static boolean isInvalidInput(String text) {
        // An empty string returns false; a null one throws NullPointerException.
        for (int i = 0; i < text.length(); i++) {
            if (HTML_SPECIAL_CHARACTERS.indexOf(text.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }
}
