/*
 * Gson target for one group of notes: a grouping ID and the notes in that group, both read
 * straight from the JSON with no checks. The ID is null when "groupingId" is absent.
 */
package com.sysazo.components.map3.options.access.loader.common.value.annotation.parse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 注記のグループ. 同じグループの注記はまとめて配置される.
 */
public class NTMapAnnotationNoteGroup {
    /** グループID. */
    @SerializedName("groupingId")
    private String mGroupingId;

    /** 注記一覧. */
    @SerializedName("group")
    private List<NTMapAnnotationNote> mGroupList;

    public String getGroupingId() {
        return mGroupingId;
    }

    /**
     * This is null when the JSON has no "group" entry.
     */
    public List<NTMapAnnotationNote> getGroupList() {
        return mGroupList;
    }
}
