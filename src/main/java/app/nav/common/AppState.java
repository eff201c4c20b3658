/*
 * One process-wide flag with a static getter and setter and no locking. The field is volatile, so
 * a value set on one thread is seen by reads on any other.
 */
package app.nav.common;

/**
 * Whether the app has an activity on screen. ActivityLifecycleObserver, which the Application
 * registers, keeps it current; background jobs such as BackgroundRecordPostService read it from
 * their own threads.
 */
public class AppState {

    private static volatile boolean foreground = false;

    /**
     * True while at least one activity is started (between onStart and onStop).
     */
    public static boolean isForeground() {
        return foreground;
    }

    public static void setForeground(boolean isForeground) {
        foreground = isForeground;
    }
}
