/*
 * Lists emoji for notifications by Unicode code point and builds each one's string on demand.
 */
package app.common;

/**
 * 通知文に使う絵文字.
 */
public enum Emoji {
    ASTONISHED_FACE(0x1F632),
    DASH_SYMBOL(0x1F4A8),
    FACE_WITH_TEARS_OF_JOY(0x1F602),
    FIRE(0x1F525),
    HEAVY_EXCLAMATION_MARK_SYMBOL(0x2757),
    PARTY_POPPER(0x1F389),
    PEDESTRIAN(0x1F6B6),
    SMILING_FACE_WITH_OPEN_MOUTH(0x1F603),
    SMILING_FACE_WITH_OPEN_MOUTH_AND_SMILING_EYES(0x1F604),
    THUMBS_UP_SIGN(0x1F44D);

    private final int codePoint;

    Emoji(int codePoint) {
        this.codePoint = codePoint;
    }

    public String getEmojiString() {
        // Code points above 0xFFFF become a surrogate pair, so most of these strings have length
        // 2, while 0x2757 gives a single char.
        return new String(Character.toChars(codePoint));
    }
}
