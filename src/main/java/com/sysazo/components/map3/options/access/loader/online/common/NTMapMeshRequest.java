/*
 * Gathers the entries of a mesh response, one entry per onParseEntry call. The entry named exactly
 * "header.json" is decoded as UTF-8 into the header text. Each entry whose name ends in ".mesh" is
 * added to a list under its name without that suffix. getSuccessResponse wraps the header text and
 * the list in an NTMapMeshResponse. Both fields accumulate across calls and are kept by this
 * instance. The constructor replaces the retry policy with a 2500 ms timeout, up to two retries
 * and a backoff multiplier of 1.0.
 */
package com.sysazo.components.map3.options.access.loader.online.common;

import com.android.volley.DefaultRetryPolicy;
import app.net.request2.HeadersProvider;
import app.net.request.WebRequest.ErrorListener;
import app.net.request.WebRequest.SuccessListener;
import map.regulation.RoadRegulation.NamedData;
import map.request.MapRequest.OnCancelListener;
import map.request.RetryCancelRequest;

import java.util.LinkedList;
import java.util.List;

/** Mapメッシュリクエスト */
public class NTMapMeshRequest extends RetryCancelRequest<NTMapMeshRequest.NTMapMeshResponse> {

    /** headerファイルのエントリ名 */
    private static final String HEADER_ENTRY = "header.json";

    /** meshファイルのサフィックス */
    private static final String MESH_SUFFIX = ".mesh";

    /** headerのエンコード方式 */
    private static final String HEADER_CHARSET = "UTF-8";

    /** vFormatリトライ回数 */
    private static final int VFORMAT_MAX_RETRIES = 2;

    /**
     * Stays null when no "header.json" entry is parsed, and the response then carries a null
     * header.
     */
    private String mHeaderJson;
    /**
     * Filled in the order the entries arrive.
     */
    private final List<NamedData> mMeshList = new LinkedList<>();

    public NTMapMeshRequest(String url, HeadersProvider webHeaderListener,
            SuccessListener<NTMapMeshResponse> listener, ErrorListener errorListener, OnCancelListener cancelListener) {
        super(url, webHeaderListener, listener, errorListener, cancelListener);

        // リトライ回数変更
        super.setRetryPolicy(new DefaultRetryPolicy(
                2500,
                VFORMAT_MAX_RETRIES,
                1.0F));
    }

    /** 解析開始 */
    @Override
    protected void onParseStart() {
    }

    /**
     * リクエストレスポンスのEntry毎の処理<br>
     *     ヘッダーと各メッシュがEntryとして渡されてくるので解析する<br>
     * @param key ヘッダーの場合はHEADER_ENTRY<br>
     *            メッシュの場合は拡張「.mesh」を含む<br>
     */
    @Override
    protected boolean onParseEntry(String key, byte[] entryBody) {
        // compareTo returning 0 means an exact, case-sensitive match, so a name such as
        // "Header.json" falls through to the mesh check.
        if (key.compareTo(HEADER_ENTRY) == 0) {
            try {
                // ヘッダーだった場合
                this.mHeaderJson = new String(entryBody, HEADER_CHARSET);
                // The return value reports to the caller whether the entry was handled; a decoding
                // exception makes it false.
                return true;
            } catch (Exception e) {
                // 文字列取得失敗
                return false;
            }
        }

        // 「.mesh」で終わるエントリはメッシュとして追加
        if (key.endsWith(MESH_SUFFIX)) {
            // replace removes every occurrence of ".mesh", not just the trailing one. For example,
            // "a.mesh.b.mesh" is stored as "a.b".
            this.mMeshList.add(new NamedData(key.replace(MESH_SUFFIX, ""), entryBody));
        }
        // Entries that are neither the header nor a mesh are skipped but still count as handled.
        return true;
    }

    /** 成功レスポンスを返す */
    @Override
    protected NTMapMeshResponse getSuccessResponse() {
        // The response holds this same list object, so it reflects everything added during
        // parsing.
        return new NTMapMeshResponse(this.mHeaderJson, this.mMeshList);
    }

    /**
     * Immutable pair of the header text and the mesh list, as handed to the success listener.
     */
    public static class NTMapMeshResponse {
        private final String mHeaderJson;
        private final List<NamedData> mMeshList;

        public NTMapMeshResponse(String header, List<NamedData> meshList) {
            this.mHeaderJson = header;
            this.mMeshList = meshList;
        }

        /** headerJsonを取得 */
        public String getHeaderJson() {
            return mHeaderJson;
        }

        /** メッシュのリストを取得 */
        public List<NamedData> getMeshList() {
            return mMeshList;
        }
    }
}
