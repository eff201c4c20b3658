/*
 * Base for helpers that keep their tables in the default Realm file: subclasses pass an Invocation
 * to executeRead or a transaction to executeWrite, and each call opens a Realm, runs the work and
 * closes it again.
 */
package com.sysazo.database;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public abstract class AbstractRealmHelper {

    private final Context mContext;

    public AbstractRealmHelper(Context context) {
        mContext = context;
    }

    /**
     * Built on first use and shared by all helpers, with schema version 1 and the shared
     * Migration.
     */
    private static RealmConfiguration sConfiguration;

    protected Realm getRealm() {
        if (mContext == null) {
            return null;
        }
        if (sConfiguration == null) {
            // アプリ全体の設定
            final RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
            builder.schemaVersion(1);
            builder.migration(new Migration());
            sConfiguration = builder.build();
        }
        return Realm.getInstance(sConfiguration);
    }

    /**
     * realm の値を読み取ります（自動でcloseまで行います）。
     *
     * @param invocation [in] 実行する処理
     * @param <T>        [out] 処理の返値の型
     * @return 処理の返値
     */
    protected <T> T executeRead(Invocation<T> invocation) {
        // A null resource is allowed in try-with-resources and is simply not closed. Because the
        // Realm is closed on exit, the invocation must return unmanaged objects, not live query
        // results.
        try (final Realm realm = getRealm()) {
            if (realm == null) {
                return null;
            }
            return invocation.invoke(realm);
        }
    }

    /**
     * realm に値を書き込みます（自動でcloseまで行います）。
     *
     * @param transaction realm書き込み用インタフェース
     */
    protected void executeWrite(Realm.Transaction transaction) {
        try (final Realm realm = getRealm()) {
            if (realm == null) {
                return;
            }

            realm.executeTransaction(transaction);
        }
    }

    public interface Invocation<T> {

        T invoke(Realm realm);
    }
}
