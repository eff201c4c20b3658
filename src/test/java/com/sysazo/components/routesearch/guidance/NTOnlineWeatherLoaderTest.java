/*
 * Checks the online weather loader end to end against an HTTP server started inside the test. One
 * request parameter asks for daily weather and rainfall at a single point. The server records the
 * raw query and replies with a fixed JSON answer. The test then compares that query string and the
 * parsed result the listener receives. The main looper has to be driven by hand, because the
 * answer reaches the listener only when queued work on it runs. The finally block destroys the
 * loader and stops the server even when an assertion fails.
 */
package com.sysazo.components.routesearch.guidance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.net.request2.RequestInfo;

import com.sun.net.httpserver.HttpServer;
import com.sysazo.components.common.location.NTGeoLocation;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The route weather request the guidance's weather loader sends, and the answer it passes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NTOnlineWeatherLoaderTest {

    /** Tokyo Station in milliseconds of arc and in the degrees the weather service answers with. */
    private static final NTGeoLocation POINT = new NTGeoLocation(128452450, 503161650);

    /**
     * Fixed body the server returns: one daily forecast with temperature 24 and one rainfall entry
     * with intensity lv3, both at the same point. The final assertions expect exactly these as
     * temperature 24 and rain level 3, so changing them means changing those assertions.
     */
    private static final String ANSWER = "{\"results\":{"
            + "\"weather_daily\":{\"unit\":{\"coord\":\"degree\"},\"items\":[{\"coord\":{\"lat\":35.681236,\"lon\":139.767125},"
            + "\"forecasts\":[{\"code\":100,\"name\":\"sunny\",\"date\":\"2024-06-01T10:00:00+09:00\",\"temperature\":24}]}]},"
            + "\"weather_rainfall\":{\"items\":[{\"coord\":{\"lat\":35.681236,\"lon\":139.767125},"
            + "\"precipitations\":[{\"intensity\":\"lv3\",\"time\":\"2024-06-01T10:00:00+09:00\"}]}]}}}";

    @Test
    public void sendsTheRequestedWeatherAndPassesOnTheRainAlongTheRoute() throws Exception {
        // The weather service is not part of the replacement server: a server of this test
        // records the query and answers for Tokyo Station.
        final BlockingQueue<String> queries = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the URL is built. A backlog of 0 takes the system default.
        HttpServer weather = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        weather.createContext("/weather", exchange -> {
            // The raw query keeps its percent-encoding, which is why the expected string holds
            // %2C. The queue has capacity one, so add would throw inside the handler if the loader
            // sent a second request.
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = ANSWER.getBytes(StandardCharsets.UTF_8);
            // The length given is the byte count of the UTF-8 body, and closing the body stream
            // ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        weather.start();

        // Parsed in the JVM's default time zone; the expected query repeats the same wall-clock
        // text for both start times.
        Date start = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.JAPAN).parse("2024-06-01T09:30");
        NTWeatherRequestParam param = new NTWeatherRequestParam();
        param.mDailyWeather = new NTWeatherRequestParam.NTDailyWeatherRequestParam();
        param.mDailyWeather.mPoints = new NTGeoLocation[]{POINT};
        param.mDailyWeather.mStartTime = start;
        param.mDailyWeather.mTermHour = 3;
        // Both the daily current index and the single rain route index point at point 0 at the
        // start time, built by the helper at the end.
        param.mDailyWeather.mCurrentIndex = index(start);
        param.mRain = new NTWeatherRequestParam.NTRainRequestParam();
        param.mRain.mPoints = new NTGeoLocation[]{POINT};
        param.mRain.mStartTime = start;
        param.mRain.mTermMin = 60;
        param.mRain.mRouteIndexes = new NTWeatherRequestParam.NTPointIndex[]{index(start)};

        final BlockingQueue<NTRouteWeatherInformation> received = new ArrayBlockingQueue<>(1);
        NTOnlineWeatherLoader loader = new NTOnlineWeatherLoader(RuntimeEnvironment.getApplication());
        try {
            // The RequestInfo below gives a null URL and no headers. The recorded query shows that
            // the request went to the URL set here.
            loader.setRequestURL("http://127.0.0.1:" + weather.getAddress().getPort() + "/weather");
            loader.setWebRequestConfig(new RequestInfo() {
                @Override
                public String getUrl() {
                    return null;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return Collections.emptyMap();
                }
            });
            // The listener's result goes into a queue of capacity one, which the loop below polls.
            loader.setOnlineWeatherListener(received::add);
            loader.load(param);

            // Volley delivers on the main looper, which this test thread runs.
            NTRouteWeatherInformation info = null;
            // Ten-second deadline. Each pass runs queued main-looper work, then waits at most 10
            // ms for the listener. The test fails once the deadline passes without an answer.
            long end = System.currentTimeMillis() + 10000;
            while (info == null) {
                shadowOf(Looper.getMainLooper()).idle();
                info = received.poll(10, TimeUnit.MILLISECONDS);
                assertTrue("no weather answer", System.currentTimeMillis() < end);
            }

            // Coordinates are sent as the raw milliseconds-of-arc values in constructor order,
            // inside a nested array, with the comma encoded as %2C.
            String coords = "[[128452450%2C503161650]]";
            assertEquals("weather-daily=ON&weather-daily-coords=" + coords
                    + "&weather-daily-start-time=2024-06-01T09:30&weather-daily-term-hour=3"
                    + "&weather-weekly=OFF&alert=OFF"
                    + "&rainfall=ON&rainfall-coords=" + coords + "&rainfall-start-time=2024-06-01T09:30&rainfall-term=60",
                    queries.poll());
            // The lv3 intensity arrives as a single rain level 3, and the daily temperature as the
            // int 24.
            assertArrayEquals(new int[]{3}, info.mRouteRain.mRainLevels);
            assertEquals(24, info.mRouteRain.mDailyInfo.mTemperature);
        } finally {
            loader.onDestroy();
            weather.stop(0);
        }
    }

    /**
     * Builds a route index for point 0 at the given time; it serves as both the daily current
     * index and the rain route index.
     */
    private static NTWeatherRequestParam.NTPointIndex index(Date time) {
        NTWeatherRequestParam.NTPointIndex index = new NTWeatherRequestParam.NTPointIndex();
        index.mPointIndex = 0;
        index.mRequiredTime = time;
        return index;
    }
}
