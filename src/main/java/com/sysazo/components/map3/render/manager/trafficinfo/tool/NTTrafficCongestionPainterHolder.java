/*
 * Holds the congestion-line painters built by NTTrafficCongestionPainterCreator, together with
 * per-zoom line offsets and the list of road classes to show in detail. There are two
 * NTTrafficCongestionPainterGroup instances, one for VICS data and one for PROBE data. Each group
 * maps a road category and congestion level to a painter list. getPainterList routes a source to
 * its group and the group picks the list. unload and dispose pass through to both groups: dispose
 * destroys the painters with a GL handle and empties their lists, while unload only notifies them.
 */
package com.sysazo.components.map3.render.manager.trafficinfo.tool;

import map.regulation.RoadRegulation;

import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;

import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class NTTrafficCongestionPainterHolder {

    /**
     * Painter lists for one information source: four congestion levels for each of the ordinary
     * and express categories. Any list may be null, and fine lists are null whenever the creator
     * skipped them.
     */
    static class NTTrafficCongestionPainterGroup {
        private List<INTNvGLStrokePainter> mSuperCongestionOrdinaryPainter;

        private List<INTNvGLStrokePainter> mCongestionOrdinaryPainter;

        private List<INTNvGLStrokePainter> mJamOrdinaryPainter;

        private List<INTNvGLStrokePainter> mFineOrdinaryPainter;

        private List<INTNvGLStrokePainter> mSuperCongestionExpressPainter;

        private List<INTNvGLStrokePainter> mCongestionExpressPainter;

        private List<INTNvGLStrokePainter> mJamExpressPainter;

        private List<INTNvGLStrokePainter> mFineExpressPainter;

        /**
         * Destroys each painter with the given GL and then empties the list, so a repeated call
         * finds it empty and does nothing. Null and empty lists are skipped.
         */
        private void destoryPainterList(GL11 gl, List<INTNvGLStrokePainter> painters) {
            if (painters == null || painters.isEmpty()) {
                return;
            }
            for (INTNvGLStrokePainter painter : painters) {
                painter.destroy(gl);
            }
            painters.clear();
        }

        /**
         * Calls onUnload on each painter but, unlike destoryPainterList, leaves the painters in
         * the list.
         */
        private void unloadPainter(List<INTNvGLStrokePainter> painters) {
            if (painters == null || painters.isEmpty()) {
                return;
            }
            for (INTNvGLStrokePainter painter : painters) {
                painter.onUnload();
            }
        }

        void destroy(GL11 gl) {
            destoryPainterList(gl, mSuperCongestionOrdinaryPainter);
            destoryPainterList(gl, mCongestionOrdinaryPainter);
            destoryPainterList(gl, mJamOrdinaryPainter);
            destoryPainterList(gl, mFineOrdinaryPainter);
            destoryPainterList(gl, mSuperCongestionExpressPainter);
            destoryPainterList(gl, mCongestionExpressPainter);
            destoryPainterList(gl, mJamExpressPainter);
            destoryPainterList(gl, mFineExpressPainter);
        }

        /**
         * Category ORDINARY selects the ordinary lists and any other category selects the express
         * lists. Any level besides the four checked returns null.
         */
        List<INTNvGLStrokePainter> getPainter(RoadRegulation.RoadCategory type, RoadRegulation.CongestionState level) {
            if (type == RoadRegulation.RoadCategory.ORDINARY) {
                if (level == RoadRegulation.CongestionState.SUPER_CONGESTION) {
                    return mSuperCongestionOrdinaryPainter;
                } else if (level == RoadRegulation.CongestionState.CONGESTION) {
                    return mCongestionOrdinaryPainter;
                } else if (level == RoadRegulation.CongestionState.JAM) {
                    return mJamOrdinaryPainter;
                } else if (level == RoadRegulation.CongestionState.FINE) {
                    return mFineOrdinaryPainter;
                }
            } else {
                if (level == RoadRegulation.CongestionState.SUPER_CONGESTION) {
                    return mSuperCongestionExpressPainter;
                } else if (level == RoadRegulation.CongestionState.CONGESTION) {
                    return mCongestionExpressPainter;
                } else if (level == RoadRegulation.CongestionState.JAM) {
                    return mJamExpressPainter;
                } else if (level == RoadRegulation.CongestionState.FINE) {
                    return mFineExpressPainter;
                }
            }
            return null;
        }

        /**
         * Lists are stored by reference without copying, so a later destroy empties the very lists
         * passed in here.
         */
        void setExpressPainter(List<INTNvGLStrokePainter> superCongestion, List<INTNvGLStrokePainter> congestion, List<INTNvGLStrokePainter> jam, List<INTNvGLStrokePainter> fine) {
            mSuperCongestionExpressPainter = superCongestion;
            mCongestionExpressPainter = congestion;
            mJamExpressPainter = jam;
            mFineExpressPainter = fine;
        }

        void setOrdinaryPainter(List<INTNvGLStrokePainter> superCongestion, List<INTNvGLStrokePainter> congestion, List<INTNvGLStrokePainter> jam, List<INTNvGLStrokePainter> fine) {
            mSuperCongestionOrdinaryPainter = superCongestion;
            mCongestionOrdinaryPainter = congestion;
            mJamOrdinaryPainter = jam;
            mFineOrdinaryPainter = fine;
        }

        void unload() {
            unloadPainter(mSuperCongestionOrdinaryPainter);
            unloadPainter(mCongestionOrdinaryPainter);
            unloadPainter(mJamOrdinaryPainter);
            unloadPainter(mFineOrdinaryPainter);
            unloadPainter(mSuperCongestionExpressPainter);
            unloadPainter(mCongestionExpressPainter);
            unloadPainter(mJamExpressPainter);
            unloadPainter(mFineExpressPainter);
        }
    }

    /**
     * Group returned for InfoSource.VICS; the creator fills it with the opaque painters.
     */
    private NTTrafficCongestionPainterGroup mVicsPainterGroup;

    /**
     * Group returned for InfoSource.PROBE; the creator fills it with the alpha painters.
     */
    private NTTrafficCongestionPainterGroup mProbePainterGroup;

    /**
     * Taken by reference from the display parameters for the holder's zoom level.
     */
    private List<RoadRegulation.RoadClass> mShowDetailRoadTypeList;

    /**
     * Offsets and variations are in pixels. Each variation is the change in offset from this zoom
     * level to the next, or 0 when no next spec exists.
     */
    private float mOrdinaryOffset;

    private float mOrdinaryVariation;

    private float mExpressOffset;

    private float mExpressVariation;

    /**
     * Leaves both groups null; dispose and unload skip null groups.
     */
    public NTTrafficCongestionPainterHolder() {
    }

    NTTrafficCongestionPainterHolder(NTTrafficCongestionPainterGroup vicsGroup, NTTrafficCongestionPainterGroup probeGroup) {
        mVicsPainterGroup = vicsGroup;
        mProbePainterGroup = probeGroup;
    }

    static NTTrafficCongestionPainterHolder createPainterHolder(NTTrafficCongestionPainterGroup vicsGroup, NTTrafficCongestionPainterGroup probeGroup) {
        return new NTTrafficCongestionPainterHolder(vicsGroup, probeGroup);
    }

    /**
     * Releases both groups' GL resources. Afterwards each non-null list is empty, so
     * getPainterList returns empty lists where it used to return painters.
     */
    public void dispose(GL11 gl) {
        if (mVicsPainterGroup != null) {
            mVicsPainterGroup.destroy(gl);
        }
        if (mProbePainterGroup != null) {
            mProbePainterGroup.destroy(gl);
        }
    }

    public List<RoadRegulation.RoadClass> getDetailRoadTypeList() {
        return mShowDetailRoadTypeList;
    }

    public float getExpressOffset() {
        return mExpressOffset;
    }

    public float getExpressVariation() {
        return mExpressVariation;
    }

    public float getOrdinaryOffset() {
        return mOrdinaryOffset;
    }

    public float getOrdinaryVariation() {
        return mOrdinaryVariation;
    }

    /**
     * Any source other than VICS or PROBE yields null.
     */
    public List<INTNvGLStrokePainter> getPainterList(RoadRegulation.InfoSource source, RoadRegulation.RoadCategory type, RoadRegulation.CongestionState level) {
        if (source == RoadRegulation.InfoSource.VICS) {
            return mVicsPainterGroup.getPainter(type, level);
        } else if (source == RoadRegulation.InfoSource.PROBE) {
            return mProbePainterGroup.getPainter(type, level);
        }
        return null;
    }

    /**
     * Values are stored as given; the creator passes density-scaled pixels.
     */
    public void setOffset(float ordinaryOffset, float ordinaryVariation, float expressOffset, float expressVariation) {
        mOrdinaryOffset = ordinaryOffset;
        mOrdinaryVariation = ordinaryVariation;
        mExpressOffset = expressOffset;
        mExpressVariation = expressVariation;
    }

    public void setShowDetailRoadTypeList(List<RoadRegulation.RoadClass> detailRoadTypeList) {
        mShowDetailRoadTypeList = detailRoadTypeList;
    }

    /**
     * Notifies every painter without a GL handle; the painters stay in their lists, unlike after
     * dispose.
     */
    public void unload() {
        if (mVicsPainterGroup != null) {
            mVicsPainterGroup.unload();
        }
        if (mProbePainterGroup != null) {
            mProbePainterGroup.unload();
        }
    }
}
