/*
 * Reports a day's step count as the larger of two sources, the fitness history and the locally
 * stored count, so a lower reading from either source never lowers the result.
 */
package app.common;

import android.content.Context;

import com.sysazo.database.step.StepCountRealmUtils;
import com.sysazo.tracking.steps.HistoryStepReader;

import java.util.Date;

/**
 * 1日の歩数.
 */
public class DailyStepCounter {

    /**
     * The larger of the fitness history's count and the stored count for the day; a failed
     * history read (-1) leaves the stored count.
     */
    public static int maxStepCount(Context context, Date date) {
        return Math.max(HistoryStepReader.fetchStepsOn(context, date),
                StepCountRealmUtils.selectSpecifiedDateStep(context, date));
    }
}
