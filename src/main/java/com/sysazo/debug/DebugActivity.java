/*
 * Provides a debug screen whose buttons insert canned location, motion and step records for a
 * chosen target date, build daily tracking data from them, and post today's or past records.
 * Handlers that write storage wrap their work in runInBackground, which runs a task's run() on an
 * io thread and then its call() on the main thread. The post actions instead show a progress
 * dialog and report through an Observer on the main thread. The mutable targetDate field is shared
 * by every insert handler. The location and motion handlers clone it before going to the
 * background, and the week insert reuses all three insert handlers with a null view to loop over a
 * fixed range of days.
 */
package com.sysazo.debug;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.common.DateFormatType;
import app.common.DateUtils;
import app.common.HttpErrorHandler;
import app.common.PreferenceUtils;
import app.common.ViewUtils;
import app.nav.settings.PreferenceKey;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.DetectedActivity;
import com.sysazo.database.location.LocationRealmUtils;
import com.sysazo.database.recognition.RecognitionRealmUtils;
import com.sysazo.database.step.StepCountRealmUtils;
import com.sysazo.local.alkoo.simple.R;
import com.sysazo.local.alkoo.simple.ui.widget.ProgressDialogFragment;
import com.sysazo.tracking.post.DailyTrackingPoster;
import com.sysazo.tracking.post.PastRecordPostManager;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Views are bound by ButterKnife in onCreate, so every handler below assumes that binding has
 * already run.
 */
public class DebugActivity extends AppCompatActivity {
    /**
     * Date that the insert handlers stamp their sample data onto. It starts as the value from
     * DateUtils.getYesterday and is replaced by the date picker. on1WeekClick reassigns it and
     * advances it day by day, after which it stays at the first day not before that loop's end.
     */
    private Calendar targetDate = DateUtils.getYesterday();

    /**
     * Status line written by setStatus. Handlers write progress and result messages here, except
     * when they are called with a null view.
     */
    @BindView(R.id.debug_status) TextView mStatusText;
    /**
     * Source of the step count for onStepClick; its text must parse as an int or no steps are
     * inserted.
     */
    @BindView(R.id.debug_insert_step_number) EditText mInsertStepEdit;
    /**
     * Set only in refreshInfoTexts, which only onCreate calls, so this and the send-time text keep
     * their values from when the screen was created.
     */
    @BindView(R.id.debug_posted_date) TextView mPostedDateText;
    @BindView(R.id.debug_send_time) TextView mSendTimeText;
    /**
     * Shows targetDate in slash format. refreshInfoTexts and the date picker callback both write
     * it, and tapping it opens the picker.
     */
    @BindView(R.id.debug_target_date) TextView mTargetDateText;

    /**
     * Pairs a DetectedActivity type and confidence with the time the sample was recorded. The
     * motion insert can then pass the sample itself as a DetectedActivity and also derive a new
     * timestamp from the stored time.
     */
    private static class MotionSample extends DetectedActivity {

        /**
         * Only the time of day of this value reaches storage, because the motion insert replaces
         * its year, month and day with the target date's.
         */
        public long timestampMillis;

        MotionSample(int type, int confidence, long timestampMillis) {
            super(type, confidence);
            this.timestampMillis = timestampMillis;
        }
    }

    /**
     * Canned location fix: a time plus latitudeE6 and longitudeE6 integers, which the location
     * insert passes unchanged to LocationRealmUtils.insertDebug.
     */
    private static class LocationSample {

        public long timestampMillis;
        public int latitudeE6;
        public int longitudeE6;

        LocationSample(long timestampMillis, int latitudeE6, int longitudeE6) {
            this.timestampMillis = timestampMillis;
            this.latitudeE6 = latitudeE6;
            this.longitudeE6 = longitudeE6;
        }
    }

    // run() is executed on an io thread, call() on the main thread once run() has completed
    private interface BackgroundTask extends Runnable, Action0 {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set before ButterKnife.bind looks up the views,
        // and binding must come before refreshInfoTexts, which writes to the bound TextViews.
        setContentView(R.layout.activity_debug);
        ButterKnife.bind(this);
        refreshInfoTexts();
    }

    /**
     * Builds a new list on each call, with the entries in ascending timestamp order. Only each
     * entry's time of day and its two coordinates survive the location insert, which moves every
     * entry onto the target date.
     */
    private List<LocationSample> buildLocationSamples() {
        final List<LocationSample> list = new ArrayList<>();
        list.add(new LocationSample(1511916604000L, 128390936, 502984533));
        list.add(new LocationSample(1511916647487L, 128390340, 502985293));
        list.add(new LocationSample(1511916706000L, 128390899, 502984868));
        list.add(new LocationSample(1511916767000L, 128390914, 502984793));
        list.add(new LocationSample(1511916827000L, 128390907, 502984791));
        list.add(new LocationSample(1511916889000L, 128390922, 502984793));
        list.add(new LocationSample(1511916948000L, 128390939, 502984807));
        list.add(new LocationSample(1511917007000L, 128390935, 502984808));
        list.add(new LocationSample(1511917068000L, 128390932, 502984822));
        list.add(new LocationSample(1511917128000L, 128390940, 502984816));
        list.add(new LocationSample(1511917188000L, 128390931, 502984809));
        list.add(new LocationSample(1511917250000L, 128390922, 502984812));
        list.add(new LocationSample(1511917312488L, 128391008, 502984985));
        list.add(new LocationSample(1511917368000L, 128390913, 502986258));
        list.add(new LocationSample(1511917431000L, 128391395, 502983475));
        list.add(new LocationSample(1511917489000L, 128392045, 502985033));
        list.add(new LocationSample(1511917550000L, 128390394, 502982511));
        list.add(new LocationSample(1511917613000L, 128390533, 502984188));
        list.add(new LocationSample(1511917675000L, 128392056, 502979870));
        list.add(new LocationSample(1511917731000L, 128392507, 502980554));
        list.add(new LocationSample(1511917795000L, 128391596, 502980468));
        list.add(new LocationSample(1511917859000L, 128392292, 502984377));
        list.add(new LocationSample(1511917913000L, 128393264, 502983149));
        list.add(new LocationSample(1511927795000L, 128391845, 502985319));
        list.add(new LocationSample(1511927915000L, 128391454, 502984977));
        list.add(new LocationSample(1511927975000L, 128391454, 502984977));
        list.add(new LocationSample(1511928035000L, 128391454, 502984977));
        list.add(new LocationSample(1511928158000L, 128391458, 502985072));
        list.add(new LocationSample(1511928218000L, 128391820, 502989087));
        list.add(new LocationSample(1511928278000L, 128391594, 502992409));
        list.add(new LocationSample(1511928338000L, 128392223, 502994076));
        list.add(new LocationSample(1511928410000L, 128392644, 502994577));
        list.add(new LocationSample(1511928771000L, 128390662, 502993551));
        list.add(new LocationSample(1511928825000L, 128391392, 502993869));
        list.add(new LocationSample(1511928888000L, 128391842, 502994253));
        list.add(new LocationSample(1511928949000L, 128392022, 502994380));
        list.add(new LocationSample(1511929671000L, 128391135, 502993166));
        list.add(new LocationSample(1511929970000L, 128391515, 502993295));
        list.add(new LocationSample(1511930632000L, 128391438, 502993456));
        list.add(new LocationSample(1511930992000L, 128392034, 502995398));
        list.add(new LocationSample(1511931361504L, 128392648, 502991006));
        list.add(new LocationSample(1511931422500L, 128391850, 502989256));
        list.add(new LocationSample(1511931552503L, 128390715, 502986641));
        list.add(new LocationSample(1511931604508L, 128390420, 502986957));
        list.add(new LocationSample(1511931662496L, 128389724, 502986695));
        list.add(new LocationSample(1511931728502L, 128390821, 502987514));
        list.add(new LocationSample(1511931782000L, 128390521, 502988308));
        list.add(new LocationSample(1511931903494L, 128391687, 502983205));
        list.add(new LocationSample(1511931966494L, 128390540, 502984456));
        list.add(new LocationSample(1511932030505L, 128391421, 502985401));
        list.add(new LocationSample(1511932090495L, 128391240, 502985119));
        list.add(new LocationSample(1511932210503L, 128390930, 502985265));
        list.add(new LocationSample(1511932264494L, 128390835, 502984662));
        list.add(new LocationSample(1511932324507L, 128391052, 502985012));
        list.add(new LocationSample(1511932386509L, 128391404, 502985286));
        list.add(new LocationSample(1511932441612L, 128391217, 502985117));
        list.add(new LocationSample(1511932508506L, 128390132, 502984377));
        list.add(new LocationSample(1511932572497L, 128391830, 502986108));
        list.add(new LocationSample(1511932628504L, 128391462, 502985144));
        list.add(new LocationSample(1511932739496L, 128390876, 502984606));
        list.add(new LocationSample(1511932795494L, 128390378, 502984436));
        list.add(new LocationSample(1511932853503L, 128391342, 502985096));
        list.add(new LocationSample(1511932922495L, 128391634, 502984799));
        list.add(new LocationSample(1511933033508L, 128391209, 502985172));
        list.add(new LocationSample(1511933154497L, 128390602, 502984697));
        list.add(new LocationSample(1511933274499L, 128390968, 502984656));
        list.add(new LocationSample(1511933335494L, 128390340, 502984131));
        list.add(new LocationSample(1511933393511L, 128391298, 502984958));
        list.add(new LocationSample(1511933445501L, 128391008, 502984967));
        list.add(new LocationSample(1511933580495L, 128391000, 502984755));
        list.add(new LocationSample(1511933634513L, 128390744, 502984796));
        list.add(new LocationSample(1511933698000L, 128389997, 502985128));
        list.add(new LocationSample(1511933754000L, 128389330, 502984723));
        list.add(new LocationSample(1511933811000L, 128390108, 502984790));
        list.add(new LocationSample(1511933871000L, 128390730, 502984746));
        list.add(new LocationSample(1511933930000L, 128390800, 502984748));
        list.add(new LocationSample(1511933990000L, 128390998, 502984585));
        list.add(new LocationSample(1511934046000L, 128390830, 502984826));
        list.add(new LocationSample(1511934107000L, 128390885, 502984848));
        list.add(new LocationSample(1511934167000L, 128390890, 502984848));
        list.add(new LocationSample(1511934227000L, 128390824, 502984865));
        list.add(new LocationSample(1511934287000L, 128390850, 502984882));
        list.add(new LocationSample(1511934348000L, 128390853, 502984894));
        list.add(new LocationSample(1511934413000L, 128390849, 502984887));
        list.add(new LocationSample(1511934470000L, 128390846, 502984884));
        list.add(new LocationSample(1511934539000L, 128390847, 502984883));
        list.add(new LocationSample(1511934595000L, 128390846, 502984883));
        list.add(new LocationSample(1511934717000L, 128390848, 502984880));
        list.add(new LocationSample(1511934773000L, 128390835, 502984869));
        list.add(new LocationSample(1511934829000L, 128390844, 502984878));
        list.add(new LocationSample(1511934889000L, 128390879, 502984894));
        list.add(new LocationSample(1511934957000L, 128390889, 502984901));
        list.add(new LocationSample(1511935016000L, 128390898, 502984907));
        list.add(new LocationSample(1511935069000L, 128390897, 502984888));
        list.add(new LocationSample(1511935128000L, 128390890, 502984883));
        list.add(new LocationSample(1511935189000L, 128390883, 502984882));
        list.add(new LocationSample(1511935250000L, 128390894, 502984883));
        list.add(new LocationSample(1511935318000L, 128390904, 502984890));
        list.add(new LocationSample(1511935374000L, 128390896, 502984885));
        list.add(new LocationSample(1511935436000L, 128390891, 502984884));
        list.add(new LocationSample(1511935494000L, 128390892, 502984907));
        list.add(new LocationSample(1511935549000L, 128390890, 502984907));
        list.add(new LocationSample(1511935612000L, 128390889, 502984907));
        list.add(new LocationSample(1511935669000L, 128390898, 502984891));
        list.add(new LocationSample(1511935731000L, 128390904, 502984889));
        list.add(new LocationSample(1511935793000L, 128390893, 502984899));
        list.add(new LocationSample(1511935851000L, 128390885, 502984895));
        list.add(new LocationSample(1511935909000L, 128390896, 502984894));
        list.add(new LocationSample(1511935970000L, 128390898, 502984893));
        list.add(new LocationSample(1511936031000L, 128390901, 502984892));
        list.add(new LocationSample(1511936093000L, 128390903, 502984892));
        list.add(new LocationSample(1511936150000L, 128390904, 502984889));
        return list;
    }

    /**
     * Builds a new list on each call. Every type is STILL or ON_FOOT, with confidence from 33 to
     * 100. Each entry is inserted on its own with its own rewritten time, so the insert does not
     * rely on the list's order.
     */
    private List<MotionSample> buildMotionSamples() {
        final List<MotionSample> list = new ArrayList<>();
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511916587473L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511916603041L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511916585040L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511917136673L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511917266072L));
        list.add(new MotionSample(DetectedActivity.ON_FOOT, 93, 1511917283823L));
        list.add(new MotionSample(DetectedActivity.STILL, 33, 1511917325137L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511917384306L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511917444389L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511917504636L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511917571268L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511917631401L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511917691565L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511917751745L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511917804355L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511917871431L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511917918255L));
        list.add(new MotionSample(DetectedActivity.STILL, 52, 1511919247391L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511919331236L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511921677107L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511921722278L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511925354120L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511925698153L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511927662532L));
        list.add(new MotionSample(DetectedActivity.ON_FOOT, 73, 1511927733214L));
        list.add(new MotionSample(DetectedActivity.STILL, 36, 1511927874911L));
        list.add(new MotionSample(DetectedActivity.STILL, 52, 1511927930245L));
        list.add(new MotionSample(DetectedActivity.STILL, 60, 1511927987282L));
        list.add(new MotionSample(DetectedActivity.STILL, 36, 1511928039298L));
        list.add(new MotionSample(DetectedActivity.STILL, 49, 1511928094406L));
        list.add(new MotionSample(DetectedActivity.ON_FOOT, 88, 1511928134647L));
        list.add(new MotionSample(DetectedActivity.ON_FOOT, 99, 1511928174568L));
        list.add(new MotionSample(DetectedActivity.ON_FOOT, 99, 1511928234757L));
        list.add(new MotionSample(DetectedActivity.ON_FOOT, 99, 1511928294906L));
        list.add(new MotionSample(DetectedActivity.ON_FOOT, 99, 1511928355098L));
        list.add(new MotionSample(DetectedActivity.STILL, 92, 1511928426177L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511928492236L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511928561224L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511928621406L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511928681627L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511928728289L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511928788272L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511928834696L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511928908346L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511929332411L));
        list.add(new MotionSample(DetectedActivity.STILL, 37, 1511931237471L));
        list.add(new MotionSample(DetectedActivity.ON_FOOT, 99, 1511931297645L));
        list.add(new MotionSample(DetectedActivity.ON_FOOT, 99, 1511931380487L));
        list.add(new MotionSample(DetectedActivity.ON_FOOT, 99, 1511931440763L));
        list.add(new MotionSample(DetectedActivity.ON_FOOT, 97, 1511931500981L));
        list.add(new MotionSample(DetectedActivity.ON_FOOT, 46, 1511931561238L));
        list.add(new MotionSample(DetectedActivity.ON_FOOT, 93, 1511931799117L));
        list.add(new MotionSample(DetectedActivity.ON_FOOT, 77, 1511931922241L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511931982419L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511932042685L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511932102906L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511932163104L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511932223326L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511932283548L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511932343788L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511932403988L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511932464231L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511932580929L));
        list.add(new MotionSample(DetectedActivity.STILL, 100, 1511932723389L));
        return list;
    }

    /**
     * subscribeOn(io) makes run() execute on an io thread, and observeOn moves the completion
     * signal to the main thread. doOnCompleted comes after observeOn, so it calls the task as an
     * Action0, that is call(), on the main thread. If run() throws, onCompleted is never reached
     * and call() does not run.
     */
    private void runInBackground(final BackgroundTask task) {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                // run() executes synchronously inside the subscription, so completion is signalled
                // only after all of its work has returned.
                task.run();
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(task)
                .subscribe();
    }

    /**
     * Reads two values from default preferences and shows each after a fixed label, then renders
     * targetDate in slash format.
     */
    private void refreshInfoTexts() {
        // With the empty default, a preference that was never stored shows only the label.
        String postedDate = "送信済み日付: " + PreferenceUtils.getDefaultString(this, PreferenceKey.LAST_POSTED_PAST_RECORD_DATE_yyyyMMdd, "");
        mPostedDateText.setText(postedDate);
        String sendTime = "最終送信時刻: " + PreferenceUtils.getDefaultString(this, PreferenceKey.LAST_RECORD_SEND_TIME_ISO, "");
        mSendTimeText.setText(sendTime);

        String targetDateText = DateFormatType.yyyyMMdd_slash.formatCalendar(targetDate);
        mTargetDateText.setText(targetDateText);
    }

    /**
     * Writes a TextView, so callers must be on the main thread; the background tasks call it only
     * from call(), which runs there.
     */
    private void setStatus(String status) {
        mStatusText.setText(status);
    }

    /**
     * Called by the button and also by on1WeekClick with a null view. A null view suppresses both
     * status messages, and the week loop reports its own progress instead.
     */
    @OnClick(R.id.debug_insert_location)
    void onLocationClick(View view) {
        if (view != null) {
            setStatus("Location追加中");
        }
        // Cloned on the calling thread before scheduling. on1WeekClick advances targetDate right
        // after this returns, and without the copy the queued run() could read a later day.
        final Calendar date = (Calendar) targetDate.clone();
        runInBackground(new BackgroundTask() {

            @Override
            public void call() {
                if (view != null) {
                    setStatus("Location追加完了");
                }
            }

            @Override
            public void run() {
                final List<LocationSample> list = buildLocationSamples();
                // One Calendar is reused for every sample, and setTimeInMillis fully resets it at
                // the start of each iteration.
                final Calendar calendar = Calendar.getInstance();
                for (LocationSample l : list) {
                    calendar.setTimeInMillis(l.timestampMillis);
                    // Keeps the sample's time of day in the default time zone and replaces year,
                    // month and day with the target date's. Calendar resolves the three fields
                    // together at getTimeInMillis, so a sample taken at 10:15 becomes 10:15 on the
                    // target day.
                    calendar.set(Calendar.YEAR, date.get(Calendar.YEAR));
                    calendar.set(Calendar.MONTH, date.get(Calendar.MONTH));
                    calendar.set(Calendar.DATE, date.get(Calendar.DATE));
                    long t = calendar.getTimeInMillis();
                    // The yyyyMMdd string is formatted from the rewritten calendar, so the stored
                    // day key matches the target date and not the sample's original day.
                    LocationRealmUtils.insertDebug(t, l.latitudeE6, l.longitudeE6, DateFormatType.yyyyMMdd.formatCalendar(calendar), DebugActivity.this);
                }
            }
        });
    }

    /**
     * Follows the same pattern as onLocationClick, including the null-view rule and the targetDate
     * clone, but stores activity-recognition results.
     */
    @OnClick(R.id.debug_insert_motion)
    void onMotionClick(View view) {
        if (view != null) {
            setStatus("Motion追加中");
        }
        final Calendar date = (Calendar) targetDate.clone();
        runInBackground(new BackgroundTask() {

            @Override
            public void call() {
                if (view != null) {
                    setStatus("Motion追加完了");
                }
            }

            @Override
            public void run() {
                final List<MotionSample> list = buildMotionSamples();
                final Calendar calendar = Calendar.getInstance();
                for (MotionSample m : list) {
                    calendar.setTimeInMillis(m.timestampMillis);
                    calendar.set(Calendar.YEAR, date.get(Calendar.YEAR));
                    calendar.set(Calendar.MONTH, date.get(Calendar.MONTH));
                    calendar.set(Calendar.DATE, date.get(Calendar.DATE));
                    // The sample is passed as the DetectedActivity carrying its type and
                    // confidence, and the rewritten time is passed separately. The stored time is
                    // therefore the target day plus the sample's time of day, never
                    // timestampMillis as given.
                    RecognitionRealmUtils.insertActivityRecognitionResult(DebugActivity.this, m, calendar.getTimeInMillis());
                }
            }
        });
    }

    /**
     * Called with a null view from on1WeekClick, in which case a parse failure returns without any
     * message.
     */
    @OnClick(R.id.debug_insert_step)
    void onStepClick(View view) {
        if (view != null) {
            setStatus("step追加中");
        }

        // An empty or non-numeric field makes Integer.parseInt throw NumberFormatException, and
        // then no step count is inserted. Unlike the location and motion inserts, this one runs on
        // the calling thread and reads targetDate directly, not a clone.
        final int stepCount;
        try {
            // For example, "1200" inserts 1200 steps, and "-5" also parses; only a
            // NumberFormatException stops the insert.
            stepCount = Integer.parseInt(mInsertStepEdit.getText().toString());
        } catch (NumberFormatException e) {
            if (view != null) {
                setStatus("step数が不正です");
            }
            return;
        }
        // Passes targetDate.getTime(), a Date that carries targetDate's time of day as well as its
        // date.
        StepCountRealmUtils.insertStepCount(this, stepCount, targetDate.getTime());

        if (view != null) {
            setStatus("step追加完了");
        }

    }

    /**
     * Takes no view parameter, so both status messages always show. The conversion runs on an io
     * thread through runInBackground.
     */
    @OnClick(R.id.debug_create_tracking)
    void onClickTracking() {
        setStatus("TrackingDataへ変換中");
        runInBackground(new BackgroundTask() {
            @Override
            public void call() {
                setStatus("TrackingDataへ変換完了");
            }

            @Override
            public void run() {
                // Loads the stored locations, then the recognitions, and then saves. The whole
                // chain runs inside run(), off the main thread.
                DailyTrackingBuilder.with(DebugActivity.this)
                        .loadLocations()
                        .loadRecognitions()
                        .save();
            }
        });
    }

    /**
     * Posts tracking data for the current moment through DailyTrackingPoster. The progress dialog
     * is shown before subscribing, so it stays visible while the post runs on an io thread.
     */
    @OnClick(R.id.debug_create_today)
    void onClickToday() {
        final ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(null);
        progressDialog.showSingle(getSupportFragmentManager());

        new DailyTrackingPoster(new Date(), this)
                .post()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        // doOnTerminate fires on both completion and error, so the dialog is
                        // dismissed in either case before the observer's onCompleted or onError
                        // runs.
                        progressDialog.dismiss();
                    }
                })
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        // Success is reported with a toast, and the status line is left unchanged.
                        Toast.makeText(DebugActivity.this, "当日記録完了", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures go to HttpErrorHandler; the dialog is already dismissed by
                        // doOnTerminate.
                        HttpErrorHandler.showCommunicationError(DebugActivity.this, t);
                    }

                    // Emitted items are ignored; only the terminal signal matters.
                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    /**
     * Posts past records through PastRecordPostManager. Unlike onClickToday, the dialog is
     * dismissed inside each terminal callback rather than through doOnTerminate, and the outcome
     * is written to the status line.
     */
    @OnClick(R.id.debug_send)
    void onClickSend() {
        final ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance(null);
        progressDialog.showSingle(getSupportFragmentManager());

        new PastRecordPostManager(this)
                .post()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        mStatusText.setText("送信成功");
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Shows the error first, then marks the status line and closes the dialog.
                        HttpErrorHandler.showCommunicationError(DebugActivity.this, t);
                        mStatusText.setText("送信失敗");
                        progressDialog.dismiss();
                    }

                    // Items are ignored here as well; only onCompleted and onError update the
                    // screen.
                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    /**
     * Opens a date picker seeded from a copy of targetDate, so targetDate changes only if a date
     * is picked.
     */
    @OnClick(R.id.debug_target_date)
    void onClickTargetDate() {
        Calendar c = (Calendar) targetDate.clone();
        final DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                // Starts from the current moment, so the new targetDate keeps the current time of
                // day with the picked year, month and day. The picker's month is zero-based like
                // Calendar.MONTH and is set unchanged; picking the first month gives m = 0.
                final Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, y);
                calendar.set(Calendar.MONTH, m);
                calendar.set(Calendar.DATE, d);
                // Replaces the field with a new object instead of mutating the old one, and the
                // label below is refreshed right away on the main thread.
                targetDate = (Calendar) calendar.clone();
                mTargetDateText.setText(DateFormatType.yyyyMMdd_slash.formatCalendar(targetDate));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        dialog.show();
    }

    /**
     * Inserts the canned location, motion and step data for each day of a fixed range. It does
     * this by calling the three insert handlers with a null view from inside one background task.
     */
    @OnClick(R.id.debug_1_week)
    void on1WeekClick() {
        runInBackground(new BackgroundTask() {
            @Override
            public void call() {
                // Runs once the whole loop in run() has returned. The location and motion tasks
                // that the loop queued are separate and may still be running then.
                setStatus("追加完了");
            }

            @Override
            public void run() {
                DateFormatType format = DateFormatType.yyyyMMdd_slash;
                // Reassigns the shared targetDate on the io thread, where it serves as the loop
                // variable; the end date is parsed with the same format.
                targetDate = DateFormatType.parseCalendar("2017/11/20", format);
                final Calendar end = DateFormatType.parseCalendar("2017/11/27", format);

                // inserts the sample data for every day from the start date up to (excluding) the end date
                while(targetDate.before(end)) {
                    // The location and motion handlers clone targetDate before returning, and the
                    // step insert runs synchronously. Advancing targetDate below therefore does
                    // not change the day those inserts use. The location and motion inserts are
                    // queued as separate background tasks and may finish after the loop has moved
                    // on.
                    onLocationClick(null);
                    onMotionClick(null);
                    // With a null view onStepClick still reads mInsertStepEdit, so every day gets
                    // the count currently typed in the field, or no steps if it does not parse.
                    onStepClick(null);

                    // Calendar.add rolls over month and year boundaries, so the loop can cross the
                    // end of a month.
                    targetDate.add(Calendar.DATE, 1);

                    // Progress is posted to the main thread because this loop runs on an io
                    // thread. The Runnable reads targetDate when it executes, not when it is
                    // posted.
                    ViewUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            setStatus(DateFormatType.yyyyMMdd.formatCalendar(targetDate));
                        }
                    });
                }
            }
        });
    }
}
