/*
 * Callback that HeadingUpdater invokes with each FilteredLocationData it produces.
 */
package app.nav.location.heading;

import app.orientation.HeadingListenerBase;

public interface HeadingListener extends HeadingListenerBase {
    public void onHeadingChanged(LocationData tmpLocationData);
}
