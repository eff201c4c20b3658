/*
 * Declares a loader for 3D landmark data that answers through a listener rather than return
 * values. A caller sets a NTLandmark3DRequestListener, then calls postLandmark3D with the serial
 * of the data it already holds, or an empty one if it has none. New data comes back to onSuccess
 * as NTLandmark3DBuffer entries, each a file name with its bytes, and onSameVersion is called when
 * the held serial is current. onPause cancels requests and onDestroy disposes of the loader.
 */
package com.sysazo.components.map3.options.access.loader;

import java.util.List;

/**
 * 3Dランドマークのロードを行うインターフェースです。
 */
public interface INTLandmark3DLoader {

    /**
     * 3Dランドマークのデータを要求します。
     *
     * @param serial 保持しているデータのシリアル(無い場合は空)
     */
    void postLandmark3D(String serial);

    /**
     * 3Dランドマークのデータを保存するディレクトリを取得します。
     *
     * @return ディレクトリのパス
     */
    String getCacheDirectory();

    /**
     * リクエストをキャンセルします。
     */
    void onPause();

    /**
     * ローダーを破棄します。
     */
    void onDestroy();

    /**
     * リクエスト結果のリスナを設定します。
     *
     * @param listener リスナ
     */
    void setLandmark3DRequestListener(NTLandmark3DRequestListener listener);

    /**
     * 3Dランドマークのリクエスト結果を受け取るリスナです。
     */
    interface NTLandmark3DRequestListener {

        /**
         * 新しいデータを受信した時に呼ばれます。
         *
         * @param buffers 受信したファイルのリスト
         */
        void onSuccess(List<NTLandmark3DBuffer> buffers);

        /**
         * 保持しているデータが最新だった時に呼ばれます。
         */
        void onSameVersion();
    }

    /**
     * 受信したファイル1件分のデータです。
     */
    class NTLandmark3DBuffer {

        private final String mFileName;

        private final byte[] mBuffer;

        /**
         * Both values are stored as passed; the array is not copied, so changes made to it later
         * show through getBuffer.
         */
        public NTLandmark3DBuffer(String fileName, byte[] buffer) {
            mFileName = fileName;
            mBuffer = buffer;
        }

        public String getFileName() {
            return mFileName;
        }

        public byte[] getBuffer() {
            return mBuffer;
        }
    }
}
