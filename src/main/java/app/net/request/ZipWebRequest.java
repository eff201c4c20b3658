/*
 * Request base for ZIP responses. After onParseStart, it unpacks the body, already gunzipped if
 * needed, one entry at a time. Each entry's name and bytes go to onParseEntry, and the result of
 * getSuccessResponse() is returned with a cache entry from the headers. Any exception, or a false
 * from onParseEntry, produces a ParseError instead. The charset parsed from the headers is kept
 * for subclasses through getCharset.
 */
package app.net.request;

import app.util.common.BufferPool;
import app.util.common.NtLogger;
import app.net.request2.HeadersProvider;

import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * ZIPファイルリクエスト
 *
 * ZIPファイルを解析し、取得したファイルを使って処理する
 */
public abstract class ZipWebRequest<T> extends WebRequest<T> {

    private static final String TAG = WebRequest.class.getSimpleName();

    private String mCharset;

    public ZipWebRequest(String url, HeadersProvider webRequestListener, SuccessListener<T> listener, ErrorListener errorListener) {
        super(url, webRequestListener, listener, errorListener);
    }

    @Override
    protected Response<T> parseNTNetworkResponse(WebResponse response) {
        // Called before the body is read, so subclasses can reset the state they build up across
        // entries.
        onParseStart();

        ZipInputStream is = null;
        try {
            Map<String, String> headers = response.getHeaders2();

            mCharset = HttpHeaderParser.parseCharset(headers);

            is = new ZipInputStream(new ByteArrayInputStream(response.getData()));
            ZipEntry entry;
            while((entry = is.getNextEntry()) != null) {
                // getSize() gives -1 when the entry header has no size; that -1 is passed to
                // BufferPool.readZipStream unchanged.
                int size = (int)entry.getSize();
                byte[] buffer = BufferPool.readZipStream(is, size);
                if (!onParseEntry(entry.getName(), buffer)) {
                    // Stops at the first rejected entry and leaves the rest unread; the finally
                    // block still closes the stream.
                    return Response.error(new ParseError());
                }
                // Closes the current entry before getNextEntry moves to the next.
                is.closeEntry();
            }
        } catch (Exception e) {
            return Response.error(new ParseError());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                NtLogger.warnWithException(TAG, e);
            }
        }

        // Reached only after every entry has been accepted; getSuccessResponse() should return
        // what onParseEntry gathered.
        return Response.success(getSuccessResponse(), response.getCacheEntry());
    }

    /**
     * 解析開始の通知
     */
    protected abstract void onParseStart();

    /**
     * 1エントリ毎に解析し、情報を保存する。
     * @param name　エントリの名前
     * @param buf　エントリの内容
     * @return 解析完了の通知
     */
    protected abstract boolean onParseEntry(String name, byte[] buf);

    /**
     * Reuturn the Response object.
     * @return the resonse object
     */
    protected abstract T getSuccessResponse();

    /**
     * Null until parseNTNetworkResponse has run; set from the response headers before any entry is
     * parsed.
     */
    protected String getCharset() {
        return mCharset;
    }

}
