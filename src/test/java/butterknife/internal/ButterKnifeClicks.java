/*
 * Sits in ButterKnife's internal package, where it can set DebouncingOnClickListener.enabled
 * directly.
 */
package butterknife.internal;

/**
 * ButterKnife ignores clicks after the first until a main-looper task turns them back on; the flag
 * is static and Robolectric drops pending looper tasks between tests, so screen tests start with
 * clicks enabled.
 */
public final class ButterKnifeClicks {

    /**
     * Call before driving clicks on a screen in a test.
     */
    public static void enable() {
        DebouncingOnClickListener.enabled = true;
    }
}
