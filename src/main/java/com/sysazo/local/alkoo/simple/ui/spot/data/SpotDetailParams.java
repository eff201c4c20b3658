/*
 * Carries one spot's ids, name, address, location, distance and optional stay information to the
 * spot detail screen as a Serializable value. The Builder takes the five required values in its
 * constructor and the two optional ones through chained setters. build copies them into an object
 * that cannot change, and nothing is checked, so any reference may be null.
 */
package com.sysazo.local.alkoo.simple.ui.spot.data;

import com.sysazo.local.alkoo.simple.ui.route.model.GeoPoint;

import java.io.Serializable;

/**
 * スポット詳細画面に渡すスポットの情報。Builder で作ります。
 */
public class SpotDetailParams implements Serializable {

    private final String spotId;
    private final String provId;
    private final String name;
    private final String address;
    /**
     * Serialization of this object succeeds only if GeoPoint is Serializable too.
     */
    private final GeoPoint location;
    /**
     * Stays 0 when setDistanceMeter is never called, so 0 can mean either unset or at the spot
     * itself.
     */
    private final int distanceMeter;
    /**
     * Null unless setStayInformationParams was called on the builder.
     */
    private final StayInformationParams stayInformationParams;

    private SpotDetailParams(Builder builder) {
        this.spotId = builder.spotId;
        this.provId = builder.provId;
        this.name = builder.name;
        this.address = builder.address;
        this.location = builder.location;
        this.distanceMeter = builder.distanceMeter;
        this.stayInformationParams = builder.stayInformationParams;
    }

    public String getSpotId() {
        return spotId;
    }

    public String getProvId() {
        return provId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public GeoPoint getLocation() {
        return location;
    }

    /**
     * 現在地からの距離(m)
     */
    public int getDistanceMeter() {
        return distanceMeter;
    }

    public static class Builder {
        private final String spotId;
        private final String provId;
        private final String name;
        private final String address;
        private final GeoPoint location;
        private int distanceMeter;
        private StayInformationParams stayInformationParams;

        public Builder(String spotId, String provId, String name, String address, GeoPoint location) {
            this.spotId = spotId;
            this.provId = provId;
            this.name = name;
            this.address = address;
            this.location = location;
        }

        public Builder setDistanceMeter(int distanceMeter) {
            this.distanceMeter = distanceMeter;
            return this;
        }

        public Builder setStayInformationParams(StayInformationParams stayInformationParams) {
            this.stayInformationParams = stayInformationParams;
            return this;
        }

        public SpotDetailParams build() {
            // Each build makes a new object from the builder's current values, so one builder can
            // produce several variants.
            return new SpotDetailParams(this);
        }
    }
}
