/*
 * Maps a pixel width and height to a level from 0 to 6, using width thresholds that differ for
 * portrait and for landscape or square screens. Example: the default 240×320 is portrait with a
 * height not above 320, giving 1; 1080×1920 gives 6.
 */
package app.common;

@SuppressWarnings("unused")
public class ScreenSizeLevel {

	private static int defaultWidth = 240;
	private static int defaultHeight = 320;

	/**
	 * デフォルト値をもとにスクリーンサイズレベルを取得する.
	 * @return スクリーンサイズレベル
	 */
	public static int getDefaultScreenLevel() {
		return getScreenLevel(defaultWidth, defaultHeight);
	}

	/**
	 * スクリーンサイズレベルを取得する.
	 * @param width 幅
	 * @param height 高さ
	 * @return スクリーンサイズレベル
	 */
	public static int getScreenLevel(final int width, final int height) {
		if (width < height) {
			if (width >= 640) {
				return 6;
			} else if (width >= 480) {
				if (height > 640) {
					return 5;
				} else {
					return 4;
				}
			} else if (width >= 320) {
				return 3;
			} else if (width >= 240) {
				if (height > 320) {
					return 2;
				} else {
					return 1;
				}
			}
		} else {
			// Height is not used here: 800×480 gives 5, and anything under 320 wide gives 0.
			if (width >= 960) {
				return 6;
			} else if (width >= 800) {
				return 5;
			} else if (width >= 640) {
				return 4;
			} else if (width >= 480) {
				return 3;
			} else if (width >= 400) {
				return 2;
			} else if (width >= 320) {
				return 1;
			}
		}
		return 0;
	}

}
