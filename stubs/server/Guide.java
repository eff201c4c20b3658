/*
 * Stand-in for the app's backend (not part of this project): the course, spot and weather answers
 * of the replacement server (json/courses/*, json/spots/*, json/weather/get), computed from the
 * request and the reference data in courses.properties, spots.properties and weather.properties.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Courses, spots and weather observations. Distances are great-circle metres; a step is 0.7 m, a
 * walk 80 m a minute, a step 0.04 kcal. Positions come in degrees (courses) or integer
 * milliseconds of arc (spots, weather: degrees × 3,600,000).
 */
final class Guide {

    static final double STRIDE_METERS = 0.7;
    static final double WALK_METERS_PER_MINUTE = 80;
    static final double KCAL_PER_STEP = 0.04;
    /** How many courses recommend/get and pickup/get answer. */
    static final int FEATURED_COURSES = 3;

    static final class Spot {
        String id;
        String prov;
        String name;
        String ruby;
        List<String> categories;
        double lat;
        double lon;
        String address;
        String phone;
        String introduction;
        String coupon;
    }

    static final class Course {
        String id;
        String name;
        String category;
        String region;
        String prefecture;
        String description;
        String provider;
        String providerUrl;
        List<double[]> route = new ArrayList<>();
        List<Spot> spots = new ArrayList<>();
    }

    /** A course list of recommend/get: the ids of its courses (mode=id). */
    static final class Topic {
        String name;
        String description;
        String courses;
    }

    static final class Observatory {
        String name;
        double lat;
        double lon;
        List<String[]> daily = new ArrayList<>();
        List<String[]> weekly = new ArrayList<>();
    }

    private final List<Spot> spots = new ArrayList<>();
    private final List<Course> courses = new ArrayList<>();
    private final List<Topic> topics = new ArrayList<>();
    private final List<Observatory> observatories = new ArrayList<>();
    private final double[] center;

    Guide() {
        Properties spotData = load("spots.properties");
        for (int n = 1; spotData.containsKey("spot." + n + ".id"); n++) {
            String p = "spot." + n + ".";
            Spot spot = new Spot();
            spot.id = spotData.getProperty(p + "id");
            spot.prov = spotData.getProperty(p + "prov");
            spot.name = spotData.getProperty(p + "name");
            spot.ruby = spotData.getProperty(p + "ruby", "");
            spot.categories = Arrays.asList(spotData.getProperty(p + "category", "").split(","));
            double[] coord = coord(spotData.getProperty(p + "coord"));
            spot.lat = coord[0];
            spot.lon = coord[1];
            spot.address = spotData.getProperty(p + "address");
            spot.phone = spotData.getProperty(p + "phone");
            spot.introduction = spotData.getProperty(p + "introduction");
            spot.coupon = spotData.getProperty(p + "coupon");
            spots.add(spot);
        }
        Properties courseData = load("courses.properties");
        center = coord(courseData.getProperty("center"));
        for (int n = 1; courseData.containsKey("course." + n + ".id"); n++) {
            String p = "course." + n + ".";
            Course course = new Course();
            course.id = courseData.getProperty(p + "id");
            course.name = courseData.getProperty(p + "name");
            course.category = courseData.getProperty(p + "category");
            course.region = courseData.getProperty(p + "region");
            course.prefecture = courseData.getProperty(p + "prefecture");
            course.description = courseData.getProperty(p + "description", "");
            course.provider = courseData.getProperty(p + "provider");
            course.providerUrl = courseData.getProperty(p + "providerUrl");
            for (String point : courseData.getProperty(p + "route").split(";")) {
                course.route.add(coord(point));
            }
            for (String spotId : courseData.getProperty(p + "spots", "").split(",")) {
                Spot spot = spot(spotId, null);
                if (spot != null) {
                    course.spots.add(spot);
                }
            }
            courses.add(course);
        }
        for (int n = 1; courseData.containsKey("topic." + n + ".name"); n++) {
            String p = "topic." + n + ".";
            Topic topic = new Topic();
            topic.name = courseData.getProperty(p + "name");
            topic.description = courseData.getProperty(p + "description");
            topic.courses = courseData.getProperty(p + "courses");
            topics.add(topic);
        }
        Properties weatherData = load("weather.properties");
        for (int n = 1; weatherData.containsKey("obs." + n + ".name"); n++) {
            String p = "obs." + n + ".";
            Observatory observatory = new Observatory();
            observatory.name = weatherData.getProperty(p + "name");
            double[] coord = coord(weatherData.getProperty(p + "coord"));
            observatory.lat = coord[0];
            observatory.lon = coord[1];
            for (int i = 1; weatherData.containsKey(p + "daily." + i); i++) {
                observatory.daily.add(weatherData.getProperty(p + "daily." + i).split(","));
            }
            for (int i = 1; weatherData.containsKey(p + "weekly." + i); i++) {
                observatory.weekly.add(weatherData.getProperty(p + "weekly." + i).split(","));
            }
            observatories.add(observatory);
        }
    }

    private static Properties load(String name) {
        Properties properties = new Properties();
        try {
            InputStream in = Guide.class.getResourceAsStream(name);
            if (in == null) {
                in = new FileInputStream(new File("stubs/server/" + name));
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }

    private static double[] coord(String text) {
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371008.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static int steps(double meters) {
        return (int) Math.round(meters / STRIDE_METERS);
    }

    /** Milliseconds of arc to degrees. */
    static double degrees(String millis) {
        return Integer.parseInt(millis.trim()) / 3600000.0;
    }

    private static JsonObject coordJson(double lat, double lon) {
        JsonObject coord = new JsonObject();
        coord.addProperty("lat", lat);
        coord.addProperty("lon", lon);
        return coord;
    }

    // ---------------------------------------------------------------- courses

    /** Length of the course's polyline in metres. */
    static double length(Course course) {
        double meters = 0;
        for (int i = 1; i < course.route.size(); i++) {
            double[] a = course.route.get(i - 1);
            double[] b = course.route.get(i);
            meters += distance(a[0], a[1], b[0], b[1]);
        }
        return meters;
    }

    Course course(String id) {
        for (Course course : courses) {
            if (course.id.equals(id)) {
                return course;
            }
        }
        return null;
    }

    /** A CourseItemModel: figures computed from the route; time in seconds. */
    JsonObject courseJson(Course course, String baseUrl) {
        double meters = length(course);
        int step = steps(meters);
        JsonObject item = new JsonObject();
        item.addProperty("courseId", course.id);
        item.addProperty("courseCategory", course.category);
        item.addProperty("name", course.name);
        item.addProperty("imageUrl", baseUrl + "img/course_" + course.id + ".png");
        item.addProperty("description", course.description);
        item.addProperty("distance", (int) Math.round(meters));
        item.addProperty("step", step);
        item.addProperty("time", (int) Math.round(meters / WALK_METERS_PER_MINUTE * 60));
        item.addProperty("calorie", (int) Math.round(step * KCAL_PER_STEP));
        JsonObject provider = new JsonObject();
        provider.addProperty("name", course.provider);
        provider.addProperty("url", course.providerUrl);
        item.add("provider", provider);
        JsonArray spotItems = new JsonArray();
        for (Spot spot : course.spots) {
            JsonObject spotItem = new JsonObject();
            spotItem.addProperty("provId", spot.prov);
            spotItem.addProperty("spotId", spot.id);
            spotItem.addProperty("category", String.join(",", spot.categories));
            spotItem.addProperty("name", spot.name);
            spotItem.addProperty("ruby", spot.ruby);
            spotItem.addProperty("imagePath", baseUrl + "img/spot_" + spot.id + ".png");
            spotItem.addProperty("imageProvider", course.provider);
            spotItem.addProperty("imageProviderUrl", course.providerUrl);
            // a checkpoint's description is text (maybe empty), which the app reads as HTML
            spotItem.addProperty("description", spot.introduction == null ? "" : spot.introduction);
            spotItem.add("coord", coordJson(spot.lat, spot.lon));
            spotItems.add(spotItem);
        }
        item.add("spots", spotItems);
        JsonArray route = new JsonArray();
        for (double[] point : course.route) {
            route.add(coordJson(point[0], point[1]));
        }
        item.add("route", route);
        // via: the start, the course's spots and the goal, the points the elevation graph uses
        JsonArray via = new JsonArray();
        via.add(route.get(0));
        for (Spot spot : course.spots) {
            via.add(coordJson(spot.lat, spot.lon));
        }
        via.add(route.get(route.size() - 1));
        item.add("via", via);
        return item;
    }

    /** The prefectures of a region, each with its number of courses, in data order. */
    JsonArray prefectures(String region, String baseUrl) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Course course : courses) {
            if (course.region.equals(region)) {
                counts.merge(course.prefecture, 1, Integer::sum);
            }
        }
        JsonArray items = new JsonArray();
        int code = 1;
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("code", region + "-" + code);
            item.addProperty("name", entry.getKey());
            item.addProperty("imagePath", baseUrl + "img/prefecture_" + region + "-" + code + ".png");
            code++;
            item.addProperty("courseNum", entry.getValue());
            items.add(item);
        }
        return items;
    }

    /** Courses of mode id (comma-separated ids), around (a route point within radius) or area. */
    List<Course> findCourses(String mode, Map<String, String> params) {
        List<Course> found = new ArrayList<>();
        if ("id".equals(mode)) {
            for (String id : params.getOrDefault("id", "").split(",")) {
                Course course = course(id.trim());
                if (course != null) {
                    found.add(course);
                }
            }
        } else if ("around".equals(mode)) {
            double lat = Double.parseDouble(params.get("lat"));
            double lon = Double.parseDouble(params.get("lon"));
            double radius = Double.parseDouble(params.getOrDefault("radius", "2000"));
            for (Course course : courses) {
                for (double[] point : course.route) {
                    if (distance(lat, lon, point[0], point[1]) <= radius) {
                        found.add(course);
                        break;
                    }
                }
            }
        } else if ("area".equals(mode)) {
            String address = params.getOrDefault("address", "");
            for (Course course : courses) {
                if (!address.isEmpty() && course.prefecture.contains(address)) {
                    found.add(course);
                }
            }
        } else {
            return null;
        }
        return found;
    }

    /**
     * type recommend (the topics first) or pickup: the courses nearest to the configured centre.
     * Each item's type is the app's ItemType name: single (one course) or multi (a topic).
     */
    JsonArray featured(String type, String baseUrl) {
        List<Course> sorted = new ArrayList<>(courses);
        sorted.sort(Comparator.comparingDouble(
                c -> distance(center[0], center[1], c.route.get(0)[0], c.route.get(0)[1])));
        JsonArray items = new JsonArray();
        for (int i = 0; "recommend".equals(type) && i < topics.size(); i++) {
            Topic topic = topics.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("type", "multi");
            item.addProperty("courseId", topic.courses);
            item.addProperty("name", topic.name);
            item.addProperty("description", topic.description);
            item.addProperty("subInfo", topic.description);
            item.addProperty("imageUrl", baseUrl + "img/topic_" + (i + 1) + ".png");
            items.add(item);
        }
        for (Course course : sorted.subList(0, Math.min(FEATURED_COURSES, sorted.size()))) {
            JsonObject item = courseJson(course, baseUrl);
            item.addProperty("type", "single");
            // the top screen shows a featured course's description as plain text
            item.addProperty("description", course.description.replaceAll("<[^>]*>", ""));
            item.addProperty("subInfo", course.provider);
            item.addProperty("area", course.prefecture);
            items.add(item);
        }
        return items;
    }

    // ---------------------------------------------------------------- spots

    Spot spot(String spotId, String provId) {
        for (Spot spot : spots) {
            if (spot.id.equals(spotId) && (provId == null || spot.prov.equals(provId))) {
                return spot;
            }
        }
        return null;
    }

    /** The spot nearest to the position, by which a stay away from home and office is named. */
    Spot nearestSpot(double lat, double lon) {
        Spot nearest = spots.get(0);
        for (Spot spot : spots) {
            if (distance(lat, lon, spot.lat, spot.lon) < distance(lat, lon, nearest.lat, nearest.lon)) {
                nearest = spot;
            }
        }
        return nearest;
    }

    /** A SpotInfoModel; distance and step from the given position when there is one. */
    JsonObject spotJson(Spot spot, double[] from, String baseUrl) {
        JsonObject item = new JsonObject();
        item.addProperty("spotId", spot.id);
        item.addProperty("provId", spot.prov);
        item.addProperty("name", spot.name);
        item.addProperty("ruby", spot.ruby);
        item.add("coord", coordJson(spot.lat, spot.lon));
        item.addProperty("addressName", spot.address);
        if (spot.phone != null) {
            item.addProperty("phone", spot.phone);
            item.addProperty("displayPhone", spot.phone);
        }
        JsonObject category = new JsonObject();
        category.addProperty("code", spot.categories.get(0));
        item.add("mainCategory", category);
        if (from != null) {
            double meters = distance(from[0], from[1], spot.lat, spot.lon);
            item.addProperty("distance", (int) Math.round(meters));
            item.addProperty("step", steps(meters));
        }
        JsonObject extra = new JsonObject();
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("path", baseUrl + "img/spot_" + spot.id + ".png");
        images.add(image);
        extra.add("imageList", images);
        if (spot.introduction != null) {
            extra.addProperty("spotIntroduction", spot.introduction);
        }
        if (spot.coupon != null) {
            JsonObject urls = new JsonObject();
            urls.addProperty("coupon_url", spot.coupon);
            JsonObject linkBack = new JsonObject();
            linkBack.add("urls", urls);
            JsonObject affiliate = new JsonObject();
            affiliate.add("linkBackInfo", linkBack);
            JsonArray affiliates = new JsonArray();
            affiliates.add(affiliate);
            extra.add("affiliateInfoList", affiliates);
            JsonObject url = new JsonObject();
            url.addProperty("label", "coupon");
            url.addProperty("value", spot.coupon);
            JsonArray urlList = new JsonArray();
            urlList.add(url);
            JsonObject detail = new JsonObject();
            detail.add("urls", urlList);
            JsonArray details = new JsonArray();
            details.add(detail);
            item.add("details", details);
        }
        item.add("extraInformation", extra);
        return item;
    }

    /**
     * Spots within radius of the centre, matching words (in the name or reading) or one of the
     * categories (all spots when both are null), nearest to the current position first.
     */
    JsonArray searchSpots(double[] centre, double radius, String words, List<String> categories,
            double[] current, String baseUrl) {
        List<Spot> found = new ArrayList<>();
        for (Spot spot : spots) {
            if (distance(centre[0], centre[1], spot.lat, spot.lon) > radius) {
                continue;
            }
            boolean match = words != null
                    ? spot.name.contains(words) || spot.ruby.contains(words)
                    : categories == null || !Collections.disjoint(spot.categories, categories);
            if (match) {
                found.add(spot);
            }
        }
        found.sort(Comparator.comparingDouble(s -> distance(current[0], current[1], s.lat, s.lon)));
        JsonArray items = new JsonArray();
        for (Spot spot : found) {
            items.add(spotJson(spot, current, baseUrl));
        }
        return items;
    }

    // ---------------------------------------------------------------- weather

    /** items[{observatory, forecasts}] of the observatory nearest to (lat, lon). */
    JsonArray weather(String forecast, double lat, double lon, LocalDate today) {
        Observatory nearest = null;
        for (Observatory observatory : observatories) {
            if (nearest == null || distance(lat, lon, observatory.lat, observatory.lon)
                    < distance(lat, lon, nearest.lat, nearest.lon)) {
                nearest = observatory;
            }
        }
        JsonArray forecasts = new JsonArray();
        if ("daily".equals(forecast)) {
            for (int i = 0; i < nearest.daily.size(); i++) {
                String[] row = nearest.daily.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("date", today.atTime(i * 3, 0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
                item.addProperty("code", row[0]);
                item.addProperty("temperature", row[1]);
                item.addProperty("humidity", row[2]);
                item.addProperty("precipitation_percentage", row[3]);
                item.addProperty("precipitation_amount", row[4]);
                item.addProperty("wind_direction", row[5]);
                item.addProperty("wind_speed", row[6]);
                forecasts.add(item);
            }
        } else {
            for (int i = 0; i < nearest.weekly.size(); i++) {
                String[] row = nearest.weekly.get(i);
                JsonObject item = new JsonObject();
                item.addProperty("date", today.plusDays(i).format(DateTimeFormatter.BASIC_ISO_DATE));
                item.addProperty("code", row[0]);
                item.addProperty("highest_temperature", row[1]);
                item.addProperty("lowest_temperature", row[2]);
                item.addProperty("precipitation_percentage", row[3]);
                item.addProperty("humidity", row[4]);
                forecasts.add(item);
            }
        }
        JsonObject observatory = new JsonObject();
        observatory.addProperty("name", nearest.name);
        observatory.add("corrd", coordJson(nearest.lat, nearest.lon));
        JsonObject item = new JsonObject();
        item.add("observatory", observatory);
        item.add("forecasts", forecasts);
        JsonArray items = new JsonArray();
        items.add(item);
        return items;
    }
}
