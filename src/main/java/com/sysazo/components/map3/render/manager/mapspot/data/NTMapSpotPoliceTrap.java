/*
 * Holds speed-trap details for a spot (direction, road name, its reading, road type and maximum
 * speed), set through a Builder whose build() copies all five values into a new instance that the
 * getters read.
 */
package com.sysazo.components.map3.render.manager.mapspot.data;

/**
 * ネズミ捕り取り締まり情報。
 */
public class NTMapSpotPoliceTrap {
	/**
	 * 方向。
	 */
	private String mDirection;

	/**
	 * 道路名。
	 */
	private String mRoadName;

	/**
	 * 道路名読み。
	 */
	private String mRoadRuby;

	/**
	 * 道路種別。
	 */
	private String mRoadType;

	/**
	 * 最高速度。
	 */
	private int mMaxSpeed;

	private NTMapSpotPoliceTrap(Builder policeTrap) {
		mDirection = policeTrap.mDirection;
		mRoadName = policeTrap.mRoadName;
		mRoadRuby = policeTrap.mRoadRuby;
		mRoadType = policeTrap.mRoadType;
		mMaxSpeed = policeTrap.mMaxSpeed;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private String mDirection;
		private String mRoadName;
		private String mRoadRuby;
		private String mRoadType;
		/**
		 * An int, so an unset maximum speed reads as 0 rather than null; the four string fields
		 * default to null.
		 */
		private int mMaxSpeed;

		public Builder() {
		}

		public Builder direction(final String direction) {
			mDirection = direction;
			return this;
		}

		public Builder roadName(final String roadName) {
			mRoadName = roadName;
			return this;
		}

		public Builder roadRuby(final String roadRuby) {
			mRoadRuby = roadRuby;
			return this;
		}

		public Builder roadType(final String roadType) {
			mRoadType = roadType;
			return this;
		}

		/**
		 * Stores the value as given. No range check is made, so zero or negative speeds pass
		 * through.
		 */
		public Builder maxSpeed(final int maxSpeed) {
			mMaxSpeed = maxSpeed;
			return this;
		}

		public NTMapSpotPoliceTrap build() {
			return new NTMapSpotPoliceTrap(this);
		}
	}

	public String getDirection() {
		return mDirection;
	}

	public String getRoadName() {
		return mRoadName;
	}

	public String getRoadRuby() {
		return mRoadRuby;
	}

	public String getRoadType() {
		return mRoadType;
	}

	public int getMaxSpeed() {
		return mMaxSpeed;
	}
}
