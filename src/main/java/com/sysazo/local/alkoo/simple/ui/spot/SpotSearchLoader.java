/*
 * Runs a spot search against the spot list API and hands the results to the fragment that owns the
 * loader. search shows a progress dialog, builds the request for the parameter's search mode, and
 * runs it on the IO scheduler. Results come back on the main thread, where the dialog is dismissed
 * and the outcome is handled: a toast when nothing is found, the listener otherwise, or the HTTP
 * error handler on failure. Each subscription is handed to addSubscription.
 */
package com.sysazo.local.alkoo.simple.ui.spot;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import app.common.HttpErrorHandler;
import app.common.SubscriptionHolder;
import app.network.ApiClient;
import app.network.api.SpotListApi;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.spot.data.SpotSearchParameter;
import com.sysazo.local.alkoo.simple.ui.widget.ProgressDialogFragment;
import com.sysazo.net.entity.spot.SpotInfoListModel;
import com.sysazo.net.entity.spot.SpotInfoModel;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import java.util.List;

public class SpotSearchLoader extends SubscriptionHolder {

    public interface SpotsListener {
        void onSpotsLoaded(List<SpotInfoModel> spots);
    }

    private final ProgressDialogFragment progressDialog;
    private final Context mContext;
    private final FragmentManager mFragmentManager;
    private final SpotsListener mListener;

    /**
     * Context and fragment manager are read from the fragment now, so it should already be
     * attached; the fragment also serves as the listener.
     */
    public <F extends Fragment & SpotsListener> SpotSearchLoader(F fragment) {
        this.progressDialog = ProgressDialogFragment.newInstance(fragment);
        this.mContext = fragment.getContext();
        this.mFragmentManager = fragment.getFragmentManager();
        this.mListener = fragment;
    }

    /**
     * The center location is the search center, and the current location is sent separately; both
     * go to the API as integer millisecond coordinates. The parameter's key fills the search field
     * for each mode.
     */
    private Observable<SpotInfoListModel> createSearchObservable(SpotSearchParameter parameter, NTGeoLocation centerLocation, NTGeoLocation currentLocation) {
        SpotListApi api = ApiClient.createService(mContext, SpotListApi.class);

        int latitudeMillSec = centerLocation.getLatitudeMillSec();
        int longitudeMillSec = centerLocation.getLongitudeMillSec();
        int currentLatitudeMillSec = currentLocation.getLatitudeMillSec();
        int currentLongitudeMillSec = currentLocation.getLongitudeMillSec();

        switch (parameter.getSearchMode()) {
            case FREEWORD:
                return api.getSpotsByWord(latitudeMillSec, longitudeMillSec, parameter.getKey(), currentLatitudeMillSec, currentLongitudeMillSec);
            case CATEGORY:
                return api.getSpotsByCategory(latitudeMillSec, longitudeMillSec, parameter.getKey(), currentLatitudeMillSec, currentLongitudeMillSec);
            default:
                return null;
        }
    }

    public void search(SpotSearchParameter parameter, NTGeoLocation centerLocation, NTGeoLocation currentLocation) {
        // Without a current location the center is used, so both coordinate pairs sent are equal.
        if (currentLocation == null) {
            currentLocation = centerLocation;
        }

        progressDialog.showSingle(mFragmentManager);
        addSubscription(
                createSearchObservable(parameter, centerLocation, currentLocation)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnTerminate(new Action0() {
                            @Override
                            public void call() {
                                progressDialog.dismiss();
                            }
                        })
                        .subscribe(new Observer<SpotInfoListModel>() {
                            @Override
                            public void onNext(SpotInfoListModel spotInfoListModel) {
                                // A null or empty result only shows a toast; the listener receives
                                // only non-empty item lists.
                                if (spotInfoListModel == null || spotInfoListModel.isEmpty()) {
                                    Toast.makeText(mContext, R.string.search_around_spot_no_spot, Toast.LENGTH_SHORT).show();
                                } else {
                                    mListener.onSpotsLoaded(spotInfoListModel.items);
                                }
                            }
                            @Override
                            public void onError(Throwable e) {
                                // On error the listener is not called; the error handler shows the
                                // communication error instead.
                                HttpErrorHandler.showCommunicationError(mContext, e);
                            }
                            @Override
                            public void onCompleted() {

                            }
                        })
        );
    }

}
