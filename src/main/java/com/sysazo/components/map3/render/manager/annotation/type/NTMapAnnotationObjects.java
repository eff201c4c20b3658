/*
 * Carries the annotation objects for map rendering as three separate lists: bitmap markers for
 * marks, marker groups for notes and shape markers for one-way indications. Each list is stored
 * and returned by reference, with no copying or null checks, so a caller that changes a returned
 * list changes what every other holder sees.
 */
package com.sysazo.components.map3.render.manager.annotation.type;

import overlay.marker2.BitmapMarker;
import overlay.marker2.MarkerGroup;
import overlay.marker2.ShapeMarker;

import java.util.List;

/**
 * アノテーションオブジェクトを保持するクラス.
 */
public class NTMapAnnotationObjects {

    /**
     * マークのリスト.
     */
    List<BitmapMarker> mMarkList;

    /**
     * 注記のリスト.
     */
    List<MarkerGroup> mNoteList;

    /**
     * 一方通行のリスト.
     */
    List<ShapeMarker> mOneWayList;

    /**
     * @return マークのリスト
     */
    public List<BitmapMarker> getMarkList() {
        return mMarkList;
    }

    /**
     * @return 注記のリスト
     */
    public List<MarkerGroup> getNoteList() {
        return mNoteList;
    }

    /**
     * @return 一方通行のリスト
     */
    public List<ShapeMarker> getOneWayList() {
        return mOneWayList;
    }

    /**
     * マークのリストをセットする.
     *
     * @param markList マークのリスト
     */
    public void setMarkList(List<BitmapMarker> markList) {
        // Keeps the caller's list itself, so later changes to that list show through getMarkList.
        mMarkList = markList;
    }

    /**
     * 注記のリストをセットする.
     *
     * @param noteList 注記のリスト
     */
    public void setNoteList(List<MarkerGroup> noteList) {
        mNoteList = noteList;
    }

    /**
     * 一方通行のリストをセットする.
     *
     * @param oneWayList 一方通行のリスト
     */
    public void setOneWayList(List<ShapeMarker> oneWayList) {
        mOneWayList = oneWayList;
    }

}
