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
	 * Prices stay as boxed Integer so an absent price can be null instead of zero.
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

		/**
		 * Sets the premium price despite the spelling; the field it writes is mPremium.
		 */
		public Builder premiun(final Integer premiun) {
			mPremium = premiun;
			return this;
		}

		/**
		 * Sets the diesel price despite the spelling.
		 */
		public Builder deisel(final Integer deisel) {
			mDiesel = deisel;
			return this;
		}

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
