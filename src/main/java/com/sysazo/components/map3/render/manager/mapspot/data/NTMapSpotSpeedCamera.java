/*
 * Holds speed camera details for a spot (type, angle, installation direction, road name and
 * reading, road type, maximum speed and kilopost), collected by a Builder and copied into a new
 * instance on build(). The getters then return each value unchanged.
 */
package com.sysazo.components.map3.render.manager.mapspot.data;

/**
 * カメラ情報。
 */
public class NTMapSpotSpeedCamera {
	/**
	 * カメラ種別。
	 */
	private String mType;

	/**
	 * 角度。
	 */
	private int mAngle;

	/**
	 * カメラ設置方向。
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

	/**
	 * キロポスト。
	 */
	private String mKiloPost;

	/**
	 * Copies all eight Builder values. Angle and maximum speed are ints and read 0 when never set;
	 * the strings read null.
	 */
	private NTMapSpotSpeedCamera(Builder camera) {
		mType = camera.mType;
		mAngle = camera.mAngle;
		mDirection = camera.mDirection;
		mRoadName = camera.mRoadName;
		mRoadRuby = camera.mRoadRuby;
		mRoadType = camera.mRoadType;
		mMaxSpeed = camera.mMaxSpeed;
		// The Builder field is spelled mKilopost, so a rename on either side must keep this
		// assignment pointing at the matching pair.
		mKiloPost = camera.mKilopost;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private String mType;
		private int mAngle;
		private String mDirection;
		private String mRoadName;
		private String mRoadRuby;
		private String mRoadType;
		private int mMaxSpeed;
		private String mKilopost;

		public Builder() {
		}

		public Builder type(final String type) {
			mType = type;
			return this;
		}

		public Builder angle(final int angle) {
			mAngle = angle;
			return this;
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

		public Builder maxSpeed(final int maxSpeed) {
			mMaxSpeed = maxSpeed;
			return this;
		}

		/**
		 * Kilopost is kept as a string, not a number, so whatever text is given is returned as is
		 * by getKiloPost.
		 */
		public Builder kiloPost(final String kiloPost) {
			mKilopost = kiloPost;
			return this;
		}

		public NTMapSpotSpeedCamera build() {
			return new NTMapSpotSpeedCamera(this);
		}
	}

	public String getType() {
		return mType;
	}

	public int getAngle() {
		return mAngle;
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

	public String getKiloPost() {
		return mKiloPost;
	}
}
