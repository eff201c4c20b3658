/*
 * Exercises services built by ApiClient against the replacement server that TestApp starts,
 * turning each rx Observable synchronous with toBlocking().single(). ServerAdmin posts change how
 * the server answers between calls, by dropping responseStatus, raising the plan or raising the
 * minimum version, so each test first sees the normal answer and then the altered one. Results are
 * read where the client leaves them: ShadowToast for error messages, HttpCookieManager for
 * cookies, and the activity's fragment manager and started intents for the update dialog. The main
 * looper is idled after calls whose effects are posted to the UI thread.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import app.cookie.HttpCookieManager;
import app.network.api.AccountApi;
import app.network.api.InitialCheckApi;
import app.network.api.OpinionApi;
import app.uuid.UuidManager;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.ForceUpdateDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;

import server.ReplacementServer;
import server.TestApp;
import server.ServerAdmin;

/**
 * ApiClient's handling of the replacement server's answers: responseStatus decides success, the
 * server's cookies reach the cookie jar, and its forced-update header opens the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test with the application context, so each service built below talks
        // to the replacement server.
        TestApp.start(context);
    }

    /** True when the call ends in onError. */
    private static boolean fails(rx.Observable<?> call) {
        // single() rethrows an onError as a RuntimeException, Retrofit's HttpException included,
        // so any failure of the call makes this return true.
        try {
            call.toBlocking().single();
            return false;
        } catch (RuntimeException e) {
            return true;
        }
    }

    @Test
    public void errorCodeOrMissingResponseStatusTakesTheErrorPath() {
        OpinionApi opinionApi = ApiClient.createService(context, OpinionApi.class);
        // A non-empty opinion succeeds first, which shows the service and the server work before
        // the error cases are tried.
        assertTrue(opinionApi.postOpinion("Nice walk").toBlocking().single().isSuccess());

        // An empty opinion is refused with code 400, whose message the client shows.
        assertTrue(fails(opinionApi.postOpinion("")));
        // The error toast is posted to the main looper; idling runs it before the latest toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("opinion is empty", ShadowToast.getTextOfLatestToast());

        // An answer without responseStatus is an error as well.
        InitialCheckApi launchApi = ApiClient.createService(context, InitialCheckApi.class);
        // Before the server is changed the launch call succeeds, so the later failure comes from
        // the missing responseStatus alone.
        assertFalse(fails(launchApi.getLaunchInfo()));
        // From here on the server leaves responseStatus out on this path, so the same call that
        // just succeeded must now fail.
        ServerAdmin.post("omit-status", "path", "json/information/launch/get");
        assertTrue(fails(launchApi.getLaunchInfo()));
    }

    @Test
    public void refusedAnswerReachesTheCallerAsHttpErrorWithItsCode() {
        try {
            // The refusal reaches the caller as Retrofit's HttpException and not wrapped, so its
            // code can be read directly; any other exception escapes and fails the test.
            ApiClient.createService(context, OpinionApi.class).postOpinion("").toBlocking().single();
            fail("an empty opinion was accepted");
        } catch (HttpException e) {
            assertEquals(400, e.code());
        }
    }

    @Test
    public void planCookieReachesTheCookieJar() {
        String base = ReplacementServer.baseUrl();
        AccountApi api = ApiClient.createService(context, AccountApi.class);

        // Before the plan is changed, the info cookie that HttpCookieManager reads back from the
        // jar for the base URL is 0.
        assertTrue(api.getAccount().toBlocking().single().isSuccess());
        assertEquals("0", new HttpCookieManager(context).getCookie(base, "info"));

        // The plan is keyed by the app's UUID from R.string.project_keyword, so PRO applies to
        // this client, and the next account call moves the cookie to 2.
        ServerAdmin.post("plan", "uuid", UuidManager.getUuidFromResource(context, R.string.project_keyword), "plan", "PRO");
        api.getAccount().toBlocking().single();
        assertEquals("2", new HttpCookieManager(context).getCookie(base, "info"));
    }

    @Test
    public void forcedUpdateHeaderOpensTheUpdateDialog() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        InitialCheckApi api = ApiClient.createService(activity, InitialCheckApi.class);

        // A first launch call at the server's default minimum version must open no dialog, which
        // is checked by the dialog fragment's tag.
        api.getLaunchInfo().toBlocking().single();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SingleDialogFragment"));

        // The app's versionName is 1.0.
        ServerAdmin.post("min-version", "version", "1.1");
        // With the minimum at 1.1, above the app's 1.0, the same call now brings the forced-update
        // header and the dialog appears after idling.
        api.getLaunchInfo().toBlocking().single();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("SingleDialogFragment");
        assertTrue(dialog instanceof ForceUpdateDialogFragment);
        // Not cancelable, so back and outside touches do not dismiss it; the positive button is
        // the only way out.
        assertFalse(((ForceUpdateDialogFragment) dialog).isCancelable());

        // Its only button sends the user to the store and closes the screen.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        // A store activity with a VIEW filter for the market scheme is registered so that the
        // button's intent has an activity to resolve to.
        IntentFilter marketLinks = new IntentFilter(Intent.ACTION_VIEW);
        marketLinks.addCategory(Intent.CATEGORY_DEFAULT);
        marketLinks.addDataScheme("market");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(store, marketLinks);
        ((AlertDialog) ((ForceUpdateDialogFragment) dialog).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted; idling runs it before the started intent and the finishing
        // state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        assertTrue(activity.isFinishing());
    }
}
