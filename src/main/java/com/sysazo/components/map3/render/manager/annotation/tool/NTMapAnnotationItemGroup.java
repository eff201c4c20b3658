/*
 * Collects the three kinds of annotation items drawn for one area, each in its own linked list:
 * clickable note annotations, label-based mark items and sprite one-way items, appended in bulk
 * through the add methods. The getters hand out those same lists, so changes callers make show up
 * in the group. dispose frees the GL resources of notes and marks and then empties all three
 * lists. The refresh flag is only stored and returned for callers to use.
 */
package com.sysazo.components.map3.render.manager.annotation.tool;

import map.overlay.label.LabelItem;
import app.map.overlay.item.ClickableAnnotation;
import overlay.marker2.IconMarker;
import map.overlay.sprite.SpriteItem;
import app.map.pool.TextureHandler;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * アノテーションのデータグループ.
 */
public class NTMapAnnotationItemGroup {

    private LinkedList<ClickableAnnotation> mNoteLabelList = new LinkedList<ClickableAnnotation>();
    private LinkedList<LabelItem> mMarkItemList = new LinkedList<LabelItem>();
    private LinkedList<SpriteItem> mOnewayItemList = new LinkedList<SpriteItem>();
    private boolean mIsRefresh = false;

    public void addMarkItemList(List<LabelItem> markItemList) {
        mMarkItemList.addAll(markItemList);
    }

    public void addNoteLabelList(List<ClickableAnnotation> objLabelItemList) {
        mNoteLabelList.addAll(objLabelItemList);
    }

    public void addOneWayItemList(List<SpriteItem> oneWayItemList) {
        mOnewayItemList.addAll(oneWayItemList);
    }

    /**
     * Needs the GL context that owns the textures. Only notes whose data is an IconMarker with a
     * non-null layout release a texture handle, every note is disposed, and one-way sprites are
     * cleared without any GL call here.
     */
    public void dispose(GL11 gl) {
        for (ClickableAnnotation annotation : mNoteLabelList) {
            if (annotation.getData() instanceof IconMarker) {
                TextureHandler h = ((IconMarker)annotation.getData()).getLayout();
                if (h != null) {
                    h.release(gl);
                }
            }
            // Disposes each note after its texture is released and before the list is cleared; the
            // order must stay the same.
            annotation.dispose(gl);
        }
        mNoteLabelList.clear();

        for (final LabelItem labelItem : mMarkItemList) {
            labelItem.releaseGl(gl);
        }
        mMarkItemList.clear();

        mOnewayItemList.clear();
    }

    public LinkedList<LabelItem> getMarkItemList() {
        return mMarkItemList;
    }

    public LinkedList<ClickableAnnotation> getNoteLabelList() {
        return mNoteLabelList;
    }

    public LinkedList<SpriteItem> getOnewayItemList() {
        return mOnewayItemList;
    }

    public boolean isRefresh() {
        return mIsRefresh;
    }

    public void setIsRefresh(final boolean isRefresh) {
        mIsRefresh = isRefresh;
    }
}
