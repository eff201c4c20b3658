package com.sysazo.components.map3.options.access.loader.common.value.annotation.request;

import android.text.TextUtils;

import com.sysazo.components.map3.options.access.loader.common.value.NTBaseRequestParams;
import com.sysazo.components.map3.options.access.loader.common.value.annotation.NTMapAnnotationKey;

/**
 * 注釈メタ情報リクエスト時のキークラス.
 *
 */
public class NTMapAnnotationMetaRequestParam extends NTBaseRequestParams {

    /**
     * データベースのシリアル値を空文字に設定.
     */
    public static final String DEFAULT_SERIAL = "";

    /**
     * 注釈を識別するためのキー.
     */
    private NTMapAnnotationKey mKey;

    /**
     * データベースのシリアル値.
     */
    private String mSerial;

    /**
     * ローカルのデータを使用する場合はtrue.
     */
    private Boolean mIsLocalMode;

    /**
     * コンストラクタ.
     * <p>
     * オンライン用のコンストラクタです。{@link #NTMapAnnotationMetaRequestParam(NTMapAnnotationKey, String)}
     * のラッパーです。
     * </p>
     *
     * @param key 注釈の種別のキー
     */
    public NTMapAnnotationMetaRequestParam(NTMapAnnotationKey key) {
        // Same as passing an empty serial with isLocal false.
        this(key, DEFAULT_SERIAL);
    }

    /**
     * コンストラクタ.
     * <p>
     * オンライン用のコンストラクタです。{@link #NTMapAnnotationMetaRequestParam(NTMapAnnotationKey, String, boolean)}
     * のラッパーです。
     * </p>
     *
     * @param key    注釈の種別のキー
     * @param serial データベースのシリアル値
     */
    public NTMapAnnotationMetaRequestParam(NTMapAnnotationKey key, String serial) {
        this(key, serial, false);
    }

    /**
     * コンストラクタ.
     * <p>
     * オフライン注釈用のコンストラクタです。{@link #NTMapAnnotationMetaRequestParam(NTMapAnnotationKey, String, boolean)}
     * のラッパーです。
     * </p>
     *
     * @param key     注釈情報キー
     * @param isLocal オフライン使用フラグ
     */
    public NTMapAnnotationMetaRequestParam(NTMapAnnotationKey key, boolean isLocal) {
        // A local request always starts with the default serial.
        this(key, DEFAULT_SERIAL, isLocal);
    }

    /**
     * コンストラクタ.
     *
     * @param key     注釈の種別を識別するためのキ-
     * @param serial  データベースのシリアル値
     * @param isLocal ローカル使用の場合はtrue
     */
    public NTMapAnnotationMetaRequestParam(NTMapAnnotationKey key, String serial, boolean isLocal) {
        // Null and empty serials are both stored as DEFAULT_SERIAL. A request made without a
        // serial therefore equals one made with a null or empty serial, and mSerial is never null.
        mSerial = (TextUtils.isEmpty(serial)) ? DEFAULT_SERIAL : serial;
        mKey = key;
        mIsLocalMode = isLocal;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof NTMapAnnotationMetaRequestParam) {
            return equals((NTMapAnnotationMetaRequestParam) o);
        }
        return false;
    }

    /**
     * isLocal is left out, so local and online requests with the same serial and key are equal.
     */
    private boolean equals(NTMapAnnotationMetaRequestParam paramKey) {
        if (paramKey == null) {
            return false;
        }
        // mKey must be non-null, or this throws. A null key on the other side gives false if the
        // serial matched.
        return mSerial.equals(paramKey.getSerial()) && mKey.equals(paramKey.getKey());
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal instances hash alike. mSerial is never
        // null, but mKey must be.
        return mSerial.hashCode() ^ mKey.hashCode();
    }

    /**
     * 注釈の種別の取得.
     *
     * @return 注釈の種別
     */
    public NTMapAnnotationKey getKey() {
        return mKey;
    }

    /**
     * データベースのシリアル値取得.
     *
     * @return データベースのシリアル値
     */
    public String getSerial() {
        return mSerial;
    }

    /**
     * 使用しているデータがローカルかを返す.
     *
     * @return ローカル使用の場合はtrue
     */
    public boolean isLocalMode() {
        return mIsLocalMode;
    }

}
