/*
 * Builds a vertical timeline from an ordered list of route entries whose type is "point" or
 * "move". Each point becomes its own point view, while a run of consecutive moves is summed in a
 * MoveTotals and added as one movement view when the next point arrives. Photos are split by time:
 * a point gets those within its own start and end, and a merged movement gets those between the
 * end of the point before the run and the start of the point after it. The listener is handed to
 * each view as it is created, so it must be set before setRoutes.
 */
package com.sysazo.local.alkoo.simple.ui.record;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sysazo.local.alkoo.simple.ui.record.data.PhotoData;
import com.sysazo.local.alkoo.simple.ui.record.util.PhotoUtils;
import com.sysazo.net.entity.common.MotionType;
import com.sysazo.net.entity.record.detail.RecordDetailRouteModel;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RecordDetailTimelineView extends LinearLayout {

    /**
     * 連続する移動区間の移動時間（うち徒歩の時間）を集計する.
     */
    private static class MoveTotals {
        /**
         * Part of moveTime whose routeId maps to MotionType.WALKING, so it is never larger than
         * moveTime.
         */
        private int walkingTime = 0;
        private int moveTime = 0;
        /**
         * End time of the point just before the current run of moves; it stays null if the run did
         * not start right after a point, and reset clears it again.
         */
        private Date startTime;

        /**
         * Every move adds to moveTime, but only walking moves add to walkingTime; for example a 10
         * walk then a 20 non-walk gives moveTime 30 and walkingTime 10.
         */
        void addMove(RecordDetailRouteModel move) {

            if (MotionType.from(move.routeId) == MotionType.WALKING) {
                walkingTime += move.moveTime;
            }

            moveTime += move.moveTime;
        }

        void reset() {
            walkingTime = 0;
            moveTime = 0;
            startTime = null;
        }

        void setStartTime(Date startTime) {
            this.startTime = startTime;
        }
    }

    private TimelinePointView.PointListener listener;


    public RecordDetailTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }


    private View createMovementView(MoveTotals totals, List<PhotoData> photos) {

        TimelineMovementView view = new TimelineMovementView(getContext());
        view.setPhotoListener(listener);
        view.bind(totals.moveTime, totals.walkingTime, photos);
        return view;
    }

    private View createPointView(RecordDetailRouteModel point,
                                 List<PhotoData> photos, boolean isFirst, boolean isLast) {

        TimelinePointView view = new TimelinePointView(getContext());
        view.setListener(listener);
        view.bind(point, photos, isFirst, isLast);
        return view;
    }


    private List<PhotoData> photosForRoute(List<PhotoData> photos, RecordDetailRouteModel point) {
        return filterPhotosByDate(photos, point.startTime, point.endTime);
    }

    private List<PhotoData> filterPhotosByDate(List<PhotoData> photos, Date start, Date end) {

        if (photos == null || photos.isEmpty()) {
            return Collections.emptyList();
        }

        return PhotoUtils.filterByDateRange(photos, start, end);
    }


    /**
     * Clears existing children first, so each call replaces the whole timeline. isFirst and isLast
     * come from the index in the full list, so a list that starts or ends with a move marks no
     * point as first or last.
     */
    public void setRoutes(List<RecordDetailRouteModel> points, List<PhotoData> photos) {

        removeAllViews();

        int count = points.size();
        MoveTotals totals = new MoveTotals();
        for (int i = 0; i < count; i++) {

            RecordDetailRouteModel point = points.get(i);
            RecordDetailRouteModel prevPoint = (i > 0) ? points.get(i - 1) : null;

            switch (point.type) {

                case "point":
                    // Only the entry directly before is checked, so with "move", an unknown type,
                    // then "point", the totals are not emitted here and carry over into later
                    // moves.
                    if (prevPoint != null && TextUtils.equals("move", prevPoint.type)) {
                        // The movement's photo window runs from the previous point's end to this
                        // point's start.
                        List<PhotoData> movePhotos = filterPhotosByDate(photos, totals.startTime, point.startTime);
                        addView(createMovementView(totals, movePhotos));
                        // Reset after emitting so the next run of moves starts from zero with no
                        // start time.
                        totals.reset();
                    }

                    List<PhotoData> pointPhotos = photosForRoute(photos, point);
                    addView(createPointView(point, pointPhotos, i == 0, i == count - 1));
                    break;

                case "move":
                    if (prevPoint != null && TextUtils.equals("point", prevPoint.type)) {
                        // The start time is taken only at the first move after a point; later
                        // moves in the same run leave it unchanged.
                        totals.setStartTime(prevPoint.endTime);
                    }

                    totals.addMove(point);
                    break;

                default:
                    // NOP
            }
        }
    }

    public void setListener(TimelinePointView.PointListener listener) {
        this.listener = listener;
    }
}
