/*
 * A Gson-mapped model for the reroute part of a route summary. The top object has one optional
 * Reroute, which holds the difference from the old route, the reason for the change and the voice
 * phrases. All fields are private with getters only, so values come solely from deserialization.
 * An absent JSON key leaves an object field null and an int field 0.
 */
package com.sysazo.components.routesearch.route;

import com.google.gson.annotations.SerializedName;
import com.sysazo.components.routesearch.guidance.NTTtsPhraseData;

import java.util.List;

/**
 * 経路ガイドサマリです。ルートサマリ JSON の "Guide" から読み込まれます。
 */
public class NTGuideSummary {

    /**
     * 再探索の案内情報です。
     *
     * @serial
     */
    @SerializedName("Reroute")
    private Reroute mReroute;

    /**
     * 再探索の案内情報を返します。
     *
     * @return 再探索の案内情報。ない場合はnull
     */
    public Reroute getReroute() {
        return mReroute;
    }

    /**
     * 再探索の案内情報です。
     */
    public static class Reroute {

        /**
         * The SerializedName strings must match the JSON keys exactly; renaming a Java field is
         * harmless, but changing these breaks parsing.
         */
        @SerializedName("Difference")
        private Difference mDifference;

        @SerializedName("ChangeReason")
        private ChangeReason mChangeReason;

        @SerializedName("Voice")
        private Voice mVoice;

        /**
         * 旧ルートとの差分を返します。
         *
         * @return 差分。ない場合はnull
         */
        public Difference getDifference() {
            return mDifference;
        }

        /**
         * ルート変更の理由を返します。
         *
         * @return 変更理由。ない場合はnull
         */
        public ChangeReason getChangeReason() {
            return mChangeReason;
        }

        /**
         * 再探索の音声案内を返します。
         *
         * @return 音声案内。ない場合はnull
         */
        public Voice getVoice() {
            return mVoice;
        }
    }

    /**
     * 旧ルートに対する新ルートの差分です。
     */
    public static class Difference {

        /** 距離の差分 */
        @SerializedName("Distance")
        private int mDistance;

        /** 時間の差分 */
        @SerializedName("Time")
        private int mTime;

        /** 料金の差分 */
        @SerializedName("Tolls")
        private int mTolls;

        /**
         * The differences are plain ints, so a missing key reads as 0 and cannot be told apart
         * from no change.
         */
        public int getDistance() {
            return mDistance;
        }

        public int getTime() {
            return mTime;
        }

        public int getTolls() {
            return mTolls;
        }
    }

    /**
     * ルート変更の理由です。値は {@link RerouteGuidance.ChangeReason} と
     * {@link RerouteGuidance.ChangeFactor} の定数名です。
     */
    public static class ChangeReason {

        @SerializedName("Reason")
        private String mReason;

        @SerializedName("Factor")
        private String mFactor;

        public String getReason() {
            return mReason;
        }

        public String getFactor() {
            return mFactor;
        }
    }

    /**
     * 再探索の音声案内のフレーズです。
     */
    public static class Voice {

        /**
         * Gson deserializes the phrases into NTTtsPhraseData; the list is null when the key is
         * missing.
         */
        @SerializedName("Phrase")
        private List<NTTtsPhraseData> mPhraseDataList;

        public List<NTTtsPhraseData> getPhraseDataList() {
            return mPhraseDataList;
        }
    }
}
