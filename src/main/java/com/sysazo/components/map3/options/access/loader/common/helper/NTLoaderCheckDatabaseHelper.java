/*
 * Records request parameters that have already been looked up in the database, so a lookup that
 * found nothing is not repeated. Callers mark, test and unmark parameters, and every method locks
 * the instance, so threads can share one helper.
 */
package com.sysazo.components.map3.options.access.loader.common.helper;

import java.util.HashSet;
import java.util.Set;

/**
 * データベースを参照済みのリクエストパラメータを管理するヘルパ.
 * <p>
 * 一度データベースを参照して見つからなかったパラメータを、再びデータベースから読まないために使う.
 *
 * @param <P> リクエストパラメータ
 */
public class NTLoaderCheckDatabaseHelper<P> {

    /**
     * Membership uses P's equals and hashCode; adding a param twice keeps one entry, and removing
     * an absent param does nothing.
     */
    private final Set<P> mCheckedParams = new HashSet<>();

    /**
     * データベースを参照済みとして登録します.
     *
     * @param param リクエストパラメータ
     */
    public synchronized void addCheckedDatabase(P param) {
        mCheckedParams.add(param);
    }

    /**
     * データベースを参照済みかどうか.
     *
     * @param param リクエストパラメータ
     * @return 参照済みの場合は、true
     */
    public synchronized boolean isCheckedData(P param) {
        return mCheckedParams.contains(param);
    }

    /**
     * データベースを参照済みのパラメータから削除します.
     *
     * @param param リクエストパラメータ
     */
    public synchronized void removeCheckedDatabase(P param) {
        mCheckedParams.remove(param);
    }
}
