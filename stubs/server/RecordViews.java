/*
 * Stand-in for the app's backend (not part of this project): the record answers of the
 * replacement server (month summaries, day routes, day detail, report), computed from the days
 * a user uploaded.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Builds the JSON of the record entities (RecordSummaryModel, RecordDetailModel,
 * RecordMapRouteSectionModel, RecordDetailRouteModel, ReportModel) with their Gson field names.
 */
final class RecordViews {

    /** Metres per step and kcal per step (the app's own conversion is not in the tree). */
    static final double METERS_PER_STEP = 0.7;
    static final double KCAL_PER_STEP = 0.04;

    /** A stay point this close to a reference spot (home/office) takes its name. */
    private static final double REFERENCE_RADIUS_METERS = 200;

    private RecordViews() {
    }

    /** Day points cut where the motion changes. */
    static final class Section {
        final String motion;
        final List<UserStore.Gps> points = new ArrayList<>();

        Section(String motion) {
            this.motion = motion;
        }

        UserStore.Gps first() {
            return points.get(0);
        }

        UserStore.Gps last() {
            return points.get(points.size() - 1);
        }
    }

    /** A reference spot sent by the app (MySpotPrefs.buildReferencesJson). */
    static final class Reference {
        final String name;
        final double lat;
        final double lon;

        Reference(String name, double lat, double lon) {
            this.name = name;
            this.lat = lat;
            this.lon = lon;
        }
    }

    /** The uploaded motion label (RecognitionRealmData.getNameFromType) as a MotionType string. */
    static String motionType(String label) {
        if (label == null) {
            return "Unknown";
        }
        switch (label) {
            case "ON_FOOT":
                return "walking";
            case "STILL":
                return "stationary";
            case "IN_VEHICLE":
                return "automotive";
            case "ON_BICYCLE":
                return "bicycle";
            default:
                return "Unknown";
        }
    }

    /**
     * The day's GPS points sorted by time, each tagged with the latest motion sample at or before
     * it ("Unknown" before the first one), cut into a new section where that motion changes.
     */
    static List<Section> sections(UserStore.Day day) {
        List<UserStore.Gps> points = new ArrayList<>(day.gps);
        points.sort(Comparator.comparing((UserStore.Gps g) -> g.time));
        List<UserStore.Motion> motions = new ArrayList<>(day.motions);
        motions.sort(Comparator.comparing((UserStore.Motion m) -> m.time));

        List<Section> sections = new ArrayList<>();
        String current = "Unknown";
        int next = 0;
        for (UserStore.Gps point : points) {
            while (next < motions.size() && !motions.get(next).time.isAfter(point.time)) {
                current = motionType(motions.get(next).motion);
                next++;
            }
            if (sections.isEmpty() || !sections.get(sections.size() - 1).motion.equals(current)) {
                sections.add(new Section(current));
            }
            sections.get(sections.size() - 1).points.add(point);
        }
        return sections;
    }

    static int distance(int step) {
        return (int) Math.round(step * METERS_PER_STEP);
    }

    static int calorie(int step) {
        return (int) Math.round(step * KCAL_PER_STEP);
    }

    /** RecordDetailModel of a day. */
    static JsonObject record(UserStore.Day day) {
        JsonObject record = new JsonObject();
        record.addProperty("date", day.date.format(UserStore.DAY));
        record.addProperty("targetValue", day.targetValue);
        record.addProperty("targetProgress", day.targetValue > 0 ? day.step * 100f / day.targetValue : 0f);
        record.addProperty("step", day.step);
        record.addProperty("distance", distance(day.step));
        record.addProperty("calorie", calorie(day.step));
        record.addProperty("detailFlg", !day.gps.isEmpty());
        if (day.memo != null) {
            record.addProperty("memo", day.memo);
            // The month list shows the memo as its overview.
            record.addProperty("memoOverview", day.memo);
        }
        return record;
    }

    /**
     * RecordSummaryListModel.items: one RecordSummaryModel per month from start for term months
     * that has stored days (a month without any is left out, so the app shows "no data"); its
     * days newest first.
     */
    static JsonArray months(UserStore.User user, YearMonth start, int term, boolean excludeToday,
                            boolean daily, LocalDate today) {
        JsonArray items = new JsonArray();
        for (int i = 0; i < term; i++) {
            YearMonth month = start.plusMonths(i);
            List<UserStore.Day> days = new ArrayList<>();
            for (UserStore.Day day : user.days.subMap(month.atDay(1), true, month.atEndOfMonth(), true)
                    .descendingMap().values()) {
                if (!(excludeToday && day.date.equals(today))) {
                    days.add(day);
                }
            }
            if (days.isEmpty()) {
                continue;
            }
            int sum = 0;
            int max = 0;
            int achieved = 0;
            JsonArray dailyRecords = new JsonArray();
            for (UserStore.Day day : days) {
                sum += day.step;
                max = Math.max(max, day.step);
                if (day.targetValue > 0 && day.step >= day.targetValue) {
                    achieved++;
                }
                dailyRecords.add(record(day));
            }
            JsonObject summary = new JsonObject();
            summary.addProperty("month", month.format(UserStore.MONTH));
            summary.addProperty("sumStep", sum);
            summary.addProperty("maxStep", max);
            summary.addProperty("avgStep", sum / days.size());
            // The app posts this as the number of days the target was reached.
            summary.addProperty("achieve", achieved);
            if (daily) {
                summary.add("dailyRecords", dailyRecords);
            }
            items.add(summary);
        }
        return items;
    }

    /** RecordMapRouteModel.items of a day. */
    static JsonArray routes(UserStore.Day day) {
        JsonArray items = new JsonArray();
        for (Section section : sections(day)) {
            JsonObject item = new JsonObject();
            item.addProperty("motion", section.motion);
            JsonArray coords = new JsonArray();
            for (UserStore.Gps point : section.points) {
                coords.add(coord(point.lat, point.lon));
            }
            item.add("coord", coords);
            items.add(item);
        }
        return items;
    }

    /** RecordDetailInfoModel of a day: the record and its timeline. */
    static JsonObject detail(UserStore.Day day, List<Reference> references, Guide guide) {
        JsonObject info = new JsonObject();
        info.add("record", record(day));
        info.add("timeline", timeline(day, references, guide));
        return info;
    }

    /**
     * The timeline as RecordDetailTimelineView reads it: a "stationary" section is a "point",
     * any other a "move" (routeId = its motion, moveTime in minutes); a section lasts until the
     * next one starts. A day that starts or ends moving gets a point at its first or last fix.
     */
    static JsonArray timeline(UserStore.Day day, List<Reference> references, Guide guide) {
        JsonArray timeline = new JsonArray();
        List<Section> sections = sections(day);
        if (sections.isEmpty()) {
            return timeline;
        }
        String prefix = day.date.format(UserStore.DAY) + "-";
        Section first = sections.get(0);
        if (!isStay(first)) {
            timeline.add(point(prefix + timeline.size(), first.first(), first.first().time, references, guide));
        }
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            LocalDateTime end = i + 1 < sections.size()
                    ? sections.get(i + 1).first().time : section.last().time;
            if (isStay(section)) {
                timeline.add(point(prefix + timeline.size(), section.first(), end, references, guide));
            } else {
                timeline.add(move(prefix + timeline.size(), section,
                        i + 1 < sections.size() ? sections.get(i + 1).first() : null, end));
            }
        }
        Section last = sections.get(sections.size() - 1);
        if (!isStay(last)) {
            timeline.add(point(prefix + timeline.size(), last.last(), last.last().time, references, guide));
        }
        // Edited stay points answer what was posted for them.
        for (JsonElement element : timeline) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject edit = day.stayEdits.get(entry.get("id").getAsString());
            if (edit == null) {
                continue;
            }
            for (String key : new String[]{"spotId", "provId"}) {
                if (edit.has(key) && !edit.get(key).isJsonNull()) {
                    entry.add(key, edit.get(key));
                }
            }
            if (edit.has("spotName") && !edit.get("spotName").isJsonNull()) {
                entry.add("name", edit.get("spotName"));
            }
            entry.add("updateCount", edit.get("updateCount"));
            if (edit.has("memo") && !edit.get("memo").isJsonNull()) {
                JsonObject memo = new JsonObject();
                memo.add("memo", edit.get("memo"));
                JsonArray memos = new JsonArray();
                memos.add(memo);
                entry.add("memos", memos);
            }
        }
        return timeline;
    }

    private static boolean isStay(Section section) {
        return "stationary".equals(section.motion);
    }

    /** A stay takes the name of a reference spot near it, else that of the nearest spot of the guide. */
    private static JsonObject point(String id, UserStore.Gps at, LocalDateTime end, List<Reference> references,
            Guide guide) {
        JsonObject point = new JsonObject();
        point.addProperty("id", id);
        point.addProperty("type", "point");
        for (Reference reference : references) {
            if (meters(at.lat, at.lon, reference.lat, reference.lon) <= REFERENCE_RADIUS_METERS) {
                point.addProperty("name", reference.name);
                break;
            }
        }
        if (!point.has("name")) {
            point.addProperty("name", guide.nearestSpot(at.lat, at.lon).name);
        }
        point.add("coord", coord(at.lat, at.lon));
        point.addProperty("startTime", at.time.format(UserStore.ISO));
        point.addProperty("endTime", end.format(UserStore.ISO));
        return point;
    }

    /** A move runs over its points and on to the first point of the next section, if any. */
    private static JsonObject move(String id, Section section, UserStore.Gps next, LocalDateTime end) {
        List<UserStore.Gps> path = new ArrayList<>(section.points);
        if (next != null) {
            path.add(next);
        }
        double meters = 0;
        for (int i = 1; i < path.size(); i++) {
            UserStore.Gps a = path.get(i - 1);
            UserStore.Gps b = path.get(i);
            meters += meters(a.lat, a.lon, b.lat, b.lon);
        }
        int step = (int) Math.round(meters / METERS_PER_STEP);
        JsonObject move = new JsonObject();
        move.addProperty("id", id);
        move.addProperty("type", "move");
        move.addProperty("routeId", section.motion);
        move.add("coord", coord(section.first().lat, section.first().lon));
        move.addProperty("startTime", section.first().time.format(UserStore.ISO));
        move.addProperty("endTime", end.format(UserStore.ISO));
        move.addProperty("moveTime", (int) Duration.between(section.first().time, end).toMinutes());
        move.addProperty("distance", (int) Math.round(meters));
        move.addProperty("step", step);
        move.addProperty("calorie", calorie(step));
        return move;
    }

    /** ResultItemModel&lt;ReportModel&gt;.item: step total since the first day and the best day. */
    static JsonObject report(UserStore.User user, List<Reference> references, Guide guide) {
        int total = 0;
        UserStore.Day best = null;
        for (UserStore.Day day : user.days.values()) {
            total += day.step;
            if (day.step > 0 && (best == null || day.step > best.step)) {
                best = day;
            }
        }
        JsonObject totalInfo = new JsonObject();
        if (!user.days.isEmpty()) {
            totalInfo.addProperty("recordStartDate", user.days.firstKey().format(UserStore.DAY));
        }
        totalInfo.addProperty("totalStep", total);
        JsonObject report = new JsonObject();
        report.add("totalInfo", totalInfo);
        if (best != null) {
            report.add("bestRecord", detail(best, references, guide));
        }
        return report;
    }

    /** Reads the app's reference JSON ([{name, coord{lat,lon}, type}]); throws on bad input. */
    static List<Reference> references(JsonElement json) {
        List<Reference> references = new ArrayList<>();
        if (json == null || json.isJsonNull()) {
            return references;
        }
        for (JsonElement element : json.getAsJsonArray()) {
            JsonObject object = element.getAsJsonObject();
            JsonObject coord = object.getAsJsonObject("coord");
            references.add(new Reference(object.has("name") ? object.get("name").getAsString() : null,
                    coord.get("lat").getAsDouble(), coord.get("lon").getAsDouble()));
        }
        return references;
    }

    private static JsonObject coord(double lat, double lon) {
        JsonObject coord = new JsonObject();
        coord.addProperty("lat", lat);
        coord.addProperty("lon", lon);
        return coord;
    }

    /** Great-circle distance in metres. */
    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
