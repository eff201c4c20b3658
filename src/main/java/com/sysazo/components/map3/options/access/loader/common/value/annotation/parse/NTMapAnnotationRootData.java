/*
 * Top-level Gson target for an annotation payload: a language plus lists of note groups, marks and
 * decorations, each filled from its matching JSON key.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.parse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 注釈Rootデータ.
 */
public class NTMapAnnotationRootData {
    /** 言語. */
    @SerializedName("lang")
    private String mLang = null;

    /**
     * 注釈ノート一覧.
     */
    @SerializedName("note")
    private List<NTMapAnnotationNoteGroup> mNoteList = null;

    /**
     * マーク一覧.
     */
    @SerializedName("mark")
    private List<NTMapAnnotationMark> mMarkList = null;

    /**
     * 装飾一覧.
     */
    @SerializedName("decoration")
    private List<NTMapAnnotationDecoration> mDecorationList = null;

    public List<NTMapAnnotationDecoration> getDecorationList() {
        // Each list stays null, not empty, when its JSON key is absent, so callers must check
        // before iterating.
        return mDecorationList;
    }

    public String getLang() {
        return mLang;
    }

    public List<NTMapAnnotationMark> getMarkList() {
        return mMarkList;
    }

    public List<NTMapAnnotationNoteGroup> getNoteList() {
        return mNoteList;
    }
}
