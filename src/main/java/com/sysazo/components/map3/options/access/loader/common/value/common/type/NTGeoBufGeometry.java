/*
 * Wraps one decoded Geobuf geometry and picks a subclass by geometry type. parse returns
 * NTGeoBufLineGeometry for LINESTRING and the plain base class for every other type.
 * asLineGeometry lets callers reach the line view without instanceof, since only the subclass
 * returns itself. createGeoLocation and DIMENSIONS are package-level helpers that the subclass
 * uses to turn stored coordinate pairs into locations.
 */
package com.sysazo.components.map3.options.access.loader.common.value.common.type;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.access.loader.common.value.common.protobuf.Geobuf;

/**
 * GeoBufGeometryクラス
 * <p>
 * 座標は経度、緯度の順の整数(ミリ秒)で、各座標は直前の座標との差分で格納されている。
 */
public class NTGeoBufGeometry {

    /**
     * 1座標の次元数(経度、緯度).
     */
    static final int DIMENSIONS = 2;

    private final Geobuf.Data.Geometry mGeometry;

    NTGeoBufGeometry(Geobuf.Data.Geometry geometry) {
        mGeometry = geometry;
    }

    //--------------------------------------------------------------------------
    // Parse
    //--------------------------------------------------------------------------

    static NTGeoBufGeometry parse(Geobuf.Data.Geometry geometry) {
        // Only LINESTRING has its own subclass; points, polygons and all other types fall through
        // to the base class.
        if (geometry.getType() == Geobuf.Data.Geometry.Type.LINESTRING) {
            return new NTGeoBufLineGeometry(geometry);
        }
        return new NTGeoBufGeometry(geometry);
    }

    /**
     * Integer coordinates are milliseconds of arc, in the same form as the feature's bbox.
     */
    static NTGeoLocation createGeoLocation(long latitude, long longitude) {
        // Latitude comes first here, while each stored coordinate pair puts longitude first, so
        // callers must swap the order.
        return new NTGeoLocation((int) latitude, (int) longitude);
    }

    //--------------------------------------------------------------------------
    // Getter
    //--------------------------------------------------------------------------

    protected Geobuf.Data.Geometry getGeometry() {
        return mGeometry;
    }

    /**
     * LineStringの場合はそのジオメトリを返す。それ以外はnull。
     */
    public NTGeoBufLineGeometry asLineGeometry() {
        return null;
    }
}
