/*
 * Answers whether a date is a holiday by matching its local-midnight time against a holiday list
 * supplied through setHolidays. Until that list is set, isHoliday reports false and getDetailDate
 * returns null. All three public methods synchronize on the instance, so the list is not swapped
 * mid-lookup.
 */
package map.view.overlay;

import com.sysazo.components.map3.render.manager.calender.type.NTHolidayData;
import com.sysazo.components.map3.render.manager.calender.type.NTMapDetailDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.map.host.MapLayerHost;

public class HolidayOverlay extends LayerLifecycle {

    private List<NTHolidayData> holidays = new ArrayList<>();
    private boolean loaded = false;

    public HolidayOverlay(MapLayerHost host) {
        super(host);
    }

    /**
     * clear() zeroes every field, so only year, month and day survive and the result is local
     * midnight of the same calendar day.
     */
    private Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar dayStart = Calendar.getInstance();
        dayStart.clear();
        dayStart.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        return dayStart.getTime();
    }

    public synchronized NTMapDetailDate getDetailDate(Date date) {
        if (!loaded) {
            return null;
        }
        return new NTMapDetailDate(date, isHoliday(date));
    }

    public synchronized boolean isHoliday(Date date) {
        if (!loaded) {
            return false;
        }
        Date newDate = startOfDay(date);
        boolean result = false;
        for (NTHolidayData holiday : holidays) {
            // This is an exact millisecond match, so a holiday only counts if it is stored at
            // local midnight too; an empty list always yields false.
            if (newDate.getTime() == holiday.getDate().getTime()) {
                result = true;
            }
        }
        return result;
    }

    public synchronized void setHolidays(List<NTHolidayData> holidayDatas) {
        // Replaces any previously loaded holidays.
        holidays.clear();
        holidays.addAll(holidayDatas);
        loaded = true;
    }

    @Override
    public void initialize() {

    }
}
