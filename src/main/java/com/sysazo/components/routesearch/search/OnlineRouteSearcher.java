/*
 * Sends online route-search requests and turns the server's ZIP or GeoJSON replies into route
 * results for the base searcher's callbacks. Construction picks a parameter builder and a header
 * provider for each travel mode whose bits are set, and sendRequest uses the pair for a section's
 * mode to submit one request, recording the section in a pending list under the request's start
 * time. Success and error listeners find and remove that section by the same id, send the reply by
 * search type to a reader for normal, route-check, follow-road or public-transport results, and
 * call wakeWorker when done. Cancellation finds the head request's section the same way.
 */
package com.sysazo.components.routesearch.search;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import map.regulation.RoadRegulation.CoordinateSystem;
import com.sysazo.components.routesearch.guidance.NTNvGuidanceResult;
import com.sysazo.components.routesearch.route.GeoJsonRouteResult;
import com.sysazo.components.routesearch.route.NTNvRouteResult;
import com.sysazo.components.routesearch.route.NTPublicTransRouteSummary;
import com.sysazo.components.routesearch.route.NTRouteSummary;
import com.sysazo.components.routesearch.route.NTRouteSummary.CreateFrom;
import com.sysazo.components.routesearch.route.RouteResultHolder;
import com.sysazo.components.routesearch.route.RouteSpot;
import com.sysazo.components.routesearch.route.RouteSummaryParser;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.android.volley.TimeoutError;
import app.util.common.NtLogger;
import app.net.request.WebRequest.SuccessListener;
import app.net.request2.HeadersProvider;
import app.net.request2.RequestInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;

public class OnlineRouteSearcher extends RouteSearchBase {

    private static final String TAG = OnlineRouteSearcher.class.getSimpleName();

    /**
     * Passed on to the public-transport parameter builder; null when the shorter constructors are
     * used.
     */
    private final String searchKey;
    private final RequestInfo requestInfo;
    /**
     * Queue that carries the HTTP requests; its head timestamp is what abortHeadRequest matches
     * against pending sections, and it is released in onRelease.
     */
    private final RequestQueue<ResultHolder<InputStream>> responseQueue;
    /**
     * Sections whose request is in flight, matched by request id. sendRequest adds a section only
     * while this list is empty, and findSectionByRequestId removes a section when it returns it,
     * so each reply or error is handled at most once.
     */
    private final List<NTRouteSection> pendingSections = new CopyOnWriteArrayList<NTRouteSection>();
    /**
     * Filled only in the constructor, with the same keys as headerProviders, so a mode that has a
     * parameter builder also has a header provider.
     */
    private final Map<TravelMode, RequestParamBuilder> paramBuilders = new HashMap<TravelMode, RequestParamBuilder>();
    private final Map<TravelMode, RouteHeaderProvider> headerProviders = new HashMap<TravelMode, RouteHeaderProvider>();

    /**
     * Passed unchanged into every buildParams call together with bywayEnabled; nothing shown here
     * assigns either field, so both keep their Java defaults of 0 and false.
     */
    private int option;
    private boolean bywayEnabled;
    private boolean skipMainNetTimeCheck;

    public OnlineRouteSearcher(Context context, RequestInfo requestInfo, SearchCallback callback, TravelMode transportMode) {
        this(context, requestInfo, callback, transportMode, null);
    }

    public OnlineRouteSearcher(Context context, RequestInfo requestInfo, SearchCallback callback, TravelMode transportMode, String searchKey) {
        // With no datum given, the Tokyo coordinate system is used.
        this(context, requestInfo, callback, transportMode, searchKey, CoordinateSystem.TOKYO);
    }

    public OnlineRouteSearcher(Context context, RequestInfo requestInfo, SearchCallback callback, TravelMode transportMode, String searchKey, CoordinateSystem datum) {
        super(datum, callback);
        this.requestInfo = requestInfo;
        this.searchKey = searchKey;
        responseQueue = new RequestQueue<ResultHolder<InputStream>>(context);

        // A mode is enabled when all of its bits are present in transportMode's value, so one
        // combined value can enable several modes; modes that are not set get no builder, and
        // sendRequest then reports ONLINE_ERROR for their sections.
        if ((transportMode.getValue() & TravelMode.CAR.getValue()) == TravelMode.CAR.getValue()) {
            paramBuilders.put(TravelMode.CAR, new CarSectionParamBuilder(requestInfo));
            headerProviders.put(TravelMode.CAR, new CarRouteHeaderBuilder());
        }
        if ((transportMode.getValue() & TravelMode.WALK.getValue()) == TravelMode.WALK.getValue()) {
            paramBuilders.put(TravelMode.WALK, new WalkRequestBuilder(requestInfo));
            headerProviders.put(TravelMode.WALK, new WalkHeaderProvider());
        }
        if ((transportMode.getValue() & TravelMode.BICYCLE.getValue()) == TravelMode.BICYCLE.getValue()) {
            paramBuilders.put(TravelMode.BICYCLE, new BicycleGuidance(requestInfo));
            headerProviders.put(TravelMode.BICYCLE, new BicycleRouteSearch());
        }
        if ((transportMode.getValue() & TravelMode.PUBLIC_TRANSPORT.getValue()) == TravelMode.PUBLIC_TRANSPORT.getValue()) {
            paramBuilders.put(TravelMode.PUBLIC_TRANSPORT, new PublicTransportSectionParamBuilder(requestInfo, searchKey));
            headerProviders.put(TravelMode.PUBLIC_TRANSPORT, new PublicTransportRouteHeaderBuilder());
        }
    }

    /**
     *
     * 本線時刻のチェックをスキップするかを設定する。
     *
     * @param flag true で本線時刻チェックをスキップする
     */
    public void setSkipMainNetTimeCheck(boolean flag) {
        this.skipMainNetTimeCheck = flag;
    }

    @Override
    protected boolean doSearch(RoutePoint point) {
        // Route checks carry a point, so the point's section is searched and the point selects the
        // header set in sendRequest.
        return sendRequest(point.getSection(), point, routeCheckTypeOf(point));
    }

    @Override
    protected void onCancel() {
        // Only the request at the head of the queue is matched to a pending section; see
        // abortHeadRequest.
        abortHeadRequest();
    }

    @Override
    protected void onRelease() {
        responseQueue.release();
    }

    @Override
    protected boolean searchNormal(NTRouteSection section) {
        return sendRequest(section, null, searchTypeOf(section));
    }

    @Override
    protected boolean searchFollowRoad(NTRouteSection section) {
        return sendRequest(section, null, SearchType.FOLLOW_ROAD);
    }

    @Override
    protected boolean searchRouteCheck(NTRouteSection section) {
        return sendRequest(section, null, searchTypeOf(section));
    }

    /**
     * Reports ONLINE_ABORT for the section whose request heads the queue. A timestamp of -1 means
     * nothing was sent, and no match means the reply or error was already taken, since
     * findSectionByRequestId removes the section.
     */
    private void abortHeadRequest() {
        long requestId = responseQueue.getHeadTimestamp();
        if (requestId == -1) {
            // No request has been sent.
            return;
        }
        final NTRouteSection section = findSectionByRequestId(requestId);
        if (section == null) {
            // No pending request to this instance.
            return;
        }

        // Notify the cancellation to the callback user.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                notifyRouteDetail(section, SearchErrorType.ONLINE_ABORT);
                wakeWorker();
            }
        });
        thread.start();
    }

    private static String joinPath(String... tokens) {
        return TextUtils.join("/", tokens);
    }

    /**
     * Reads entries forward from the stream's current position and returns the first entry whose
     * name equals path exactly, or null once the archive ends.
     */
    private static ZipEntry findZipEntry(ZipInputStream zipStream, String path) throws IOException {
        ZipEntry entry = zipStream.getNextEntry();
        while (entry != null && !TextUtils.equals(path, entry.getName())) {
            entry = zipStream.getNextEntry();
        }
        return entry;
    }

    private static byte[] readZipEntry(InputStream inputStream, String path)
            throws IOException {
        // The stream is marked before the zip reader wraps it and reset to that mark in the
        // finally block; this reset is what lets callers make one call per entry path on the same
        // response stream.
        inputStream.mark(0);
        ZipInputStream zipStream = new ZipInputStream(inputStream);
        try {
            ZipEntry entry = findZipEntry(zipStream, path);
            if (entry == null) {
                return null;
            }
            // getSize is -1 when the archive does not record the size; the loop then reads until
            // end of entry, otherwise it stops after exactly size bytes.
            final long size = entry.getSize();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];

            // Read the whole entry.
            long remaining = size;
            while (size < 0 || remaining > 0) {
                // Example: a 20000-byte entry is read as 8192, 8192 and then min(8192, 3616) =
                // 3616 bytes, bringing remaining to 0.
                int toRead = size < 0 ? buffer.length : (int) Math.min(buffer.length, remaining);
                int n = zipStream.read(buffer, 0, toRead);
                if (n == -1) {
                    break;
                }
                output.write(buffer, 0, n);
                remaining -= n;
            }
            // A known size that was not fully read means the entry ended early, and it is treated
            // like a missing entry.
            if (size >= 0 && remaining != 0) {
                return null;
            }
            return output.toByteArray();
        } finally {
            zipStream.close();
            inputStream.reset();
        }
    }

    /**
     * A decoder from newDecoder reports malformed input by throwing, so bytes that are not valid
     * UTF-8 make this fall back to Shift-JIS instead of decoding with replacement characters.
     */
    private static Charset detectCharset(byte[] bytes) {
        try {
            Charset utf8 = Charset.forName("UTF-8");
            CharsetDecoder decoder = utf8.newDecoder();
            decoder.decode(ByteBuffer.wrap(bytes));
            return utf8;
        } catch (CharacterCodingException ignored) {
            return Charset.forName("Shift-JIS");
        }
    }

    /**
     * Returns null when the entry is missing or empty, and turns Gson's runtime parse errors into
     * JSONException so callers handle one checked type.
     */
    private static JsonElement readJson(InputStream inputStream, String path) throws IOException,
            JSONException {
        byte[] bytes = readZipEntry(inputStream, path);
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        Charset charset = detectCharset(bytes);
        String string = new String(bytes, charset);
        try {
            return new JsonParser().parse(string);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * The reroute flag is checked first, so a reroute section that also has an original route id
     * is still REROUTE.
     */
    private static SearchType searchTypeOf(NTRouteSection section) {
        if (section.isRerouteSection()) {
            return SearchType.REROUTE;
        } else if (section.getOriginalRouteId() != null) {
            return SearchType.BYWAY_ROUTE;
        } else {
            return SearchType.NORMAL;
        }
    }

    private static SearchType routeCheckTypeOf(RoutePoint point) {
        // A route point with a label is treated as a byway route check.
        if (point.getLabel() == null) {
            return SearchType.ROUTECHECK;
        } else {
            return SearchType.BYWAY_ROUTE_CHECK;
        }
    }

    /**
     * 案内データのバイト列を保持する。
     */
    private static abstract class RouteData {

        byte[] guideData;
        byte[] guideStrings;
        byte[] guide;

        boolean hasAnyGuide() {
            return hasFullGuide() || hasGuideOnly();
        }

        boolean hasFullGuide() {
            return guideData != null && guideStrings != null;
        }

        boolean hasGuideOnly() {
            return guide != null;
        }

        /**
         * Called at the start of each loop pass so one instance can be reused for ROUTE1, ROUTE2
         * and so on without carrying over entries.
         */
        void clear() {
            guideData = guideStrings = guide = null;
        }

        /**
         * 保持するバイト列から {@link NTNvGuidanceResult} を生成する。
         *
         * @param routeResultPointer ガイダンスに紐付く {@link NTNvRouteResult} のポインタ
         * @return 生成された {@link NTNvGuidanceResult}。生成できない時は null
         */
        NTNvGuidanceResult toGuidanceResult(long routeResultPointer) {
            // The single guide entry wins when present and non-empty; the guideData pair is used
            // only otherwise, and empty arrays count as absent here.
            if (hasGuideOnly() && guide.length > 0) {
                return NTNvGuidanceResult.createFromGuide(guide, routeResultPointer);
            }
            if (hasFullGuide() && guideData.length > 0) {
                return NTNvGuidanceResult.createFromGuideData(guideData, guideStrings, routeResultPointer);
            }
            return null;
        }

        private static final class NormalData extends RouteData {
        }

        /**
         * For route checks, guideData alone counts as a full guide, because the route-check reader
         * never loads GUIDE_STRINGS.
         */
        private static final class RouteCheckData extends RouteData {
            @Override
            boolean hasFullGuide() {
                return guideData != null;
            }
        }
    }

    /**
     * 指定の入力ストリームから探索結果を読み込み、結果を通知する。
     *
     * @param inputStream レスポンスの ZIP ストリーム
     * @param section ルート情報を持つ {@link NTRouteSection} オブジェクト
     * @param searchType ルート探索の種別
     * @param keyString ルート ID ヘッダーの値
     */
    private void receiveNormalSearchResponse(InputStream inputStream,
                                             SearchType searchType, NTRouteSection section, String keyString) {
        try {
            // Read header and summary.
            JsonElement header = readJson(inputStream, joinPath("RSROUTE1", "header.json"));
            JsonElement summary = readJson(inputStream, joinPath("RSROUTE1", "summary.json"));

            // Process summaries.
            List<NTRouteSummary> summaries = parseSummaries(summary, section, keyString);
            if (summaries == null) {
                notifyRouteDetail(section, SearchErrorType.ONLINE_ERROR);
                return;
            }
            notifyRouteSummaries(section, summaries);

            // Process routes.
            final RouteData routeData = new RouteData.NormalData();
            // Routes are read as ROUTE1, ROUTE2 and so on until an index has neither a ROUTE entry
            // nor any guide entry; the guide entries are read before this test so that an index
            // with guides but no ROUTE still goes on to parseNormalRoute.
            for (int i = 1;; i++) {
                final String route = "ROUTE" + i;
                routeData.clear();

                // Read route data.
                byte[] tRoute = readZipEntry(inputStream, joinPath("RSROUTE1", route, "ROUTE"));
                routeData.guideData = readZipEntry(inputStream,
                        joinPath("RSROUTE1", route, "GUIDE_DATA"));
                routeData.guideStrings = readZipEntry(inputStream,
                        joinPath("RSROUTE1", route, "GUIDE_STRINGS"));
                routeData.guide = readZipEntry(inputStream, joinPath("RSROUTE1", route, "GUIDE"));
                if (tRoute == null && !routeData.hasAnyGuide()) {
                    break;
                }

                // Parse summary.
                String keyValue = findKeyValue(keyString, i);
                NTRouteSummary routeSummary = parseSummary(summary, route,
                        section.getTransportType(), keyValue);
                RouteResultHolder routeResult = parseNormalRoute(section, searchType,
                        getDatum(), routeSummary, tRoute, routeData, header);
                // One failed route ends the loop with ONLINE_ERROR; routes already passed to
                // notifyRouteResult stay notified.
                if (routeResult == null) {
                    notifyRouteDetail(section, SearchErrorType.ONLINE_ERROR);
                    return;
                }
                notifyRouteResult(section, routeResult);
            }
        } catch (IOException | JSONException e) {
            String message = e.getClass().getSimpleName() + " in receiveNormalSearchResponse(): "
                    + e.getMessage();
            NtLogger.error(TAG, message);
            notifyRouteDetail(section, SearchErrorType.ONLINE_ERROR);
        }
    }

    /**
     * Returns null when the summary object has no entry for key; any runtime error from a missing
     * object or bad structure becomes JSONException.
     */
    private static NTRouteSummary parseSummary(JsonElement object, String key, TravelMode mode,
                                               String keyString) throws JSONException {
        try {
            JsonElement element = object.getAsJsonObject().get(key);
            if (element == null) {
                return null;
            }
            return RouteSummaryParser.parseRouteSummary(element.getAsJsonObject(), mode.getValue(),
                    CreateFrom.ONLINE, keyString);
        } catch (RuntimeException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * Example: keyString "key1=abc,key2=def" and idx 2 give "key2=" and return "def". An empty or
     * null header, or no matching part, gives "".
     */
    private static String findKeyValue(String keyString, int idx) {
        if (TextUtils.isEmpty(keyString)) {
            return "";
        }
        String key = "key" + idx + "=";
        String[] split = keyString.split(",");
        for (String keys : split) {
            if (keys.contains(key)) {
                return keys.substring(keys.indexOf(key) + key.length());
            }
        }
        return "";
    }

    private static RouteResultHolder parseNormalRoute(NTRouteSection section, SearchType searchType, CoordinateSystem
            datum, NTRouteSummary summary, byte[] route, RouteData routeData,
                                                   JsonElement header) throws JSONException {
        // The raw route bytes are dumped before the summary check, with an empty id when there is
        // no summary.
        if (route == null || route.length == 0) {
            return null;
        }
        dumpToFile(route, summary == null ? "" : summary.getRouteId());
        if (summary == null) {
            return null;
        }

        NTNvRouteResult routeResult = NTNvRouteResult.parseRouteData(route, section.getClass());
        if (routeResult == null) {
            return null;
        }

        NTRouteSection resultSection = routeResult.getRouteSection();
        resultSection.setSectionInfoForResult(section);
        // When the server chose the via order, the section's via spots are rearranged to match
        // before the result is built.
        if (routeResult.isViaOptimalOrder()) {
            reorderVia(resultSection, routeResult.getViaOrder());
        }
        if (resultSection instanceof NTCarSection
                && ((NTCarSection) resultSection).getCurrentMainNetTime() != null) {
            ((NTCarSection) resultSection).updateMainNetTime();
        }
        routeResult.setSummary(summary);

        // Move and parse guide data for on-memory.
        NTNvGuidanceResult guidanceResult = null;
        // Guidance is required only when the section asks for it; if it cannot be built, the
        // native route result is destroyed before returning null, so no partial result escapes.
        if (section.getWithGuidance()) {
            guidanceResult = routeData.toGuidanceResult(routeResult.getRouteResultPointer());
            if (guidanceResult == null) {
                routeResult.destroy();
                return null;
            }
        }

        // Parse version information.
        SearchVersion searchVersion = null;
        // Version information comes from header.json when present, otherwise it is derived from
        // the parsed route and guidance.
        if (header != null) {
            searchVersion = SearchVersion.fromJson2(header);
        } else {
            searchVersion = SearchVersion.create(routeResult, guidanceResult);
        }

        // Create route result object.
        return new RouteResultHolder(routeResult, guidanceResult,
                searchVersion, searchType, datum);
    }

    /**
     * Returns false only when a car section has a non-empty time header that cannot be parsed as
     * the 14-digit yyyyMMddHHmmss pattern; non-car sections, an absent header and the skip flag
     * all pass.
     */
    private boolean applyMainNetTime(NTRouteSection section, String timeString) {
        if (!(section instanceof NTCarSection)) {
            return true;
        }
        if (TextUtils.isEmpty(timeString)) {
            return true;
        }
        if (skipMainNetTimeCheck) {
            return true;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault());
        try {
            Date date = sdf.parse(timeString);
            ((NTCarSection) section).setCurrentMainNetTime(date);
            return true;
        } catch (ParseException e) {
            NtLogger.errorWithException(TAG, e);
            return false;
        }
    }

    /**
     * Each entry of viaOrder is an index into the old via list. Example: vias [A, B, C] with order
     * {2, 0, 1} become [C, A, B].
     */
    private static void reorderVia(NTRouteSection section, int[] viaOrder) {
        if (viaOrder == null) {
            return;
        }

        // The old list is copied before clearing, so the indices still point at the original spots
        // while the section is rebuilt.
        List<RouteSpot> oldOrder = new ArrayList<RouteSpot>(section.getViaSpotList());
        section.clearViaSpot();
        for (int idx : viaOrder) {
            section.addViaSpot(oldOrder.get(idx));
        }
    }

    private void receiveRouteCheckResponse(InputStream inputStream, SearchType searchType,
                                           NTRouteSection section, String keyString) {
        try {
            // Read header and summary.
            JsonElement header = readJson(inputStream, joinPath("RSROUTE1", "header.json"));
            JsonElement summary = readJson(inputStream, joinPath("RSROUTE1", "summary.json"));

            // Process summary.
            List<NTRouteSummary> summaries = parseSummaries(summary, section, keyString);
            if (summaries == null) {
                notifyRouteDetail(section, SearchErrorType.ONLINE_ERROR);
                return;
            }
            notifyRouteSummaries(section, summaries);

            // Process the required time guidance.
            RouteData routeData = new RouteData.RouteCheckData();
            routeData.guideData = readZipEntry(inputStream,
                    joinPath("RSROUTE1", "REQUIRED_TIME", "GUIDE_DATA"));
            routeData.guide = readZipEntry(inputStream,
                    joinPath("RSROUTE1", "REQUIRED_TIME", "GUIDE"));
            // Route-check guidance has no route result to attach to, so the pointer is 0; missing
            // guidance is skipped, not reported as an error.
            NTNvGuidanceResult guidanceResult = routeData.toGuidanceResult(0L);
            if (guidanceResult == null) {
                // Continue without this guidance.
            } else {
                notifyGuidance(section, guidanceResult);
            }

            // Process the new route.
            byte[] tRoute = readZipEntry(inputStream,
                    joinPath("RSROUTE1", "NEWROUTE", "ROUTE"));
            // A route check may return no new route; then only the summaries and any guidance have
            // been notified and no result or error follows.
            if (tRoute == null) {
                return;
            }

            // A new NormalData instance is used so the new route needs both GUIDE_DATA and
            // GUIDE_STRINGS for a full guide, unlike the required-time guidance above.
            routeData = new RouteData.NormalData();
            routeData.guideData = readZipEntry(inputStream,
                    joinPath("RSROUTE1", "NEWROUTE", "GUIDE_DATA"));
            routeData.guideStrings = readZipEntry(inputStream,
                    joinPath("RSROUTE1", "NEWROUTE", "GUIDE_STRINGS"));
            routeData.guide = readZipEntry(inputStream, joinPath("RSROUTE1", "NEWROUTE", "GUIDE"));

            // Parse summary for the new route.
            String keyValue = findKeyValue(keyString, 1);
            // The new route's summary is taken from the ROUTE1 entry and paired with key1 from the
            // route-id header.
            NTRouteSummary routeSummary = parseSummary(summary, "ROUTE1",
                    section.getTransportType(), keyValue);
            RouteResultHolder newResult = parseNormalRoute(section, searchType,
                    getDatum(), routeSummary, tRoute, routeData, header);
            if (newResult == null) {
                notifyRouteDetail(section, SearchErrorType.ONLINE_ERROR);
            } else {
                notifyRouteResult(section, newResult);
            }
        } catch (IOException | JSONException e) {
            String message = e.getClass().getSimpleName() + " in receiveRouteCheckResponse(): "
                    + e.getMessage();
            NtLogger.error(TAG, message);
            notifyRouteDetail(section, SearchErrorType.ONLINE_ERROR);
        }
    }

    /**
     * Collects ROUTE1, ROUTE2 and so on, stopping at the first missing or malformed entry. Entries
     * parsed before that are kept, and an empty list is returned as null, which callers report as
     * ONLINE_ERROR.
     */
    private static List<NTRouteSummary> parseSummaries(JsonElement object, NTRouteSection section, String keyString) {
        if (object == null) {
            return null;
        }
        List<NTRouteSummary> summaryList = new ArrayList<NTRouteSummary>();
        for (int idx = 1;; idx++) {
            try {
                NTRouteSummary summary = parseSummary(object, "ROUTE" + idx,
                        section.getTransportType(), findKeyValue(keyString, idx));
                if (summary == null) {
                    break;
                }
                summaryList.add(summary);
            } catch (JSONException e) {
                break;
            }
        }
        return summaryList.isEmpty() ? null : summaryList;
    }

    private void receiveFollowRoadResponse(InputStream inputStream, NTRouteSection section) {
        try {
            // Follow-road replies use the FOLLOW folder and a single route, with no summary file.
            JsonElement header = readJson(inputStream, joinPath("FOLLOW", "header.json"));
            byte[] tRoute = readZipEntry(inputStream, joinPath("FOLLOW", "ROUTE"));

            final RouteData routeData = new RouteData.NormalData();
            routeData.guideData = readZipEntry(inputStream, joinPath("FOLLOW", "GUIDE_DATA"));
            routeData.guideStrings = readZipEntry(inputStream,
                    joinPath("FOLLOW", "GUIDE_STRINGS"));
            routeData.guide = readZipEntry(inputStream, joinPath("FOLLOW", "GUIDE"));

            byte[] dumpData = readZipEntry(inputStream, joinPath("FOLLOW", "FTYPE"));

            RouteResultHolder routeResult = parseFollowRoad(getDatum(), tRoute, routeData, dumpData, header);
            if (routeResult == null) {
                notifyRouteDetail(section, SearchErrorType.ONLINE_ERROR);
            } else {
                notifyRouteResult(section, routeResult);
            }
        } catch (IOException | JSONException e) {
            String message = e.getClass().getSimpleName() + " in receiveFollowRoadResponse(): "
                    + e.getMessage();
            NtLogger.error(TAG, message);
            notifyRouteDetail(section, SearchErrorType.ONLINE_ERROR);
        }
    }

    /**
     * Follow-road routes are always parsed as car sections and marked as follow-road. Guidance is
     * required here whatever the section asks, and it must hold at least one item; otherwise both
     * native results are destroyed and null is returned.
     */
    private static RouteResultHolder parseFollowRoad(CoordinateSystem datum, byte[] route, RouteData routeData,
                                                      byte[] dumpData, JsonElement header) throws JSONException {
        if (route == null || route.length == 0) {
            return null;
        }

        NTNvRouteResult routeResult = NTNvRouteResult.parseRouteData(route, NTCarSection.class);
        if (routeResult == null) {
            return null;
        }
        routeResult.setFollowRoad(true);

        // Move and parse guide data for on-memory.
        NTNvGuidanceResult guidanceResult = routeData
                .toGuidanceResult(routeResult.getRouteResultPointer());
        if (guidanceResult == null || guidanceResult.getGuidanceCount() <= 0) {
            routeResult.destroy();
            if (guidanceResult != null) {
                guidanceResult.destroy();
            }
            return null;
        }

        // Parse version information.
        SearchVersion searchVersion = null;
        if (header != null) {
            searchVersion = SearchVersion.fromJson2(header);
        } else {
            searchVersion = SearchVersion.create(routeResult, guidanceResult);
        }

        // Create route result object.
        return new RouteResultHolder(routeResult, guidanceResult,
                searchVersion, SearchType.FOLLOW_ROAD, datum);
    }

    private void receivePublicTransSearch(InputStream inputStream,
                                          SearchType searchType, PublicTransportSection section) {
        RouteResultHolder routeResult;
        try {
            // Public-transport replies are GeoJSON, not a ZIP, and get a fresh online summary,
            // with no guidance and no version.
            NTNvRouteResult nvRouteResult = GeoJsonRouteResult.parseGeoJson(inputStream,
                    getDatum());
            NTPublicTransRouteSummary summary =
                    new NTPublicTransRouteSummary(CreateFrom.ONLINE);
            nvRouteResult.setSummary(summary);
            routeResult = new RouteResultHolder(nvRouteResult, null,
                    null, searchType, getDatum());
        } catch (IOException | JSONException e) {
            String message = e.getClass().getSimpleName() + " in receivePublicTransSearch(): "
                    + e.getMessage();
            NtLogger.error(TAG, message);
            // On a read or parse failure, a route built from the section's own locations is used,
            // and ONLINE_ERROR is sent only if fewer than two locations exist.
            routeResult = buildLocationsRoute(section, searchType, getDatum());
        }
        if (routeResult == null) {
            notifyRouteDetail(section, SearchErrorType.ONLINE_ERROR);
        } else {
            notifyRouteResult(section, routeResult);
        }
    }

    private static RouteResultHolder buildLocationsRoute(PublicTransportSection section,
                                                          SearchType searchType, CoordinateSystem datum) {
        // At least two locations are needed to form a route.
        if (section.getLocations().size() < 2) {
            return null;
        }
        NTNvRouteResult nvRouteResult =
                GeoJsonRouteResult.createFromLocations(section);
        NTPublicTransRouteSummary summary =
                new NTPublicTransRouteSummary(CreateFrom.ONLINE);
        nvRouteResult.setSummary(summary);
        return new RouteResultHolder(nvRouteResult, null,
                null, searchType, datum);
    }

    private boolean sendRequest(NTRouteSection section, RoutePoint point, SearchType searchType) {
        // Returning false here sends no notification; the caller only learns that the request was
        // not started.
        if (!pendingSections.isEmpty()) {
            // This instance can exec only one request at a time.
            return false;
        }

        // Create params.
        String params;
        // Public-transport sections that are not train or ferry never reach the network: a route
        // is built from their locations and reported at once.
        if (section instanceof PublicTransportSection
                && !PublicTransportSection.PublicTransportType
                .isTrainOrFerry(((PublicTransportSection) section).getPublicTransportType())) {
            RouteResultHolder searchResult = buildLocationsRoute(
                    (PublicTransportSection) section, searchType, getDatum());
            if (searchResult == null) {
                notifyRouteDetail(section, SearchErrorType.ONLINE_ERROR);
                return false;
            }
            notifyRouteResult(section, searchResult);
            return true;
        }

        RequestParamBuilder paramBuilder = paramBuilders.get(section.getTransportType());
        if (paramBuilder == null) {
            notifyRouteDetail(section, SearchErrorType.ONLINE_ERROR);
            return false;
        }
        params = paramBuilder.buildParams(section, point, searchType,
                option, skipMainNetTimeCheck, bywayEnabled, getGuideLanguage(), getDatum());

        // Create HTTP headers.
        Map<String, String> headers;
        RouteHeaderProvider provider = headerProviders.get(section.getTransportType());
        // Without a route point the reroute header set is used, even for NORMAL and FOLLOW_ROAD
        // searches; with a point the route-check set is used.
        if (point == null) {
            headers = provider.getRerouteHeaders(section, searchType);
        } else {
            headers = provider.getRouteCheckHeaders(point, searchType);
        }

        // Build and submit the request.
        RouteSearchRequest request = createErrorListener();
        InputStreamRequest req = new InputStreamRequest(params,
                createHeadersProvider(headers), createSuccessListener(searchType),
                request);
        // A zero value falls back to 60000, and half of that value is the request's timeout.
        int timeout = getSearchType();
        if (timeout == 0) {
            timeout = 60000;
        }
        req.setTimeoutMillis(timeout / 2);
        boolean submitRet = responseQueue.submit(req);
        if (submitRet) {
            // The request's start time is the id matched later: it is stored on the section for
            // the success path, which gets it back as the reply's timestamp, and on the error
            // listener, which looks it up through getRequestId.
            long requestId = req.getStartTime();
            section.setRequestId(requestId);
            request.setRequestId(requestId);
            pendingSections.add(section);
            // Each listener path that finds this section calls wakeWorker, paired with this
            // awaitWorker call.
            awaitWorker();
        }
        return submitRet;
    }

    private SuccessListener<ResultHolder<InputStream>> createSuccessListener(
            final SearchType searchType) {
        return new SuccessListener<ResultHolder<InputStream>>() {
            @Override
            public void onSuccess(ResultHolder<InputStream> stream) {
                // If the section is no longer pending, because it was cancelled or already
                // handled, the reply is dropped without calling wakeWorker.
                final NTRouteSection section = findSectionByRequestId(stream.getTimestamp());
                if (section == null) {
                    return;
                }

                try {
                    Map<String, String> headers = stream.getHeaders();
                    // A bad main-net time header fails the whole reply before the body is read.
                    if (!applyMainNetTime(section,
                            headers.get("x-ntj-content-mainnet-time"))) {
                        notifyRouteDetail(section, SearchErrorType.ONLINE_ERROR);
                        return;
                    }
                    String keyString = headers.get("x-ntj-content-route-id");
                    // The search type captured when the request was built decides which reader
                    // parses the stream.
                    switch (searchType) {
                        case NORMAL:
                        case REROUTE:
                        case BYWAY_ROUTE:
                            if (section instanceof PublicTransportSection) {
                                receivePublicTransSearch(stream.getValue(), searchType,
                                        (PublicTransportSection) section);
                            } else {
                                receiveNormalSearchResponse(stream.getValue(), searchType, section,
                                        keyString);
                            }
                            break;
                        case ROUTECHECK:
                        case BYWAY_ROUTE_CHECK:
                            receiveRouteCheckResponse(stream.getValue(), searchType, section,
                                    keyString);
                            break;
                        case FOLLOW_ROAD:
                            receiveFollowRoadResponse(stream.getValue(), section);
                            break;
                    }
                } finally {
                    // wakeWorker runs in finally, so it is called even when a reader throws a
                    // runtime exception.
                    wakeWorker();
                }
            }
        };
    }

    private RouteSearchRequest createErrorListener() {
        return new RouteSearchRequest() {
            @Override
            public void onError(VolleyError error) {
                NTRouteSection section = findSectionByRequestId(getRequestId());
                if (section == null) {
                    return;
                }
                // Timeouts and lost connections get their own error types; any other Volley error
                // is reported as ONLINE_ERROR.
                if (error instanceof TimeoutError) {
                    notifyRouteDetail(section, SearchErrorType.ONLINE_TIMEOUT);
                } else if (error instanceof NoConnectionError) {
                    notifyRouteDetail(section, SearchErrorType.ONLINE_CANNOTCONNECT);
                } else {
                    notifyRouteDetail(section, SearchErrorType.ONLINE_ERROR);
                }
                wakeWorker();
            }
        };
    }

    private HeadersProvider createHeadersProvider(final Map<String, String> headers) {
        return new HeadersProvider() {
            @Override
            public Map<String, String> getHeaders() {
                // A new map is built on each call; module headers are added last, so they replace
                // built-in headers that use the same name.
                Map<String, String> allHeaders = new HashMap<String, String>();

                // Headers built into requestInfo.
                Map<String, String> builtInHeaders = requestInfo.getHeaders();
                if (builtInHeaders != null) {
                    allHeaders.putAll(builtInHeaders);
                }

                // Headers built by modules.
                if (headers != null) {
                    allHeaders.putAll(headers);
                }
                return allHeaders;
            }
        };
    }

    /**
     * A matching section is removed as it is found, so a second lookup with the same id returns
     * null; this is how a reply, an error and a cancel avoid reporting the same section twice.
     */
    private NTRouteSection findSectionByRequestId(long id) {
        for (int i = 0; i < pendingSections.size(); ++i) {
            NTRouteSection section = pendingSections.get(i);
            if (section.getRequestId() == id) {
                pendingSections.remove(section);
                return section;
            }
        }
        return null;
    }
}
