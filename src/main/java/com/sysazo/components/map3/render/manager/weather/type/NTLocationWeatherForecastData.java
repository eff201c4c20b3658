package com.sysazo.components.map3.render.manager.weather.type;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * ある地点のとある時間の天気（時系列）を判定する為のクラス。
 */
public class NTLocationWeatherForecastData {

    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one, so this marker
     * sits just above zero and equals the default given to the wind and temperature fields.
     */
    public static final float UNDEFINED_TEMPERATURE = 1.0E-45f;

    /**
     * Has the same value as UNDEFINED_TEMPERATURE and the default wind fields, so a speed or
     * direction that was never set compares equal to it.
     */
    public static final float UNDEFINED_WIND = 1.0E-45f;
    
    //緯度経度
    private NTGeoLocation mLocation;

    //地点ランク
    private NTWeatherObservationPointRank mObservationPointRank;

    //天気
    private NTWeatherValue mWeatherValue;

    //風
    private float mWindSpeed = Float.MIN_VALUE;

    /**
     * Stays UNKNOWN unless setWindSpeedType finds the speed inside one of the ranges.
     */
    private NTWindSpeedType mWindSpeedType = NTWindSpeedType.UNKNOWN;

    private float mWindDirection = Float.MIN_VALUE;

    //気温
    private float mTemperature = Float.MIN_VALUE;

    //日時
    private String mTime;


    /**
     * Constructor.<br>
     *
     * @param geoLocation 緯度・経度
     * @param priority     観測地点ランク
     * @param time        日時
     */
    public NTLocationWeatherForecastData(NTGeoLocation geoLocation, int priority, String time) {
        // This constructor leaves the weather value null and the wind and temperature fields at
        // Float.MIN_VALUE.
        this.mLocation = geoLocation;
        // An unmatched priority falls back to ORDINARY rather than failing.
        this.mObservationPointRank = NTWeatherObservationPointRank.convert(priority);
        this.mTime = time;
    }

    /**
     * 緯度・経度を取得する。<br>
     *
     * @return 緯度・経度
     */
    public NTGeoLocation getLocation() {
        return mLocation;
    }

    /**
     * 観測地点ランクを取得する。<br>
     *
     * @return 観測地点ランク
     */
    public NTWeatherObservationPointRank getObservationPointRank() {
        return mObservationPointRank;
    }
    
    /**
     * 気温を取得する。<br>
     *
     * @return 気温
     */
    public float getTemperature() {
        return mTemperature;
    }

    /**
     * 日時を取得する。<br>
     *
     * @return 日時
     */
    public String getTime() {
        return mTime;
    }

    /**
     * 天気を取得する。<br>
     *
     * @return 天気
     */
    public NTWeatherValue getWeatherValue() {
        return mWeatherValue;
    }

    /**
     * 風向を取得する。<br>
     *
     * @return 風向
     */
    public float getWindDirection() {
        return mWindDirection;
    }

    /**
     * 風速を取得する。<br>
     *
     * @return 風速
     */
    public float getWindSpeed() {
        return mWindSpeed;
    }

    /**
     * 風速Typeを取得する。<br>
     *
     * @return 風速Type
     */
    public NTWindSpeedType getWindSpeedType() {
        return mWindSpeedType;
    }

    /**
     * 緯度・経度を設定する。<br>
     *
     * @param geoLocation 緯度・経度
     */
    public void setLocation(NTGeoLocation geoLocation) {
        this.mLocation = geoLocation;
    }

    /**
     * 観測地点ランクを設定する。<br>
     *
     * @param observationPointRank 観測地点ランク
     */
    public void setObservationPointRank(NTWeatherObservationPointRank observationPointRank) {
        this.mObservationPointRank = observationPointRank;
    }

    /**
     * 気温を設定する。<br>
     *
     * @param temperature 気温
     */
    public void setTemperature(float temperature) {
        this.mTemperature = temperature;
    }

    /**
     * 日時を設定する。<br>
     *
     * @param time 日時
     */
    public void setTime(String time) {
        this.mTime = time;
    }

    /**
     * 天気を設定する。<br>
     *
     * @param weatherValue 天気
     */
    public void setWeatherValue(NTWeatherValue weatherValue) {
        this.mWeatherValue = weatherValue;
    }

    /**
     * 風向を設定する。<br>
     *
     * @param windDirection 風向
     */
    public void setWindDirection(float windDirection) {
        this.mWindDirection = windDirection;
    }

    /**
     * 風速を設定する。<br>
     *
     * @param windSpeed 風速
     */
    public void setWindSpeed(float windSpeed) {
        this.mWindSpeed = windSpeed;
    }


    /**
     * windSpeedを元に風速Typeをセットする。<br>
     *
     * @param windSpeed 判定に使うwindSpeed(float値)
     */
    public void setWindSpeedType(float windSpeed) {

		// Speeds below 0 or above 99, and NaN, return here and keep the previous type.
		if (!NTWindSpeedRange.ALL_RANGE.include(windSpeed)) {
			return;
		}

		// The checks run in ascending order and each match overwrites the last, so at a shared
		// edge the higher range wins. Values in the gaps, such as 2.05 or 5.95, are inside
		// ALL_RANGE but match no band and leave the type unchanged.
		if (NTWindSpeedRange.BREEZE_RANGE.include(windSpeed)) {
			this.mWindSpeedType = NTWindSpeedType.BREEZE;
		}
		if (NTWindSpeedRange.LOW_WIND_RANGE.include(windSpeed)) {
			this.mWindSpeedType = NTWindSpeedType.LOW_WIND;
		}
		if (NTWindSpeedRange.HIGH_WIND_RANGE.include(windSpeed)) {
			this.mWindSpeedType = NTWindSpeedType.HIGH_WIND;
		}
		if (NTWindSpeedRange.STORM_RANGE.include(windSpeed)) {
			this.mWindSpeedType = NTWindSpeedType.STORM;
		}
    }


    /**
     * Constructor.<br>
     *
     * @param geoLocation    緯度・経度
     * @param priority        観測地点ランク
     * @param weatherType    天気種別
     * @param windSpeed        風速
     * @param windDirection    風向
     * @param temperature    気温
     * @param time            日時
     */
    public NTLocationWeatherForecastData(NTGeoLocation geoLocation, int priority, NTWeatherType weatherType, float windSpeed, float windDirection, float temperature, String time) {
        // With one weather type, the sub type is UNKNOWN and the transition is NONE, so
        // hasTransition() is false.
        this(geoLocation, priority, weatherType, NTWeatherType.UNKNOWN, NTWeatherTransition.NONE, windSpeed, windDirection, temperature, time);
    }

    /**
     * Constructor.<br>
     *
     * @param geoLocation            緯度・経度
     * @param priority                観測地点ランク
     * @param mainWeatherType        天気種別・メイン
     * @param subWeatherType        天気種別・サブ
     * @param weatherTransition        天気の変化
     * @param windSpeed                風速
     * @param windDirection            風向
     * @param temperature            気温
     * @param time                    日時
     */
    public NTLocationWeatherForecastData(NTGeoLocation geoLocation, int priority, NTWeatherType mainWeatherType, NTWeatherType subWeatherType, NTWeatherTransition weatherTransition, float windSpeed, float windDirection, float temperature, String time) {
        // The int priority is converted here, so unknown priorities become ORDINARY.
        this(geoLocation, NTWeatherObservationPointRank.convert(priority), new NTWeatherValue(mainWeatherType, subWeatherType, weatherTransition), windSpeed, windDirection, temperature, time);
    }
    
    /**
     * Constructor.<br>
     *
     * @param geoLocation            緯度・経度
     * @param rank                    観測地点ランク
     * @param weatherValue            天気
     * @param windSpeed                風速
     * @param windDirection            風向
     * @param temperature            気温　
     * @param time                    日時
     */
    public NTLocationWeatherForecastData(NTGeoLocation geoLocation, NTWeatherObservationPointRank rank, NTWeatherValue weatherValue, float windSpeed, float windDirection, float temperature, String time) {
        this.mLocation = geoLocation;
        this.mObservationPointRank = rank;
        this.mWeatherValue = weatherValue;
        this.mWindSpeed = windSpeed;
		// Derives the speed band from the same value stored in mWindSpeed. The undefined
		// marker leaves the type UNKNOWN.
		if (windSpeed != UNDEFINED_WIND) {
			setWindSpeedType(windSpeed);
		}
        this.mWindDirection = windDirection;
        this.mTemperature = temperature;
        this.mTime = time;
    }


    /**
     * 天気の種別。<br>
     */
    public static class NTWeatherValue {

        //天気種別
        private NTWeatherType mMainWeatherType;

        //サブ天気種別（天気変化の場合に変化先等に使用。）
        private NTWeatherType mSubWeatherType;

        //天気変化
        private NTWeatherTransition mTransition;


        /**
         * Constructor.<br>
         *
         * @param mainWeatherType 天気種別・メイン
         */
        public NTWeatherValue(NTWeatherType mainWeatherType) {
        	this.mMainWeatherType = mainWeatherType;
        	this.mSubWeatherType = NTWeatherType.UNKNOWN;
        	this.mTransition = NTWeatherTransition.NONE;
        }

        /**
         * Constructor.<br>
         *
         * @param mainWeatherType    天気種別・メイン
         * @param subWeatherType    天気種別・サブ
         * @param weatherTransition    天気の変化
         */
        public NTWeatherValue(NTWeatherType mainWeatherType, NTWeatherType subWeatherType, NTWeatherTransition weatherTransition) {
        	this.mMainWeatherType = mainWeatherType;
        	this.mSubWeatherType = subWeatherType;
        	this.mTransition = weatherTransition;
        }

        /**
         * 天気種別を取得する。<br>
         *
         * @return 天気種別
         */
        public NTWeatherType getMainWeatherType() {
            return mMainWeatherType;
        }

        /**
         * 天気種別を取得する。<br>
         *
         * @return 天気種別(変化先等に使用)
         */
        public NTWeatherType getSubWeatherType() {
            return mSubWeatherType;
        }


        /**
         * 天気変更種別を取得する。<br>
         *
         * @return 天気変更種別
         */
        public NTWeatherTransition getTransition() {
            return mTransition;
        }
        
        /**
         * 天気変化があるか。
         */
        public boolean hasTransition() {
            // A transition needs both a known sub type and a real transition kind. A null
            // transition counts as no transition.
            return mSubWeatherType != NTWeatherType.UNKNOWN && mTransition != null && mTransition != NTWeatherTransition.NONE;
        }

        @Override
        public String toString() {
            // Builds names such as "CLOUDY_TO_SUNNY" or "SUNNY_OCCASIONAL_CLOUDY". Without a
            // transition only the main type name is used, and a null main type throws here.
            return hasTransition()
                    ? mMainWeatherType.name() + "_" + mTransition.name() + "_" + mSubWeatherType.name()
                    : mMainWeatherType.name();
        }
    }

    /**
     * 風速の範囲。<br>
     */
    private enum NTWindSpeedRange {
        //微風
        BREEZE_RANGE(0.0f, 2.0f),
        //弱風
        LOW_WIND_RANGE(2.1f, 5.9f),
        //並風
        HIGH_WIND_RANGE(6.0f, 9.9f),
        //強風
        STORM_RANGE(10.0f, 99.0f),
        //ALL
        ALL_RANGE(0.0f, 99.0f);

        /**
         * Both bounds are inclusive, as checked in include().
         */
        float minBoundaryValue;
        float maxBoundaryValue;

        NTWindSpeedRange(float minBoundaryValue, float maxBoundaryValue) {
			this.minBoundaryValue = minBoundaryValue;
			this.maxBoundaryValue = maxBoundaryValue;
		}

		public float getMaxBoundaryValue() {
			return maxBoundaryValue;
		}

		public float getMinBoundaryValue() {
			return minBoundaryValue;
		}
        
        public boolean include(float windSpeed) {
			if (getMinBoundaryValue() <= windSpeed && windSpeed <= getMaxBoundaryValue()) {
				return true;
			}
			return false;
        }

    }

	/**
	 * 天気種別・風速。<br>
	 */
	public enum NTWindSpeedType {
		BREEZE,
		LOW_WIND,
		HIGH_WIND,
		STORM,
		/**
		 * setWindSpeedType never assigns SINGLE.
		 */
		SINGLE,
		UNKNOWN,
	}

    /**
     * 観測地点ランク。<br>
     */
    public enum NTWeatherObservationPointRank {

        MAJOR_CITY(0),

        DESIGNATED_CITY(1),

        PREFECTURAL_CAPITAL(2),

        ORDINARY(3);
        
        private int mPriority;
        
        NTWeatherObservationPointRank(int priority) {
            this.mPriority = priority;
        }

        /**
         * Linear search over the four ranks. Priorities 0 to 3 map one to one and anything else
         * maps to ORDINARY.
         */
        static NTWeatherObservationPointRank convert(int priority) {
            for (NTWeatherObservationPointRank pointRank : NTWeatherObservationPointRank.values()) {
                if (pointRank.getPriority() == priority) {
                    return pointRank;
                }
            }
            //一致なしの場合はとりあえずORDINARY
            return ORDINARY;
        }
        public int getPriority() {
            return mPriority;
        }
    }

    /**
     * 天気の種別。<br>
     */
    public enum NTWeatherType {

        //晴れ
        SUNNY,

        CLOUDY,

        RAINY,

        RAINY_OR_SNOWY,

        SNOWY,

        UNKNOWN
    }

    /**
     * 天気の変更種別。<br>
     */
    public enum NTWeatherTransition {

        //曇→晴
        TO,

        //晴時々曇
        OCCASIONAL,

        NONE,
    }

}
