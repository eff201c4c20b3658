/*
 * Keeps http and https links inside the WebView and hands every other scheme to another app
 * through ACTION_VIEW. When no app can take the link, the subclass is notified and may supply a
 * page to load instead.
 */
package app.core.webview.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * http/https以外のURLを外部アプリに渡すWebViewClient。
 */
public abstract class BaseWebViewClient extends WebViewClient {

    /**
     * 外部アプリに渡せなかったときに代わりに表示するURLを返す。
     *
     * @param context コンテキスト
     * @return URL。nullのときは何も表示しない
     */
    protected abstract String getFallbackUrl(Context context);

    /**
     * ページにタイトルが無いときのタイトルを返す。
     *
     * @return タイトル
     */
    protected abstract String getDefaultTitle();

    /**
     * 外部アプリに渡せなかったときに呼ばれる。
     *
     * @param context   コンテキスト
     * @param failedUrl 渡せなかったURL
     */
    protected abstract void onRelativeFailed(Context context, String failedUrl);

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        final Uri uri = Uri.parse(url);
        // A URL with no scheme gives null here and takes the external-app path.
        final String scheme = uri.getScheme();
        // Web上のページはこのWebViewで表示する
        if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
            return false;
        }
        final Context context = view.getContext();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (final ActivityNotFoundException e) {
            // The failure hook runs before the fallback is chosen, and a null or empty fallback
            // leaves the current page as it is.
            onRelativeFailed(context, url);
            final String fallbackUrl = getFallbackUrl(context);
            if (!TextUtils.isEmpty(fallbackUrl)) {
                view.loadUrl(fallbackUrl);
            }
        }
        // Returning true tells the WebView not to load the URL itself, whether or not an app
        // opened it.
        return true;
    }
}
