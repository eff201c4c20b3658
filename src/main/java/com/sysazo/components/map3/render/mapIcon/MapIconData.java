/*
 * Holds three optional map-icon payloads: a traffic icon list, image bytes and thumbnail bytes,
 * each null until its setter runs and null again after its clear method.
 */
package com.sysazo.components.map3.render.mapIcon;

import java.util.List;

public class MapIconData {
    private byte[] imageData = null;
    private byte[] thumbnailData = null;
    private List<TrafficIcon> iconList = null;

    public List<TrafficIcon> getIconList() {
        return iconList;
    }

    public byte[] getThumbnailData() {
        return thumbnailData;
    }

    public byte[] getImageData() {
        return imageData;
    }

    /**
     * This is true only while all three are null, so an empty list or a zero-length array still
     * counts as content.
     */
    public boolean isEmpty() {
        return (iconList == null && imageData == null && thumbnailData == null);
    }

    public void setIconList(List<TrafficIcon> iconList, String softwareVersion) {
        this.iconList = iconList;
    }

    public void setThumbnailData(byte[] thumbnailData, String softwareVersion) {
        this.thumbnailData = thumbnailData;
    }

    public void setImageData(byte[] imageData, String softwareVersion) {
        this.imageData = imageData;
    }

    public void clearIconList() {
        this.iconList = null;
    }

    public void clearImageData() {
        this.imageData = null;
    }

    public void clearThumbnailData() {
        this.thumbnailData = null;
    }
}
