package map.request;

/**
 * リクエスト優先順位定義.
 */
public enum RequestPriority {

    /** 最優先。待機キューの先頭に追加される. */
    FORCE(Integer.MAX_VALUE),

    /** 最大の優先順位. */
    MAX(100),

    /** 高めの優先順位. */
    HIGH(10),

    /** 通常の優先順位. */
    NORMAL(0),

    /** 低めの優先順位. */
    LOW(-10),

    /** 最低の優先順位. */
    MIN(-100),

    /**
     * Values are spaced so that compare orders them FORCE > MAX > HIGH > NORMAL > LOW > MIN.
     */
    ;

    /** 優先順位を表す値. 大きい数字ほど優先順位が高い.*/
    public final int value;

    /**
     * コンストラクタ.
     * @param value 値 
     */
    private RequestPriority(final int value) {
        this.value = value;
    }

    /**
     * 大小比較をおこなう.
     * @param that 比較対象
     * @return this > that の場合には 1, this == that の場合は 0, this < that の場合は -1.
     */
    public int compare(final RequestPriority that) {
        // Explicit comparison instead of subtraction, which would overflow for FORCE
        // (Integer.MAX_VALUE) against a negative value.
        return value == that.value ? 0 : (value > that.value ? 1 : -1);
    }
}
