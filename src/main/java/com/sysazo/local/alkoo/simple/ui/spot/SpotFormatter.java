/*
 * Static text helpers for spot data. One flattens the URL values of all of a spot's detail entries
 * into one list, and the other picks between the bare spot name and a localized phrase built
 * around it. The list is built with an RxJava pipeline that runs synchronously on the calling
 * thread through toBlocking.
 */
package com.sysazo.local.alkoo.simple.ui.spot;

import android.content.Context;

import com.sysazo.local.alkoo.simple.R;
import com.sysazo.net.entity.spot.SpotInfoDetailModel;
import com.sysazo.net.entity.spot.SpotInfoModel;
import com.sysazo.net.entity.spot.SpotInfoUrlModel;

import rx.Observable;
import rx.functions.Func1;

import java.util.Collections;
import java.util.List;

public class SpotFormatter {

    /**
     * spotInfo itself must be non-null. Example: details A(urls u1,u2), B(urls null), C(urls u3)
     * gives [u1.value, u2.value, u3.value]; B adds nothing and the order is kept.
     */
    public static List<String> getDetailUrlValues(SpotInfoModel spotInfo) {
        if (spotInfo.details == null) return Collections.emptyList();

        return Observable.from(spotInfo.details)
                .flatMap(new Func1<SpotInfoDetailModel, Observable<SpotInfoUrlModel>>() {
                    @Override
                    public Observable<SpotInfoUrlModel> call(SpotInfoDetailModel detailModel) {
                        if (detailModel.urls == null) {
                            return Observable.empty();
                        }
                        return Observable.from(detailModel.urls);
                    }
                })
                .map(new Func1<SpotInfoUrlModel, String>() {
                    @Override
                    public String call(SpotInfoUrlModel urlModel) {
                        return urlModel.value;
                    }
                })
                .toList()
                .toBlocking()
                .singleOrDefault(Collections.<String>emptyList());
    }

    public static String buildNearSpotText(Context context, String spotName, boolean isClip) {
        // When isClip is true the name is returned unchanged; otherwise it is formatted into the
        // string resource.
        return isClip ? spotName : context.getString(R.string.record_detail_timeline_spot_near, spotName);
    }

}
