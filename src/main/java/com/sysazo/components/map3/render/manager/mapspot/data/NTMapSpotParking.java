/*
 * Holds a spot's parking flag, info text and brand, filled through a Builder; build() copies the
 * three values into a new object.
 */
package com.sysazo.components.map3.render.manager.mapspot.data;

/**
 * 駐車場情報。
 */
public class NTMapSpotParking {
	/**
	 * 駐車場有無。
	 */
	private boolean mHasParking;

	/**
	 * 駐車場情報。
	 */
	private String mInfo;

	/**
	 * 駐車場ブランド。
	 */
	private String mBrand;

	private NTMapSpotParking(Builder parking) {
		mHasParking = parking.mHasParking;
		mInfo = parking.mInfo;
		mBrand = parking.mBrand;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		/**
		 * As a primitive, the flag defaults to false when hasParking is never called, while info
		 * and brand default to null.
		 */
		private boolean mHasParking;
		private String mInfo;
		private String mBrand;

		public Builder() {
		}

		public Builder hasParking(final boolean hasParking) {
			mHasParking = hasParking;
			return this;
		}

		public Builder info(final String info) {
			mInfo = info;
			return this;
		}

		public Builder brand(final String brand) {
			mBrand = brand;
			return this;
		}

		public NTMapSpotParking build() {
			return new NTMapSpotParking(this);
		}
	}

	public boolean hasParking() {
		return mHasParking;
	}

	public String getInfo() {
		return mInfo;
	}

	public String getBrand() {
		return mBrand;
	}
}
