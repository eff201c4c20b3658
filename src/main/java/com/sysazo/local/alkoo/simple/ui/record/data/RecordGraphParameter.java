/*
 * Turns a list of daily records into three graph series (steps, calories, distance) plus the peak
 * of each. The constructor sorts the records by date ascending, then walks them in that order,
 * deriving calories and distance from each step count through StepConverter and appending one
 * entry per record to each list. All of this runs synchronously inside the constructor, so the
 * getters see finished data. Getters hand out the internal lists themselves.
 */
package com.sysazo.local.alkoo.simple.ui.record.data;

import android.content.Context;

import app.common.StepConverter;

import com.sysazo.net.entity.record.detail.RecordDetailModel;

import rx.Observable;
import rx.Observer;
import rx.functions.Func2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecordGraphParameter implements Serializable {

    private List<RecordDailyGraphStepData> mDailyGraphStepList = new ArrayList<>();
    private List<RecordDailyGraphCalorieData> mDailyGraphCalorieList = new ArrayList<>();
    private List<RecordDailyGraphDistanceData> mDailyGraphDistanceList = new ArrayList<>();

    private int mMaxStep;
    private int mMaxCalorie;
    private float mMaxDistance;

    /**
     * The context is used only while building and is not kept in a field, so only the lists and
     * maxima make up the serialized state.
     */
    public RecordGraphParameter(Context context, List<RecordDetailModel> model) {
        createLists(context, model);
    }

    /**
     * Sorting blocks until the whole sorted list exists, then that list is re-emitted to an
     * Observer; with no scheduler given, both stages run on the calling thread. Any error
     * delivered to this Observer is dropped by its empty onError.
     */
    private void createLists(final Context context, List<RecordDetailModel> model) {
        // 日付の昇順に並べ替えてから集計する
        Observable.from(Observable.from(model)
                .toSortedList(new Func2<RecordDetailModel, RecordDetailModel, Integer>() {
                    @Override
                    public Integer call(RecordDetailModel model1, RecordDetailModel model2) {
                        // Compares by the sign of the millisecond difference rather than casting
                        // it to int, which could overflow: records about 25 days apart already
                        // differ by more than 2^31 ms.
                        final long datetime1 = model1.date.getTime();
                        final long datetime2 = model2.date.getTime();
                        final long sub = datetime1 - datetime2;
                        int result = 0;
                        if (sub == 0) {
                            result = 0;
                        } else if (sub > 0) {
                            result = 1;
                        } else {
                            result = -1;
                        }
                        return result;
                    }

                })
                .toBlocking()
                .single()).subscribe(new Observer<RecordDetailModel>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(RecordDetailModel model) {

                final int step = model.step;
                final Date date = model.date;
                // Calories need only the step count; distance also needs the context passed into
                // the constructor.
                final int calorie = StepConverter.stepsToKcal(step);
                final float distance = StepConverter.stepsToKilometers(context, step);

                mDailyGraphStepList.add(new RecordDailyGraphStepData(date, step));
                mDailyGraphCalorieList.add(new RecordDailyGraphCalorieData(model.date, StepConverter.stepsToKcal(model.step)));
                mDailyGraphDistanceList.add(new RecordDailyGraphDistanceData(model.date, StepConverter.stepsToKilometers(context, model.step)));

                // Maxima start at zero, so an empty list or all-zero counts leave them at 0; for
                // steps 3000, 8000, 5000 mMaxStep ends at 8000.
                if (mMaxStep < step) {
                    mMaxStep = step;
                }

                if (mMaxCalorie < calorie) {
                    mMaxCalorie = calorie;
                }

                if (mMaxDistance < distance) {
                    mMaxDistance = distance;
                }
            }
        });
    }

    /**
     * Returns the live internal list, so a caller's changes alter this object's data.
     */
    public List<RecordDailyGraphCalorieData> getDailyGraphCalorieList() {
        return mDailyGraphCalorieList;
    }

    public List<RecordDailyGraphDistanceData> getDailyGraphDistanceList() {
        return mDailyGraphDistanceList;
    }

    public List<RecordDailyGraphStepData> getDailyGraphStepList() {
        return mDailyGraphStepList;
    }

    public int getMaxCalorie() {
        return mMaxCalorie;
    }

    public float getMaxDistance() {
        return mMaxDistance;
    }

    public int getMaxStep() {
        return mMaxStep;
    }
}
