package app.util;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of non-overlapping rectangles.
 */
public class RectList {

    /**
     * Pairs a rectangle with an optional tag used by containsTag.
     */
    private class RectEntry {
        Object tag;
        RectF rect;

        RectEntry(Object tag, RectF rect) {
            this.tag = tag;
            this.rect = rect;
        }

        boolean intersectsCoords(float l, float t, float r, float b) {
            return rect.intersects(l,t,r,b);
        }

        boolean intersectsRect(RectF rect) {
            return RectF.intersects(this.rect, rect);
        }
    }

    private final List<RectEntry> rects;

    public RectList(int capacity) {
        rects = new ArrayList<RectEntry>(capacity);
    }

    public void clear() {
        rects.clear();
    }

    /**
     * Check to see if any section of the RectList is already tagged with 'tag'.
     */
    public boolean containsTag(Object tag) {
        // Null tags never match, so untagged rectangles are invisible to this check.
        if (tag == null) return false;

        for (RectEntry

        rectPair : rects) {
            if (tag.equals(rectPair.tag))
                return true;
        }
        return false;
    }

    /**
     * Adds the rectangle unless it intersects a rectangle already in the list.
     * @return true iff the rectangle doesn't intersect with another rectangle
     * and has been successfully added to the list.
     */
    public boolean addRect(float l, float t, float r, float b) {
        return addTaggedRect(l,t,r,b,null);
    }

    /**
     * Each rectangle costs a scan of all stored ones, so adding n rectangles is quadratic.
     */
    public boolean addTaggedRect(float l, float t, float r, float b, Object tag) {

        for (RectEntry rectPair : rects)
            if (rectPair.intersectsCoords(l,t,r,b))
                return false;

        // A fresh RectF is stored, so later changes by the caller cannot affect the list.
        rects.add(new RectEntry(tag, new RectF(l, t, r, b)));
        return true;
    }

    public boolean addRectF(RectF rect) {
        return addTaggedRectF(rect, null);
    }

    /**
     * Unlike addTaggedRect, the caller's RectF itself is stored; mutating it afterward changes the
     * list's contents.
     */
    public boolean addTaggedRectF(RectF rect, Object tag) {
        for (RectEntry rectPair : rects)
            if (rectPair.intersectsRect(rect))
                return false;

        rects.add(new RectEntry(tag, rect));
        return true;
    }
}
