package com.sysazo.components.common.internal.access;

/**
 * AMS読み込みLoaderの親
 * 
 */
public abstract class NTNvLoader {
  
  /**
   * This holds the native loader address. 0 means nothing is held, and release resets it to 0.
   */
  protected long nativeHandle = 0;

  static {
    // FileAccessor is loaded before Access, and both must be loaded before any native method here
    // is called.
    System.loadLibrary("FileAccessor");
    System.loadLibrary("Access");
  }

  /**
   * コンストラクタ.
   * 
   * @param size バッファサイズ
   */
  public NTNvLoader(int size) {
    // The buffer is local and is dropped when the constructor returns.
    byte[] buff = new byte[size];
  }

  /**
   * 開放処理.
   */
  public void release() {
    // Zeroing afterwards means a second call, such as the one from finalize after an explicit
    // release, passes 0 instead of the old address.
    ndkNvLoaderDestroy(nativeHandle);
    nativeHandle = 0;
  }

  /**
   * ガベージコレクタ時.
   * 
   * @exception Throwable
   */
  @Override
  protected void finalize() throws Throwable {
    // The super call runs first, and release then frees the native loader when the object is
    // collected.
    super.finalize();
    release();
  }

  /**
   * ネイティブのloaderを破棄.
   * 
   * @param addr native address
   */
  private native boolean ndkNvLoaderDestroy(long addr);

  /**
   * elementの存在確認(JNIのみ) <br>
   * very internal use :
   * 
   * @param addr native address
   * @param elem 位置
   * @return 存在有無
   */
  private native boolean ndkNvLoaderExists(long addr, String elem);

  /**
   * ネイティブのバージョン情報取得.
   * 
   * @param addr native address
   * @param buff 受け取るバッファ
   */
  private native boolean ndkNvLoaderGetVersion(long addr, byte[] buff);

  /**
   * Elementのロード(JNIのみ) <br>
   * very internal use :
   * 
   * @param addr native address
   * @param elem 位置
   * @param data 格納バッファ
   * @return 読み込みサイズ
   */
  private native int ndkNvLoaderLoad(long addr, String elem, byte[] data, int offset, int size);
}
