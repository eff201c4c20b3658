/*
 * Builds a view intent for a route search to a goal in the target app and starts it, or sends the
 * user to the target app's store page when no installed activity can handle it. Callers build the
 * intent with buildGoHereIntent and then pass it to launchOrFallback.
 */
package app.core.link.intent;

import android.app.Activity;
import android.content.Intent;

import app.store.link.AppTarget;
import app.store.link.UtmCampaign;
import app.store.link.uri.TotalnaviUriBuilder;

import com.sysazo.link.parameter.SysazoTotalnaviLinkParameter;

/**
 * アプリ起動クラス
 */
public class IntentLauncher {
    private final Activity activity;
    private final AppTarget target;

    public IntentLauncher(Activity activity, AppTarget target) {
        this.activity = activity;
        this.target = target;
    }

    /**
     * ここへ行くで経路検索を行うIntentを作成します。
     * @param param 連携パラメータ
     * @return Intent
     */
    public Intent buildGoHereIntent(SysazoTotalnaviLinkParameter param) {
        TotalnaviUriBuilder builder = new TotalnaviUriBuilder(target, TotalnaviUriBuilder.LinkType.TOTALNAVI_TOP_GO_HERE, param);
        return new Intent(Intent.ACTION_VIEW, builder.build());
    }

    /**
     * Intentを起動します。起動できるアプリがなければ連携対象アプリのストアへ誘導します
     * @param campaign キャンペーン情報
     * @param intent Intent
     */
    public void launchOrFallback(UtmCampaign campaign, Intent intent) {
        // resolveActivity returns null when no installed activity matches, so startActivity is
        // only called for an intent that can be delivered.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            app.common.IntentLauncher.openServiceUri(activity, target, campaign);
        }
    }

}
