/*
 * Exercises the Realm-backed helpers for step counts, location fixes, cover images and hidden
 * photos. Each helper call opens its own Realm on the store file. Reading back through a second
 * helper instance shows that a write reached the file, not only the instance that wrote it. Dates
 * come from at(day, hour), so rows fall on chosen days of one fixed month and are compared by day.
 */
package com.sysazo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.database.location.LocationRealmData;
import com.sysazo.database.location.LocationRealmUtils;
import com.sysazo.database.photo.CoverImageRealmHelper;
import com.sysazo.database.photo.HidePhotoRealmData;
import com.sysazo.database.photo.HidePhotoRealmHelper;
import com.sysazo.database.step.StepCountRealmUtils;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * The app's Realm helpers: each call opens its own Realm, so what one call writes is read back by
 * another instance from the store file.
 */
@RunWith(RobolectricTestRunner.class)
public class RealmHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void initRealm() {
        // Realm must be initialised with a context before any helper opens a Realm.
        Realm.init(context);
    }

    /**
     * Builds the date in the default time zone with minutes and seconds at zero. Calling clear
     * first also drops the milliseconds of the current time, so equal arguments always give equal
     * Dates.
     */
    private static Date at(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, day, hour, 0, 0);
        return calendar.getTime();
    }

    @Test
    public void stepCountKeepsOneRowPerDay() {
        // Two inserts on day 1 leave one row holding the later value, 1500, not the sum 2500.
        StepCountRealmUtils.insertStepCount(context, 1000, at(1, 9));
        StepCountRealmUtils.insertStepCount(context, 1500, at(1, 21));
        StepCountRealmUtils.insertStepCount(context, 800, at(2, 9));
        // The negative count on day 2 does not replace the 800 stored before it.
        StepCountRealmUtils.insertStepCount(context, -5, at(2, 10));

        // Step counts are kept in their own file under the app's files directory.
        assertTrue(new File(context.getFilesDir(), "step.realm").exists());
        assertEquals(1500, StepCountRealmUtils.selectSpecifiedDateStep(context, at(1, 0)));
        assertEquals(800, StepCountRealmUtils.selectSpecifiedDateStep(context, at(2, 0)));
        // A day with no row reads as 0.
        assertEquals(0, StepCountRealmUtils.selectSpecifiedDateStep(context, at(3, 0)));
        assertEquals(2, StepCountRealmUtils.countExist(context));
        // Existing days come back as yyyyMMdd strings, one per stored day.
        assertEquals(new TreeSet<>(Arrays.asList("20240301", "20240302")), StepCountRealmUtils.selectExistDays(context));
    }

    @Test
    public void latest7DateStringNamesOnlyTheLatestSevenDays() {
        for (int day = 1; day <= 8; day++) {
            StepCountRealmUtils.insertStepCount(context, 1000, at(day, 9));
        }

        // Newest day first, each followed by a comma, the last one included. Day 1, the eighth
        // newest, is left out.
        assertEquals("20240308,20240307,20240306,20240305,20240304,20240303,20240302,",
                StepCountRealmUtils.getLatest7DateString(context));
    }

    @Test
    public void locationsOfADayAreReadInTimeOrderAndDeleted() {
        // Fixes are inserted out of time order, so the query itself has to sort: the 09:00 fix
        // must come back before the 10:00 one.
        insertFix(at(1, 10), 35.681236, 139.767125);
        insertFix(at(1, 9), 35.465798, 139.622314);
        insertFix(at(2, 9), 35.681236, 139.767125);

        List<LocationRealmData> day = LocationRealmUtils.querySpecifiedDateLocationDataList(context, at(1, 0), true);
        assertEquals(2, day.size());
        assertEquals(at(1, 9).getTime(), day.get(0).getTime());
        assertEquals(at(1, 10).getTime(), day.get(1).getTime());
        // Stored in the Tokyo datum, in milliseconds of arc.
        NTGeoLocation tokyo = NTLocationUtil.changedLocationTokyo(new NTGeoLocation(35.681236, 139.767125));
        assertEquals(tokyo.getLatitudeMillSec(), day.get(1).getLat());
        assertEquals(tokyo.getLongitudeMillSec(), day.get(1).getLon());

        // Deleting by day removes both day-1 fixes and leaves day 2 as the only existing day.
        LocationRealmUtils.deleteLocationData(context, at(1, 0));

        assertEquals(0, LocationRealmUtils.querySpecifiedDateLocationDataList(context, at(1, 0), true).size());
        assertEquals(Collections.singleton("20240302"), LocationRealmUtils.selectExistDays(context));
    }

    private void insertFix(Date time, double latitude, double longitude) {
        // Only time, latitude and longitude matter to the insert; the provider name is arbitrary.
        Location location = new Location("gps");
        location.setTime(time.getTime());
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationRealmUtils.insertLocationResult(context, location);
    }

    @Test
    public void coverImageIsUpsertedPerDayAndDeletedByPath() {
        CoverImageRealmHelper helper = new CoverImageRealmHelper(context);
        helper.upsert(at(1, 9), "/photos/a.jpg");
        // Upsert keeps one cover per day, so the second call on day 1 replaces a.jpg with b.jpg.
        helper.upsert(at(1, 12), "/photos/b.jpg");
        helper.upsert(at(2, 9), "/photos/c.jpg");

        // A fresh helper instance reads the same row, showing that the write reached the store.
        assertEquals("/photos/b.jpg", new CoverImageRealmHelper(context).find(at(1, 0)).getPhotoPath());

        // Deleting a path that is not the day's cover leaves the cover; deleting the current cover
        // removes the day's row.
        helper.delete(at(1, 0), Collections.singletonList("/photos/a.jpg"));
        assertEquals("/photos/b.jpg", helper.find(at(1, 0)).getPhotoPath());
        helper.delete(at(1, 0), Collections.singletonList("/photos/b.jpg"));
        assertNull(helper.find(at(1, 0)));
        // The single-argument delete matches by path alone, here removing the day-2 cover.
        helper.delete("/photos/c.jpg");
        assertNull(helper.find(at(2, 0)));
    }

    @Test
    public void hiddenPhotosAreFoundByDayAndCleared() {
        HidePhotoRealmHelper helper = new HidePhotoRealmHelper(context);
        // Each path gets its own row, stamped with the given time.
        helper.insert(at(1, 10), Arrays.asList("/photos/a.jpg", "/photos/b.jpg"));
        helper.insert(at(2, 10), Collections.singletonList("/photos/c.jpg"));

        List<HidePhotoRealmData> day = new HidePhotoRealmHelper(context).findWholeDayData(at(1, 0));
        assertEquals(2, day.size());
        // The day-1 rows come back in the order the paths were given.
        assertEquals("/photos/a.jpg", day.get(0).getPhotoPath());
        assertEquals(at(1, 10), day.get(0).getDate());
        // The range from day 1 at 10:00 to day 2 at 10:00 returns all three rows, so both ends are
        // inclusive.
        assertEquals(3, helper.findDataByDate(at(1, 10), at(2, 10)).size());

        helper.clearDB();
        assertEquals(0, helper.findDataByDate(at(1, 0), at(3, 0)).size());
    }
}
