/*
 * Starts route guidance by building a go-here intent from the link parameter and launching it
 * through app.core.link.intent.IntentLauncher, not the app.common class of the same name, for the
 * app target DeviceUtil picks, tagged with the SYSAZO_GO_HERE campaign.
 */
package app.common;

import android.app.Activity;

import app.store.link.UtmCampaign;
import app.core.link.intent.IntentLauncher;
import com.sysazo.link.parameter.SysazoTotalnaviLinkParameter;

public class NavigationLauncher {

    public static void startNavigation(Activity activity, SysazoTotalnaviLinkParameter parameter) {
        IntentLauncher launcher = new IntentLauncher(activity, DeviceUtil.getAppType());
        launcher.launchOrFallback(UtmCampaign.SYSAZO_GO_HERE, launcher.buildGoHereIntent(parameter));
    }
}
