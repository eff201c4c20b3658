/*
 * Reads two facts from an ExtraInformationModel: the list of image paths, and whether any
 * affiliate entry carries a non-empty coupon URL. Both walk their lists with RxJava and block on
 * the calling thread for the single result.
 */
package com.sysazo.local.alkoo.simple.ui.spot;

import android.text.TextUtils;

import com.sysazo.net.entity.spot.AffiliateInfoModel;
import com.sysazo.net.entity.spot.ExtraInformationModel;
import com.sysazo.net.entity.spot.LinkBackInfoModel;
import com.sysazo.net.entity.spot.LinkBackUrlModel;
import com.sysazo.net.entity.spot.SpotInfoImageModel;

import rx.Observable;
import rx.functions.Func1;

import java.util.Collections;
import java.util.List;

public class SpotImageUtils {

    /**
     * A null model or a null imageList both give an empty list; otherwise paths keep the image
     * order.
     */
    public static List<String> getImagePaths(ExtraInformationModel model) {
        if (model != null && model.imageList != null) {
            return Observable.from(model.imageList)
                    .map(new Func1<SpotInfoImageModel, String>() {
                        @Override
                        public String call(SpotInfoImageModel spotInfoImageModel) {
                            return spotInfoImageModel.path;
                        }
                    })
                    .toList()
                    .toBlocking()
                    .singleOrDefault(Collections.<String>emptyList());
        }
        return Collections.emptyList();
    }

    /**
     * Unlike getImagePaths, model must be non-null here; only a null affiliateInfoList is
     * tolerated and gives false.
     */
    public static boolean hasCouponUrl(ExtraInformationModel model) {
        if (model.affiliateInfoList == null) {
            return false;
        }
        return Observable.from(model.affiliateInfoList)
                .map(new Func1<AffiliateInfoModel, LinkBackUrlModel>() {
                    @Override
                    public LinkBackUrlModel call(AffiliateInfoModel affiliateInfoModel) {
                        LinkBackInfoModel linkBackInfoModel = affiliateInfoModel.linkBackInfo;
                        if (linkBackInfoModel == null) {
                            // An entry without link-back info becomes a null item, which the
                            // exists predicate below treats as no coupon.
                            return null;
                        }
                        return linkBackInfoModel.urls;
                    }
                })
                .exists(new Func1<LinkBackUrlModel, Boolean>() {
                    @Override
                    public Boolean call(LinkBackUrlModel urls) {
                        return urls != null && !TextUtils.isEmpty(urls.coupon_url);
                    }
                })
                .toBlocking()
                .singleOrDefault(Boolean.FALSE);
    }

}
