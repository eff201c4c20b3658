/*
 * Keeps one list of stroke painters for each line info, created from that line's stroke styles the
 * first time it is added. onUnload calls onUnload on every painter but keeps the map, while
 * dispose destroys every painter with the given GL and empties the map. After dispose, addLineInfo
 * builds fresh painters for a line it had before. Whether a line info counts as already added
 * depends on NTQuadeTixLineInfo's equals and hashCode, because it is the map key.
 */
package com.sysazo.components.map3.render.manager.quadetix.tool;

import android.content.Context;

import app.render.stroke.StrokePainters;

import com.sysazo.components.map3.render.manager.quadetix.NTQuadeTixLineInfo;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

/**
 * メッシュクラスタリストのPainterの管理を行うクラス.
 */
public class NTQuadeTixPainterHolder {

    private final Context mContext;

    private Map<NTQuadeTixLineInfo, List<INTNvGLStrokePainter>> mPainterMap;

    public NTQuadeTixPainterHolder(Context context) {
        mContext = context;
        mPainterMap = new HashMap<>();
    }

    /**
     * painterを解放する.
     *
     * @param gl GL
     */
    private void destroyPainter(GL11 gl, List<INTNvGLStrokePainter> painterList) {
        // A null or empty list is skipped, so no GL call is made for it.
        if (painterList == null || painterList.isEmpty()) {
            return;
        }
        for (INTNvGLStrokePainter painter : painterList) {
            painter.destroy(gl);
        }
    }

    /**
     * painterのアンロード処理を行う.
     *
     * @param painterList Painterのリスト
     */
    private void unloadPainter(List<INTNvGLStrokePainter> painterList) {
        if (painterList == null || painterList.isEmpty()) {
            return;
        }
        for (INTNvGLStrokePainter painter : painterList) {
            painter.onUnload();
        }
    }

    /**
     * Lineのデータを追加.
     *
     * @param lineInfo ライン情報
     */
    public void addLineInfo(NTQuadeTixLineInfo lineInfo) {
        // A line info already in the map keeps its existing painters, and the styles of the one
        // passed now are not used.
        if (mPainterMap.containsKey(lineInfo)) {
            return;
        }
        List<INTNvGLStrokePainter> painterList = StrokePainters.createPainters(lineInfo.getStrokeColorStyleList());
        mPainterMap.put(lineInfo, painterList);
    }

    /**
     * ライン描画情報を解放
     */
    public void dispose(GL11 gl) {
        for (List<INTNvGLStrokePainter> strokePainterStyle : mPainterMap.values()) {
            destroyPainter(gl, strokePainterStyle);
        }
        // The map is cleared after the painters are destroyed, so getPainterMap no longer returns
        // them.
        mPainterMap.clear();
    }

    /**
     * ラインのPainterのマップを取得
     *
     * @return ライン情報とPainterリストのマップ
     */
    public Map<NTQuadeTixLineInfo, List<INTNvGLStrokePainter>> getPainterMap() {
        // Returns the internal map itself, so callers see later adds and dispose.
        return mPainterMap;
    }

    /**
     * painterをアンロードする
     */
    public void onUnload() {
        // Painters remain in the map after unloading, and only dispose destroys them.
        for (List<INTNvGLStrokePainter> painterList : mPainterMap.values()) {
            unloadPainter(painterList);
        }
    }
}
