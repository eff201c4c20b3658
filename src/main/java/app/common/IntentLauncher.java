/*
 * Opens URIs and the system settings screen through implicit intents. openServiceUri and
 * openUriWithReferrer can tag a URI with a referrer parameter built from a UtmCampaign.
 * openUriOrConfirm either shows OpenBrowserDialogFragment or opens the URI at once, depending on
 * the browser-dialog resource flag in FeatureFlags. An intent that no installed app handles is
 * dropped without error, except in openSettings.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import app.store.link.AppTarget;
import app.store.link.UtmCampaign;
import com.sysazo.local.alkoo.simple.ui.widget.OpenBrowserDialogFragment;

public class IntentLauncher {

    // utmCampaignが指定された場合referrerを付与する
    public static void openUriWithReferrer(Context context, Uri uri, @Nullable UtmCampaign utmCampaign) {
        if (utmCampaign != null) {
            // The campaign's query string goes in as one parameter value; Uri.Builder encodes it,
            // so its own & and = characters do not become separate parameters.
            uri = uri.buildUpon()
                    .appendQueryParameter("referrer", utmCampaign.buildQuery())
                    .build();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-Activity context, such as the application, start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void openServiceUri(Context context, AppTarget appTarget, @Nullable UtmCampaign utmCampaign) {
        openUriWithReferrer(context, appTarget.getAppUri(), utmCampaign);
    }

    public static void openUriOrConfirm(Context context, FragmentManager fragmentManager, Uri uri) {
        if (FeatureFlags.shouldShowExternalBrowserDialog(context)) {
            OpenBrowserDialogFragment.newInstance(uri)
                    .showSingle(fragmentManager);
        } else {
            IntentLauncher.openUri(context, uri);
        }
    }

    public static void openUriStringOrConfirm(Context context, FragmentManager fragmentManager, String uriString) {
        Uri uri = Uri.parse(uriString);
        openUriOrConfirm(context, fragmentManager, uri);
    }


    public static void openUri(Context context, Uri uri) {
        // No NEW_TASK flag here, so the context is expected to be an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void openSettings(Context context) {
        // Started without resolveActivity, so a device with no settings activity makes
        // startActivity throw ActivityNotFoundException.
        context.startActivity(new Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
