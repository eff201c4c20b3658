/*
 * Loads the sqlite3 native library and then the EncryptedSqlite native library when the class is
 * first initialized, and declares native methods that work on raw native handles.
 */
package com.sysazo.components.common.database.sqlite;

public class NTEncryptedSqlite {
    static {
        System.loadLibrary("sqlite3");
        System.loadLibrary("EncryptedSqlite");
    }

    protected NTEncryptedSqlite() {
    }

    private native long create(long sqlite3Instance, String password, String key);

    private native void destroy(long instance);

    private native NTSqliteDatabase openDatabase(long instance, String databasePath);
}
