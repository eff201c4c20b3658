/*
 * Holds rainfall data for one convert time, with one byte array for each RoadRegulation.TimeOffset
 * constant. create checks the input and re-keys the caller's map by time offset in an EnumMap.
 */
package com.sysazo.components.map3.options.access.loader.common.value.rainfall;

import android.text.TextUtils;

import map.regulation.RoadRegulation;

import java.util.EnumMap;
import java.util.Map;

public class NTRainfallMainInfo {

    private final String mConvertTime;
    private final Map<RoadRegulation.TimeOffset, byte[]> mRainfallData;

    private NTRainfallMainInfo(String convertTime, Map<RoadRegulation.TimeOffset, byte[]> data) {
        mConvertTime = new String(convertTime);
        mRainfallData = data;
    }

    public static NTRainfallMainInfo create(String convertTime, Map<String, byte[]> data) {
        // Returns null for an empty convert time, a null or empty map, or a map whose size differs
        // from the number of TimeOffset constants.
        if (TextUtils.isEmpty(convertTime) || data == null || data.size() == 0) {
            return null;
        }

        RoadRegulation.TimeOffset[] timeOffsets = RoadRegulation.TimeOffset.values();
        if (timeOffsets.length != data.size()) {
            return null;
        }

        final Map<RoadRegulation.TimeOffset, byte[]> rainfallData = new EnumMap<RoadRegulation.TimeOffset, byte[]>(RoadRegulation.TimeOffset.class);
        int index = 0;
        // Values are paired with constants by position: the first value the map yields goes to the
        // first declared TimeOffset, and so on. The string keys are ignored, and the map's
        // iteration order decides the pairing.
        for (byte[] d : data.values()) {
            rainfallData.put(timeOffsets[index], d);

            index++;
        }
        return new NTRainfallMainInfo(convertTime, rainfallData);
    }

    public String getConvertTime() {
        return mConvertTime;
    }

    public Map<RoadRegulation.TimeOffset, byte[]> getRainfallData() {
        return mRainfallData;
    }
}
