/*
 * Base for the app's top-level screens that share a toolbar, a bottom tab bar and a location
 * readiness check. onCreate prepares a Play services client, a high-accuracy location request and
 * remote config. onPostCreate then finds the toolbar and tab bar in the subclass layout. Tab taps
 * start the matching top screen, while a tab-event subscriber, registered between onPause and
 * onResume, finishes background screens that do not match the chosen tab. ensureLocationReady and
 * checkLocationPermission start dialogs whose answers come back through onResult, onActivityResult
 * and onRequestPermissionsResult, told apart by the request codes below.
 */
package com.sysazo.local.alkoo.simple.ui;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static app.common.PermissionUtil.PermissionType.LOCATION;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import app.cloud.config.remote.RemoteConfigClient;
import app.cloud.config.remote.RemoteConfigSettings;
import app.analytics.Analytics;
import app.common.LauncherPrefs;
import app.common.LocationUtil;
import app.common.PermissionUtil;
import app.common.PlaceholderHooks;
import app.events.EventBusHelper;
import app.events.model.TabSelectedEvent;
import app.events.subscriber.TabEventSubscriber;

import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.course.CourseTopActivity;
import com.sysazo.local.alkoo.simple.ui.display.DisplayMode;
import com.sysazo.local.alkoo.simple.ui.display.DisplayModeProvider;
import com.sysazo.local.alkoo.simple.ui.help.HelpActivity;
import com.sysazo.local.alkoo.simple.ui.map.activity.CurrentMapActivity;
import com.sysazo.local.alkoo.simple.ui.mypage.MyPageTopActivity;
import com.sysazo.local.alkoo.simple.ui.record.RecordTopActivity;
import com.sysazo.local.alkoo.simple.ui.top.HomeActivity;
import com.sysazo.local.alkoo.simple.ui.widget.LocationErrorDialogFragment;
import com.sysazo.local.alkoo.simple.ui.widget.botombar.OnTabSelectListener;
import com.sysazo.local.alkoo.simple.ui.widget.botombar.TabBar;

import permissions.dispatcher.PermissionUtils;

import java.util.concurrent.TimeUnit;

/**
 * ナビゲーション機能有りのアクティビティの基底クラス
 * ナビゲーション実装に必要なメソッドの提供
 */
public abstract class BaseNavigationActivity extends AppCompatActivity implements
        com.google.android.gms.common.api.ResultCallback<LocationSettingsResult> {

    /**
     * Request codes tell apart results arriving in onActivityResult and
     * onRequestPermissionsResult; 200 marks the location settings resolution dialog started from
     * onResult.
     */
    private static final int REQUEST_LOCATION_SETTINGS = 200;
    /**
     * Used by both permission request paths in checkLocationPermission, so either answer ends in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 201;
    /**
     * Tags the app settings screen opened from the settings dialog; onActivityResult takes no
     * action for this code.
     */
    private static final int REQUEST_APP_SETTINGS = 202;

    /**
     * 位置情報設定が不可でNGされたかどうか
     */
    private static boolean locationSettingsDeclined;

    /**
     * Connected in onStart and disconnected in onStop, so it is connected only while the screen is
     * started; checkLocationSettings runs through it.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Built once in onCreate; the settings request below wraps this location request, so this one
     * must exist first.
     */
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;

    /**
     * 下のタブの情報
     */
    TabBar bottomBar;

    /**
     * ツールバーの情報
     */
    Toolbar toolbar;

    /**
     * この画面に対応する下のタブのIDを返す
     *
     * @return タブのリソースID
     */
    private int getDefaultTabId() {
        // Picks the tab to highlight from this screen's class; instanceof also matches subclasses,
        // and any screen not listed, HomeActivity included, gets the home tab.
        if (this instanceof RecordTopActivity) {
            return R.id.tab_record;
        } else if (this instanceof CurrentMapActivity) {
            return R.id.tab_map;
        } else if (this instanceof CourseTopActivity) {
            return R.id.tab_course;
        } else if (this instanceof MyPageTopActivity) {
            return R.id.tab_mypage;
        } else {
            return R.id.tab_home;
        }
    }

    /**
     * 上次表示したトップ画面のActivityに遷移するIntentを取得する
     *
     * @param context コンテキスト
     * @return Intent
     */
    private static Intent getLastTabIntent(final Context context) {
        // The value read below is the one onPause stores from the bottom bar's current tab
        // position, so the Up button reopens the last top screen; values outside 1 to 4, such as
        // 0, fall to the home screen.
        Intent intent;
        // 1:記録 2:地図 3:コース 4:マイページ それ以外:ホーム
        switch (LauncherPrefs.getDefaultTopTab(context)) {
            case 1:
                intent = RecordTopActivity.createIntent(context);
                break;
            case 2:
                intent = CurrentMapActivity.createIntent(context);
                break;
            case 3:
                intent = CourseTopActivity.createIntent(context);
                break;
            case 4:
                intent = MyPageTopActivity.createReportIntent(context);
                break;
            default:
                intent = HomeActivity.createIntent(context);
        }
        // CLEAR_TOP closes any activities above an existing instance of the target in the task
        // instead of stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 位置情報許可
        if (requestCode == REQUEST_LOCATION_SETTINGS) {
            // Any other result code leaves the flag unchanged, so the settings dialog can be
            // offered again on the next ensureLocationReady call.
            switch (resultCode) {
                case RESULT_OK:
                    Toast.makeText(this, R.string.location_settings_unavailable_message, Toast.LENGTH_LONG).show();
                    break;
                // The flag is static, so one cancel stops settings prompts on every screen derived
                // from this class until the process ends.
                case RESULT_CANCELED:
                    // 最初のNGでboolをtrueにして一度NGされたらこれ以上ユーザーに聞きに行くことはない
                    locationSettingsDeclined = true;
                    break;
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: createLocationRequest must run before buildLocationSettingsRequest, which
        // adds locationRequest to the settings request; swapping them would add a null request.
        buildGoogleApiClient();
        createLocationRequest();
        buildLocationSettingsRequest();
        // Runs on each navigation screen's creation, so a remote config fetch is started every
        // time one of these screens is created.
        setupRemoteConfig();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_navigation, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The Up button does not go to a parent activity; it reopens the last top screen saved in
        // preferences. super still runs for every item and its value is returned.
        switch (item.getItemId()) {
            case R.id.action_suggest:
                // ご意見・ご要望
                startActivity(HelpActivity.createIntent(BaseNavigationActivity.this));
                break;
            case android.R.id.home:
                startActivity(getLastTabIntent(BaseNavigationActivity.this));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 画面遷移
        EventBusHelper.registerSubscriber(tabSwitcher);

        // bottomBar is null when setupBottomBar found no tab bar in the layout, and then no tab is
        // saved.
        if (bottomBar != null) {
            // 直近のタブを保存
            LauncherPrefs.setDefaultTopTab(this, bottomBar.getCurrentTabPosition());
        }
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        // Runs after the subclass's onCreate has set its content view, so the toolbar and tab bar
        // lookups can find their views.
        super.onPostCreate(savedInstanceState);
        setupToolbar();
        setupBottomBar();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // ロケーションが許可されていなければ設定アプリへの誘導ダイアログを表示
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            // Any denied permission leads to the settings dialog; when all are granted nothing
            // more happens here.
            if (!PermissionUtils.verifyPermissions(grantResults)) {
                showOpenSettingsDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlaceholderHooks.hookActivity(this);
        // Unregistering on return to the foreground stops this screen from finishing itself on tab
        // events while the user sees it.
        EventBusHelper.unregisterSubscriber(tabSwitcher);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before destruction so the event bus no longer holds the subscriber, whose
        // listener refers to this activity.
        EventBusHelper.unregisterSubscriber(tabSwitcher);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with disconnect in onStop, keeping the client connected only while the screen is
        // started.
        googleApiClient.connect();
        // Analytics
        Analytics.reportActivityStart2(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        // Pairs with the start report in onStart, so analytics sees each visible span of the
        // screen.
        Analytics.reportActivityStop2(this);
    }

    /**
     * Builds a GoogleApiClient.
     * Uses the {@code #addApi} method to request the LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        final GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(com.google.android.gms.location.LocationServices.API);
        // The client is given only the location services API, which the settings check needs.
        googleApiClient = builder.build();
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    protected void buildLocationSettingsRequest() {
        final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        // Depends on locationRequest already set by createLocationRequest; called from onCreate
        // right after it.
        locationSettingsRequest = builder.build();
    }

    /**
     * Check if the device's location settings are adequate for the app's needs using the
     * {@link com.google.android.gms.location.SettingsApi#checkLocationSettings(GoogleApiClient,
     * LocationSettingsRequest)} method, with the results provided through a {@code PendingResult}.
     */
    protected void checkLocationSettings() {
        // Asynchronous: the check runs through googleApiClient, and its answer arrives later in
        // onResult because this activity is passed as the callback.
        final PendingResult<LocationSettingsResult> result =
                com.google.android.gms.location.LocationServices.SettingsApi.checkLocationSettings(
                        googleApiClient,
                        locationSettingsRequest
                );
        result.setResultCallback(this);
    }

    /**
     * 高精度の位置情報リクエストを作成する
     */
    protected void createLocationRequest() {
        locationRequest = new LocationRequest();
        // The settings check compares the device's location settings against this high-accuracy
        // priority.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Google Play開発者サービスが使用できるかどうかの確認
     *
     * @return true:使用可能 false:使用不可
     */
    protected boolean isPlayServicesAvailable() {
        final GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        final int result = api.isGooglePlayServicesAvailable(this);
        // Any code other than SUCCESS, such as Play services missing or needing an update, counts
        // as unavailable.
        return result == ConnectionResult.SUCCESS;
    }

    // 位置情報設定のチェック結果のコールバック
    @Override
    public void onResult(final LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        final int statusCode = status.getStatusCode();

        // RESOLUTION_REQUIRED opens the system dialog whose answer returns to onActivityResult
        // under REQUEST_LOCATION_SETTINGS; SETTINGS_CHANGE_UNAVAILABLE means that dialog cannot
        // help, so only a toast is shown; SUCCESS and other codes do nothing.
        switch (statusCode) {
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                try {
                    status.startResolutionForResult(this, REQUEST_LOCATION_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    // If the dialog cannot be launched, the exception message is shown and no
                    // further step follows.
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Toast.makeText(this, R.string.cmn_gps_invalidity, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 位置情報の権限を確認し、許可を促すダイアログか設定アプリへの誘導ダイアログを表示する
     */
    public void checkLocationPermission() {
        // With rationale allowed, the in-app explanation and system prompt can still be shown.
        // Otherwise the system prompt is requested directly; after "don't ask again" it is denied
        // at once and the settings dialog follows from onRequestPermissionsResult.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)) {
            requestLocationPermission();
        } else {
            // Uses the same request code as the in-app dialog's allow path, so both answers reach
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * 位置情報許可を促すダイアログを表示する
     */
    private void requestLocationPermission() {
        // Allow starts the system permission request; deny only shows a toast and requests
        // nothing, so the settings dialog never follows a denial here.
        PermissionUtil.showPermissionDialog(this, LOCATION, new PermissionUtil.PermissionCallback() {
            @Override
            public void onAllow() {
                ActivityCompat.requestPermissions(
                        BaseNavigationActivity.this,
                        new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION},
                        REQUEST_LOCATION_PERMISSION
                );
            }

            @Override
            public void onDeny() {
                PermissionUtil.showPermissionToast(BaseNavigationActivity.this, LOCATION);
            }
        });
    }

    /**
     * 設定アプリへの遷移を促すダイアログを表示する
     */
    private void showOpenSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_location_settings_title);
        builder.setMessage(R.string.permission_location_settings_message);
        builder.setPositiveButton(R.string.permission_open_settings_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityForResult(PermissionUtil.getAppSettingsIntent(BaseNavigationActivity.this), REQUEST_APP_SETTINGS);
            }
        });
        builder.setNegativeButton(R.string.permission_open_settings_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtil.showPermissionToast(BaseNavigationActivity.this, LOCATION);
            }
        });
        // Not cancelable, so the user must pick a button: the positive one opens app settings
        // under REQUEST_APP_SETTINGS, the negative one shows the same toast as an in-app denial.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Returns true when it has started something the user must answer, the Play services error
     * dialog or the asynchronous settings check; false when Play services is available and
     * location is on or the settings prompt was already declined.
     */
    public boolean ensureLocationReady() {
        // Google Play開発者サービスが使用可能かどうかの確認
        if (!isPlayServicesAvailable()) {
            final LocationErrorDialogFragment fragment = LocationErrorDialogFragment.newInstance();
            fragment.show(getSupportFragmentManager(), "googleplayservices_error_dialog");
            return true;
        }

        // GPS等の位置情報許可がされているかどうかの確認
        if (!locationSettingsDeclined && !LocationUtil.isLocationEnabled(this)) {
            checkLocationSettings();
            return true;
        }

        return false;
    }

    // 下のタブをセットアップする
    private void setupBottomBar() {
        // Layouts without the tab bar leave bottomBar null, which onPause checks before saving the
        // tab.
        bottomBar = ButterKnife.findById(this, R.id.bottom_navigation);
        if (bottomBar == null) {
            return;
        }

        bottomBar.setDefaultTab(getDefaultTabId());
        bottomBar.setTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                // Tapping the tab already shown does nothing; otherwise the target top screen
                // starts with no transition animation, so the change looks like a tab switch
                // rather than a new screen.
                if (bottomBar.getCurrentTabId() == tabId) return;
                Intent intent = new Intent();
                switch (tabId) {
                    case R.id.tab_home:
                        intent = HomeActivity.createIntent(BaseNavigationActivity.this);
                        break;
                    case R.id.tab_record:
                        intent = RecordTopActivity.createIntent(BaseNavigationActivity.this);
                        break;
                    case R.id.tab_map:
                        intent = CurrentMapActivity.createIntent(BaseNavigationActivity.this);
                        break;
                    case R.id.tab_course:
                        intent = CourseTopActivity.createIntent(BaseNavigationActivity.this);
                        break;
                    case R.id.tab_mypage:
                        // The my page tab opens its report intent, the same one the Up button uses
                        // for saved value 4.
                        intent = MyPageTopActivity.createReportIntent(BaseNavigationActivity.this);
                        break;
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
    }

    // ツールバーをセットアップする
    private void setupToolbar() {
        toolbar = ButterKnife.findById(this, R.id.toolbar);
        // Layouts without a toolbar skip the whole setup, leaving toolbar null.
        if (toolbar == null) {
            return;
        }

        // The icon is swapped only when the layout already gave the toolbar one, choosing the
        // senior icon when that display mode is active.
        if (toolbar.getNavigationIcon() != null) {
            if (DisplayModeProvider.getMode(this) == DisplayMode.SENIOR) {
                toolbar.setNavigationIcon(R.drawable.action_home_senior_selector);
            } else {
                toolbar.setNavigationIcon(R.drawable.ic_action_top);
            }
        }
        setSupportActionBar(toolbar);
        final ActionBar supportActionBar = getSupportActionBar();
        // The equality test enables the home button only when the display options are exactly
        // DISPLAY_HOME_AS_UP, not when other flags are set along with it.
        if (supportActionBar != null && supportActionBar.getDisplayOptions() == ActionBar.DISPLAY_HOME_AS_UP) {
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    // RemoteConfigを有効に
    private void setupRemoteConfig() {
        final RemoteConfigClient remoteConfig = RemoteConfigClient.getInstance();
        final RemoteConfigSettings.Builder configSettings = new RemoteConfigSettings.Builder();
        configSettings.setDeveloperModeEnabled(false);
        remoteConfig.setConfigSettings(configSettings.build());

        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        // TimeUnitを使用して可読性をあげる
        remoteConfig.fetch(TimeUnit.HOURS.toSeconds(1)).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(final Task<Void> task) {
                // Fetch完了後にActivate
                remoteConfig.activateFetched();
            }
        });
    }

    // 画面遷移するSubscriber
    private TabEventSubscriber tabSwitcher = new TabEventSubscriber(new TabEventSubscriber.TabListener() {
        @Override
        public void onTabSelected(TabSelectedEvent.TabType tabType) {
            // Finishes this screen unless it is the one for the selected tab; for example a MAP
            // event finishes a background HomeActivity but leaves CurrentMapActivity running.
            // instanceof also matches subclasses, and a type not listed keeps isFinish false.
            boolean isFinish = false;

            switch (tabType) {
                case HOME:
                    isFinish = !(BaseNavigationActivity.this instanceof HomeActivity);
                    break;
                case RECORD:
                    isFinish = !(BaseNavigationActivity.this instanceof RecordTopActivity);
                    break;
                case MAP:
                    isFinish = !(BaseNavigationActivity.this instanceof CurrentMapActivity);
                    break;
                case COURSE:
                    isFinish = !(BaseNavigationActivity.this instanceof CourseTopActivity);
                    break;
                case MYPAGE:
                    isFinish = !(BaseNavigationActivity.this instanceof MyPageTopActivity);
                    break;
            }

            if (isFinish) finish();
        }
    });

}
