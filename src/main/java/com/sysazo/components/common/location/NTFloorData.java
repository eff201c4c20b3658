/*
 * Holds an indoor floor position as area, building and floor IDs, plus an indoor flag that is
 * either passed in or derived from the floor ID, and an optional floor name. When no name is set,
 * getFloorName builds one from the floor ID through getConvertedFloorName. Equality and hashing
 * use only the three IDs, so two objects that differ only in indoor flag or name are equal.
 */
package com.sysazo.components.common.location;

import java.io.Serializable;

/**
 * 自己位置観測の屋内フロア情報を保持するクラス.
 * 
 */
public class NTFloorData implements Serializable {

    public static final int OUTDOOR_FLOOR_ID = 0;
    /**
     * Evaluates to 2047. Together with INVALID_AREA_ID and INVALID_BUILDING_ID it marks the
     * all-invalid state that isValid rejects, and like OUTDOOR_FLOOR_ID it gets no converted name
     * and no indoor flag.
     */
    public static final int INVALID_FLOOR_ID = Integer.MAX_VALUE >> 20;
    public static final int INVALID_AREA_ID = 0;
    public static final int INVALID_BUILDING_ID = 0;
    private static final long serialVersionUID = -4381485803193395087L;

    private final int mAreaID;
    private final int mBuildingID;
    private final int mFloorID;
    private final boolean mIsIndoor;
    /**
     * The only mutable field; it is left out of equals and hashCode, and while it is null
     * getFloorName derives the name instead.
     */
    private String mFloorName;

    public NTFloorData() {
        mAreaID = INVALID_AREA_ID;
        mBuildingID = INVALID_BUILDING_ID;
        mFloorID = INVALID_FLOOR_ID;
        mIsIndoor = false;
        mFloorName = null;
    }

    private String getConvertedFloorName(int floorID) {
        String ret = null;

        if (floorID == OUTDOOR_FLOOR_ID || floorID == INVALID_FLOOR_ID) {
            return ret;
        }

        StringBuffer ftext = new StringBuffer();
        // The ones digit marks a mezzanine: a non-zero remainder adds M and rounds the floor
        // number up, so 25 gives M3F, 20 gives 2F, -10 gives B1F, and -15 gives MB2F because -15 %
        // 10 is -5.
        if (floorID % 10 != 0) {
            ftext.append("M");
        }
        if (floorID < 0) {
            ftext.append("B");
        }
        if (floorID % 10 != 0) {
            ftext.append(String.format("%dF", (Math.abs(floorID) / 10) + 1));
        } else {
            ftext.append(String.format("%dF", Math.abs(floorID) / 10));
        }

        ret = ftext.toString();

        return ret;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NTFloorData))
            return false;

        if (mAreaID != ((NTFloorData) o).getAreaID()) {
            return false;
        }
        if (mBuildingID != ((NTFloorData) o).getBuildingID()) {
            return false;
        }
        if (mFloorID != ((NTFloorData) o).getFloorID()) {
            return false;
        }

        return true;
    }

    /**
     * 自身保持するエリアID.
     * 
     * @return エリアID
     */
    public int getAreaID() {
        return mAreaID;
    }

    /**
     * 自身保持する館ID.
     * 
     * @return 館ID
     */
    public int getBuildingID() {
        return mBuildingID;
    }

    /**
     * 自身保持するフロアID.
     * 
     * @return フロアID
     */
    public int getFloorID() {
        return mFloorID;
    }

    /**
     * 自身保持するフロア名.
     * 
     * @return フロア名
     */
    public String getFloorName() {
        if (mFloorName != null)
            return mFloorName;
        return getConvertedFloorName(mFloorID);
    }

    @Override
    public int hashCode() {
        // Mixes exactly the fields that equals compares, so equal objects get equal hashes.
        int hash = 17;
        hash = 31 * hash + mAreaID;
        hash = 31 * hash + mBuildingID;
        hash = 31 * hash + mFloorID;
        return hash;
    }

    public boolean isIndoor() {
        return mIsIndoor;
    }

    /**
     * このクラスが有効なデータか判定.
     * 
     * @return true : 有効なデータ false : 無効なデータ
     */
    public boolean isValid() {
        // Only the default-constructed combination (0, 0, 2047) is invalid; any single valid ID
        // makes the data valid.
        if (mAreaID == INVALID_AREA_ID && mBuildingID == INVALID_BUILDING_ID
                && mFloorID == INVALID_FLOOR_ID) {
            return false;
        }
        return true;
    }

    public void setFloorName(String floorName) {
        mFloorName = floorName;
    }

    public NTFloorData(NTFloorData data) {
        this.mAreaID = data.getAreaID();
        this.mBuildingID = data.getBuildingID();
        this.mFloorID = data.getFloorID();
        this.mIsIndoor = data.isIndoor();
        // Copies through getFloorName, so when the source has no set name the copy stores its
        // converted name as an explicit value.
        this.mFloorName = data.getFloorName();
    }

    public NTFloorData(int areaID, int buildingID, int floorID) {
        this.mAreaID = areaID;
        this.mBuildingID = buildingID;
        this.mFloorID = floorID;
        this.mIsIndoor = judgeIndoor(mFloorID);
        mFloorName = null;
    }

    public NTFloorData(int areaID, int buildingID, int floorID, boolean isIndoor) {
        this.mAreaID = areaID;
        this.mBuildingID = buildingID;
        this.mFloorID = floorID;
        this.mIsIndoor = isIndoor;
        mFloorName = null;
    }

    public NTFloorData(int areaID, int buildingID, int floorID, String floorName) {
        this.mAreaID = areaID;
        this.mBuildingID = buildingID;
        this.mFloorID = floorID;
        this.mIsIndoor = judgeIndoor(mFloorID);
        this.mFloorName = floorName;
    }

    /**
     * フロアIDが屋内を示すか判定.
     * 
     * @param candidate フロアID候補の整数値
     * @return 屋内ならばtrue 屋外または無効な整数値ならばfalse
     */
    private boolean judgeIndoor(int candidate) {
        // Floor IDs 0 and 2047 count as not indoor; every other ID, negative ones included, counts
        // as indoor.
        if (candidate == NTFloorData.OUTDOOR_FLOOR_ID
                || candidate == NTFloorData.INVALID_FLOOR_ID) {
            return false;
        } else {
            return true;
        }
    }
}
