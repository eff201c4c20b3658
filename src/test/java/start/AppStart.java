/*
 * Runs the app's cold start inside a Robolectric test method, in a fixed order: the replacement
 * server comes up, then the manifest's content providers, then a chain of activities. Each
 * activity in the chain is launched from the intent the previous one started, for at most MAX_HOPS
 * launches. Every launched activity is kept in a list, and the last one that is neither finishing
 * nor destroyed counts as the front screen. Its shown texts are printed depth first and its window
 * is drawn to a PNG. Intents resolve only to activities of the app's own package, so a hop into
 * another app ends the chain.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import server.ReplacementServer;

/**
 * The app's start command (see README): starts the app as Android would, under Robolectric. The
 * manifest's Application and providers come up, then the MAIN/LAUNCHER activity (or the activity
 * named by {@code -Dstart.component=<class>}, or the one that handles {@code -Dstart.uri=<uri>}),
 * and each activity that the one in front starts is started with the intent it was given. Prints
 * the activity that ends up in front with its visible texts and saves it as target/start-screen.png.
 * The replacement server runs meanwhile. Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Caps the chain so that two activities that keep starting each other stop after ten launches
     * instead of looping forever.
     */
    private static final int MAX_HOPS = 10;

    @Test
    public void start() throws Exception {
        // Started first, so it is already running when the providers and activities below are
        // created.
        ReplacementServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Providers come up before any activity, as in a real process start, so an activity that
        // queries one at creation finds it registered.
        installProviders(app);

        List<Activity> open = new ArrayList<>();
        Intent intent = firstIntent(app);
        // Each hop resolves the intent to one of the app's activities and builds it through
        // setup() (create, start, resume, visible). It then drains the main looper and takes the
        // next intent that was started. The loop ends when nothing was started, nothing resolves,
        // or MAX_HOPS is reached.
        for (int hop = 0; intent != null && hop < MAX_HOPS; hop++) {
            ComponentName target = resolve(app, intent);
            if (target == null) {
                System.out.println("No activity of the app handles " + intent);
                break;
            }
            System.out.println("start: " + target.getClassName() + " <- " + intent);
            // Pinning the component makes the activity receive an explicit intent, as Android
            // delivers it after resolution.
            intent.setComponent(target);
            // Fails the run if the class is not on the test classpath or is not an Activity.
            Class<? extends Activity> type = Class.forName(target.getClassName()).asSubclass(Activity.class);
            open.add(Robolectric.buildActivity(type, intent).setup().get());
            // Runs posted work, so that a startActivity done in a handler after setup is recorded
            // before the next intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric records started intents instead of launching them. This takes the oldest
            // one not yet taken, or null, which ends the loop. If an activity started several,
            // only the first is followed.
            intent = shadowOf(app).getNextStartedActivity();
        }

        Activity front = null;
        // Later activities win. If A starts B and finishes itself, B is in front. If B also
        // finishes, A is still skipped because it is finishing, and "No activity" is reported.
        for (Activity activity : open) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                front = activity;
            }
        }
        if (front == null) {
            System.out.println("No activity is left in front.");
            return;
        }
        // The decor view is the window's root, so the texts and the picture cover the whole
        // window, not only the content view.
        View root = front.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("front: " + front.getClass().getName());
        for (String text : texts) {
            System.out.println("  text: " + text);
        }
        File png = new File("target/start-screen.png");
        savePng(root, png);
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /** Android creates every provider of the manifest when the process starts. */
    private static void installProviders(Application app) throws Exception {
        // info.providers is null when the manifest declares no provider, hence the check below.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) {
            return;
        }
        for (ProviderInfo provider : info.providers) {
            // Providers are created in manifest order. A class that is missing or is not a
            // ContentProvider stops the run.
            Class<? extends ContentProvider> type = Class.forName(provider.name).asSubclass(ContentProvider.class);
            Robolectric.setupContentProvider(type, provider.authority);
        }
    }

    private static Intent firstIntent(Application app) {
        // An empty property counts as unset. start.component wins over start.uri, so -Dstart.uri=x
        // together with -Dstart.component=y starts y. With neither set, the launcher intent is
        // used.
        String component = System.getProperty("start.component", "");
        String uri = System.getProperty("start.uri", "");
        if (!component.isEmpty()) {
            // The package comes from the app, but the class name is used as given, so it must be
            // fully qualified for Class.forName in start().
            return new Intent().setClassName(app, component);
        }
        if (!uri.isEmpty()) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        // setPackage limits the launcher query to this app's activities.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    }

    private static ComponentName resolve(Application app, Intent intent) {
        // An explicit intent is taken as is, even one that names a class of another package.
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        // Takes the first match of this app's package, in the order the package manager lists
        // matches. An intent only another app handles gives null.
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(intent, 0)) {
            if (app.getPackageName().equals(info.activityInfo.packageName)) {
                return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown needs this view and every ancestor to be visible and attached, so a hidden
        // subtree is skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped. For example, "  Hello\nWorld " is reported as "Hello
            // World".
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, so texts come out depth first.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void savePng(View root, File file) throws Exception {
        // A view that was never laid out has size 0, which createBitmap rejects. The floor of 1
        // gives a 1x1 image instead.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target when it is missing, so the first run can write the file.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
