/*
 * Base for requests built with a null URL, null header provider and null listeners.
 */
package app.net.request;

/**
 * URL・ヘッダー・リスナーを持たないリクエスト
 */
public abstract class SimpleWebRequest<T> extends WebRequest<T>{

    protected SimpleWebRequest() {
        super(null, null, null, null);
    }

}
