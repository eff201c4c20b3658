/*
 * Parses the entries of a traffic response into a list of NTTrafficResponse values. The base class
 * passes each named entry to onParseEntry and then collects the result from getSuccessResponse.
 * The list is created in onParseStart, so that method must run before any entry is parsed. Each
 * entry is sorted by its name suffix into traffic, VICS, probe or header data, and the header's
 * JSON provides the traffic time.
 */
package com.sysazo.components.map3.options.access.loader.online.traffic;

import android.text.TextUtils;

import app.net.request2.HeadersProvider;
import app.net.request.WebRequest;
import map.request.MapRequest;
import map.request.RetryCancelRequest;

import com.sysazo.components.map3.options.access.loader.online.traffic.value.NTTrafficResponse;
import com.sysazo.components.map3.options.access.loader.online.traffic.value.NTTrafficResponse.NTTrafficFromatType;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link NTOnlineTrafficLoader} の道路交通情報リクエストを処理するために使用されるクラスです。
 * <p>
 * 非推奨
 * </p>
 */
@Deprecated
public class NTTrafficRequest extends RetryCancelRequest<List<NTTrafficResponse>> {

    private static final int VFORMAT_TIMEOUT_MS = 2500;
    private static final int VFORMAT_MAX_RETRIES = 2;
    private static final float VFORMAT_BACKOFF_MULT = 1f;

    private static final String MARS_TRAFFIC_SUFIX = "_icon.json";
    private static final String MARS_VICS_SUFIX = "_vics.mesh";
    private static final String MARS_PROBE_SUFIX = "_probe.mesh";
    private static final String MARS_HEADER_SUFIX = ".json";
    private static final String JSON_TRAFFIC_TIME = "traffic-time";

    private String mHaderDate = "";

    private List<NTTrafficResponse> mVFormatList;

    /**
     * コンストラクタです。
     *
     * @param url 道路交通情報のリクエストURL
     * @param headerProvider HTTPヘッダープロバイダ
     * @param successListener 取得に成功した時のリスナ
     * @param errorListener エラーが発生した時のリスナ
     * @param cancelListener キャンセルされた時のリスナ
     */
    public NTTrafficRequest(String url, HeadersProvider headerProvider, WebRequest.SuccessListener<List<NTTrafficResponse>> successListener, WebRequest.ErrorListener errorListener, MapRequest.OnCancelListener cancelListener) {
        super(url, headerProvider, successListener, errorListener, cancelListener);
    }

    @Override
    protected boolean onParseEntry(String entryName, byte[] buffer) {

        // The mesh name is the text before the first underscore, so "1234_icon.json" gives "1234".
        String[] parts = entryName.split("_");
        // This check has to come first, because "_icon.json" also contains ".json" and would
        // otherwise be treated as a header.
        if (entryName.endsWith(MARS_TRAFFIC_SUFIX)) {
            String traffic = parts[0];
            mVFormatList.add(new NTTrafficResponse(NTTrafficFromatType.TRAFFIC, traffic, buffer));
        } else if (entryName.contains(MARS_VICS_SUFIX)) {
            String vics = parts[0];
            mVFormatList.add(new NTTrafficResponse(NTTrafficFromatType.VICS, vics, buffer));
        } else if (entryName.contains(MARS_PROBE_SUFIX)) {
            String vics = parts[0];
            mVFormatList.add(new NTTrafficResponse(NTTrafficFromatType.PROBE, vics, buffer));
        } else if (entryName.contains(MARS_HEADER_SUFIX)) {
            mHaderDate = "";
            // The bytes are decoded with the platform's default charset.
            String strResponse = new String(buffer);
            if (!TextUtils.isEmpty(strResponse)) {
                JSONObject json;
                try {
                    json = new JSONObject(strResponse);
                    // A header without a traffic-time key, or with invalid JSON, adds nothing to
                    // the list.
                    if (json.has(JSON_TRAFFIC_TIME)) {
                        String time = json.getString(JSON_TRAFFIC_TIME);
                        mVFormatList.add(new NTTrafficResponse(NTTrafficFromatType.HEADER, time, null));
                    }
                } catch (JSONException e) {
                    // do nothing.
                }

            }
        }
        // Every entry counts as handled, including names that match no suffix.
        return true;
    }

    @Override
    protected void onParseStart() {
        // Each parse starts with a new list, so entries from an earlier parse of this request are
        // not carried over.
        mVFormatList = new LinkedList<>();
    }

    @Override
    protected List<NTTrafficResponse> getSuccessResponse() {
        return mVFormatList;
    }

}
