/*
 * Holds one shared geographic location for map code to use as its default.
 */
package app.map.nav;

import com.sysazo.components.common.location.NTGeoLocation;

public class MapDefaults {

    public static final NTGeoLocation defaultLocation = new NTGeoLocation(35.677795555556, 139.770115);

}
