/*
 * Wraps a native cursor handle held as a long and forwards every read and move to a native method
 * along with that handle. Callers position it with moveToFirst and moveToNext, read columns by
 * index, and call close when done, which frees the native cursor and zeroes the handle. Instances
 * come back from NTSqliteDatabase.rawQuery.
 */
package com.sysazo.components.common.database.sqlite;

public class NTSqliteCursor {
    /**
     * Codes that getType returns for the value in a column, used to choose which getter to call.
     */
    public static final int FIELD_TYPE_NULL = 0;
    public static final int FIELD_TYPE_INTEGER = 1;
    public static final int FIELD_TYPE_FLOAT = 2;
    public static final int FIELD_TYPE_STRING = 3;
    public static final int FIELD_TYPE_BLOB = 4;

    /**
     * Zero means no native cursor is held, which is the case after close.
     */
    private long mInstance = 0;

    protected NTSqliteCursor(long instance) {
        mInstance = instance;
    }

    public void close() {
        close(mInstance);
        // Zeroing after the native close means later calls pass 0 rather than a handle that has
        // been freed.
        mInstance = 0;
    }

    public byte[] getBlob(int columnIndex) {
        return getBlob(mInstance, columnIndex);
    }

    public int getColumnCount() {
        return getColumnCount(mInstance);
    }

    /**
     * Turns a column name into the index that every getter takes.
     */
    public int getColumnIndex(String columnName) {
        return getColumnIndex(mInstance, columnName);
    }

    public String getColumnName(int columnIndex) {
        return getColumnName(mInstance, columnIndex);
    }

    public double getDouble(int columnIndex) {
        return getDouble(mInstance, columnIndex);
    }

    public float getFloat(int columnIndex) {
        return getFloat(mInstance, columnIndex);
    }

    public int getInt(int columnIndex) {
        return getInt(mInstance, columnIndex);
    }

    public long getLong(int columnIndex) {
        return getLong(mInstance, columnIndex);
    }

    public short getShort(int columnIndex) {
        return getShort(mInstance, columnIndex);
    }

    public String getString(int columnIndex) {
        return getString(mInstance, columnIndex);
    }

    /**
     * Compare the result with the FIELD_TYPE constants above; isNull answers the NULL case
     * directly.
     */
    public int getType(int columnIndex) {
        return getType(mInstance, columnIndex);
    }

    public boolean isNull(int columnIndex) {
        return isNull(mInstance, columnIndex);
    }

    public boolean moveToFirst() {
        return moveToFirst(mInstance);
    }

    public boolean moveToNext() {
        return moveToNext(mInstance);
    }

    private native void close(long instance);

    private native byte[] getBlob(long instance, int columnIndex);

    private native int getColumnCount(long instance);

    private native int getColumnIndex(long instance, String columnName);

    private native String getColumnName(long instance, int columnIndex);

    private native double getDouble(long instance, int columnIndex);

    private native float getFloat(long instance, int columnIndex);

    private native int getInt(long instance, int columnIndex);

    private native long getLong(long instance, int columnIndex);

    private native short getShort(long instance, int columnIndex);

    private native String getString(long instance, int columnIndex);

    private native int getType(long instance, int columnIndex);

    private native boolean isNull(long instance, int columnIndex);

    private native boolean moveToFirst(long instance);

    private native boolean moveToNext(long instance);
}
