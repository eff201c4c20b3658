/*
 * Draws one forecast point's marker texture at a screen position, optionally rotated with the map
 * bearing, and decides by zoom level whether it may show. Its rank and location come from the
 * forecast data. The layer sets the screen point before calling draw, and otherwise draw projects
 * the location itself. Nothing is drawn until setMarker supplies a texture.
 */
package map.render.weather;

import app.map.host.GLMapCamera;
import app.map.pool.TextureQuad;
import indoor.geometry.Vec2;
import map.layer2.FloatRange;
import map.regulation.RoadRegulation;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.manager.weather.type.NTLocationWeatherForecastData;

import javax.microedition.khronos.opengles.GL11;

public class WeatherForecastMarker {

    // 天気情報
    private NTLocationWeatherForecastData forecast;

    // 角度
    private float bearing;

    // マーカー
    private TextureQuad marker;

    // スクリーン座標
    private Vec2 screenPoint;

    // 地図の方位に合わせて回転するか
    private boolean rotateWithBearing;

    // 描画方法の切り替え
    private boolean flipped;

    // 表示ズームレベル
    private FloatRange range;

    public WeatherForecastMarker(NTLocationWeatherForecastData forecast, RoadRegulation.WeatherItem item) {
        this.forecast = forecast;
        bearing = 0;
        marker = null;
        screenPoint = null;
        rotateWithBearing = false;
        flipped = false;

        // The zoom range is fixed at construction: non-wind markers whose priority is at least
        // ORDINARY's show from zoom 8, and all others show from zoom 5; both go up to 24.
        if (item != RoadRegulation.WeatherItem.WIND_DIRECTION) {
            int priority = getRank();
            if (priority >= NTLocationWeatherForecastData.NTWeatherObservationPointRank.ORDINARY.getPriority()) {
                range = new FloatRange(8.f, 24.f);
            } else {
                range = new FloatRange(5.f, 24.f);
            }
        } else {
            range = new FloatRange(5.f, 24.f);
        }
    }

    public void draw(GL11 gl, GLMapCamera camera) {
        if (marker == null) {
            return;
        }
        final NTGeoLocation location = getLocation();
        if (location == null) {
            return;
        }
        // Only a null point triggers projection here, and the result is kept for later draws until
        // setScreenPoint replaces it.
        if (screenPoint == null) {
            final Vec2 point = new Vec2();
            camera.worldToClient(getLocation(), point);
            screenPoint = point;
        }

        float angle = bearing;
        if (rotateWithBearing) {
            // With rotateWithBearing set, the camera direction is added, so a bearing of 30 and a
            // direction of 90 give 120.
            angle = bearing + camera.getDirection();
        }

        if (flipped) {
            // The flag only chooses between the quad's drawAt and drawOrtho; position and angle
            // are the same in both cases.
            marker.drawAt(gl, camera, screenPoint.x, screenPoint.y, angle);
        } else {
            marker.drawOrtho(gl, camera, screenPoint.x, screenPoint.y, angle);
        }
    }

    public int getRank() {
        return forecast.getObservationPointRank().getPriority();
    }

    public NTGeoLocation getLocation() {
        return forecast.getLocation();
    }

    public int getWidth() {
        return marker != null ? marker.getHeight() : 0;
    }

    public int getHeight() {
        return marker != null ? marker.getWidth() : 0;
    }

    public NTLocationWeatherForecastData getForecast() {
        return forecast;
    }

    public boolean hasMarker() {
        return marker != null;
    }

    final boolean isInRange(float zoom) {
        if (range == null) {
            return true;
        }
        if (range.contains(zoom)) {
            return true;
        }

        return false;
    }

    public void clearMarker() {
        // After this, draw does nothing and getWidth and getHeight return 0, so the layer's
        // overlap box shrinks to a single point.
        marker = null;
    }

    public void setBearing(float angle) {
        bearing = angle;
    }

    public void setScreenPoint(Vec2 screen) {
        this.screenPoint = screen;
    }

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public void setRotateWithBearing(boolean rotate) {
        this.rotateWithBearing = rotate;
    }

    public void setMarker(TextureQuad marker) {
        this.marker = marker;
    }
}
