/*
 * Keeps the stroke painters for one customized route line and controls when they are built,
 * released and unloaded. createPainter fills the list from the line info's stroke styles, and
 * getPainterList hands out that same list object. dispose destroys each painter with the GL
 * context and then empties the list, while onUnload only notifies each painter and leaves the list
 * as it is.
 */
package com.sysazo.components.map3.render.manager.customizedroute.tool;

import app.render.stroke.StrokePainters;

import com.sysazo.components.map3.render.manager.customizedroute.NTCustomizedRouteLineInfo;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class NTCustomizedRoutePainterHolder {

    /**
     * The list object is never reassigned, so a list returned by getPainterList changes when
     * createPainter or dispose runs later.
     */
    private List<INTNvGLStrokePainter> mPainterList = new ArrayList<INTNvGLStrokePainter>();

    private void destroyPainter(GL11 gl, List<INTNvGLStrokePainter> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (INTNvGLStrokePainter currentPainter : list) {
            currentPainter.destroy(gl);
        }
    }

    private void unloadPainter(List<INTNvGLStrokePainter> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (INTNvGLStrokePainter currentPainter : list) {
            currentPainter.onUnload();
        }
    }

    /**
     * ペインター生成処理.
     *
     * @param lineInfo 線の情報
     */
    public void createPainter(NTCustomizedRouteLineInfo lineInfo) {
        // Earlier painters are only taken out of the list here and are not destroyed; only dispose
        // calls destroy on them.
        mPainterList.clear();
        List<INTNvGLStrokePainter> painterList = StrokePainters.createPainters(lineInfo.getStrokeStyleList());
        mPainterList.addAll(painterList);
    }

    /**
     * Painterの破棄.
     * GLThread
     * @param gl GL
     */
    public void dispose(GL11 gl) {
        destroyPainter(gl, mPainterList);
        // Emptying the list after destroying its painters means a second dispose call finds
        // nothing and does not destroy the same painters again.
        mPainterList.clear();
    }

    /**
     * ペインタ取得.
     *
     * @return 線を描くペインタ
     */
    public List<INTNvGLStrokePainter> getPainterList() {
        return mPainterList;
    }

    /**
     * 破棄処理が呼ばれたときに呼び出されるメソッド.
     */
    public void onUnload() {
        unloadPainter(mPainterList);
    }

}
