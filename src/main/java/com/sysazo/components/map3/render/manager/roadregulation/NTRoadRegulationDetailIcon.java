/*
 * Describes one alternative icon for a regulation type, chosen when its condition fits the data.
 * Instances are made only through Builder, which collects a resource ID and a flag for whether
 * supplementary information is present. isTarget matches only when both were set and the flag
 * equals whether the data has a time range.
 */
package com.sysazo.components.map3.render.manager.roadregulation;

/**
 * 詳細アイコン情報を持つクラス.
 */
public class NTRoadRegulationDetailIcon {

    /**
     * アイコンのリソースID.
     */
    private Integer mResId;

    /**
     * 補足情報の有無.
     */
    private Boolean mHasDate;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * 画像のリソース取得.
     *
     * @return 画像のリソース
     */
    int getImageResource() {
        // Unboxes mResId; NTRoadRegulationIcon calls this only after isTarget returned true, which
        // requires mResId to be non-null.
        return mResId;
    }

    /**
     * 条件が一致するか判定.
     *
     * @param data 判定データ
     * @return 一致する場合true
     */
    boolean isTarget(NTRoadRegulationData data) {

        // 条件が不足している場合はfalse.
        if (mResId == null) {
            return false;
        }

        if (mHasDate == null) {
            return false;
        }

        // 補足文の判定.
        boolean isDate = data.getTimeRange() != null;
        // Example: built with hasData(true), data with a time range gives true, and data whose
        // time range is null gives false.
        if (mHasDate != isDate) {
            return false;
        }

        return true;
    }

    /**
     * Either argument may be null, which makes isTarget always return false.
     */
    private NTRoadRegulationDetailIcon(Integer resId, Boolean hasDate) {
        mResId = resId;
        mHasDate = hasDate;
    }

    /**
     * {@link NTRoadRegulationDetailIcon}生成.
     */
    public static final class Builder {

        /**
         * アイコンのリソースID.
         */
        private Integer mResId;

        /**
         * 補足情報の有無.
         */
        private Boolean mHasDate;

        public Builder() {
            // mHasDate starts as null, so an icon built without calling hasData never matches.
            mHasDate = null;
        }

        /**
         * Copies both fields, so variants can be derived from a partly configured builder.
         */
        public Builder(Builder builder) {
            this.mResId = builder.mResId;
            this.mHasDate = builder.mHasDate;
        }

        /**
         * No validation is done here; missing fields give an icon that never matches.
         */
        public NTRoadRegulationDetailIcon build() {
            return new NTRoadRegulationDetailIcon(mResId, mHasDate);
        }

        /**
         * 補足情報から対象を絞る場合に設定.<br>
         * trueの場合は補足情報があるアイコン、falseの場合は補足情報がないアイコンとして扱う.
         *
         * @param hasDate 補足情報の有無
         * @return 詳細アイコン設定
         */
        public Builder hasData(boolean hasDate) {
            this.mHasDate = hasDate;
            return this;
        }

        /**
         * アイコンのリソースを設定.
         *
         * @param resId リソースID
         * @return 詳細アイコン設定
         */
        public Builder imageResource(int resId) {
            this.mResId = resId;
            return this;
        }
    }
}
