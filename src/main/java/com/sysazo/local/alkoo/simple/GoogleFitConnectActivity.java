/*
 * Connects the app to Google Fit after getting runtime permissions, then checks server launch info
 * before handing over to the next screen. onCreate builds a GoogleApiClient and a settings dialog;
 * onStart connects when permissions are already held, otherwise shows an explanation whose button
 * starts the permission flow in GoogleFitPermissionRequester, which calls back into the connect
 * and dialog methods here. A failed connection may start a Play services resolution, whose result
 * re-enters the permission flow. Once connected, the account is saved, step recording is
 * subscribed and launch info is fetched; a changed terms or policy version shows an agreement
 * dialog, otherwise the next activity opens and this one finishes. settingsPending and
 * resolutionPending stop onStart and onConnectionFailed from starting a second flow while the user
 * is away in settings or a resolution screen.
 */
package com.sysazo.local.alkoo.simple;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.network.ApiClient;
import app.network.api.InitialCheckApi;
import app.common.AlkooAccountUtils;
import app.common.FeatureFlags;
import app.common.HtmlTextUtil;
import app.common.InitialCheckPrefs;
import app.common.LauncherPrefs;
import app.common.PermissionUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.plus.Plus;
import com.sysazo.fcm.PushPreferences;
import com.sysazo.local.alkoo.simple.ui.RelativeRedirectActivity;
import com.sysazo.local.alkoo.simple.ui.widget.CommonConnectionLayout;
import com.sysazo.local.alkoo.simple.ui.widget.ConfirmDialogFragment;
import com.sysazo.local.alkoo.simple.ui.widget.PolicyChangeDialogFragment;
import com.sysazo.net.entity.InitialCheckModel;
import com.sysazo.net.entity.ResultItemModel;

import permissions.dispatcher.PermissionUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Receives Google API connection callbacks, the policy dialog's agree event and the retry dialog's
 * button and cancel events.
 */
public class GoogleFitConnectActivity extends RelativeRedirectActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, PolicyChangeDialogFragment.AgreeListener, ConfirmDialogFragment.AlertDialogCallback {

    @BindView(R.id.toolbar) Toolbar mToolbar;

    @BindView(R.id.google_fit_connect_explanation_view) View mExplanationView;

    @BindView(R.id.google_fit_connect_splash) View mSplashView;

    @BindView(R.id.google_fit_connect_connection) CommonConnectionLayout mConnectionLayout;

    @BindView(R.id.google_fit_connect_finish_button_layout) View mFinishButtonLayout;

    /**
     * Built once in onCreate and so non-null in every later callback; onStop disconnects it and
     * onStart connects it again.
     */
    private GoogleApiClient googleApiClient = null;

    /**
     * True while the app settings screen opened from permissionDialog is in front; cleared by the
     * connect methods and by any permission result.
     */
    private boolean settingsPending = false;

    /**
     * True from starting a connection resolution until its result arrives in onActivityResult with
     * request code 1.
     */
    private boolean resolutionPending = false;

    /**
     * One dialog reused for both paths; showSettingsDialog replaces its message and that message
     * stays for later showPermissionDialog calls.
     */
    private AlertDialog permissionDialog;

    private PolicyChangeDialogFragment policyDialog;

    /**
     * Latest non-null launch info; onAgree reads its versions, so agreement before any successful
     * fetch does nothing.
     */
    private InitialCheckModel initialCheckModel;

    /**
     * Kept so onStop can cancel a request still in flight.
     */
    private Subscription launchInfoSubscription;

    public static Intent createIntent(Context context) {
        return new Intent(context, GoogleFitConnectActivity.class);
    }

    /**
     * Only builds the client; connecting happens later through connectFitnessClient or
     * connectAccountClient, with results arriving in onConnected or onConnectionFailed.
     */
    private void buildGoogleApiClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addApi(Fitness.RECORDING_API);
        builder.addApi(Fitness.SENSORS_API);
        builder.addApi(Fitness.HISTORY_API);
        builder.addApi(Plus.API);
        builder.addScope(new Scope(Scopes.FITNESS_ACTIVITY_READ));
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        googleApiClient = builder.build();
    }

    /**
     * Not cancelable, so the user must either open settings or leave the screen.
     */
    private void buildPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.permission_ast_settings_title);
        builder.setMessage(R.string.permission_ast_settings_message);
        builder.setPositiveButton(R.string.permission_open_settings_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set before launching settings so that onStart, which runs on return before
                // onActivityResult, skips its connect step.
                settingsPending = true;
                // Request code 100 comes back to onActivityResult, which restarts the permission
                // flow whatever the result code.
                startActivityForResult(PermissionUtil.getAppSettingsIntent(GoogleFitConnectActivity.this), 100);
            }
        });
        builder.setNegativeButton(R.string.permission_open_settings_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(GoogleFitConnectActivity.this, R.string.permission_ast_denied, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        builder.setCancelable(false);

        permissionDialog = builder.create();
    }

    // 端末のバージョンに応じて必要なパーミッションを要求する
    private void requestPermissions() {
        // When isActivityRecognitionRequired is true both accounts and activity recognition are
        // requested with code 1, otherwise only accounts with code 0.
        if (HtmlTextUtil.isActivityRecognitionRequired()) {
            GoogleFitPermissionRequester.requestFitnessPermissions(this);
        } else {
            GoogleFitPermissionRequester.requestAccountPermissions(this);
        }
    }

    /**
     * Uses the same split as requestPermissions, so onStart and the requester agree on what counts
     * as granted.
     */
    private boolean hasRequiredPermissions() {
        if (HtmlTextUtil.isActivityRecognitionRequired()) {
            return PermissionUtils.hasSelfPermissions(this, Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACTIVITY_RECOGNITION);
        } else {
            return PermissionUtils.hasSelfPermissions(this, Manifest.permission.GET_ACCOUNTS);
        }
    }

    private void checkInitialState() {
        // A reconnect in onStart runs onConnected again; this keeps a second check from running
        // while the agreement dialog is already on screen.
        if (policyDialog != null && policyDialog.isResumed()) {
            return;
        }

        // The request runs on an IO thread and its callbacks run on the main thread, where prefs
        // and dialogs are touched.
        launchInfoSubscription = ApiClient.createService(this, InitialCheckApi.class)
                .getLaunchInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultItemModel<InitialCheckModel>>() {
                    @Override
                    public void onNext(ResultItemModel<InitialCheckModel> result) {
                        InitialCheckModel data = result.item;
                        // A result without an item neither navigates nor shows a dialog, leaving
                        // the screen as it is.
                        if (data == null) {
                            return;
                        }

                        initialCheckModel = data;
                        Context context = GoogleFitConnectActivity.this;

                        if (data.appInfo != null) {
                            // アプリ情報のバージョンコード設定
                            InitialCheckPrefs.setAppInfoVersionCode(context, data.appInfo.versionCode);
                        }

                        if (data.announcement != null) {
                            // お知らせバージョンの設定
                            String newVersion = data.announcement.version;
                            // The stored version and the announcement flag change only when the
                            // server sends a non-empty version different from the stored one.
                            if (!TextUtils.isEmpty(newVersion) && !TextUtils.equals(InitialCheckPrefs.getAnnouncementVersion(context), newVersion)) {
                                InitialCheckPrefs.setAnnouncementVersion(context, newVersion);
                                // お知らせ表示フラグの設定
                                LauncherPrefs.setShowAnnouncementAnnotation(context, true);
                            }
                        }

                        // Missing terms or policy goes to the same retry dialog as a network
                        // error.
                        if (data.termsOfService == null || data.privacyPolicy == null) {
                            // 本当はない場合なし
                            onError(new IllegalStateException());
                            return;
                        }

                        // The stored marker "policy_version_from_tutorial" is replaced by the
                        // server versions, so the comparisons below find no change and no
                        // agreement dialog appears.
                        if (TextUtils.equals(InitialCheckPrefs.getTermsOfServiceVersion(context), "policy_version_from_tutorial")) {
                            // チュートリアルから来た場合は現在のバージョンを保存する
                            InitialCheckPrefs.setTermsOfServiceVersion(context, data.termsOfService.version);
                            InitialCheckPrefs.setPrivacyPolicyVersion(context, data.privacyPolicy.version);
                        }

                        String lastVersionTerms = InitialCheckPrefs.getTermsOfServiceVersion(context);
                        String lastVersionPolicy = InitialCheckPrefs.getPrivacyPolicyVersion(context);

                        // TextUtils.equals is null-safe: a stored null against server version "2"
                        // counts as modified, while null against null does not.
                        boolean isTermsModified = !TextUtils.equals(data.termsOfService.version, lastVersionTerms);
                        boolean isPolicyModified = !TextUtils.equals(data.privacyPolicy.version, lastVersionPolicy);

                        // Either change alone is enough for the dialog; onAgree then saves both
                        // versions and continues the same way as the else branch.
                        if (isTermsModified || isPolicyModified) {
                            policyDialog = PolicyChangeDialogFragment.createInstance(GoogleFitConnectActivity.this, isTermsModified, isPolicyModified);
                            policyDialog.show(getSupportFragmentManager(), "policy");
                        } else {
                            openRelativeActivity();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Positive retries through onButtonClicked, negative finishes, and
                        // cancelling finishes through onCancelled.
                        ConfirmDialogFragment.ConfirmDialogBuilder confirmDialog = new ConfirmDialogFragment.ConfirmDialogBuilder(GoogleFitConnectActivity.this);
                        confirmDialog.setMessage(R.string.communication_error_message);
                        confirmDialog.setPositiveLabel(R.string.connection_reload);
                        confirmDialog.setNegativeLabel(R.string.finish);
                        confirmDialog.build().showIn(getSupportFragmentManager());
                    }

                    @Override
                    public void onCompleted() {
                        Context context = GoogleFitConnectActivity.this;
                        // Runs after the stream completes and applies the push setting only when
                        // FeatureFlags.shouldShowMemberRegister allows it.
                        if (FeatureFlags.shouldShowMemberRegister(context)) {
                            PushPreferences.applyInformationPushSetting(context);
                        }
                    }
                });
    }

    private void setupToolbar() {
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            setTitle(R.string.google_fit_connect_ac_title);
        }
    }

    /**
     * Clears settingsPending so a later connection failure may start a resolution again.
     */
    void connectFitnessClient() {
        settingsPending = false;
        googleApiClient.connect();
    }

    /**
     * Does the same as connectFitnessClient; the requester calls it on the accounts-only path.
     */
    void connectAccountClient() {
        settingsPending = false;
        googleApiClient.connect();
    }

    /**
     * Reached when fitness permissions are refused.
     */
    void onFitnessPermissionRejected() {
        showSettingsDialog();
    }

    /**
     * Reached when the accounts permission is refused.
     */
    void onAccountPermissionRejected() {
        showPermissionDialog();
    }

    /**
     * The message depends on whether activity recognition is already granted, so it tells the user
     * which permission is still missing.
     */
    void showSettingsDialog() {
        if (PermissionUtil.hasActivityRecognitionPermission(this)) {
            permissionDialog.setMessage(getString(R.string.permission_ast_settings_message));
        } else {
            permissionDialog.setMessage(getString(R.string.permission_activity_settings_recognition_message));
        }
        permissionDialog.show();
    }

    void showPermissionDialog() {
        permissionDialog.show();
    }

    /**
     * Saving both versions makes the next launch check find no change.
     */
    @Override
    public void onAgree() {
        if (initialCheckModel != null) {
            InitialCheckPrefs.setTermsOfServiceVersion(this, initialCheckModel.termsOfService.version);
            InitialCheckPrefs.setPrivacyPolicyVersion(this, initialCheckModel.privacyPolicy.version);

            openRelativeActivity();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 here is the resolution started in onConnectionFailed; the permission request that
        // also uses 1 is reported through onRequestPermissionsResult instead.
        if (requestCode == 1) {
            resolutionPending = false;
            if (resultCode == RESULT_OK) {
                // Skips a second connect when one is already running or done; otherwise swaps the
                // explanation for the connecting view and re-enters the permission flow, which
                // ends in a connect.
                if (!googleApiClient.isConnecting() && !googleApiClient.isConnected()) {
                    if (mExplanationView.getVisibility() == View.VISIBLE) {
                        mExplanationView.setVisibility(View.GONE);
                        mConnectionLayout.showConnecting();
                    }
                    requestPermissions();
                }
            } else {
                Toast.makeText(this, R.string.google_fit_connect_failed_and_retry, Toast.LENGTH_LONG).show();
                finish();
            }
        } else if (requestCode == 100) {
            requestPermissions();
        }
    }

    /**
     * Bound to the explanation view's button through the generated binding.
     */
    @OnClick(R.id.google_fit_connect_go_settings)
    public void onClick() {
        requestPermissions();
    }

    @OnClick(R.id.google_fit_connect_finish_button)
    void onClickFinish() {
        finish();
    }

    /**
     * The account is written only when it differs from the saved one; step count deltas are then
     * subscribed for recording before the launch check starts.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        String accountName = Plus.AccountApi.getAccountName(googleApiClient);
        if (AlkooAccountUtils.isAccountChanged(this, accountName)) {
            AlkooAccountUtils.saveAccount(this, accountName);
        }

        Fitness.RecordingApi.subscribe(googleApiClient, DataType.TYPE_STEP_COUNT_DELTA);

        checkInitialState();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Without a resolution only the Play services error dialog can be shown; cancelling it
        // finishes, and the finish button layout gives another way out.
        if (!result.hasResolution()) {
            GooglePlayServicesUtil.showErrorDialogFragment(result.getErrorCode(), this, null, 0, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });

            mFinishButtonLayout.setVisibility(View.VISIBLE);
        } else {
            // A resolution is started only when no settings visit or resolution is already in
            // progress, so repeated failures do not stack screens.
            if (!settingsPending && !resolutionPending) {
                try {
                    // Dismissed so the settings dialog is not left behind the resolution screen.
                    if (permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }

                    // Set before starting so onStart, which runs on return before
                    // onActivityResult, does not reconnect before the result is known.
                    resolutionPending = true;
                    result.startResolutionForResult(this, 1);
                } catch (IntentSender.SendIntentException e) {
                    Toast.makeText(this, R.string.permission_ast_denied, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    /**
     * Views are bound before setupToolbar reads mToolbar, and the client and dialog exist before
     * onStart uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit_connect);
        ButterKnife.bind(this);
        setupToolbar();

        buildGoogleApiClient();
        buildPermissionDialog();
    }

    /**
     * Any permission result ends a settings visit; the requester then picks connect or a dialog
     * from the request code and grants.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        settingsPending = false;
        GoogleFitPermissionRequester.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Skipped while a resolution or settings visit is pending; onActivityResult continues the flow
     * in those cases.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (!resolutionPending && !settingsPending) {
            if (hasRequiredPermissions()) {
                mSplashView.setVisibility(View.VISIBLE);
                // Both branches clear settingsPending and connect the same client.
                if (HtmlTextUtil.isActivityRecognitionRequired()) {
                    connectFitnessClient();
                } else {
                    connectAccountClient();
                }
            } else {
                mToolbar.setVisibility(View.VISIBLE);
                mExplanationView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancelled here; onStart reconnects and onConnected runs the check again.
        if (launchInfoSubscription != null) {
            launchInfoSubscription.unsubscribe();
            launchInfoSubscription = null;
        }

        // Dismissed so the dialog is not left attached to a stopped activity; onStart decides
        // again what to show.
        if (permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }

        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    /**
     * Cancelling the retry dialog leaves the screen.
     */
    @Override
    public void onCancelled(int id) {
        finish();
    }

    /**
     * Positive fetches launch info again; any other button finishes.
     */
    @Override
    public void onButtonClicked(int id, int buttonId) {
        if (buttonId == DialogInterface.BUTTON_POSITIVE) {
            checkInitialState();
        } else {
            finish();
        }
    }

}
