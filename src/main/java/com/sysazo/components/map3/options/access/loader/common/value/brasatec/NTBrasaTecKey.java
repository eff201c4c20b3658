/*
 * Key pairing a timestamp with an integer range number, with equality and a hash built from both
 * fields so equal keys match in hash-based lookups. A missing timestamp is replaced by the epoch
 * default, so the timestamp field is never null and equals and hashCode can dereference it
 * directly.
 */
package com.sysazo.components.map3.options.access.loader.common.value.brasatec;

import java.util.Date;

/**
 * 地図混雑情報キー
 */
public class NTBrasaTecKey {

    /**
     * Epoch (time 0) shared by the no-arg constructor and by the null-timestamp case, so both
     * produce equal keys.
     */
    public static final Date DEFAULT_TIME_STAMP = new Date(0);

    // タイムスタンプ
    private final Date mTimeStamp;
    // 範囲番号
    private final int mRange;

    public NTBrasaTecKey() {
        mTimeStamp = DEFAULT_TIME_STAMP;
        mRange = 0;
    }

    /**
     * A null timestamp is replaced with the epoch default, so new NTBrasaTecKey(null, 0) equals
     * new NTBrasaTecKey().
     */
    public NTBrasaTecKey(Date timeStamp, int range) {
        if (timeStamp == null) {
            timeStamp = DEFAULT_TIME_STAMP;
        }
        mTimeStamp = timeStamp;
        mRange = range;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof NTBrasaTecKey) {
            return equals((NTBrasaTecKey) obj);
        }
        return false;
    }

    public int getRange() {
        return mRange;
    }

    public Date getTimeStamp() {
        return mTimeStamp;
    }

    @Override
    public int hashCode() {
        // XOR of the two hashes; for example, keys with the same timestamp and ranges 1 and 2 get
        // hashes that differ only in the low bits.
        return mTimeStamp.hashCode() ^ mRange;
    }

    /**
     * Typed overload reached only from equals(Object) after its instanceof check, so the argument
     * is never null here.
     */
    private boolean equals(NTBrasaTecKey key) {
        return mTimeStamp.equals(key.getTimeStamp())
                && mRange == key.getRange();
    }
}
