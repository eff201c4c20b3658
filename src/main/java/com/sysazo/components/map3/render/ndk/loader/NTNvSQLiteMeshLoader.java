package com.sysazo.components.map3.render.ndk.loader;

import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;

public class NTNvSQLiteMeshLoader implements INTNvMeshLoader {

	static {
		System.loadLibrary("NvShared");
		System.loadLibrary("NvRenderer");
		System.loadLibrary("sqlite3");
		System.loadLibrary("FileAccessor");
		System.loadLibrary("NvMeshLoaderUtil");
	}

	public long mInstance = 0;

	/**
	 * This value is passed to every ndkLoad call together with mBuffer, which has exactly this
	 * length.
	 */
	private final int mBufferSize;
	private final byte[] mBuffer;

	/**
	 * インスタンス生成
	 * 
	 * @param fileName ファイル名
	 * @param maxSize 最大サイズ
	 * @param bufferSize バッファサイズ
	 */
	public NTNvSQLiteMeshLoader(final String fileName, final int maxSize, final int bufferSize) {
		// maxSize goes only to the native side, while bufferSize only sizes the Java read buffer.
		mInstance = ndkCreate(fileName, maxSize);
		mBufferSize = bufferSize;
		mBuffer = new byte[bufferSize];
	}

	@Override
	public void destroy() {
		ndkDestroy(mInstance);
		mInstance = 0;
	}

	@Override
	public long getNative() {
		return mInstance;
	}

	/**
	 * (バージョン)データベースのヘッダーにある任意の値を返す。
	 */
	public int getVersion() {
		return ndkGetVersion(mInstance);
	}

	/**
	 * (バージョン)データベースのヘッダーにある任意の値を書き込む。
	 */
	public synchronized void setVersion(final int version) {
		ndkSetVersion(mInstance, version);
	}

	/**
	 * (マップ仕様)データベースのヘッダーにある任意の値を返す。
	 */
	public String getMapSpec() {
		return ndkGetCopyright(mInstance);
	}

	/**
	 * (マップ仕様)データベースのヘッダーにある任意の値を書き込む。
	 */
	public synchronized void setMapSpec(final String spec) {
		ndkSetCopyright(mInstance, spec);
	}

	/**
	 * (最大サイズ)データベースの最大サイズを返す。
	 */
	public int getMaxDBSize() {
		return ndkGetMaxFileSize(mInstance);
	}

	/**
	 * (最大サイズ)データベースの最大サイズを変更する。
	 * 
	 * @param newSize 最大サイズ
	 * @return 結果
	 */
	public synchronized boolean setMaxDBSize(final int newSize) {
		return ndkSetMaxFileSize(mInstance, newSize);
	}

	/**
	 * (読み込み)DBに登録済みのものを読み込む
	 * 
	 * @param url URL
	 * @return 該当がない場合はnullを返す
	 */
	public synchronized byte[] load(final String url) {

		// A return of 0 means there is no row for url and yields null. Otherwise exactly size
		// bytes are copied out, for example 5000 bytes for a return of 5000, so the result
		// survives the next load.
		final int size = ndkLoad(mInstance, url, mBuffer, mBufferSize);
		if (size == 0) return null;

		final byte[] data = new byte[size];
		// 本当はコピーをしたくないけどなんか良い方法ないかな
		System.arraycopy(mBuffer, 0, data, 0, size);
		return data;
	}

	/**
	 * 登録
	 */
	public boolean push(final String key, final byte[] buffer) {

		return ndkPush(mInstance, key, buffer);
	}

	/**
	 * 一括操作を開始する
	 * 
	 * @return true:成功/false:失敗
	 */
	public boolean beginTransaction() {

		// Returns the native result; commitTransaction ends the batch that this call starts.
		return ndkBeginTransaction(mInstance);
	}

	/**
	 * 一括処理を終了しコミットする
	 * 
	 * @return true:成功/false:失敗
	 */
	public boolean commitTransaction() {

		return ndkCommitTransaction(mInstance);
	}

	/**
	 * 全削除
	 */
	public synchronized void clear() {

		ndkClear(mInstance);
	}

	//
	// native method
	//
	private native long ndkCreate(String fileName, int maxSize);

	private native boolean ndkDestroy(long instance);

	private native int ndkLoad(long instance, String url, byte[] buffer, int bufferSize);

	private native boolean ndkPush(long instance, String url, byte[] buffer);

	private native int ndkGetSize(long instance, String url);

	private native boolean ndkBeginTransaction(long instance);

	private native boolean ndkCommitTransaction(long instance);

	private native int ndkGetVersion(long instance);

	private native boolean ndkSetVersion(long instance, int newVersion);

	private native String ndkGetCopyright(long instance);

	private native boolean ndkSetCopyright(long instance, String newCopyright);

	private native int ndkGetMaxFileSize(long instance);

	private native boolean ndkSetMaxFileSize(long instance, int newMaxSize);

	private native boolean ndkClear(long instance);

}
