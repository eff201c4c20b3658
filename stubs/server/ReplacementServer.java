/*
 * Stand-in for the app's backend (not part of this project): a small HTTP server on
 * 127.0.0.1:18080 that answers the endpoints the app calls (src/main/assets/url.txt points the app
 * at it). State per user (x-up-universally-uniqueid header) is kept in memory; every answer is
 * computed from the request and that state. Endpoints under admin/ are only for tests.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replacement server. {@link #start()} / {@link #stop()} for tests, {@link #main} for the
 * README's start command.
 * <p>
 * Test-only endpoints (form or query parameters; the user is the {@code uuid} parameter or the
 * x-up-universally-uniqueid header):
 * <ul>
 * <li>POST admin/reset: forget all users, failing days, minimum version and launch overrides.</li>
 * <li>POST admin/plan uuid, plan=FREE|PRO: the plan json/account/get reports (FREE until set).</li>
 * <li>POST admin/records/fail uuid, date=yyyyMMdd[, fail=false]: json/records/post answers 500
 * for an upload holding that day (until fail=false).</li>
 * <li>POST admin/min-version version=x.y[.z] (empty clears): answers to a request whose
 * x-up-devcap-releaseversion is lower carry x-up-forced-update: 1.</li>
 * <li>POST admin/launch with any of the keys of config.properties: overrides the launch answer.</li>
 * <li>GET admin/opinions uuid: the opinions the user sent, as items.</li>
 * <li>GET admin/promotions uuid: the promotion ids the user's app sent for analysis, as items.</li>
 * <li>POST admin/mileage/points uuid, points=n: grants the user n mileage points.</li>
 * <li>POST admin/omit-status path=json/...[, omit=false]: answers of that endpoint leave out
 * responseStatus (the rest of the answer is computed as usual), until omit=false.</li>
 * </ul>
 */
public class ReplacementServer {

    public static final int PORT = 18080;

    private static final String UUID_HEADER = "x-up-universally-uniqueid";

    /** path → method of every endpoint. */
    private static final Map<String, String> ENDPOINTS = new HashMap<>();

    /** Endpoints that read or change a user's state, so need the UUID header. */
    private static final Set<String> USER_ENDPOINTS = new HashSet<>(Arrays.asList(
            "json/account/get", "json/records/post", "json/records/month/get",
            "json/records/routes/get", "json/records/detail/get", "json/records/dailystep/post",
            "json/records/delete", "json/mypage/report/get", "json/opinion/post", "json/mileage/get",
            "json/mileage/point/post", "json/mileage/point/get", "json/mileage/lottery/get",
            "json/mileage/lottery/post", "json/analyse/promotion/post"));

    /** type values of html/pages/get (PageUrlBuilder.PageType). */
    private static final Set<String> PAGE_TYPES = new HashSet<>(Arrays.asList(
            "terms", "personal", "information", "selectRoute", "useApp", "datalicense", "trade",
            "trademark", "firstRelease", "aboutLocation"));

    /** Prefix of the map data paths (MapAccessFactory: base + "map/mars"). */
    private static final String MAP_DATA_PREFIX = "map/mars/";

    /** The map data kinds under map/mars/ (MapAccessFactory.MapPathType). */
    private static final Set<String> MAP_DATA_KINDS = new HashSet<>(Arrays.asList(
            "palette", "metadata", "map", "annotation/metadata", "annotation", "landmark",
            "rainfall", "altitude"));

    /** Prefix of the images the answers name (gift images): img/<name>.png. */
    private static final String IMAGE_PREFIX = "img/";

    /** Keys of config.properties. */
    private static final List<String> LAUNCH_KEYS = Arrays.asList("userPolicy.version",
            "privacyPolicy.version", "announcement.version", "promotion.id", "appInfo.versionCode");

    static {
        for (String get : Arrays.asList("json/information/launch/get", "json/account/get",
                "json/records/month/get", "json/records/routes/get", "json/records/detail/get",
                "json/records/delete", "json/records/dailymemo/delete", "json/mypage/report/get",
                "html/pages/get", "html/faq/get",
                "html/invite/get", "html/account/get", "html/mileage/help/get",
                "aws/android_walking/html/simple/account/inheritance",
                "aws/android_walking/html/simple/account/cancel", "aws/android_walking/html/faq/get",
                "admin/opinions", "map/mapdealer", "json/mileage/get", "json/mileage/point/get",
                "json/mileage/lottery/get", "html/mileage/receipt/get",
                "json/courses/get", "json/courses/recommend/get", "json/courses/pickup/get",
                "json/courses/prefecture/get", "json/courses/detail/get", "json/spots/get",
                "json/spots/detail/get", "json/weather/get", "json/analyse/promotion/post",
                "admin/promotions")) {
            ENDPOINTS.put(get, "GET");
        }
        for (String post : Arrays.asList("json/records/post", "json/records/dailystep/post",
                "json/records/dailymemo/post", "json/records/staypoints/post",
                "json/opinion/post", "json/mileage/point/post", "json/mileage/lottery/post", "admin/reset", "admin/plan", "admin/records/fail",
                "admin/min-version", "admin/launch", "admin/omit-status", "admin/mileage/points")) {
            ENDPOINTS.put(post, "POST");
        }
    }

    private static ReplacementServer instance;

    private final HttpServer http;
    private final ExecutorService executor;
    private final UserStore store = new UserStore();
    private final Mileage mileage;
    private final Guide guide = new Guide();
    private final Properties config;
    private final Properties launch = new Properties();
    private String minVersion;
    /** Endpoints whose answers a test made leave out responseStatus. */
    private final Set<String> omitStatus = new HashSet<>();

    private ReplacementServer() throws IOException {
        config = loadConfig();
        mileage = new Mileage();
        launch.putAll(config);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "replacement-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts the server once; later calls return the running one. */
    public static synchronized ReplacementServer start() {
        if (instance == null) {
            try {
                ReplacementServer server = new ReplacementServer();
                server.http.start();
                instance = server;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    /** Stops the running server, if any. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance.executor.shutdownNow();
            instance = null;
        }
    }

    /** The base URL of url.txt. */
    public static String baseUrl() {
        return "http://127.0.0.1:" + PORT + "/";
    }

    /** Same as POST admin/reset. */
    public void reset() {
        synchronized (store) {
            store.reset();
            mileage.reset();
            launch.clear();
            launch.putAll(config);
            minVersion = null;
            omitStatus.clear();
        }
    }

    public static void main(String[] args) {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(ReplacementServer::stop));
        System.out.println("Replacement server listening on " + baseUrl() + " (Ctrl-C stops it)");
    }

    /** config.properties from the class path, else from stubs/server/ under the working directory. */
    private static Properties loadConfig() throws IOException {
        Properties properties = new Properties();
        InputStream in = ReplacementServer.class.getResourceAsStream("config.properties");
        if (in == null) {
            File file = new File("stubs/server/config.properties");
            if (!file.isFile()) {
                throw new FileNotFoundException("server/config.properties not on the class path and "
                        + file.getAbsolutePath() + " missing");
            }
            in = new FileInputStream(file);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }

    /** One request. */
    private static final class Call {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final String body;
        final HttpExchange exchange;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getPath();
            path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            }
        }

        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null || value.isEmpty() ? null : value;
        }

        String uuid() {
            return header(UUID_HEADER);
        }

        /** For admin calls: the uuid parameter, else the header. */
        String uuidParam() {
            String uuid = params.get("uuid");
            return uuid == null || uuid.isEmpty() ? uuid() : uuid;
        }

        private static void parseForm(String text, Map<String, String> into)
                throws UnsupportedEncodingException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(key, value);
            }
        }
    }

    /** One answer. */
    private static final class Answer {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Answer(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A JSON answer: responseStatus{code,message} first, then the fields of body. */
    private static Answer json(int code, String message, JsonObject body) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("responseStatus", status);
        if (body != null) {
            for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
                answer.add(entry.getKey(), entry.getValue());
            }
        }
        return new Answer(code, "application/json; charset=UTF-8", answer.toString());
    }

    private static Answer ok(JsonObject body) {
        return json(200, "", body);
    }

    private static Answer error(int code, String message) {
        return json(code, message, null);
    }

    private static JsonObject with(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Answer answer;
            Call call = null;
            try {
                call = new Call(exchange);
                answer = route(call);
            } catch (RuntimeException e) {
                answer = error(500, e.toString());
            }
            if (call != null) {
                answer = omitStatus(call, answer);
                forcedUpdate(call, answer);
            }
            exchange.getResponseHeaders().set("Content-Type", answer.type);
            for (Map.Entry<String, String> header : answer.headers.entrySet()) {
                exchange.getResponseHeaders().set(header.getKey(), header.getValue());
            }
            exchange.sendResponseHeaders(answer.status, answer.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer.body);
            }
        } finally {
            exchange.close();
        }
    }

    private Answer route(Call call) {
        if (call.path.startsWith(MAP_DATA_PREFIX)) {
            return mapData(call);
        }
        if (call.path.startsWith(IMAGE_PREFIX)) {
            return image(call);
        }
        String method = ENDPOINTS.get(call.path);
        if (method == null) {
            return error(404, "no such endpoint: " + call.path);
        }
        if (!method.equals(call.method)) {
            return error(405, call.path + " takes " + method);
        }
        if (USER_ENDPOINTS.contains(call.path) && call.uuid() == null) {
            return error(400, "missing " + UUID_HEADER);
        }
        synchronized (store) {
            if (call.path.startsWith("admin/")) {
                return admin(call);
            }
            if ("map/mapdealer".equals(call.path)) {
                return walkRoute(call);
            }
            if (!call.path.startsWith("json/")) {
                return page(call);
            }
            UserStore.User user = call.uuid() == null ? null : store.user(call.uuid());
            switch (call.path) {
                case "json/information/launch/get":
                    return launchInfo();
                case "json/account/get": {
                    Answer answer = ok(null);
                    answer.headers.put("set-ntcookie", "info=" + (user.pro ? 2 : 0) + "; path=/");
                    return answer;
                }
                case "json/records/post":
                    return postRecords(call, user);
                case "json/records/month/get":
                    return months(call, user);
                case "json/records/routes/get": {
                    LocalDate date = UserStore.parseDay(call.params.get("date"));
                    if (date == null) {
                        return error(400, "date must be yyyyMMdd");
                    }
                    UserStore.Day day = user.days.get(date);
                    return ok(with("items", day == null ? new JsonArray() : RecordViews.routes(day)));
                }
                case "json/records/detail/get":
                    return detail(call, user);
                case "json/records/dailystep/post":
                    return postDailyStep(call, user);
                case "json/records/dailymemo/post":
                    return postDailyMemo(call, user);
                case "json/records/dailymemo/delete": {
                    LocalDate date = UserStore.parseDay(call.params.get("date"));
                    if (date == null) {
                        return error(400, "date must be yyyyMMdd");
                    }
                    UserStore.Day day = user.days.get(date);
                    if (day != null) {
                        day.memo = null;
                    }
                    return ok(null);
                }
                case "json/records/staypoints/post":
                    return postStaypoint(call, user);
                case "json/records/delete":
                    user.days.clear();
                    return ok(null);
                case "json/mypage/report/get": {
                    List<RecordViews.Reference> references = references(call);
                    if (references == null) {
                        return error(400, "reference is not a list of spots");
                    }
                    return ok(with("item", RecordViews.report(user, references, guide)));
                }
                case "json/opinion/post": {
                    String opinion = call.params.get("opinion");
                    if (opinion == null || opinion.trim().isEmpty()) {
                        return error(400, "opinion is empty");
                    }
                    user.opinions.add(opinion);
                    return ok(null);
                }
                case "json/analyse/promotion/post": {
                    String id = call.params.get("id");
                    if (id == null || id.isEmpty()) {
                        return error(400, "id is empty");
                    }
                    user.promotions.add(id);
                    return ok(null);
                }
                case "json/mileage/get": {
                    JsonObject top = with("item", mileage.top(call.uuid(), baseUrl()));
                    if (mileage.canDraw(call.uuid())) {
                        return ok(top);
                    }
                    // The app reads from the status whether a draw is open and shows its message
                    // if not; the top itself still comes, so the answer stays HTTP 200.
                    Answer refused = json(400, "not enough points for a treasure hunt", top);
                    return new Answer(200, refused.type, refused.body);
                }
                case "json/mileage/point/post": {
                    if (!"install".equals(call.params.get("mode"))) {
                        return error(400, "mode must be install");
                    }
                    boolean granted = mileage.grantInstall(call.uuid());
                    return ok(with("item", with("status", new JsonPrimitive(granted ? "OK" : "ALREADY"))));
                }
                case "json/mileage/point/get": {
                    JsonArray items = mileage.ledger(call.uuid());
                    return ok(list(items));
                }
                case "json/mileage/lottery/get": {
                    JsonArray items = mileage.prizes(call.uuid(), baseUrl());
                    return ok(list(items));
                }
                case "json/mileage/lottery/post": {
                    Mileage.Draw draw = mileage.draw(call.uuid());
                    if (draw == null) {
                        return error(400, "not enough points");
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("resultStatus", draw.gift != null);
                    if (draw.gift != null) {
                        item.add("giftInformation", mileage.lastPrize(call.uuid(), baseUrl()));
                    }
                    return ok(with("item", item));
                }
                case "json/courses/prefecture/get":
                    return ok(list(guide.prefectures(call.params.getOrDefault("region", ""), baseUrl())));
                case "json/courses/get":
                    return courses(call);
                case "json/courses/recommend/get":
                    return ok(list(guide.featured("recommend", baseUrl())));
                case "json/courses/pickup/get":
                    return ok(list(guide.featured("pickup", baseUrl())));
                case "json/courses/detail/get": {
                    Guide.Course course = guide.course(call.params.get("id"));
                    if (course == null) {
                        return error(404, "no such course");
                    }
                    return ok(with("item", guide.courseJson(course, baseUrl())));
                }
                case "json/spots/get":
                    return spots(call);
                case "json/spots/detail/get": {
                    Guide.Spot spot = guide.spot(call.params.get("spotId"), call.params.get("provId"));
                    if (spot == null) {
                        return error(404, "no such spot");
                    }
                    return ok(with("spot", guide.spotJson(spot, null, baseUrl())));
                }
                case "json/weather/get":
                    return weather(call);
                default:
                    return error(404, "no such endpoint: " + call.path);
            }
        }
    }

    /** json/courses/get: the courses of the mode, one page of offset/limit with count. */
    private Answer courses(Call call) {
        List<Guide.Course> found;
        int offset;
        int limit;
        try {
            found = guide.findCourses(call.params.get("mode"), call.params);
            offset = Integer.parseInt(call.params.getOrDefault("offset", "0"));
            limit = Integer.parseInt(call.params.getOrDefault("limit", "20"));
        } catch (RuntimeException e) {
            return error(400, "bad course query: " + e.getMessage());
        }
        if (found == null) {
            return error(400, "mode must be id, around or area");
        }
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, offset); i < found.size() && i < offset + limit; i++) {
            items.add(guide.courseJson(found.get(i), baseUrl()));
        }
        JsonObject count = new JsonObject();
        count.addProperty("total", found.size());
        count.addProperty("offset", offset);
        count.addProperty("limit", limit);
        JsonObject body = with("items", items);
        body.add("count", count);
        return ok(body);
    }

    /**
     * json/spots/get: lat/lon (centre) and currentLat/currentLon in milliseconds of arc, radius in
     * metres, words or categories (comma-separated codes); without either, every spot in the radius.
     */
    private Answer spots(Call call) {
        double[] centre;
        double[] current;
        double radius;
        try {
            centre = new double[]{Guide.degrees(call.params.get("lat")), Guide.degrees(call.params.get("lon"))};
            current = call.params.containsKey("currentLat")
                    ? new double[]{Guide.degrees(call.params.get("currentLat")), Guide.degrees(call.params.get("currentLon"))}
                    : centre;
            radius = Double.parseDouble(call.params.getOrDefault("radius", "2000"));
        } catch (RuntimeException e) {
            return error(400, "lat, lon, currentLat, currentLon must be milliseconds of arc");
        }
        String words = call.params.get("words");
        String categories = call.params.get("categories");
        return ok(with("items", guide.searchSpots(centre, radius, words,
                categories == null ? null : Arrays.asList(categories.split(",")), current, baseUrl())));
    }

    /** json/weather/get: forecast=daily|weekly, coord=latMs,lonMs. */
    private Answer weather(Call call) {
        String forecast = call.params.get("forecast");
        if (!"daily".equals(forecast) && !"weekly".equals(forecast)) {
            return error(400, "forecast must be daily or weekly");
        }
        String[] coord = call.params.getOrDefault("coord", "").split(",");
        double lat;
        double lon;
        try {
            lat = Guide.degrees(coord[0]);
            lon = Guide.degrees(coord[1]);
        } catch (RuntimeException e) {
            return error(400, "coord must be latMs,lonMs");
        }
        return ok(with("items", guide.weather(forecast, lat, lon, LocalDate.now())));
    }

    /** items plus count{total,offset,limit} of a whole list (ResultListItemModel). */
    private static JsonObject list(JsonArray items) {
        JsonObject count = new JsonObject();
        count.addProperty("total", items.size());
        count.addProperty("offset", 0);
        count.addProperty("limit", items.size());
        JsonObject body = with("items", items);
        body.add("count", count);
        return body;
    }

    /** img/<name>.png: a 64 x 64 PNG of one colour taken from the name. */
    private static Answer image(Call call) {
        String name = call.path.substring(IMAGE_PREFIX.length());
        if (!name.matches("[A-Za-z0-9_-]+\\.png") || !"GET".equals(call.method)) {
            return error(404, "no such image: " + call.path);
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = name.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Answer(200, "image/png", png.toByteArray());
    }

    /**
     * map/mars/*: the map data kinds MapAccessFactory configures. This server is no map data
     * service (vector tiles, palettes, annotations, 3D landmarks, rain and altitude rasters come
     * from one), so each answers 404: the loaders report it as a failed request and keep no data.
     */
    private static Answer mapData(Call call) {
        String kind = call.path.substring(MAP_DATA_PREFIX.length());
        if (!MAP_DATA_KINDS.contains(kind)) {
            return error(404, "no such endpoint: " + call.path);
        }
        if (!"GET".equals(call.method)) {
            return error(405, call.path + " takes GET");
        }
        return error(404, "no map data: " + kind);
    }

    /** map/mapdealer: the walking route summaries (WalkRoute), or 400 for a request it cannot answer. */
    private static Answer walkRoute(Call call) {
        WalkRoute.Answer route;
        try {
            route = WalkRoute.search(call.params.get("rsp1"));
        } catch (IllegalArgumentException e) {
            return error(400, e.getMessage());
        }
        Answer answer = new Answer(200, "application/zip", route.zip);
        answer.headers.put("x-ntj-content-route-id", route.routeIds);
        return answer;
    }

    private Answer launchInfo() {
        JsonObject item = new JsonObject();
        item.add("userPolicy", with("version", new JsonPrimitive(launch.getProperty("userPolicy.version", ""))));
        item.add("privacyPolicy", with("version", new JsonPrimitive(launch.getProperty("privacyPolicy.version", ""))));
        item.add("announcement", with("version", new JsonPrimitive(launch.getProperty("announcement.version", ""))));
        item.add("promotion", with("id", new JsonPrimitive(launch.getProperty("promotion.id", ""))));
        item.add("appInfo", with("versionCode",
                new JsonPrimitive(Integer.parseInt(launch.getProperty("appInfo.versionCode", "0").trim()))));
        return ok(with("item", item));
    }

    /**
     * Stores a list of DailyTrackingData. A day already stored keeps its points (the app deletes
     * what it sent, so a later upload of the day holds only newer ones) and the higher step
     * count. Answers TrackingDataSuccessModel: key = the startDate of each stored day.
     */
    private Answer postRecords(Call call, UserStore.User user) {
        JsonArray list;
        try {
            list = JsonParser.parseString(call.body).getAsJsonArray();
        } catch (RuntimeException e) {
            return error(400, "body must be a JSON list of days");
        }
        List<LocalDateTime> starts = new ArrayList<>();
        List<UserStore.Day> uploads = new ArrayList<>();
        try {
            for (JsonElement element : list) {
                JsonObject data = element.getAsJsonObject();
                LocalDateTime start = UserStore.parseTime(data.get("startDate").getAsString());
                if (start == null) {
                    return error(400, "startDate does not parse: " + data.get("startDate"));
                }
                UserStore.Day upload = new UserStore.Day(start.toLocalDate());
                upload.step = data.has("step") ? data.get("step").getAsInt() : 0;
                upload.targetValue = data.has("targetValue") ? data.get("targetValue").getAsInt() : 0;
                if (data.has("gps") && !data.get("gps").isJsonNull()) {
                    for (JsonElement gps : data.getAsJsonArray("gps")) {
                        JsonObject point = gps.getAsJsonObject();
                        JsonObject coord = point.getAsJsonObject("coord");
                        upload.addGps(new UserStore.Gps(time(point), coord.get("lat").getAsDouble(),
                                coord.get("lon").getAsDouble()));
                    }
                }
                if (data.has("motionEstimation") && !data.get("motionEstimation").isJsonNull()) {
                    for (JsonElement motion : data.getAsJsonArray("motionEstimation")) {
                        JsonObject sample = motion.getAsJsonObject();
                        upload.addMotion(new UserStore.Motion(time(sample), sample.get("motion").getAsString(),
                                sample.has("accuracy") ? sample.get("accuracy").getAsInt() : 0));
                    }
                }
                if (store.isFailing(call.uuid(), upload.date)) {
                    return error(500, "a test made " + upload.date.format(UserStore.DAY) + " fail");
                }
                starts.add(start);
                uploads.add(upload);
            }
        } catch (RuntimeException e) {
            return error(400, "malformed day: " + e.getMessage());
        }
        JsonArray keys = new JsonArray();
        for (int i = 0; i < uploads.size(); i++) {
            UserStore.Day upload = uploads.get(i);
            UserStore.Day day = user.day(upload.date);
            day.step = Math.max(day.step, upload.step);
            day.targetValue = upload.targetValue;
            upload.gps.forEach(day::addGps);
            upload.motions.forEach(day::addMotion);
            keys.add(starts.get(i).format(UserStore.ISO));
        }
        return ok(with("key", keys));
    }

    private static LocalDateTime time(JsonObject sample) {
        LocalDateTime time = UserStore.parseTime(sample.get("timeStamp").getAsString());
        if (time == null) {
            throw new IllegalArgumentException("timeStamp does not parse: " + sample.get("timeStamp"));
        }
        return time;
    }

    private Answer months(Call call, UserStore.User user) {
        String startMonth = call.params.get("startMonth");
        if (startMonth == null || !startMonth.matches("\\d{4}(0[1-9]|1[0-2])")) {
            return error(400, "startMonth must be yyyyMM");
        }
        int term;
        try {
            term = call.params.containsKey("term") ? Integer.parseInt(call.params.get("term")) : 1;
        } catch (NumberFormatException e) {
            term = 0;
        }
        if (term < 1) {
            return error(400, "term must be a positive number");
        }
        JsonArray items = RecordViews.months(user, YearMonth.parse(startMonth, UserStore.MONTH), term,
                "1".equals(call.params.get("excludeToday")), "daily".equals(call.params.get("add")),
                LocalDate.now());
        return ok(with("items", items));
    }

    private Answer detail(Call call, UserStore.User user) {
        String text = call.params.get("date");
        LocalDateTime date = UserStore.parseTime(text);
        if (date == null) {
            return error(400, "date must be yyyyMMdd");
        }
        List<RecordViews.Reference> references = references(call);
        if (references == null) {
            return error(400, "reference is not a list of spots");
        }
        UserStore.Day day = user.days.get(date.toLocalDate());
        if (day == null) {
            return error(404, "no record on " + text);
        }
        return ok(RecordViews.detail(day, references, guide));
    }

    /** The reference parameter (may be absent), or null when it does not parse. */
    private static List<RecordViews.Reference> references(Call call) {
        String reference = call.params.get("reference");
        try {
            return RecordViews.references(reference == null || reference.isEmpty()
                    ? null : JsonParser.parseString(reference));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Answer postDailyStep(Call call, UserStore.User user) {
        LocalDate date = UserStore.parseDay(call.params.get("date"));
        if (date == null) {
            return error(400, "date must be yyyyMMdd");
        }
        int step;
        int target;
        try {
            step = Integer.parseInt(call.params.get("step"));
            target = Integer.parseInt(call.params.get("targetValue"));
        } catch (NumberFormatException e) {
            return error(400, "step and targetValue must be numbers");
        }
        if (step < 0) {
            return error(400, "step must not be negative");
        }
        UserStore.Day day = user.day(date);
        day.step = step;
        day.targetValue = target;
        return ok(null);
    }

    /** DailyMemoPostParams as JSON: memo, date (yyyyMMdd). */
    private Answer postDailyMemo(Call call, UserStore.User user) {
        JsonObject params;
        try {
            params = JsonParser.parseString(call.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(400, "body must be a JSON object");
        }
        LocalDate date = params.has("date") ? UserStore.parseDay(params.get("date").getAsString()) : null;
        if (date == null) {
            return error(400, "date must be yyyyMMdd");
        }
        user.day(date).memo = params.has("memo") && !params.get("memo").isJsonNull()
                ? params.get("memo").getAsString() : null;
        return ok(null);
    }

    /**
     * EditSpotPostRequestParams as JSON: the stay point id (yyyyMMdd-n, as the timeline names it)
     * gets the posted name, spot ids and memo; the timeline answers them from then on.
     */
    private Answer postStaypoint(Call call, UserStore.User user) {
        JsonObject params;
        try {
            params = JsonParser.parseString(call.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(400, "body must be a JSON object");
        }
        String id = params.has("id") ? params.get("id").getAsString() : "";
        LocalDate date = id.indexOf('-') == 8 ? UserStore.parseDay(id.substring(0, 8)) : null;
        if (date == null || !user.days.containsKey(date)) {
            return error(400, "id is not a stay point of a stored day");
        }
        UserStore.Day day = user.days.get(date);
        JsonObject previous = day.stayEdits.get(id);
        params.addProperty("updateCount", previous == null ? 1 : previous.get("updateCount").getAsInt() + 1);
        day.stayEdits.put(id, params);
        return ok(null);
    }

    private Answer admin(Call call) {
        switch (call.path) {
            case "admin/reset":
                reset();
                return ok(null);
            case "admin/plan": {
                String uuid = call.uuidParam();
                String plan = call.params.get("plan");
                if (uuid == null || !("FREE".equals(plan) || "PRO".equals(plan))) {
                    return error(400, "needs uuid and plan=FREE|PRO");
                }
                store.user(uuid).pro = "PRO".equals(plan);
                return ok(null);
            }
            case "admin/records/fail": {
                String uuid = call.uuidParam();
                LocalDate date = UserStore.parseDay(call.params.get("date"));
                if (uuid == null || date == null) {
                    return error(400, "needs uuid and date=yyyyMMdd");
                }
                store.setFailing(uuid, date, !"false".equals(call.params.get("fail")));
                return ok(null);
            }
            case "admin/min-version": {
                String version = call.params.get("version");
                if (version == null || version.isEmpty()) {
                    minVersion = null;
                } else if (version.matches("\\d+(\\.\\d+)*")) {
                    minVersion = version;
                } else {
                    return error(400, "version must be like 1.2.3");
                }
                return ok(null);
            }
            case "admin/launch": {
                if (call.params.containsKey("appInfo.versionCode")
                        && !call.params.get("appInfo.versionCode").matches("\\d+")) {
                    return error(400, "appInfo.versionCode must be a number");
                }
                for (String key : LAUNCH_KEYS) {
                    if (call.params.containsKey(key)) {
                        launch.setProperty(key, call.params.get(key));
                    }
                }
                return ok(null);
            }
            case "admin/omit-status": {
                String path = call.params.get("path");
                if (path == null || !path.startsWith("json/") || !ENDPOINTS.containsKey(path)) {
                    return error(400, "needs path=<a json/ endpoint>");
                }
                if ("false".equals(call.params.get("omit"))) {
                    omitStatus.remove(path);
                } else {
                    omitStatus.add(path);
                }
                return ok(null);
            }
            case "admin/mileage/points": {
                String uuid = call.uuidParam();
                String points = call.params.get("points");
                if (uuid == null || points == null || !points.matches("\\d+")) {
                    return error(400, "needs uuid and points=<n>");
                }
                mileage.grant(uuid, Integer.parseInt(points));
                return ok(null);
            }
            case "admin/opinions":
            case "admin/promotions": {
                String uuid = call.uuidParam();
                if (uuid == null) {
                    return error(400, "needs uuid");
                }
                JsonArray items = new JsonArray();
                UserStore.User user = store.user(uuid);
                ("admin/opinions".equals(call.path) ? user.opinions : user.promotions).forEach(items::add);
                return ok(with("items", items));
            }
            default:
                return error(404, "no such endpoint: " + call.path);
        }
    }

    /** The answer without its responseStatus when a test asked so for the call's endpoint. */
    private Answer omitStatus(Call call, Answer answer) {
        synchronized (store) {
            if (!omitStatus.contains(call.path) || !answer.type.startsWith("application/json")) {
                return answer;
            }
        }
        JsonObject body = JsonParser.parseString(new String(answer.body, StandardCharsets.UTF_8)).getAsJsonObject();
        body.remove("responseStatus");
        Answer stripped = new Answer(answer.status, answer.type, body.toString());
        stripped.headers.putAll(answer.headers);
        return stripped;
    }

    /** Adds x-up-forced-update: 1 when a test set a minimum version above the app's. */
    private void forcedUpdate(Call call, Answer answer) {
        String version = call.header("x-up-devcap-releaseversion");
        String minimum;
        synchronized (store) {
            minimum = minVersion;
        }
        if (minimum != null && version != null && compareVersions(version, minimum) < 0) {
            answer.headers.put("x-up-forced-update", "1");
        }
    }

    /** Compares dotted versions part by part; a part's leading digits count (none: 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? leadingNumber(x[i]) : 0, i < y.length ? leadingNumber(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 9 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }

    /**
     * A small page for the WebView: echoes the page asked for and its parameters, the user and
     * plan, and links to some in-app commands (webviewcontrol://).
     */
    private Answer page(Call call) {
        if ("html/pages/get".equals(call.path) && !PAGE_TYPES.contains(call.params.get("type"))) {
            return error(404, "no such page type: " + call.params.get("type"));
        }
        String uuid = call.uuid();
        LocalDate recordDay = LocalDate.now();
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>")
                .append(escape(call.path)).append("</title></head><body>\n<h1 id=\"page\">")
                .append(escape(call.path)).append("</h1>\n<dl id=\"params\">\n");
        for (Map.Entry<String, String> param : call.params.entrySet()) {
            html.append("<dt>").append(escape(param.getKey())).append("</dt><dd>")
                    .append(escape(param.getValue())).append("</dd>\n");
        }
        html.append("</dl>\n");
        if (uuid != null) {
            UserStore.User user = store.user(uuid);
            if (!user.days.isEmpty()) {
                recordDay = user.days.lastKey();
            }
            html.append("<p id=\"user\">").append(escape(uuid)).append("</p>\n<p id=\"plan\">")
                    .append(user.pro ? "PRO" : "FREE").append("</p>\n");
        }
        String day = recordDay.format(UserStore.DAY);
        html.append("<ul>\n")
                .append("<li><a id=\"recordtop\" href=\"webviewcontrol://recordtop\">recordtop</a></li>\n")
                .append("<li><a id=\"recordDetail\" href=\"webviewcontrol://recordDetail?date=").append(day)
                .append("\">recordDetail ").append(day).append("</a></li>\n")
                .append("<li><a id=\"settingtop\" href=\"webviewcontrol://settingtop\">settingtop</a></li>\n")
                .append("<li><a id=\"webview_open\" href=\"webviewcontrol://webview_open?url=")
                .append(encode(baseUrl() + "html/faq/get")).append("\">faq</a></li>\n")
                .append("</ul>\n</body></html>\n");
        return new Answer(200, "text/html; charset=UTF-8", html.toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
