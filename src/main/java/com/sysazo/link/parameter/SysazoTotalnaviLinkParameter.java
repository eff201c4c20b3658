/*
 * Carries the values handed over when linking to route search as one Serializable object: start
 * and goal names, coordinates, spot and provider IDs, nodes, a date and a search basis. Callers
 * build it with goal data through the constructor, then fill the other fields through setters or
 * directly, since every field is also public. Coordinates hold Integer.MIN_VALUE until assigned,
 * so that value marks a coordinate that was never set.
 */
package com.sysazo.link.parameter;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 連携用パラメータ.
 */
public class SysazoTotalnaviLinkParameter implements Serializable {

    /**
     * Kept at 1 so serialized instances stay readable; changing it makes Java deserialization of
     * older data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    // 出発地
    public String startName;

    // 目的地
    public String goalName;

    // 出発地緯度
    public int startLat = Integer.MIN_VALUE;

    // 出発地経度
    public int startLon = Integer.MIN_VALUE;

    // 目的地緯度
    public int goalLat = Integer.MIN_VALUE;

    // 目的地経度
    public int goalLon = Integer.MIN_VALUE;

    // ルート検索するかどうか
    public boolean isSearch = false;

    // 出発地スポットID
    public String startSpotId;

    // 出発地プロバイダID
    public String startProvId;

    // 目的地スポットID
    public String goalSpotId;

    // 目的地プロバイダID
    public String goalProvId;

    // 日時
    public String date;

    // 基準
    public Basis basis;

    // 目的地NODE
    public String goalNode;

    // 出発地NODE
    public String startNode;
    /**
     * 検索基準.
     */
    public enum Basis {
        /**
         * Each constant carries a lower camel-case string, for example START_TIME holds
         * "startTime".
         */
        FIRST_OPERATION("firstOperation"),
        LAST_OPERATION("lastOperation"),
        START_TIME("startTime"),
        GOAL_TIME("goalTime");

        /**
         * Set once by the enum constructor and not exposed by any method in this class.
         */
        private String mBasis;

        Basis(String basis) {
            this.mBasis = basis;
        }

    }

    /**
     * Only goal fields are set here; start coordinates stay Integer.MIN_VALUE, isSearch stays
     * false, and basis, date, nodes and start IDs stay null.
     */
    public SysazoTotalnaviLinkParameter(String goalName, int goalLat, int goalLon, String goalSpotId, String goalProvId) {
        this.goalName = goalName;
        this.goalLat = goalLat;
        this.goalLon = goalLon;
        // Spot and provider IDs are stored only as a pair; TextUtils.isEmpty treats null and ""
        // alike, so spotId "A1" with provId "" leaves both fields null.
        if (!TextUtils.isEmpty(goalSpotId) && !TextUtils.isEmpty(goalProvId)) {
            this.goalSpotId = goalSpotId;
            this.goalProvId = goalProvId;
        }
    }

    public Basis getBasis() {
        return basis;
    }

    public String getDate() {
        return date;
    }

    public int getGoalLat() {
        return goalLat;
    }

    public int getGoalLon() {
        return goalLon;
    }

    public String getGoalName() {
        return goalName;
    }

    public String getGoalNode() {
        return goalNode;
    }

    public String getGoalProvId() {
        return goalProvId;
    }

    public String getGoalSpotId() {
        return goalSpotId;
    }

    public int getStartLat() {
        return startLat;
    }

    public int getStartLon() {
        return startLon;
    }

    public String getStartName() {
        return startName;
    }

    public String getStartNode() {
        return startNode;
    }

    public String getStartProvId() {
        return startProvId;
    }

    public String getStartSpotId() {
        return startSpotId;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setBasis(Basis basis) {
        this.basis = basis;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setGoalLat(int goalLat) {
        this.goalLat = goalLat;
    }

    public void setGoalLon(int goalLon) {
        this.goalLon = goalLon;
    }

    public void setGoalName(String goalName) {
        this.goalName = goalName;
    }

    public void setGoalNode(String goalNode) {
        this.goalNode = goalNode;
    }

    public void setGoalProvId(String goalProvId) {
        this.goalProvId = goalProvId;
    }

    public void setGoalSpotId(String goalSpotId) {
        this.goalSpotId = goalSpotId;
    }

    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    public void setStartLat(int startLat) {
        this.startLat = startLat;
    }

    public void setStartLon(int startLon) {
        this.startLon = startLon;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setStartNode(String startNode) {
        this.startNode = startNode;
    }

    public void setStartProvId(String startProvId) {
        this.startProvId = startProvId;
    }

    public void setStartSpotId(String startSpotId) {
        this.startSpotId = startSpotId;
    }

    /**
     * Returns the same literal as the serialVersionUID field; the two must be changed together.
     */
    public static long getSerialVersionUID() {
        return 1L;
    }

}
