/*
 * Static Google Analytics helpers: start and stop reporting for screens, and event hits sent
 * through one tracker built lazily from an XML resource. Each event carries the current plan code
 * as its value, and also as its label when no label is given.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sysazo.core.PlanStatus;
import com.sysazo.local.alkoo.simple.R;

public class Analytics {
    /**
     * Shared by all event sends; created on first use in getTracker and reused afterwards.
     */
    private static Tracker tracker = null;

    private static Tracker getTracker(Context context) {
        if (tracker == null) {
            // Built from the application context, so the long-lived static tracker holds no
            // reference to a calling Activity.
            GoogleAnalytics ga = GoogleAnalytics.getInstance(context.getApplicationContext());
            tracker = ga.newTracker(R.xml.analytics);
            tracker.enableAdvertisingIdCollection(true);
        }
        return tracker;
    }

    public static void reportActivityStart2(Activity activity) {
        GoogleAnalytics ga = GoogleAnalytics.getInstance(activity);
        ga.reportActivityStart(activity);
    }

    public static void reportActivityStop2(Activity activity) {
        GoogleAnalytics ga = GoogleAnalytics.getInstance(activity);
        ga.reportActivityStop(activity);
    }

    public static void sendEvent(Context context, String category, String action) {
        sendEventWithLabel(context, category, action, null);
    }

    public static void sendEventWithLabel(Context context, String category, String action, String label) {
        // Any exception while building or sending the hit is caught and discarded, so analytics
        // problems do not reach the caller.
        try {
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.setCategory(category);
            builder.setAction(action);
            // Example: with label null or "" and plan code 2, the label sent is "2"; a non-empty
            // label is sent unchanged.
            builder.setLabel(TextUtils.isEmpty(label) ? String.valueOf(PlanStatus.getPlan().getCode()) : label);
            builder.setValue(PlanStatus.getPlan().getCode());
            Tracker tracker = getTracker(context);
            tracker.send(builder.build());
        } catch (Exception ignored) {
        }
    }
}
