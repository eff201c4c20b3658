/*
 * Wraps a native database handle and runs SQL through native rawQuery, returning an NTSqliteCursor
 * over the results. close frees the handle and zeroes it.
 */
package com.sysazo.components.common.database.sqlite;

public class NTSqliteDatabase {
    private long mInstance = 0;

    protected NTSqliteDatabase(long instance) {
        mInstance = instance;
    }

    public void close() {
        close(mInstance);
        mInstance = 0;
    }

    /**
     * Returns the raw handle, which is 0 after close.
     */
    public long getNativeInstance() {
        return mInstance;
    }

    /**
     * The caller owns the returned cursor and frees it with its close method.
     */
    public NTSqliteCursor rawQuery(String sql, String[] params) {
        NTSqliteCursor cursor = rawQuery(mInstance, sql, params);
        return cursor;
    }

    private native void close(long instance);

    private native NTSqliteCursor rawQuery(long instance, String sql, String[] params);
}
