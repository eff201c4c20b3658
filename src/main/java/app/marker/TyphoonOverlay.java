/*
 * Builds and draws one typhoon: its native shape with center, swept path, storm and gale circles
 * and forecast circles, plus an icon, a number label and a time label for each forecast center.
 * Builder collects the raw values. The private constructor prepares the date formats, then
 * applyBuilder converts every coordinate list with toLocation and creates the native object and
 * markers. Callers draw the shapes with drawTyphoon and the markers with drawLabels, and forward
 * destroy, unload and pause so each marker is released or torn down.
 */
package app.marker;

import android.content.Context;

import indoor.geometry.Vec2;
import map.regulation.RoadRegulation.Alignment;
import map.regulation.RoadRegulation.CycloneType;
import map.regulation.RoadRegulation.ForecastRange;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.common.location.NTLocationUtil;
import com.sysazo.components.map3.render.manager.typhoon.type.NTTyphoonForecastData;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.typhoon.NTNvGLTyphoon;
import com.sysazo.components.map3.render.ndk.gl.typhoon.NTNvTyphoonForecast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.microedition.khronos.opengles.GL11;

public class TyphoonOverlay {


    /**
     * Time zone in which forecast date strings are parsed.
     */
    private static final TimeZone TOKYO_TIME_ZONE = TimeZone.getTimeZone("Asia/Tokyo");
    private List<TextMarker> forecastLabels;
    private NTGeoLocation center;
    /**
     * Parses forecast dates of the form yyyy-MM-dd'T'HH:mm; the constructor sets it to
     * TOKYO_TIME_ZONE.
     */
    private final SimpleDateFormat dateFormat;
    /**
     * Default output form for forecast labels when the builder gives no format; it keeps the
     * default time zone.
     */
    private final SimpleDateFormat dayHourFormat;
    private Context context;
    private CycloneType category;
    private ForecastRange displayType;
    private NTNvGLTyphoon typhoon;
    private BitmapMarker iconMarker;
    private TextMarker labelMarker;
    private String name;

    /**
     * Returns a Builder; the overlay itself is made by build(), which does all conversion at once.
     */
    public static Builder create(Context context,
                                 List<Integer> centerCoordinates,
                                 String name,
                                 ForecastRange displayType) {
        return new Builder(context, centerCoordinates, name, displayType);
    }

    /**
     * Needs at least two elements; element 1 is passed to NTGeoLocation before element 0, and the
     * result goes through NTLocationUtil.changedLocationTokyo. A null or shorter list returns
     * null, and callers pass that null on unchanged.
     */
    private NTGeoLocation toLocation(List<Integer> coordinates) {
        if (coordinates == null || coordinates.size() < 2) {
            return null;
        }

        NTGeoLocation location = NTLocationUtil.changedLocationTokyo(
                new NTGeoLocation(coordinates.get(1), coordinates.get(0)));
        int lo100 = location.getLongitudeMillSec();
        // wrap negative longitudes by 360 degrees (in milliseconds of arc)
        if (lo100 < 0) {
            // -36000000 becomes 1260000000, the same meridian as 350 degrees east.
            lo100 += 1296000000;
        }
        location.set(location.getLatitudeMillSec(), lo100);
        return location;
    }

    /**
     * Turns the builder's raw values into native shapes and markers. context, dateFormat and
     * dayHourFormat must already be set, which the constructor does before calling this.
     */
    private void applyBuilder(Builder builder) {
        float density = context.getResources().getDisplayMetrics().density;
        // center is null when the builder's coordinates are missing or short, and it is passed on
        // as-is to the typhoon and markers.
        this.center = toLocation(builder.centerCoordinates);
        // The builder's labelPattern becomes getName's value, while the value from setName serves
        // as the pattern for the number label.
        this.name = builder.labelPattern;
        this.displayType = builder.displayType;
        this.typhoon = new NTNvGLTyphoon(this.center);
        // Line width is 3 dp, 6 px at density 2.0.
        typhoon.setLineWidth(3f * density);
        this.forecastLabels = new ArrayList();

        // The icon exists only when setTyphoon supplied a kind; the number label also needs a
        // non-null id and the kind TYPHOON.
        if (builder.kind != null) {
            this.category = builder.kind;
            this.iconMarker = new BitmapMarker(this.context, this.center, builder.iconResId);

            if (builder.typhoonId != null && this.category == CycloneType.TYPHOON) {
                this.labelMarker = new TextMarker(this.context, this.center,
                        formatLabel(builder.typhoonId, builder.typhoonName));
                this.labelMarker.setAnchor(Alignment.TOP);
                this.labelMarker.setBackgroundColor(0x00000000);
                this.labelMarker.setTextColors(-1, -12698050);
                this.labelMarker.setTextSize(density * 16);
                // Decodes the icon once to read its height. The label is offset on the y axis by
                // half that height plus 4 dp: a 64 px icon at density 2.0 gives 32 + 8 = 40.
                int iconHeight = this.iconMarker.getHeight();
                this.labelMarker.setOffset(new Vec2(0.0F, (iconHeight / 2.0F) + (4 * density)));
            }
        }

        if (builder.sweptPaths != null) {
            Iterator<List<Integer>> iterator = builder.sweptPaths.iterator();
            while (iterator.hasNext()) {
                // Each path point is converted separately; a point with fewer than two values is
                // added as null.
                this.typhoon.addSweptPath(toLocation((List) iterator.next()));
            }
        }

        if (!(builder.stormCoordinates == null || builder.stormRadiusKm == null)) {
            // Radii are given in km and passed multiplied by 1000, so 150 becomes 150000.
            this.typhoon.setStormArea(toLocation(builder.stormCoordinates), builder.stormRadiusKm * 1000);
        }
        if (!(builder.galeCoordinates == null || builder.galeRadiusKm == null)) {
            this.typhoon.setGaleArea(toLocation(builder.galeCoordinates), builder.galeRadiusKm * 1000);
        }
        if (builder.forecasts != null) {
            Iterator<NTTyphoonForecastData> iterator2 = builder.forecasts.iterator();
            while (iterator2.hasNext()) {
                NTTyphoonForecastData forecastData = (NTTyphoonForecastData) iterator2.next();
                NTNvTyphoonForecast forecast = new NTNvTyphoonForecast();

                // A forecast gets a center circle and a time label only when both its center
                // coordinates and radius are present.
                if (!(forecastData.getCenterCircleCoordinate() == null || forecastData.getCenterCircleRadius() == null)) {
                    NTGeoLocation location = toLocation(forecastData.getCenterCircleCoordinate());
                    String dayHourText;
                    try {
                        // The date string is parsed as Tokyo time and reformatted with the
                        // builder's format, or with d日H時 when none was set.
                        dayHourText = formatDate(this.dateFormat.parse(forecastData.getDate()), builder.dateFormat);
                    } catch (ParseException e) {
                        // An unparsable date skips the whole forecast: no label, no circles, and
                        // it is never added to the typhoon.
                        continue;
                    }
                    TextMarker textMarker = new TextMarker(this.context, location, dayHourText);
                    textMarker.setAnchor(Alignment.TOP_LEFT);
                    textMarker.setTextColors(-16777216, 0);
                    textMarker.setBackgroundColor(-1073741825);
                    this.forecastLabels.add(textMarker);

                    forecast.setCenterArea(toLocation(forecastData.getCenterCircleCoordinate()), forecastData.getCenterCircleRadius() * 1000);
                }
                // The storm circle does not depend on the center circle, so a forecast can carry
                // either, both or neither when it is added.
                if (!(forecastData.getStormCircleCoordinate() == null || forecastData.getStormCircleRadius() == null)) {
                    forecast.setStormArea(toLocation(forecastData.getStormCircleCoordinate()), forecastData.getStormCircleRadius() * 1000);
                }
                this.typhoon.addForecast(forecast);
            }
        }
    }

    private String formatDate(Date date, SimpleDateFormat formatter) {
        return (formatter != null ? formatter : this.dayHourFormat).format(date);
    }

    /**
     * The value from setName is used as a String.format pattern with the id as its single
     * argument; null falls back to %d号, so id 5 gives 5号.
     */
    private String formatLabel(int typhoonId, String namePattern) {
        Object[] args = new Object[]{Integer.valueOf(typhoonId)};
        String formatter = namePattern;
        if (formatter == null) {
            formatter = "%d号";
        }
        return String.format(formatter, args);
    }

    public NTGeoRect getBoundingRect() {
        return this.typhoon.getBoundingRect();
    }

    public ForecastRange getDisplayType() {
        return this.displayType;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Forwards destroy to each marker that was created; the icon and number label may be absent.
     */
    public void onDestroy() {
        if (this.iconMarker != null) {
            this.iconMarker.onDestroy();
        }

        if (this.labelMarker != null) {
            this.labelMarker.onDestroy();
        }

        Iterator<TextMarker> iterator = this.forecastLabels.iterator();
        while (iterator.hasNext()) {
            TextMarker label = (TextMarker) iterator.next();
            label.onDestroy();
        }
    }

    public void onUnload(GL11 gl) {
        if (this.iconMarker != null) {
            this.iconMarker.onUnload(gl);
        }
        if (this.labelMarker != null) {
            this.labelMarker.onUnload(gl);
        }
        Iterator<TextMarker> iterator = this.forecastLabels.iterator();
        while (iterator.hasNext()) {
            TextMarker label = (TextMarker) iterator.next();
            label.onUnload(gl);
        }
    }

    /**
     * Pausing releases each marker's sprite image references.
     */
    public void onPause() {
        if (this.iconMarker != null) {
            this.iconMarker.release();
        }
        if (this.labelMarker != null) {
            this.labelMarker.release();
        }
        Iterator<TextMarker> iterator = this.forecastLabels.iterator();
        while (iterator.hasNext()) {
            TextMarker label = (TextMarker) iterator.next();
            label.release();
        }
    }

    /**
     * Draws only the native shapes; markers are drawn separately by drawLabels.
     */
    public void drawTyphoon(GL11 gl, NTNvGLCamera camera) {
        if (this.typhoon != null) {
            this.typhoon.render(camera);
        }
    }

    /**
     * Draws the icon, the number label and then each forecast label, each marker switching to a 2D
     * projection and back.
     */
    public void drawLabels(GL11 gl, NTNvGLCamera camera) {
        if (this.typhoon != null) {
            if (this.iconMarker != null) {
                this.iconMarker.draw(gl, camera);
            }
            if (this.labelMarker != null) {
                this.labelMarker.draw(gl, camera);
            }

            Iterator<TextMarker> iterator = this.forecastLabels.iterator();
            while (iterator.hasNext()) {
                TextMarker label = (TextMarker) iterator.next();
                label.draw(gl, camera);
            }
        }
    }

    /**
     * Collects raw values for one overlay; nothing is converted until build(). Coordinates are
     * integer lists read by toLocation, and radii are in km.
     */
    public static class Builder {

        private int iconResId;
        private String typhoonName;
        private List<Integer> stormCoordinates;
        private Context context;
        private Integer galeRadiusKm;
        private Integer typhoonId;
        private CycloneType kind;
        private String labelPattern;
        private List<List<Integer>> sweptPaths;
        private List<NTTyphoonForecastData> forecasts;
        private List<Integer> galeCoordinates;
        private ForecastRange displayType;
        private List<Integer> centerCoordinates;
        private Integer stormRadiusKm;
        /**
         * Output format for forecast labels; null keeps the overlay's d日H時 default.
         */
        private SimpleDateFormat dateFormat;

        public Builder(Context context,
                       List<Integer> centerCoordinates,
                       String labelPattern,
                       ForecastRange displayType) {
            this.context = context;
            this.centerCoordinates = centerCoordinates;
            this.labelPattern = labelPattern;
            this.displayType = displayType;
        }

        public TyphoonOverlay build() {
            return new TyphoonOverlay(this);
        }

        public Builder setDateFormat(SimpleDateFormat pattern) {
            this.dateFormat = pattern;
            return this;
        }

        public Builder setForecasts(List<NTTyphoonForecastData> forecastList) {
            this.forecasts = forecastList;
            return this;
        }

        public Builder setGaleArea(List<Integer> coordinates, Integer radiusKm) {
            this.galeCoordinates = coordinates;
            this.galeRadiusKm = radiusKm;
            return this;
        }

        /**
         * kind enables the icon; typhoonId, when non-null and kind is TYPHOON, also enables the
         * number label.
         */
        public Builder setTyphoon(Integer typhoonId, CycloneType kind, int iconResId) {
            this.typhoonId = typhoonId;
            this.kind = kind;
            this.iconResId = iconResId;
            return this;
        }

        public Builder setName(String name) {
            this.typhoonName = name;
            return this;
        }

        public Builder setStormArea(List<Integer> coordinates, Integer radiusKm) {
            this.stormCoordinates = coordinates;
            this.stormRadiusKm = radiusKm;
            return this;
        }

        public Builder setSweptPaths(List<List<Integer>> paths) {
            this.sweptPaths = paths;
            return this;
        }
    }


    /**
     * dateFormat and its time zone must be set before applyBuilder, which parses forecast dates
     * with it, and context before applyBuilder reads display density from it.
     */
    private TyphoonOverlay(TyphoonOverlay.Builder builder) {
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US);
        this.dayHourFormat = new SimpleDateFormat("d日H時", Locale.US);
        this.context = builder.context;
        this.dateFormat.setTimeZone(TOKYO_TIME_ZONE);
        applyBuilder(builder);
    }

}
