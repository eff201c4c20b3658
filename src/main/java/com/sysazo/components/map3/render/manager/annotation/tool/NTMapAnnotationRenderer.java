/*
 * Turns parsed annotation data for one mesh into marker objects for the map overlay, using two
 * palettes to choose style, size and position. A caller first supplies palettes with setPalette,
 * queues one job with addRendererTask, then calls createAnnotationTask, which builds note groups,
 * mark bitmaps and one-way shapes and then clears the job slot. The slot holds at most one task,
 * so a second add fails until the current one is consumed. Palette, ratio and job state are
 * guarded by the instance lock, which the builder helpers also take around each item.
 */
package com.sysazo.components.map3.render.manager.annotation.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;

import overlay.marker2.BitmapMarker;
import overlay.marker2.MarkerGroup;
import overlay.marker2.PointMarker;
import overlay.marker2.ShapeMarker;
import overlay.marker2.IconMarker;
import app.map.pool.BitmapFactoryHelper;
import map.layer2.MeshKey;

import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.NTMapAnnotationDecoration;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.NTMapAnnotationMark;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.NTMapAnnotationNote;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.NTMapAnnotationNoteGroup;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.parse.NTMapAnnotationRootData;
import com.sysazo.components.map3.render.manager.annotation.type.NTMapAnnotationObjects;
import com.sysazo.components.map3.render.manager.annotation.type.NTMapAnnotationObjectsData;
import com.sysazo.components.map3.render.ndk.NTNvMesh;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteAnnotationPaint;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteIconPaint;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteMarkPaint;
import com.sysazo.components.map3.render.ndk.palette.NTNvPaletteMatPaint;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NTMapAnnotationRenderer {

    /**
     * Bounds used by checkIconPos: any coordinate at or below -1, or exactly 65535, marks an icon
     * position as unusable.
     */
    private static final int MINUS_ICON_POS = -1;
    private static final int INVALID_ICON_POS = 65535;
    /** 現在のパレット. */
    private INTNvPalette mCurrentPalette;
    /** 描画中のパレット. */
    private INTNvPalette mDrawPalette;
    /** 文字の拡大率. */
    private float mRatio = 1.0f;
    /** 外部フォントのタイプフェイス. */
    private Typeface mExternalCharTypeface;
    /** 画像描画タスク. */
    private NTMapAnnotationRendererTask mRendererTask = null;

    /**
     * Builds one bitmap marker per mark whose palette paint is valid and placeable; its text is
     * rendered into a bitmap, and the cell size comes from the current palette's mark image. A
     * null or empty input gives an empty list.
     */
    private List<BitmapMarker> createMarkAnnotationObjectList(final List<NTMapAnnotationMark> markList) {
        if (markList == null || markList.isEmpty()) {
            return new ArrayList<BitmapMarker>();
        }

        final List<BitmapMarker> result = new LinkedList<BitmapMarker>();
        for (NTMapAnnotationMark annotation : markList) {
            synchronized (this) {
                // Checked again for every item, and if either palette is null the markers built so
                // far are dropped and an empty list is returned.
                if (mCurrentPalette == null || mDrawPalette == null) {
                    return new ArrayList<BitmapMarker>();
                }
                final NTNvPaletteMarkPaint paint = mDrawPalette.getMarkPaint(annotation.getNtjCode());
                if (!paint.isValid()) {
                    continue;
                }
                // 配置可能か判定
                if (checkIconPos(paint.getIconPos())) {
                    continue;
                }
                final BitmapMarker.BitmapMarkerBuilder builder = new BitmapMarker.BitmapMarkerBuilder();
                builder.setBitmap(createMarkTextBitmap(paint, annotation.getAppearance()));
                builder.setOrigin(paint.getOffset());
                builder.setAnchor(paint.getIconPos());
                builder.setOffsetX(mCurrentPalette.getMarkImage().getOneWidth());
                builder.setOffsetY(mCurrentPalette.getMarkImage().getOneHeight());
                builder.setScale(paint.getScale());
                builder.setAnnotationData(annotation);
                final BitmapMarker marker = builder.build();
                // Relies on BitmapMarker equality, so a mark equal to one already built is
                // skipped; the scan is linear over the results so far.
                if (result.contains(marker)) {
                    continue;
                }
                result.add(marker);
            }
        }
        return result;
    }

    /**
     * Sizes the bitmap to the text: the width is the measured advance rounded up, and the height
     * is font-metrics bottom minus top rounded up, e.g. top -10.2 and bottom 2.6 give 12.8 and a
     * height of 13. The baseline is placed at y equal to the font size.
     */
    private Bitmap createMarkTextBitmap(final NTNvPaletteMarkPaint paint, final String text) {
        final Paint fontPaint = new Paint();
        fontPaint.setAntiAlias(true);
        fontPaint.setStyle(Paint.Style.FILL);
        fontPaint.setTextSize(paint.getFontSize());
        fontPaint.setColor(paint.getColor());

        final Canvas canvas = new Canvas();
        final Paint.FontMetrics fontMetrics = fontPaint.getFontMetrics();
        final int height = (int)Math.ceil(fontMetrics.bottom - fontMetrics.top);
        final Bitmap result = Bitmap.createBitmap((int)Math.ceil(fontPaint.measureText(text)), height, BitmapFactoryHelper.BITMAP_CONFIG);
        canvas.setBitmap(result);
        canvas.drawText(text, 0, paint.getFontSize(), fontPaint);
        return result;
    }

    /**
     * Produces one MarkerGroup per note group, named by its grouping ID. Text notes become
     * IconMarkers with rendered bitmaps and icon notes become PointMarkers placed from the
     * palette. A group with a null or empty note list is still returned, only without icons or
     * markers, and a note of any other type adds nothing.
     */
    private List<MarkerGroup> createNoteAnnotationObjectList(final int column, final List<NTMapAnnotationNoteGroup> groupList) {
        if (groupList == null || groupList.isEmpty()) {
            return new ArrayList<>();
        }

        final List<MarkerGroup> result = new LinkedList<>();
        for (NTMapAnnotationNoteGroup noteGroup : groupList) {
            final MarkerGroup marker = new MarkerGroup();
            marker.setName(noteGroup.getGroupingId());

            final List<NTMapAnnotationNote> noteList = noteGroup.getGroupList();
            if (noteList != null && !noteList.isEmpty()) {
                final List<IconMarker> icons = new LinkedList<>();
                final List<PointMarker> markers = new LinkedList<>();
                for (NTMapAnnotationNote annotation : noteList) {
                    if (annotation.getType().equals("text")) {
                        final long iconPos = annotation.getNtjCode();
                        synchronized (this) {
                            if (mCurrentPalette == null || mDrawPalette == null) {
                                return new ArrayList<>();
                            }
                            // The text paint depends on the current string ratio and, only when
                            // the column is 4, on the external typeface.
                            final NTNvPaletteAnnotationPaint paint = mDrawPalette.getAnnotationPaint(iconPos, mRatio, getExternalCharTypeface(column));
                            if (!paint.isValid()) {
                                // Skips only this note; the rest of the group is still processed.
                                continue;
                            }
                            // A valid mat paint switches createTextBitmap to drawing the text on a
                            // padded background.
                            final NTNvPaletteMatPaint matPaint = mDrawPalette.getMatPaint(annotation.getNtjCode());
                            // テキスト描画
                            final IconMarker.IconMarkerBuilder builder = new IconMarker.IconMarkerBuilder();
                            builder.setIcon(createTextBitmap(paint, matPaint, annotation));
                            builder.setOffset(paint.getOffset());
                            builder.setMargin(paint.getOrigin());
                            builder.setVisible(paint.isBullet());
                            builder.setClickable(paint.isForce());
                            builder.setAnnotationData(annotation);
                            icons.add(builder.build());
                        }
                    }
                    if (annotation.getType().equals("icon")) {
                        final long iconPos = annotation.getNtjCode();
                        synchronized (this) {
                            if (mDrawPalette == null) {
                                return new ArrayList<>();
                            }
                            NTNvPaletteIconPaint paint = mDrawPalette.getIconPaint(iconPos);
                            if (!paint.isValid()) {
                                continue;
                            }
                            // 配置可能か判定
                            if (checkIconPos(paint.getIconPos())) {
                                continue;
                            }
                            final PointMarker.PointMarkerBuilder builder = new PointMarker.PointMarkerBuilder();
                            builder.setAnchor(paint.getOffset());
                            builder.setPosition(paint.getIconPos());
                            builder.setScale(mCurrentPalette.getSymbolImage().getOneWidth());
                            builder.setOffsetX(mCurrentPalette.getSymbolImage().getOneHeight());
                            builder.setOffsetY(paint.getScale());
                            builder.setAnnotationData(annotation);
                            markers.add(builder.build());
                        }
                    }
                }
                marker.setIcons(icons);
                marker.setMarkers(markers);
            }
            result.add(marker);
        }
        return result;
    }

    /**
     * Creates one ShapeMarker per decoration whose icon paint is valid and placeable, taking
     * radius and spacing from the current palette's symbol image. As with marks, a null palette at
     * any item discards everything built so far.
     */
    private List<ShapeMarker> createOneWayAnnotationObjectList(final List<NTMapAnnotationDecoration> decorationList) {
        if (decorationList == null || decorationList.isEmpty()) {
            return new ArrayList<>();
        }

        final List<ShapeMarker> result = new LinkedList<>();
        for (final NTMapAnnotationDecoration annotation : decorationList) {
            synchronized (this) {
                if (mCurrentPalette == null || mDrawPalette == null) {
                    return new ArrayList<>();
                }
                final NTNvPaletteIconPaint paint = mDrawPalette.getIconPaint(annotation.getNtjCode());
                if (!paint.isValid()) {
                    continue;
                }
                // 配置可能か判定
                if (checkIconPos(paint.getIconPos())) {
                    continue;
                }
                final ShapeMarker.ShapeMarkerBuilder builder = new ShapeMarker.ShapeMarkerBuilder();
                builder.setPivot(paint.getOffset());
                builder.setAnchor(paint.getIconPos());
                builder.setRadius(mCurrentPalette.getSymbolImage().getOneWidth());
                builder.setSpacing(mCurrentPalette.getSymbolImage().getOneHeight());
                builder.setScale(paint.getScale());
                builder.setAnnotationData(annotation);
                result.add(builder.build());
            }
        }
        return result;
    }

    /**
     * Notes with a valid mat paint take the padded path. Otherwise the bitmap is sized from the
     * paint's horizontal or vertical measurements, each rounded to the nearest pixel, e.g. 40.5 by
     * 12.4 becomes 41 by 12, and the text is drawn from the top-left corner.
     */
    private Bitmap createTextBitmap(final NTNvPaletteAnnotationPaint paint, final NTNvPaletteMatPaint matPaint, final NTMapAnnotationNote annotation) {
        final String text = annotation.getAppearance();
        if (matPaint.isValid()) {
            return createTextMatBitmap(paint, matPaint, text);
        }

        final Bitmap result;
        final Canvas canvas = new Canvas();
        if (annotation.isHorizon()) {
            float w = paint.getDrawWidth(text);
            float h = paint.getDrawHeight(text);
            result = Bitmap.createBitmap(Math.round(w), Math.round(h), BitmapFactoryHelper.BITMAP_CONFIG);
            canvas.setBitmap(result);
            paint.drawText(canvas, text, 0, 0);
        } else {
            float w = paint.getDrawVirticalWidth(text);
            float h = paint.getDrawVirticalHeight(text);
            result = Bitmap.createBitmap(Math.round(w), Math.round(h), BitmapFactoryHelper.BITMAP_CONFIG);
            canvas.setBitmap(result);
            paint.drawVirticalText(canvas, text, 0, 0);
        }
        return result;
    }

    /**
     * Adds the padding on every side before allocating, then draws the mat over the full size and
     * the text inset by the padding. For width 40.5, height 12 and padding 3 the sizes are 46.5 by
     * 18, and the int casts truncate the bitmap to 46 by 18.
     */
    private Bitmap createTextMatBitmap(final NTNvPaletteAnnotationPaint paint, final NTNvPaletteMatPaint matPaint, final String text) {
        final float width = paint.getDrawWidth(text);
        final float height = paint.getDrawHeight(text);
        final int padding = matPaint.getPadding();

        final float tw = width + padding * 2;
        final float th = height + padding * 2;
        final Bitmap result = Bitmap.createBitmap((int)(tw), (int)(th), BitmapFactoryHelper.BITMAP_CONFIG);
        final Canvas canvas = new Canvas();
        canvas.setBitmap(result);
        matPaint.draw(canvas, 0, 0, tw, th);
        paint.drawText(canvas, text, padding, padding);
        return result;
    }

    /**
     * Returns the external typeface only when one has been set and the column is exactly 4; any
     * other column gets null.
     */
    private Typeface getExternalCharTypeface(final int column) {
        // メッシュレベルの確認
        if (mExternalCharTypeface != null && column == 4) {
            return mExternalCharTypeface;
        }
        return null;
    }

    /**
     * Returns true when the position cannot be used, and callers skip such items: (0, 0) passes,
     * while (-1, 5) and (3, 65535) are rejected.
     */
    private boolean checkIconPos(final Point pos) {
        if (pos.x == INVALID_ICON_POS || pos.y == INVALID_ICON_POS
                || pos.x <= MINUS_ICON_POS || pos.y <= MINUS_ICON_POS) {
            return true;
        }
        return false;
    }

    /**
     * タスクを追加.
     */
    public synchronized boolean addRendererTask(final NTMapAnnotationRendererTask rendererTask) {
        // Accepts a task only when the slot is empty; otherwise it returns false and leaves the
        // pending task unchanged. createAnnotationTask frees the slot.
        if (mRendererTask != null) {
            return false;
        }
        mRendererTask = rendererTask;
        return true;
    }

    /**
     * 文字の拡大率を変更.
     */
    public synchronized void changeStringRatio(final float ratio) {
        // Affects text paints looked up by later createAnnotationTask calls, not markers already
        // built.
        mRatio = ratio;
    }

    /**
     * アノテーション描画実行.
     */
    public synchronized NTMapAnnotationObjectsData createAnnotationTask(final long taskId) {
        // Returns null when no task is pending. If no draw palette is set, the pending task is
        // discarded so the slot opens for a new one.
        final NTMapAnnotationRendererTask task = mRendererTask;
        if (task == null) {
            return null;
        }

        final INTNvPalette palette = mDrawPalette;
        if (palette == null) {
            mRendererTask = null;
            return null;
        }

        // Must come before the builders so that the palette's paints reflect this task's scale and
        // zoom.
        palette.updateLayer(task.getMeshScale(), task.getMeshZoom());

        final String mesh = task.getMeshPaletteLevel().getMesh();
        final NTMapAnnotationRootData root = task.getMainInfo().getAnnotationRoot();
        final NTMapAnnotationObjects objectsData = new NTMapAnnotationObjects();
        // The note column is the scale derived from the mesh string, which decides whether the
        // external typeface is used.
        objectsData.setNoteList(createNoteAnnotationObjectList(NTNvMesh.getScale(mesh), root.getNoteList()));
        objectsData.setMarkList(createMarkAnnotationObjectList(root.getMarkList()));
        objectsData.setOneWayList(createOneWayAnnotationObjectList(root.getDecorationList()));
        final NTMapAnnotationObjectsData renderableData = new NTMapAnnotationObjectsData(taskId, objectsData, task.getMeshPaletteLevel());
        // Clearing the slot only after all three lists are built lets addRendererTask accept the
        // next job; the lock is held throughout, so no task can be added in between.
        mRendererTask = null;
        return renderableData;
    }

    /**
     * リソースを解放.
     */
    public synchronized void destroy() {
        // Leaves any pending task in place; with no draw palette, the next createAnnotationTask
        // drops that task and returns null.
        mCurrentPalette = null;
        mDrawPalette = null;
    }

    /**
     * 描画中のパレットを保持しているかどうか.
     */
    public boolean hasPalette() {
        // Checks only the draw palette; the current palette may still be null.
        if (mDrawPalette == null) {
            return false;
        }
        return true;
    }

    /**
     * 描画中のタスクがあるかどうか.
     */
    public boolean hasRendererTask() {
        return mRendererTask != null;
    }

    /**
     * 指定したメッシュ情報のタスクを実行すべきかどうか.
     */
    public synchronized boolean isWaitingRendererTask(final MeshKey key) {
        // True only when a task is pending and its mesh key equals the given key.
        if (mRendererTask != null && mRendererTask.getMeshPaletteLevel().equals(key)) {
            return true;
        }
        return false;
    }

    /**
     * 外部フォントを設定する.
     *
     * @param typeface 外部フォントのタイプフェイス
     */
    public void setExternalCharTypeface(Typeface typeface) {
        // Read by later note builds for column 4.
        mExternalCharTypeface = typeface;
    }

    /**
     * パレットを設定.
     */
    public synchronized void setPalette(final INTNvPalette currentPalette, final INTNvPalette nextPalette) {
        // The second argument becomes the draw palette used for every paint lookup, while the
        // first supplies the mark and symbol image sizes.
        mCurrentPalette = currentPalette;
        mDrawPalette = nextPalette;
    }
}
