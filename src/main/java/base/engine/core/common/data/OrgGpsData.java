/*
 * Holds one GPS fix time in milliseconds, with 0 meaning unset; setTimestamp writes the value that
 * getTime reads.
 */
package base.engine.core.common.data;

/**
 * 測位データ (NTPositioningData) の基になった GPS の生データです。
 */
public class OrgGpsData {

    /** 測位時刻 (ミリ秒). 0 は未設定 */
    private long time;

    /**
     * 測位時刻を返します。
     *
     * @return 測位時刻 (ミリ秒)。未設定の場合は 0
     */
    public long getTime() {
        return time;
    }

    /**
     * 測位時刻を設定します。
     *
     * @param timestamp 測位時刻 (ミリ秒)
     */
    public void setTimestamp(long timestamp) {
        time = timestamp;
    }

    /**
     * 有効な GPS データかを判定します。
     *
     * @param data GPS データ
     * @return null でなく測位時刻が設定されていれば true
     */
    public static boolean isValid(OrgGpsData data) {
        // Any time of 0 or below, not only the unset 0, counts as invalid.
        return data != null && data.getTime() > 0;
    }
}
