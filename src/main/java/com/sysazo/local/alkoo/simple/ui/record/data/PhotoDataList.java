/*
 * Wraps a list of PhotoData, keeping the reference passed in rather than copying.
 */
package com.sysazo.local.alkoo.simple.ui.record.data;

import java.util.List;

/**
 * 写真データのリスト
 */
public class PhotoDataList {

    /** 写真リスト */
    public List<PhotoData> mPhotoDataList;

    public PhotoDataList(List<PhotoData> photoDataList) {
        mPhotoDataList = photoDataList;
    }
}
