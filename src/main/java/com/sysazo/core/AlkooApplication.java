/*
 * Sets up process-wide state when the app starts: it keeps a static application context for code
 * without a Context of its own, such as PlanStatus. It also initialises Realm, registers an
 * activity observer, starts or schedules location tracking and record posting, and seeds push
 * notification defaults. The steps run in order because later ones read earlier state: the
 * member/free push defaults read the plan through PlanStatus, which needs the stored context. It
 * also holds one Intent that callers can store and read back.
 */
package com.sysazo.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatDelegate;

import lib.base.util.ActivityLifecycleObserver;
import app.common.PlaceholderHooks;
import app.common.HttpClientFactory;
import app.common.FeatureFlags;

import com.sysazo.fcm.PushPreferences;
import com.sysazo.fcm.PushType;
import com.sysazo.local.alkoo.simple.ui.settings.LocationPreference;
import com.sysazo.tracking.DailyProcessAlarm;
import com.sysazo.tracking.TrackingAccumulateService;
import com.sysazo.tracking.post.BackgroundRecordPostService;

import io.realm.Realm;

public class AlkooApplication extends Application {

    /**
     * Set in onCreate and null until then, so static callers must not run before the application
     * is created.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    private Intent lastIntent = null;
    public Intent getLastIntent() {
        return lastIntent;
    }
    public void setLastIntent(Intent intent) {
        lastIntent = intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        // Initialised before anything below can open a Realm, such as the tracking service.
        Realm.init(this);

        registerActivityLifecycleCallbacks(
                new ActivityLifecycleObserver());

        // 位置情報
        if (LocationPreference.getInstance(appContext).isLocationEnabled()) {
            startService(new Intent(appContext, TrackingAccumulateService.class));
        }
        DailyProcessAlarm.scheduleDailyProcess(appContext);
        BackgroundRecordPostService.schedulePeriodicPost(this);

        // Push通知のデフォルトON
        final PushType informationPush = PushType.INFORMATION;
        PushPreferences.setPushEnabledIfNotSet(this, informationPush, true);
        // FreeUser・MemberPush の Push種別のデフォルト設定
        if (FeatureFlags.shouldShowMemberRegister(this)) {
            // プランと INFORMATION の設定状態から FreeUser・MemberUser のどちらを ON にするか決める
            final boolean proInfo = PlanStatus.isPro();
            final boolean pushEnabled = PushPreferences.isPushEnabled(this, informationPush);
            // Example: with INFORMATION on and a pro plan, MEMBER gets a default of true and FREE
            // gets false; with INFORMATION off, both get false.
            PushPreferences.setPushEnabledIfNotSet(this, PushType.INFORMATION_MEMBER, pushEnabled && proInfo);
            PushPreferences.setPushEnabledIfNotSet(this, PushType.INFORMATION_FREE, pushEnabled && !proInfo);
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        PlaceholderHooks.hookContext(this);
        
        HttpClientFactory.initNetwork(this);
    }

}
