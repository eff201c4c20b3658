/*
 * Builds the serializable inputs for a record map from a record detail model: the record date, the
 * id, the photos, and a timeline of stop points converted to SpotDetailSource objects. A null
 * record id marks the record as new. The constructor does not set selectedSpotId or fitRoute, so
 * they keep their defaults, null and false, until a caller assigns them.
 */
package com.sysazo.local.alkoo.simple.ui.map.model;

import android.text.TextUtils;

import app.common.LocationUtil;

import com.sysazo.local.alkoo.simple.ui.record.data.PhotoData;
import com.sysazo.net.entity.common.PointType;
import com.sysazo.net.entity.record.detail.RecordDetailInfoModel;
import com.sysazo.net.entity.record.detail.RecordDetailMemoModel;
import com.sysazo.net.entity.record.detail.RecordDetailRouteModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RecordMapParams implements Serializable {
    public String recordId;
    public Date date;
    public List<SpotDetailSource> timeline;
    public List<PhotoData> photos;
    public boolean isNew;
    /** The spot the map focuses on when it opens; null for none. */
    public String selectedSpotId;
    /** True makes the map fit the camera to the whole route once it is loaded. */
    public boolean fitRoute;

    public RecordMapParams(RecordDetailInfoModel detailInfoSource, List<PhotoData> photos, String recordId) {
        this.date = detailInfoSource.record.date;
        this.recordId = recordId;
        // isNew is derived once here; assigning recordId later does not update it.
        this.isNew = recordId == null;
        this.timeline = buildTimeline(detailInfoSource.timeline);
        this.photos = photos;
    }

    /**
     * Keeps only entries whose type is exactly "point" and whose routeId does not map to PHOTO,
     * then converts each one to a SpotDetailSource. For example, from a non-point entry, a photo
     * point and a visit point, only the visit point remains. toBlocking collects the list
     * synchronously on the calling thread.
     */
    private static List<SpotDetailSource> buildTimeline(List<RecordDetailRouteModel> timeline) {
        return Observable.from(timeline)
                .filter(new Func1<RecordDetailRouteModel, Boolean>() {
                    @Override
                    public Boolean call(RecordDetailRouteModel transit) {
                        final PointType pointType = PointType.from(transit.routeId);
                        return TextUtils.equals("point", transit.type) && pointType != PointType.PHOTO;
                    }
                })
                .map(new Func1<RecordDetailRouteModel, SpotDetailSource>() {
                    @Override
                    public SpotDetailSource call(RecordDetailRouteModel transit) {
                        final SpotDetailSource source = new SpotDetailSource();
                        source.id = transit.id;
                        source.location = LocationUtil.toMillSecPointFromCoordinate(transit.coord);
                        source.startTime = transit.startTime;
                        source.endTime = transit.endTime;
                        source.address = transit.address;
                        source.name = transit.name;
                        source.spotId = transit.spotId;
                        source.provId = transit.provId;
                        final List<RecordDetailMemoModel> memos = transit.memos;
                        // Only the first memo is used; a null or empty memo list gives an empty
                        // string.
                        source.memo = memos != null && !memos.isEmpty() ? transit.memos.get(0).memo : "";
                        source.updated = transit.isUpdated();
                        return source;
                    }
                })
                .toList()
                .toBlocking()
                .single();
    }
}
