/*
 * Makes every single-argument loadUrl call carry the headers a subclass supplies, asking for them
 * again on each load.
 */
package app.core.webview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;

/**
 * 読み込むURLにアプリ独自のリクエストヘッダーを付けるWebView。
 */
public abstract class BaseWebView extends WebView {

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * URL読み込み時に付けるヘッダーを返す。
     *
     * @param context コンテキスト
     * @return ヘッダー名と値
     */
    protected abstract Map<String, String> getExtraHeaders(Context context);

    @Override
    public void loadUrl(String url) {
        // Calls to the two-argument loadUrl go straight to WebView and skip getExtraHeaders.
        super.loadUrl(url, getExtraHeaders(getContext()));
    }
}
