/*
 * Decides whether a Calendar date is a Japanese national or substitute holiday, working internally
 * with string resource ids for the holiday names. isHoliday can first move early-morning times
 * back a day. getHolidayNameResId then asks getBaseHolidayResId for a fixed-rule holiday and, on a
 * Monday, rechecks the day before for a substitute holiday. getBaseHolidayResId switches on the
 * month and applies year-ranged rules, calling the equinox functions for March and September and
 * comparing the input with fixed ceremony-date constants.
 */
package app.common;

import com.sysazo.local.alkoo.simple.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 休日の判定
 */
public class Holidays {

    /** 1948/07/20が適用開始日 */
    private static final Calendar startDate = new GregorianCalendar(1948, 6, 20);

    /** 皇太子明仁親王の結婚の儀 */
    private static final Calendar akihitoMarriageDate = new GregorianCalendar(1959, 3, 10);
    /** 昭和天皇の大喪の礼 */
    private static final Calendar showaFuneralDate = new GregorianCalendar(1989, 1, 24);
    /** 皇太子徳仁親王の結婚の儀 */
    private static final Calendar naruhitoMarriageDate = new GregorianCalendar(1993, 5, 9);
    /** 即位礼正殿の儀 */
    private static final Calendar accessionCeremonyDate = new GregorianCalendar(1990, 10, 12);

    /** 振替休日の適用開始日 */
    private static final Calendar substituteHolidayStartDate = new GregorianCalendar(1973, 3, 12);

    /**
     * 秋分の日を求める.
     *
     * @param year 年
     * @return 秋分の日
     */
    private static int getAutumnalEquinoxDay(final int year) {
        // 99 is the result for years outside 1948–2150; no day of the month equals it, so those
        // years get no equinox holiday.
        int day = 99;
        if (year > 1947) {
            final double d;
            double d2;
            if (year <= 1979) {
                d = year - 1980;
                final Double d3 = 0.242194;
                Double.isNaN(d);
                final double d4 = d * d3 + 23.2588;
                // (year - 1983) / 4 is integer division before widening, truncating toward zero:
                // for 1970 it is -13/4 = -3, d4 = -10 * 0.242194 + 23.2588 = 20.83686, and the day
                // is (int) 23.83686 = 23.
                d2 = (year - 1983) / 4;
                Double.isNaN(d2);
                day = (int) (d4 - d2);
            } else if (year <= 2099) {
                d = year - 1980;
                final Double d3 = 0.242194;
                Double.isNaN(d);
                final double d4 = d * d3 + 23.2488;
                d2 = (year - 1980) / 4;
                Double.isNaN(d2);
                // Worked case for 2024: d4 = 44 * 0.242194 + 23.2488 = 33.905336, d2 = 44/4 = 11,
                // and (int) 22.905336 gives 22; the cast truncates rather than rounds.
                day = (int) (d4 - d2);
            } else if (year <= 2150) {
                d = year - 1980;
                final Double d3 = 0.242194;
                Double.isNaN(d);
                final double d4 = d * d3 + 24.2488;
                d2 = (year - 1980) / 4;
                Double.isNaN(d2);
                day = (int) (d4 - d2);
            }
        }
        return day;
    }

    /**
     * 春分の日を求める.
     *
     * @param year 年
     * @return 春分の日
     */
    @SuppressWarnings("SpellCheckingInspection")
    private static int getVernalEquinoxDay(final int year) {
        // Same 99 rule as the autumn function: years outside 1948–2150 never match a March day.
        int day = 99;
        if (year > 1947) {
            final double d;
            double d2;
            if (year <= 1979) {
                d = year - 1980;
                final Double d3 = 0.242194;
                Double.isNaN(d);
                final double d4 = d * d3 + 20.8357;
                d2 = (year - 1983) / 4;
                Double.isNaN(d2);
                day = (int) (d4 - d2);
            } else if (year <= 2099) {
                d = year - 1980;
                final Double d3 = 0.242194;
                Double.isNaN(d);
                final double d4 = d * d3 + 20.8431;
                d2 = (year - 1980) / 4;
                Double.isNaN(d2);
                // Worked case for 2024: d4 = 44 * 0.242194 + 20.8431 = 31.499636, d2 = 11, and
                // (int) 20.499636 gives 20.
                day = (int) (d4 - d2);
            } else if (year <= 2150) {
                d = year - 1980;
                final Double d3 = 0.242194;
                Double.isNaN(d);
                final double d4 = d * d3 + 21.851;
                d2 = (year - 1980) / 4;
                Double.isNaN(d2);
                day = (int) (d4 - d2);
            }
        }
        return day;
    }


    /**
     * 休日名を取得する.
     *
     * @param date Calendar型
     * @return 休日名 | 0(祭日ではない)
     */
    private static int getHolidayNameResId(final Calendar date) {
        // A fixed-rule holiday takes precedence; only a day with no holiday of its own is
        // considered for substitution.
        int hoildayNameResId = getBaseHolidayResId(date);
        if (hoildayNameResId == 0) {
            // Looks back one day only: a Monday becomes a substitute holiday when the Sunday
            // before is a base holiday, from substituteHolidayStartDate onward; the May 6 rule in
            // getBaseHolidayResId covers later shifts.
            if (date.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                if (date.after(substituteHolidayStartDate)
                        || date.equals(substituteHolidayStartDate)) {
                    // Cloned so stepping back a day leaves the caller's Calendar untouched.
                    final Calendar yesterday = (Calendar) date.clone();
                    yesterday.add(Calendar.DAY_OF_MONTH, -1);
                    final int resId = getBaseHolidayResId(yesterday);
                    if (resId != 0) {
                        hoildayNameResId = R.string.substitute_holiday;
                    }
                }
            }
        }

        return hoildayNameResId;
    }

    /**
     * 休日名を取得する.
     *
     * @param date Calendar型
     * @return 休日名 | 0(祭日ではない)
     */
    private static int getBaseHolidayResId(final Calendar date) {
        final int year = date.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence +1 so the switch below uses 1–12.
        final int month = date.get(Calendar.MONTH) + 1;
        final int day = date.get(Calendar.DAY_OF_MONTH);

        // 1948/07/20が適用開始日
        if (date.before(startDate)) {
            return 0;
        }

        switch (month) {
            case 1:
                if (day == 1) {
                    return R.string.new_year_day;
                }

                if (year >= 2000) {
                    // Week of month from the day number: days 1–7 give 1 and 8–14 give 2, so
                    // Monday 8 January 2024 gives (8-1)/7+1 = 2 and is Coming of Age Day.
                    final int weekOfMonth = (day - 1) / 7 + 1;
                    if (weekOfMonth == 2 && date.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        return R.string.coming_of_age_day;
                    }
                } else if (day == 15) {
                    return R.string.coming_of_age_day;
                }

                break;

            case 2:
                // Before 1967, 11 February returns nothing; the else-if means the funeral date is
                // only tested on other days.
                if (day == 11) {
                    if (year >= 1967) {
                        return R.string.national_foundation_day;
                    }
                } else if (date.equals(showaFuneralDate)) {
                    return R.string.funeral_of_emperor_showa_day;
                }

                break;

            case 3:
                if (day == getVernalEquinoxDay(year)) {
                    return R.string.spring_equinox_day;
                }
                break;

            case 4:
                // 29 April changes name by year: Showa Day from 2007, Greenery Day 1989–2006,
                // Emperor's Birthday before 1989.
                if (day == 29) {
                    if (year >= 2007) {
                        return R.string.showa_day;
                    }
                    if (year >= 1989) {
                        return R.string.greenery_day;
                    }
                    return R.string.emperor_birthday;
                }
                if (date.equals(akihitoMarriageDate)) {
                    return R.string.crown_prince_akihito_of_marriage_day;
                }
                break;

            case 5:
                switch (day) {
                    case 3:
                        return R.string.constitution_day;
                    case 4:
                        if (year >= 2007) {
                            return R.string.greenery_day;
                        }
                        if (year >= 1986) {
                            // From 1986 to 2006, 4 May is a national holiday Tuesday through
                            // Saturday; DAY_OF_WEEK runs SUNDAY=1 to SATURDAY=7, so > MONDAY
                            // leaves out Sunday and Monday.
                            if (date.get(Calendar.DAY_OF_WEEK) > Calendar.MONDAY) {
                                return R.string.national_holiday;
                            }
                        }
                        break;

                    case 5:
                        return R.string.children_day;
                    case 6:
                        // 国民の祝日が日曜日に当たるときは、その日後においてその日に最も近いその日でない日を休日とする。
                        if (year >= 2007) {
                            // If 4 May is a Sunday, 6 May is a Tuesday; if 3 May is, 6 May is a
                            // Wednesday. A Sunday 5 May makes 6 May a Monday, which the Monday
                            // rule in getHolidayNameResId handles.
                            if (date.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY
                                    || date.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
                                return R.string.substitute_holiday;
                            }
                        }
                        break;
                }
                break;

            case 6:
                if (date.equals(naruhitoMarriageDate)) {
                    return R.string.crown_prince_naruhito_of_marriage_day;
                }
                break;

            case 7:
                // Third Monday (days 15–21) from 2003, fixed 20 July for 1996–2002, nothing
                // before.
                if (year >= 2003) {
                    final int weekOfMonth = (day - 1) / 7 + 1;
                    if (weekOfMonth == 3 && date.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        return R.string.marine_day;
                    }
                } else if (year >= 1996) {
                    if (day == 20) {
                        return R.string.marine_day;
                    }
                }
                break;

            case 8:
                if (year >= 2016) {
                    if (day == 11) {
                        return R.string.mountain_day;
                    }
                }
                break;

            case 9:
                // Computed once because it serves both the equinox match and the Tuesday-before
                // test.
                final int autumnalEquinoxDay = getAutumnalEquinoxDay(year);
                if (day == autumnalEquinoxDay) {
                    return R.string.autumnal_equinox_day;
                }

                if (year >= 2003) {
                    final int weekOfMonth = (day - 1) / 7 + 1;
                    if (weekOfMonth == 3 && date.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        return R.string.respect_for_the_aged_day;
                    } else if (date.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY
                            && day == autumnalEquinoxDay - 1) {
                        return R.string.national_holiday;
                    }
                } else if (year >= 1966) {
                    if (day == 15) {
                        return R.string.respect_for_the_aged_day;
                    }
                }
                break;

            case 10:
                // Second Monday (days 8–14) from 2000, fixed 10 October for 1966–1999.
                if (year >= 2000) {
                    final int weekOfMonth = (day - 1) / 7 + 1;
                    if (weekOfMonth == 2 && date.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        return R.string.sports_day;
                    }
                } else if (year >= 1966) {
                    if (day == 10) {
                        return R.string.sports_day;
                    }
                }
                break;

            case 11:
                if (day == 3) {
                    return R.string.culture_day;
                }

                if (day == 23) {
                    return R.string.labor_thanksgiving_day;
                }
                if (date.equals(accessionCeremonyDate)) {
                    return R.string.accession_ceremony_day;
                }
                break;

            case 12:
                // 1989年から2018年までは12月23日が天皇誕生日
                if (day == 23) {
                    if (year >= 1989 && year <= 2018) {
                        return R.string.emperor_birthday;
                    }
                }
                break;

            default:
                break;
        }

        return 0;
    }

    /**
     * 祭日かどうかチェック
     *
     * @param date 日付
     * @param isAdjustTime 3:00 より前の場合は前日として扱う（夜勤の場合）
     * @return 祝日・休日の場合 true
     */
    public static boolean isHoliday(final Calendar date, final boolean isAdjustTime) {

        // This changes the caller's Calendar: with isAdjustTime and an hour of 0–2, date moves
        // back a day and stays moved after return. Example: 02:30 on 2 January becomes 02:30 on 1
        // January, New Year's Day, so true.
        if (isAdjustTime) {
            final int hour = date.get(Calendar.HOUR_OF_DAY);
            if (hour < 3) {  // 朝3:00 より前なら前日の夜中を日にちとする
                date.add(Calendar.DATE, -1);
            }
        }

        // Any non-zero resource id, base or substitute, counts as a holiday.
        return getHolidayNameResId(date) != 0;
    }
}
