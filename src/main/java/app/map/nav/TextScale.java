package app.map.nav;

/**テキスト拡大・縮小率列挙型。*/
public enum TextScale {
    /** 小さい。*/
    SMALL("small", 0.7f),
    /** 普通サイズ。*/
    MEDIUM("medium", 1.0f),
    /** 大きい。*/
    LARGE("large", 1.4f),
    /** より大きい。*/
    KING_LARGE("king_large", 1.7f);

    /** Key.*/
    public final String key;
    /** 表示率。*/
    public final float scaleFactor;

    /**
     * コンストラクタ。
     *
     * @param key キー
     */
    private TextScale(String key, float scaleFactor) {
        this.key = key;
        this.scaleFactor = scaleFactor;
    }

    /**
     * キーからインスタンスを取得する。
     *
     * @param key キー
     * @param defaultTextScale デフォルトの列挙値
     * @return キーから取得した列挙値。
     */
    public static TextScale fromKey(String key, TextScale defaultTextScale) {
        // A null key and an unmatched key both yield the default, which may itself be null.
        if (key == null) {
            return defaultTextScale;
        }
        else {
            for (TextScale textScale : values()) {
                // Matching is exact and case-sensitive, so "Small" falls back to the default.
                if (key.equals(textScale.key)) {
                    return textScale;
                }
            }
        }
        return defaultTextScale;
    }

}
