package app.core.webview.base;

import android.support.v4.app.FragmentManager;
import android.webkit.WebChromeClient;

/**
 * 画面のFragmentManagerを持つWebChromeClient。
 */
public abstract class BaseWebChromeClient extends WebChromeClient {

    /**
     * ダイアログを表示するFragmentManagerを返す。
     *
     * @return FragmentManager
     */
    protected abstract FragmentManager getFragmentManager();
}
