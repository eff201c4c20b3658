/*
 * Runs InitialCheckIntentService's work synchronously against the test server. ServerAdmin.post
 * sets what the server answers, runLaunchCheck calls onHandleIntent on a created service, and the
 * results are read from InitialCheckPrefs, from the home screen's fragments and from the server's
 * promotion records. TestApp.start runs with the application context before every test.
 */
package com.sysazo.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import app.common.InitialCheckPrefs;
import app.uuid.UuidManager;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.top.HomeActivity;
import com.sysazo.local.alkoo.simple.ui.top.OneMonthAfterInductionDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerAdmin;
import server.TestApp;

/**
 * The launch check against the replacement server: the versions it answers are stored; an answer
 * the client takes as an error changes nothing; its promotion reaches the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InitialCheckIntentServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestApp.start(context);
    }

    private void runLaunchCheck() {
        // create() runs the service's onCreate. onHandleIntent is then called directly on the test
        // thread, so the check has finished when it returns.
        InitialCheckIntentService service = Robolectric.buildIntentService(InitialCheckIntentService.class).create().get();
        service.onHandleIntent(new Intent(context, InitialCheckIntentService.class));
    }

    @Test
    public void storesTheServersVersions() {
        // After the endpoint name, the arguments are key/value pairs for the server's answer.
        ServerAdmin.post("launch", "announcement.version", "5", "appInfo.versionCode", "12");

        runLaunchCheck();

        assertEquals("5", InitialCheckPrefs.getAnnouncementVersion(context));
        assertEquals(12, InitialCheckPrefs.getAppInfoVersionCode(context));
    }

    @Test
    public void answerWithoutResponseStatusChangesNothing() {
        ServerAdmin.post("launch", "announcement.version", "5", "appInfo.versionCode", "12");
        // The launch endpoint's answer then lacks its response status, and the client treats it as
        // an error.
        ServerAdmin.post("omit-status", "path", "json/information/launch/get");

        runLaunchCheck();

        // An empty string and 0 are the values read back when nothing was stored.
        assertEquals("", InitialCheckPrefs.getAnnouncementVersion(context));
        assertEquals(0, InitialCheckPrefs.getAppInfoVersionCode(context));
    }

    @Test
    public void oneMonthPromotionShowsTheDialogOnHomeAndIsAnalysed() throws Exception {
        ServerAdmin.post("launch", "promotion.id", "launch_1month_passed");
        // Home is built before the check, so the promotion must reach a screen that is already
        // showing.
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(context)).setup().get();

        runLaunchCheck();

        // The dialog appears asynchronously after the check, so await polls until the fragment
        // exists.
        TestApp.await(() -> home.getSupportFragmentManager().findFragmentByTag("one_month_after_induction") != null);
        OneMonthAfterInductionDialog dialog = (OneMonthAfterInductionDialog) home.getSupportFragmentManager()
                .findFragmentByTag("one_month_after_induction");
        assertTrue(dialog.getDialog().isShowing());
        // The server's records are queried under the UUID the app derives from project_keyword.
        final String uuid = UuidManager.getUuidFromResource(context, R.string.project_keyword);
        // The quotes make the match exact, so a longer id that contains this one does not pass.
        TestApp.await(() -> ServerAdmin.get("promotions", uuid).contains("\"launch_1month_passed\""));
    }
}
