/*
 * Runs a one-shot launch check: it requests launch info from the API and stores whatever changed.
 * The observer saves the app info version code and posts a SaveEvent. On a new announcement
 * version it stores that version, sets the launcher flag to show an announcement annotation and
 * posts a LoadEvent. It also posts a TextEvent carrying any promotion id. After the stream
 * completes, push information settings are applied when the member-register feature flag is on.
 * Errors are ignored, so a failed check changes no stored values.
 */
package com.sysazo.net.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.common.FeatureFlags;
import app.common.InitialCheckPrefs;
import app.common.LauncherPrefs;
import app.events.EventBusHelper;
import app.events.model.text.LoadEvent;
import app.events.model.text.SaveEvent;
import app.events.model.text.TextEvent;
import app.network.ApiClient;
import app.network.api.InitialCheckApi;

import com.sysazo.fcm.PushPreferences;
import com.sysazo.net.entity.InitialCheckModel;
import com.sysazo.net.entity.ResultItemModel;

import rx.Observer;

public class InitialCheckIntentService extends IntentService {

    static final String serviceName = InitialCheckIntentService.class.getSimpleName();

    public InitialCheckIntentService() {
        super(serviceName);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Context context = this;
        final InitialCheckApi api = ApiClient.createService(this, InitialCheckApi.class);
        api.getLaunchInfo().subscribe(new Observer<ResultItemModel<InitialCheckModel>>() {
            @Override
            public void onCompleted() {
                // onCompleted runs only when the stream ends without error, so push settings are
                // not reapplied after a failed request.
                if (FeatureFlags.shouldShowMemberRegister(context)) {
                    PushPreferences.applyInformationPushSetting(context);
                }
            }

            // Errors are swallowed, so preferences stay as they were and no events are posted.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ResultItemModel<InitialCheckModel> result) {
                final InitialCheckModel model = result.item;
                // A response without an item leaves every stored value untouched.
                if (model == null) {
                    return;
                }

                if (model.appInfo != null) {
                    final InitialCheckModel.AppInfo info = model.appInfo;
                    InitialCheckPrefs.setAppInfoVersionCode(context, info.versionCode);
                    EventBusHelper.postEvent(new SaveEvent());
                }

                if (model.announcement != null) {
                    final String latest = model.announcement.version;
                    // A null or empty version is skipped, so a missing field never overwrites the
                    // stored version.
                    if (!TextUtils.isEmpty(latest)) {
                        final String current = InitialCheckPrefs.getAnnouncementVersion(context);
                        // Only a changed version triggers an update. For example, stored "3" and
                        // received "3" does nothing, while received "4" stores "4", sets the
                        // annotation flag and posts the event.
                        if (!TextUtils.equals(current, latest)) {
                            InitialCheckPrefs.setAnnouncementVersion(context, latest);
                            LauncherPrefs.setShowAnnouncementAnnotation(context, true);
                            EventBusHelper.postEvent(new LoadEvent());
                        }
                    }
                }

                // The promotion id is posted only when it is present and non-empty.
                if (model.promotion != null && !TextUtils.isEmpty(model.promotion.id)) {
                    EventBusHelper.postEvent(new TextEvent(model.promotion.id));
                }
            }
        });
    }

}
