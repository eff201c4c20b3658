package com.sysazo.components.positioning.mformat;

import com.sysazo.components.common.internal.access.NTNvLoader;

/**
 * SQLite3を用いてMフォーマットのキャッシュを扱うクラス.<br>
 *
 */
public class NTNvSQLite3MFormatCache extends NTNvLoader {

    static {
        // sqlite3 is loaded before SQLite3MFormatCache, which comes after the library it depends
        // on; keep this order.
        System.loadLibrary("sqlite3");
        System.loadLibrary("SQLite3MFormatCache");
    }


    /**
     * コンストラクタ.
     *
     */
    public NTNvSQLite3MFormatCache() {
        // The superclass is built with 0 first, and the real handle is stored only after create()
        // returns.
        super(0);

        // The native methods below take this handle as an argument, so they can only be used once
        // create() has run.
        nativeHandle = create();
    }

    private native long create();

    /**
     * 初期化する.
     *
     * @param nativeHandle ネイティブハンドル
     * @param dirPath データベースファイルの配置位置
     * @param mode モード
     * @return 成功したらtrue,失敗したらfalse
     */
    private native boolean init(final long nativeHandle, final String dirPath, final int mode);

    private native String getVersion(final long nativeHandle);

    private native void setVersion(final long nativeHandle, final String version);

    private native void clearErrorCode(final long nativeHandle);

    private native int getErrorCode(final long nativeHandle);

    /**
     * Mのキャッシュ作成.
     *
     * @param nativeHandle ネイティブハンドル
     * @param mesh メッシュ
     * @param buffer データ
     * @param timeToLive meshの有効期間(sec)
     * @return 成功したらtrue,失敗したらfalse
     */
    private native boolean save(final long nativeHandle, final String mesh, final byte[] buffer, final int timeToLive);

    /**
     * 短縮テーブルが存在するかどうか.
     *
     * @param nativeHandle ネイティブハンドル
     * @return あればtrue, なければfalse
     */
    private native boolean existsMeshTable(final long nativeHandle);

    /**
     * 短縮テーブルの書き込み.
     *
     * @param nativeHandle ネイティブハンドル
     * @param buffer 書き込むデータ
     * @return 成功したらtrue, 失敗したらfalse
     */
    private native boolean writeMeshTable(final long nativeHandle, final byte[] buffer);

    /**
     * メッシュがキャッシュにあるかどうか.
     *
     * @param nativeHandle ネイティブハンドル
     * @param mesh mesh
     * @return あれば true, なければfalse
     */
    private native boolean exists(final long nativeHandle, final String mesh);

    /**
     * 最大容量の設定.
     * 
     * @param nativeHandle ネイティブハンドル
     * @param capacity 容量
     * @return 実際に変更された容量
     */
    private native int changeStorageSize(final long nativeHandle, int capacity);

    /**
     * 周囲のメッシュを設定する.
     *
     * @param aroundMesh 設定するメッシュ
     */
    private native void setAroundMesh(final long nativeHandle, final long aroundMesh[]);

    /**
     * 周囲のメッシュ(文字列)を設定する.
     *
     * @param aroundMesh 設定するメッシュ
     */
    private native void setAroundMesh(final long nativeHandle, final String[] aroundMesh);

    /**
     * Callers can check this before save or writeMeshTable to see whether the cache accepts
     * writes.
     */
    private native boolean canWrite(final long nativeHandle);

}
