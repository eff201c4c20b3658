/*
 * Tests the walking route search against the map/mapdealer endpoint of the server started by
 * ReplacementServer. A shared section helper builds a start point, an optional goal and the
 * enabled priorities. One test checks the request URL built from such a section. Two tests run a
 * full search through OnlineRouteSearcher and read what Callback collected. One test checks that
 * the search worker keeps a wake-up sent before it starts to wait. The search helper drives the
 * main looper until the callback's latch opens, and it always releases the searcher.
 */
package com.sysazo.components.routesearch.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.net.request2.RequestInfo;

import com.sysazo.components.common.location.GeoArea;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.routesearch.guidance.NTGuideLanguage;
import com.sysazo.components.routesearch.guidance.NTNvGuidanceResult;
import com.sysazo.components.routesearch.route.NTNvRouteResult;
import com.sysazo.components.routesearch.route.NTRouteSpotLocation;
import com.sysazo.components.routesearch.route.NTRouteSummary;
import com.sysazo.components.routesearch.route.RouteResultHolder;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import map.regulation.RoadRegulation.CoordinateSystem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ReplacementServer;

/**
 * The walking route search: the request built from start, goal and priorities, and the answer of
 * the replacement server's map/mapdealer as the searcher delivers it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalkRouteSearchTest {

    /** Tokyo Station and Shinjuku Station, in milliseconds of arc. */
    private static final NTGeoLocation START = new NTGeoLocation(128452450, 503161650);
    /**
     * The goal has a larger latitude and a smaller longitude than START, so the region span
     * assertions expect goal minus start in latitude and start minus goal in longitude, both
     * positive.
     */
    private static final NTGeoLocation GOAL = new NTGeoLocation(128482200, 502890120);

    /**
     * The built request URL must begin with this value followed by the query.
     */
    private static final String URL = ReplacementServer.baseUrl() + "map/mapdealer";

    /**
     * Every test uses this RequestInfo: it names the endpoint and adds no headers.
     */
    private static final RequestInfo MAP_DEALER = new RequestInfo() {
        @Override
        public String getUrl() {
            return URL;
        }

        @Override
        public Map<String, String> getHeaders() {
            return Collections.emptyMap();
        }
    };

    /**
     * Starts the server once for the whole class, before any test sends a request.
     */
    @BeforeClass
    public static void startServer() {
        ReplacementServer.start();
    }

    /**
     * Adds one origin, adds a destination only when goal is non-null, and enables each listed
     * priority. A null goal produces the request the server rejects in the error test.
     */
    private static NTWalkSection section(NTGeoLocation start, NTGeoLocation goal, BicyclePriority... priorities) {
        NTWalkSection section = new NTWalkSection();
        section.addOriginSpot(new NTRouteSpotLocation(start));
        if (goal != null) {
            section.addDestinationSpot(new NTRouteSpotLocation(goal));
        }
        for (BicyclePriority priority : priorities) {
            section.setEnabledPriority(priority, true);
        }
        return section;
    }

    @Test
    public void buildsTheRequestFromStartGoalAndPriorities() throws Exception {
        NTWalkSection section = section(START, GOAL, BicyclePriority.DISTANCE, BicyclePriority.AVENUE);
        section.getOriginSpot().setName("Tokyo St. 1-2");

        // Only the section varies between calls; the other arguments fix a normal search with
        // Japanese guidance in the Tokyo coordinate system.
        String url = new WalkRequestBuilder(MAP_DEALER).buildParams(section, null,
                RouteSearchBase.SearchType.NORMAL, 0, false, false, NTGuideLanguage.JA_JP, CoordinateSystem.TOKYO);

        String name = "Tokyo%2520St%252e%25201%252d2";
        // The two enabled priorities appear together as priority:1_2 inside rsp1. Coordinates are
        // written longitude first, the reverse of the NTGeoLocation constructor order.
        assertEquals(URL + "?submit=dsr&comp=compress&rstype=0&routecache=0&guidance_format=pb&outputdata=1"
                + "&walk_guidance_version=1&rsp1=trans:2.priority:1_2.speed:5.speedunit:0"
                + ".org_name:" + name + ".opos1_coord:503161650,128452450.dpos1_coord:502890120,128482200", url);
        // The name is encoded twice, so it holds no bare period and decodes back in two steps.
        assertEquals("Tokyo St. 1-2", URLDecoder.decode(URLDecoder.decode(name, "UTF-8"), "UTF-8"));
    }

    @Test
    public void deliversTheSummariesAndRoutesTheServerComputes() throws Exception {
        Callback callback = search(section(START, GOAL, BicyclePriority.DISTANCE, BicyclePriority.AVENUE));

        assertNull(callback.error);
        // There is one summary per enabled priority, so two priorities give two summaries.
        assertEquals(2, callback.summaries.size());
        // The server's distance must match the straight-line distance between the two points
        // within a tolerance of 1.
        int distance = NTLocationUtil.getDistance(START, GOAL);
        List<Integer> priorities = new ArrayList<>();
        for (NTRouteSummary summary : callback.summaries) {
            priorities.add(summary.getIdentifier().getPriority());
            assertEquals(TravelMode.WALK.getValue(), summary.getTransport());
            assertEquals(NTRouteSummary.CreateFrom.ONLINE, summary.getCreaterType());
            // Taking the time from the server's distance at 5 km/h, a distance of 5000 gives 3600
            // seconds, with a tolerance of 1.
            assertEquals(distance, summary.getDistance(), 1);
            // 5 km/h, in seconds.
            assertEquals(summary.getDistance() * 3600 / 5000.0, summary.getTime(), 1);
            assertTrue(summary.getRouteId(), summary.getRouteId().startsWith("walk"));
        }
        // The summaries arrive in priority order, 1 then 2.
        assertEquals(Arrays.asList(1, 2), priorities);

        // each route: the straight leg from start to goal, at altitude 0
        assertEquals(2, callback.routes.size());
        for (RouteResultHolder holder : callback.routes) {
            NTNvRouteResult route = holder.getRouteResult();
            assertEquals(START, route.getFirstCoord());
            assertEquals(GOAL, route.getLastCoord());
            assertEquals(holder.getSummary().getDistance(), route.getRouteSummary().getDistance());
            assertEquals(2, route.getRouteCoordList().size());
            // The second and last of the two coordinates, the goal, holds a distance of 0.
            assertEquals(0, route.getRouteCoordList().get(1).getDistance());
            GeoArea region = route.getRegion();
            // The region is the bounding box of the two points, so its spans are the coordinate
            // differences.
            assertEquals(GOAL.getLatitudeMillSec() - START.getLatitudeMillSec(), region.span.getLatitudeSpanMillSec());
            assertEquals(START.getLongitudeMillSec() - GOAL.getLongitudeMillSec(), region.span.getLongitudeSpanMillSec());
        }
    }

    @Test
    public void anErrorAnswerReachesTheErrorPath() throws Exception {
        // Without a goal the server answers 400.
        Callback callback = search(section(START, null, BicyclePriority.DISTANCE));

        // The 400 answer reaches onRouteDetail as ONLINE_ERROR, which also opens the latch, and no
        // summaries were delivered before it.
        assertEquals(SearchErrorType.ONLINE_ERROR, callback.error);
        assertTrue(callback.summaries.isEmpty());
    }

    @Test
    public void aWakeBeforeTheWorkerWaitsIsNotLost() throws Exception {
        OnlineRouteSearcher searcher = new OnlineRouteSearcher(RuntimeEnvironment.getApplication(), MAP_DEALER,
                new Callback(), TravelMode.WALK);
        // The inner SearchWorker is created directly, so the wake-and-wait handshake is tested
        // without a search running.
        RouteSearchBase.SearchWorker worker = searcher.new SearchWorker();
        // the answer wakes the worker before it has started to wait for it
        worker.wakeUp();
        Thread waiting = new Thread(worker::awaitWork);
        waiting.start();
        try {
            // The waiting thread gets two seconds to finish; if it is still alive after the join,
            // the wake was lost.
            waiting.join(2000);
            assertFalse("the worker still waits for a wake that already came", waiting.isAlive());
        } finally {
            // The interrupt and the second join handle the case where the assertion failed with
            // the thread still waiting. release frees the searcher in either case.
            waiting.interrupt();
            waiting.join(2000);
            searcher.release();
        }
    }

    private static Callback search(NTWalkSection section) throws InterruptedException {
        Callback callback = new Callback();
        OnlineRouteSearcher searcher = new OnlineRouteSearcher(RuntimeEnvironment.getApplication(), MAP_DEALER,
                callback, TravelMode.WALK);
        try {
            // The section must be accepted before the helper waits for any answer.
            assertTrue(searcher.submitRoute(section));
            // Volley delivers on the main looper, which this test thread runs.
            long end = System.currentTimeMillis() + 10000;
            // The latch is opened by onRouteFinished or by onRouteDetail. Each pass runs queued
            // main-looper work and waits up to 10 ms, failing after ten seconds.
            while (!callback.finished.await(10, TimeUnit.MILLISECONDS)) {
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue("no answer from the searcher", System.currentTimeMillis() < end);
            }
        } finally {
            searcher.release();
        }
        return callback;
    }

    /**
     * Collects what the searcher delivers. The lists are synchronized and error is volatile
     * because they are read by the asserting thread. Both the finished path and the error path
     * count down the latch of one, and a second countdown leaves it open.
     */
    private static final class Callback implements RouteSearchBase.SearchCallback {
        final CountDownLatch finished = new CountDownLatch(1);
        final List<NTRouteSummary> summaries = Collections.synchronizedList(new ArrayList<NTRouteSummary>());
        final List<RouteResultHolder> routes = Collections.synchronizedList(new ArrayList<RouteResultHolder>());
        volatile SearchErrorType error;

        @Override
        public void onSearchStarted(NTRouteSection section) {
        }

        @Override
        public void onGuidanceResult(NTNvGuidanceResult guidanceResult) {
        }

        @Override
        public void onRouteResult(NTRouteSection section, RouteResultHolder routeResult) {
            routes.add(routeResult);
        }

        @Override
        public void onRouteFinished(NTRouteSection section) {
            finished.countDown();
        }

        @Override
        public void onRouteSummaries(NTRouteSection searchSection, List<NTRouteSummary> list) {
            // addAll keeps every batch, so the two expected summaries may come in one call or in
            // several.
            summaries.addAll(list);
        }

        @Override
        public void onRouteDetail(NTRouteSection section, SearchErrorType detail) {
            // The error is stored before the countdown, so the thread that sees the latch open
            // also sees the error.
            error = detail;
            finished.countDown();
        }
    }
}
