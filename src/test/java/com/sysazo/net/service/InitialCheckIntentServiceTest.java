package com.sysazo.net.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import app.common.InitialCheckPrefs;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ReplacementServer;
import server.ServerAdmin;

/**
 * The launch check against the replacement server: the versions it answers are stored; an answer
 * the client takes as an error changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class InitialCheckIntentServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Realm.init(context);
        ReplacementServer.start().reset();
    }

    private void runLaunchCheck() {
        InitialCheckIntentService service = Robolectric.buildIntentService(InitialCheckIntentService.class).create().get();
        service.onHandleIntent(new Intent(context, InitialCheckIntentService.class));
    }

    @Test
    public void storesTheServersVersions() {
        ServerAdmin.post("launch", "announcement.version", "5", "appInfo.versionCode", "12");

        runLaunchCheck();

        assertEquals("5", InitialCheckPrefs.getAnnouncementVersion(context));
        assertEquals(12, InitialCheckPrefs.getAppInfoVersionCode(context));
    }

    @Test
    public void answerWithoutResponseStatusChangesNothing() {
        ServerAdmin.post("launch", "announcement.version", "5", "appInfo.versionCode", "12");
        ServerAdmin.post("omit-status", "path", "json/information/launch/get");

        runLaunchCheck();

        assertEquals("", InitialCheckPrefs.getAnnouncementVersion(context));
        assertEquals(0, InitialCheckPrefs.getAppInfoVersionCode(context));
    }
}
