/*
 * Gives the line-string view of a Geobuf geometry, and rebuilds absolute positions from the
 * delta-encoded coordinate array.
 */
package com.sysazo.components.map3.options.access.loader.common.value.common.type;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.loader.common.value.common.protobuf.Geobuf;

import java.util.ArrayList;
import java.util.List;

/**
 * GeoBufLineGeometryクラス(LineString)
 */
public class NTGeoBufLineGeometry extends NTGeoBufGeometry {

    NTGeoBufLineGeometry(Geobuf.Data.Geometry geometry) {
        super(geometry);
    }

    @Override
    public NTGeoBufLineGeometry asLineGeometry() {
        return this;
    }

    /**
     * 座標のリストを取得。
     * 差分を足し合わせて絶対座標に戻す。例えば coords [100,200,5,-3] は (200,100) と (197,105) になる。
     * 端数(次元数に満たない値)は無視する。
     */
    public List<NTGeoLocation> getLocationList() {
        List<NTGeoLocation> locationList = new ArrayList<>();
        Geobuf.Data.Geometry geometry = getGeometry();
        // Both running sums start at zero, so the first pair is absolute and each later pair is an
        // offset from the previous point.
        long longitude = 0;
        long latitude = 0;
        // The bound i + DIMENSIONS <= count keeps i + 1 in range. With 5 values, pairs start at 0
        // and 2, and index 4 is dropped.
        for (int i = 0; i + DIMENSIONS <= geometry.getCoordsCount(); i += DIMENSIONS) {
            longitude += geometry.getCoords(i);
            latitude += geometry.getCoords(i + 1);
            // Latitude is passed first to match the createGeoLocation parameter order.
            locationList.add(createGeoLocation(latitude, longitude));
        }
        return locationList;
    }
}
