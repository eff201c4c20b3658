/*
 * Value object whose equality covers scale, priority and visibility together. Equal modifiers can
 * therefore stand in for each other, for example as map keys.
 */
package com.sysazo.components.map3.render.manager.mapspot;

/**
 * スポットIDごとに文字表示のスタイルを上書きする（拡大率、優先度、表示・非表示）
 */
public class NTMapSpotLetteringStyleInfoModifier {

    /** 拡大率 */
    private final float mScale;
    /** 優先度 */
    private final int mPriority;
    /** 表示するかどうか */
    private final boolean mVisible;

    /**
     * コンストラクタ
     *
     * @param scale    拡大率
     * @param priority 優先度
     * @param visible  表示するならtrue
     */
    public NTMapSpotLetteringStyleInfoModifier(float scale, int priority, boolean visible) {
        mScale = scale;
        mPriority = priority;
        mVisible = visible;
    }

    public float getScale() {
        return mScale;
    }

    public int getPriority() {
        return mPriority;
    }

    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NTMapSpotLetteringStyleInfoModifier)) {
            return false;
        }
        NTMapSpotLetteringStyleInfoModifier other = (NTMapSpotLetteringStyleInfoModifier) o;
        // Float.compare is used instead of ==, so NaN scales compare equal and 0.0f differs from
        // -0.0f. This matches floatToIntBits in hashCode.
        return Float.compare(mScale, other.mScale) == 0 && mPriority == other.mPriority
                && mVisible == other.mVisible;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination over the same three fields that equals
        // compares. Overflow simply wraps.
        int result = Float.floatToIntBits(mScale);
        result = 31 * result + mPriority;
        result = 31 * result + (mVisible ? 1 : 0);
        return result;
    }
}
