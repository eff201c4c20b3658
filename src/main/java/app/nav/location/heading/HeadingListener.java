package app.nav.location.heading;

import app.nav.location.sensor.HeadingListenerBase;

public interface HeadingListener extends HeadingListenerBase {
    public void onHeadingChanged(LocationData tmpLocationData);
}
