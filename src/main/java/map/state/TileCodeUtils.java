/*
 * Shortens tile codes to a prefix whose length depends on the display level and returns the
 * distinct prefixes in the order they first appear.
 */
package map.state;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TileCodeUtils {

    /**
     * 引数のタイルコードの切り詰め処理群。
     *
     * @param tileCodeList  切り詰め前のタイルコードリスト。
     * @param displayLevel  表示レベル。
     * @return List<String> タイルコードリスト。
     */
    public static List<String> truncateCodes(String[] tileCodeList, int displayLevel) {
        // 結果リスト
        List<String> truncateTileCodes = new ArrayList<>();
        // Levels outside 0 to 4 return an empty list before the input array is read.
        if (displayLevel < 0 || displayLevel > 4) {
            // 0～4以外は空リストを返す。
            return truncateTileCodes;
        }
        // A null array throws NullPointerException here, while empty or null entries are skipped
        // below.
        for (String originalCode : tileCodeList) {
            if (TextUtils.isEmpty(originalCode)) {
                // 空ならスキップ。
                continue;
            }
            String truncateCode = null;
            switch (displayLevel) {
                case 3:
                case 4:
                    // 先頭10文字に切り詰める
                    if (originalCode.length() >= 10) {
                        truncateCode = originalCode.substring(0, 10);
                    }
                    break;
                case 2:
                    // 先頭8文字に切り詰める
                    if (originalCode.length() >= 8) {
                        truncateCode = originalCode.substring(0, 8);
                    }
                    break;
                case 0:
                case 1:
                    // 先頭6文字に切り詰める
                    if (originalCode.length() >= 6) {
                        truncateCode = originalCode.substring(0, 6);
                    }
                    break;
                default:
                    break;
            }
            // Only the first occurrence is kept: at level 2, "1234567890" and "12345678AB" both
            // yield "12345678", and the list holds it once. Because contains scans the list, the
            // cost grows with the square of the number of distinct prefixes.
            if (!TextUtils.isEmpty(truncateCode) && !truncateTileCodes.contains(truncateCode)) {
                // 空白ではなく、リストに存在していなければ追加
                truncateTileCodes.add(truncateCode);
            }
        }
        return truncateTileCodes;
    }
}
