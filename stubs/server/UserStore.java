/*
 * Stand-in for the app's backend (not part of this project): the per-user state of the
 * replacement server, kept in memory and keyed by the x-up-universally-uniqueid header.
 */
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Users, their stored days, plan, opinions and promotion ids, plus the days a test made fail.
 * Callers synchronize on the store.
 */
final class UserStore {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * yyyy-MM-dd'T'HH:mm:ss or yyyyMMdd (time optional); a zone suffix is ignored, the
     * app and the server share one clock.
     */
    private static final Pattern TIME = Pattern.compile(
            "^(\\d{4})-?(\\d{2})-?(\\d{2})(?:[T ](\\d{2}):?(\\d{2})(?::?(\\d{2}))?)?");

    /** One GPS point of a day. */
    static final class Gps {
        final LocalDateTime time;
        final double lat;
        final double lon;

        Gps(LocalDateTime time, double lat, double lon) {
            this.time = time;
            this.lat = lat;
            this.lon = lon;
        }
    }

    /** One motion sample of a day, with the label the app uploads (ON_FOOT, STILL...). */
    static final class Motion {
        final LocalDateTime time;
        final String motion;
        final int accuracy;

        Motion(LocalDateTime time, String motion, int accuracy) {
            this.time = time;
            this.motion = motion;
            this.accuracy = accuracy;
        }
    }

    /** One stored day. */
    static final class Day {
        final LocalDate date;
        int step;
        int targetValue;
        /** The day's memo (json/records/dailymemo/post); null when none. */
        String memo;
        /** Stay point edits (json/records/staypoints/post) by timeline id. */
        final java.util.Map<String, com.google.gson.JsonObject> stayEdits = new java.util.HashMap<>();
        final List<Gps> gps = new ArrayList<>();
        final List<Motion> motions = new ArrayList<>();
        private final Set<String> sampleKeys = new HashSet<>();

        Day(LocalDate date) {
            this.date = date;
        }

        /** Adds a point unless the same one was stored by an earlier upload. */
        void addGps(Gps point) {
            if (sampleKeys.add("g" + point.time + "," + point.lat + "," + point.lon)) {
                gps.add(point);
            }
        }

        void addMotion(Motion motion) {
            if (sampleKeys.add("m" + motion.time + "," + motion.motion)) {
                motions.add(motion);
            }
        }
    }

    /** One user. */
    static final class User {
        final TreeMap<LocalDate, Day> days = new TreeMap<>();
        boolean pro;
        final List<String> opinions = new ArrayList<>();
        /** The ids json/analyse/promotion/post got. */
        final List<String> promotions = new ArrayList<>();

        Day day(LocalDate date) {
            Day day = days.get(date);
            if (day == null) {
                day = new Day(date);
                days.put(date, day);
            }
            return day;
        }
    }

    private final Map<String, User> users = new HashMap<>();
    private final Set<String> failingDays = new HashSet<>();

    User user(String uuid) {
        User user = users.get(uuid);
        if (user == null) {
            user = new User();
            users.put(uuid, user);
        }
        return user;
    }

    void setFailing(String uuid, LocalDate date, boolean fail) {
        if (fail) {
            failingDays.add(uuid + "/" + date);
        } else {
            failingDays.remove(uuid + "/" + date);
        }
    }

    boolean isFailing(String uuid, LocalDate date) {
        return failingDays.contains(uuid + "/" + date);
    }

    void reset() {
        users.clear();
        failingDays.clear();
    }

    /** Parses a time as described at TIME, or null. */
    static LocalDateTime parseTime(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = TIME.matcher(text.trim());
        if (!m.find()) {
            return null;
        }
        try {
            return LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                    Integer.parseInt(m.group(3)),
                    m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
                    m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                    m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Parses a yyyyMMdd date, or null. */
    static LocalDate parseDay(String text) {
        if (text == null || !text.matches("\\d{8}")) {
            return null;
        }
        try {
            return LocalDate.parse(text, DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
