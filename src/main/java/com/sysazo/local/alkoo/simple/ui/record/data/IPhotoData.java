/*
 * Exposes only a photo's path, which PhotoUtils.getPhotoPaths collects.
 */
package com.sysazo.local.alkoo.simple.ui.record.data;

public interface IPhotoData {
    /**
     * 写真のパス
     *
     * @return 写真のパス
     */
    String getPhotoPath();
}
