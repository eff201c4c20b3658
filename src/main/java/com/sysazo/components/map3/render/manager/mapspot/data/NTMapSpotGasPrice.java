/*
 * Holds three optional fuel prices (regular, premium and diesel), set through a Builder and read
 * back through getters.
 */
package com.sysazo.components.map3.render.manager.mapspot.data;

/**
 * ガスステーション取扱い燃料・ガソリン単価情報。
 */
public class NTMapSpotGasPrice {
	/**
	 * レギュラーガソリン価格。
	 */
	private Integer mRegular;

	/**
	 * ハイオクガソリン価格。
	 */
	private Integer mPremium;

	/**
	 * 軽油価格。
	 */
	private Integer mDiesel;

	/**
	 * Fields are Integer, not int, so a price never set stays null, and unboxing a null getter
	 * result into an int throws NullPointerException.
	 */
	private NTMapSpotGasPrice(Builder price) {
		mRegular = price.mRegular;
		mPremium = price.mPremium;
		mDiesel = price.mDiesel;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private Integer mRegular;
		private Integer mPremium;
		private Integer mDiesel;

		public Builder() {
		}

		public Builder regular(final Integer regular) {
			mRegular = regular;
			return this;
		}

		public Builder premium(final Integer premium) {
			mPremium = premium;
			return this;
		}

		public Builder diesel(final Integer diesel) {
			mDiesel = diesel;
			return this;
		}

		/**
		 * Each call makes a new object from the Builder's current values.
		 */
		public NTMapSpotGasPrice build() {
			return new NTMapSpotGasPrice(this);
		}
	}

	public Integer getRegular() {
		return mRegular;
	}

	public Integer getPremium() {
		return mPremium;
	}

	public Integer getDiesel() {
		return mDiesel;
	}
}
