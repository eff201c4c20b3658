/*
 * Wraps a native icon-grid handle that this class neither creates nor frees, and asks native code
 * for the column and row counts on every call.
 */
package com.sysazo.components.map3.render.ndk.palette;

public class NTNvPLIcon {

	private final static String TAG = "NTNvPLIcon";

	private long mInstance = 0;

	/**
	 * コンストラクタ
	 * 
	 * @param instance ポインタ
	 */
	public NTNvPLIcon(final long instance) {
		mInstance = instance;
	}

	/**
	 * @return 横に並んでいるICONの個数
	 */
	public int getXNum() {

		return ndkGetXNum(mInstance);
	}

	/**
	 * @return 縦に並んでいるICONの個数
	 */
	public int getYNum() {

		return ndkGetYNum(mInstance);
	}

	private native int ndkGetXNum(long PLIcon);

	private native int ndkGetYNum(long PLIcon);
}
