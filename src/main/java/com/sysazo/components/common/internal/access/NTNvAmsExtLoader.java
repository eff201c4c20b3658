package com.sysazo.components.common.internal.access;

/**
 * AMS読み込みLoader
 */
public class NTNvAmsExtLoader extends NTNvLoader {

    /**
     * The base buffer size is 0, so the array allocated in the base constructor is empty.
     */
    protected NTNvAmsExtLoader() {
        super(0);
    }

    /**
     * 生成
     * 
     * @param root ルート
     * @param path ifmファイル
     * @param srcType ソース種別
     */
    protected native long create(long root, String path, long srcType);
}
