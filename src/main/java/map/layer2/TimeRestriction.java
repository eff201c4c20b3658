/*
 * Decides whether a restriction applies at a given moment. NONE always applies. CONTINUITY needs
 * the moment to lie in one span from the start date-time to the end date-time. INTERMITTENT needs
 * the date to lie between the start and end dates and the time of day to lie between the start and
 * end times. setPeriod fills in the start and setActivePeriod the end; computeStart and computeEnd
 * supply defaults for any part left unset.
 */
package map.layer2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import map.regulation.RoadRegulation.DayOfWeek;

public class TimeRestriction {

	public static enum RestrictionType {
		NONE, CONTINUITY, INTERMITTENT
	};

	/**
	 * computeStart and computeEnd assemble strings from a dateFormat date and a timeFormat time,
	 * then parse them with dateTimeFormat, so the three patterns must stay consistent.
	 */
	private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyyMMdd HH:mm", Locale.US);
	private final SimpleDateFormat dateFormat     = new SimpleDateFormat("yyyyMMdd", Locale.US);
	private final SimpleDateFormat timeFormat     = new SimpleDateFormat("HH:mm", Locale.US);
	private List<DayOfWeek> entries;
	private RestrictionType type;
	private String startDate;
	private String startTime;
	private String endDate;
	private String endTime;

	public TimeRestriction(RestrictionType aType) {
		type = aType;
		startDate = null;
		startTime = null;
		endDate = null;
		endTime = null;
	}

	/**
	 * With no end date the day after aDate is used, and with no end time 23:59 is used, so an end
	 * without a date always lies after aDate. A string that fails to parse yields null, which the
	 * callers treat as inactive.
	 */
	private Calendar computeEnd(Date aDate) {
		final StringBuilder end = new StringBuilder();
		if (endDate != null) {
			end.append(endDate);
		} else {
			final Calendar endCal = Calendar.getInstance();
			endCal.setTime(aDate);
			endCal.add(Calendar.DATE, 1);
			end.append(dateFormat.format(endCal.getTime()));
		}
		end.append(" ");
		if (endTime != null) {
			end.append(endTime);
		} else {
			end.append("23:59");
		}
		try {
			final Date date = dateTimeFormat.parse(end.toString());
			final Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			return cal;
		} catch (ParseException pE) {
			return null;
		}
	}

	/**
	 * With no start date the day before aDate is used, and with no start time 00:00 is used. With
	 * nothing set, the window therefore runs from 00:00 on the previous day to 23:59 on the next
	 * day and always contains aDate.
	 */
	private Calendar computeStart(Date aDate) {
		final StringBuilder start = new StringBuilder();
		if (startDate != null) {
			start.append(startDate);
		} else {
			final Calendar startCal = Calendar.getInstance();
			startCal.setTime(aDate);
			startCal.add(Calendar.DATE, -1);
			start.append(dateFormat.format(startCal.getTime()));
		}
		start.append(" ");
		if (startTime != null) {
			start.append(startTime);
		} else {
			start.append("00:00");
		}
		try {
			final Date date = dateTimeFormat.parse(start.toString());
			final Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			return cal;
		} catch (ParseException pE) {
			return null;
		}
	}

	/**
	 * Parsing and then formatting with the same pattern normalizes the text; for example, "9:5"
	 * with HH:mm becomes "09:05". Input that cannot be parsed returns null, which later counts as
	 * unset.
	 */
	private String reformat(String aStr, SimpleDateFormat aFormatter) {
		try {
			final Date date = aFormatter.parse(aStr);
			final String newStr = aFormatter.format(date);
			return newStr;
		} catch (ParseException pE) {
			return null;
		}
	}

	private boolean isInContinuity(Date aDate) {
		if (aDate == null) {
			return false;
		}
		// toMinute drops seconds and milliseconds, so a moment at 23:59:30 still counts as not
		// after an end of 23:59.
		final Calendar min = toMinute(aDate);
		final Calendar start = computeStart(aDate);
		final Calendar end = computeEnd(aDate);
		if ((start == null) || (end == null)) {
			return false;
		}
		if (start.compareTo(min) > 0) {
			// 開始前
			return false;
		}
		if (end.compareTo(min) < 0) {
			// 終了後
			return false;
		}
		return true;
	}

	private boolean isInIntermittent(Date aDate) {
		if (aDate == null) {
			return false;
		}
		final Calendar min = toMinute(aDate);
		final Calendar start = computeStart(aDate);
		final Calendar end = computeEnd(aDate);
		if ((start == null) || (end == null)) {
			return false;
		}
		// Date and time are checked separately. With a start of 08:00 and an end of 18:00, 12:00
		// passes on any day in the date range, but 20:00 fails even if it lies between the overall
		// start and end.
		if (!isDateInRange(min, start, end)) {
			return false;
		}
		if (!isTimeInRange(min, start, end)) {
			return false;
		}
		return true;
	}

	private boolean isDateInRange(Calendar aMin, Calendar aStart, Calendar aEnd) {
		final Calendar min = toDateOnly(aMin);
		final Calendar start = toDateOnly(aStart);
		final Calendar end = toDateOnly(aEnd);
		if (start.compareTo(min) > 0) {
			// 開始日前
			return false;
		}
		if (end.compareTo(min) < 0) {
			// 終了日後
			return false;
		}
		return true;
	}

	private boolean isTimeInRange(Calendar aMin, Calendar aStart, Calendar aEnd) {
		final Calendar min = toTimeOfDay(aMin);
		final Calendar start = toTimeOfDay(aStart);
		final Calendar end = toTimeOfDay(aEnd);
		if (start.compareTo(min) > 0) {
			// 開始時刻前
			return false;
		}
		if (end.compareTo(min) < 0) {
			// 終了時刻後
			return false;
		}
		return true;
	}

	private Calendar toTimeOfDay(Calendar aCal) {
		final Calendar time = Calendar.getInstance();
		// clear() resets every other field, so only hour and minute take part in the comparison.
		time.clear();
		time.set(Calendar.HOUR_OF_DAY, aCal.get(Calendar.HOUR_OF_DAY));
		time.set(Calendar.MINUTE,      aCal.get(Calendar.MINUTE));
		return time;
	}

	private Calendar toDateOnly(Calendar aCal) {
		final Calendar date = Calendar.getInstance();
		date.clear();
		date.set(Calendar.YEAR,   aCal.get(Calendar.YEAR));
		date.set(Calendar.MONTH,  aCal.get(Calendar.MONTH));
		date.set(Calendar.DAY_OF_MONTH, aCal.get(Calendar.DAY_OF_MONTH));
		return date;
	}

	private Calendar toMinute(Date aDate) {
		final Calendar cal = Calendar.getInstance();
		cal.setTime(aDate);
		final Calendar min = Calendar.getInstance();
		min.clear();
		min.set(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY),
				cal.get(Calendar.MINUTE));
		return min;
	}


	public boolean isActive(Date aDate) {
		switch (type) {
			case NONE:
				return true;
			case CONTINUITY:
				return isInContinuity(aDate);
			case INTERMITTENT:
				return isInIntermittent(aDate);
			default:
				return false;
		}
	}

	public boolean contains(DayOfWeek aWeekday) {
		if (aWeekday == null) {
			return false;
		}
		// setEntries must have been called first; the list is used as given.
		return entries.contains(aWeekday);
	}

	public void setEntries(List<DayOfWeek> entries) {
		this.entries = entries;
	}

	public void setActivePeriod(String aDate, String aTime) {
		// Sets the end of the period. A null or unparsable part is stored as null, so computeEnd
		// falls back to its default.
		final String end = (aDate != null) ? reformat(aDate, dateFormat) : null;
		final String begin = (aTime != null) ? reformat(aTime, timeFormat) : null;
		endDate = end;
		endTime = begin;
	}

	public void setPeriod(String aDate, String aTime) {
		// Sets the start of the period the same way, and computeStart supplies defaults for parts
		// that are null.
		final String start = (aDate != null) ? reformat(aDate, dateFormat) : null;
		final String open = (aTime != null) ? reformat(aTime, timeFormat) : null;
		startDate = start;
		startTime = open;
	}

}
