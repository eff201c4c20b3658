/*
 * Wraps a zipped palette archive together with a serial read from inside it. create lists the
 * archive's entries through ZipUtils, then reads PALETTE.bin and/or PALETTE_T. It cuts a fixed
 * byte range out of the entry to use as the serial and rejects data whose serial comes out null or
 * empty. The raw archive bytes are kept unchanged and returned by getPaletteData.
 */
package com.sysazo.components.map3.options.access.loader.common.value.palette;

import android.text.TextUtils;

import app.util.ZipUtils;

import java.util.Arrays;
import java.util.List;

public class NTPaletteMainInfo {

    private static final int ZIP_SERIAL_SKIP_SIZE = 4;
    private static final int ZIP_SERIAL_TAKE_SIZE = 10;
    private static final int ZIP_SERIAL_TAKE_SIZE_V5 = 10;
    private static final int ZIP_SERIAL_SKIP_SIZE_V5 = 0;
    private static final String ENTRY_PALETTE_V5_BIN_NAME = "PALETTE.bin";
    private static final String ENTRY_PALETTE_T_NAME = "PALETTE_T";

    private final String mSerial;
    private final byte[] mPaletteData;

    private NTPaletteMainInfo(String serial, byte[] data) {
        mSerial = serial;
        mPaletteData = data;
    }

    /**
     * Returns null for null or empty input and whenever no serial is found, so callers must check
     * for null.
     */
    public static NTPaletteMainInfo create(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }

        String serial = getSerial(data);
        if (TextUtils.isEmpty(serial)) {
            return null;
        }
        return new NTPaletteMainInfo(serial, data);
    }

    private static String getSerialFromPaletteBin(byte[] data) {
        // The entry must be longer than 10 bytes. Bytes 0 to 9 become the serial, decoded with the
        // platform default charset.
        if (data != null && data.length > ZIP_SERIAL_TAKE_SIZE_V5) {
            byte[] serialBytes = Arrays.copyOfRange(data, ZIP_SERIAL_SKIP_SIZE_V5, ZIP_SERIAL_TAKE_SIZE_V5
                    + ZIP_SERIAL_SKIP_SIZE_V5);
            if (serialBytes.length == 0) {
                return null;
            }
            return new String(serialBytes);
        }
        return null;
    }

    private static String getSerialFromPaletteT(byte[] data) {
        // The entry must be longer than 14 bytes. With a skip of 4 and a take of 10, bytes 4 to 13
        // become the serial.
        if (data != null && data.length > ZIP_SERIAL_TAKE_SIZE + ZIP_SERIAL_SKIP_SIZE) {
            byte[] serialBytes = Arrays
                    .copyOfRange(data, ZIP_SERIAL_SKIP_SIZE, ZIP_SERIAL_TAKE_SIZE + ZIP_SERIAL_SKIP_SIZE);
            if (serialBytes.length == 0) {
                return null;
            }
            return new String(serialBytes);
        }
        return null;
    }

    public byte[] getPaletteData() {
        return mPaletteData;
    }

    public String getSerial() {
        return mSerial;
    }

    private static String getSerial(byte[] data) {
        List<String> entryNames = ZipUtils.listEntryNames(data);
        if (entryNames == null) {
            return null;
        }

        String serial = null;
        if (entryNames.contains(ENTRY_PALETTE_V5_BIN_NAME)) {
            byte[] paletteBin = ZipUtils.readEntry(data, ENTRY_PALETTE_V5_BIN_NAME);
            serial = getSerialFromPaletteBin(paletteBin);
        }
        // This check runs after the PALETTE.bin one, so when both entries exist the PALETTE_T
        // result replaces the earlier serial, even if that result is null.
        if (entryNames.contains(ENTRY_PALETTE_T_NAME)) {
            byte[] paletteT = ZipUtils.readEntry(data, ENTRY_PALETTE_T_NAME);
            serial = getSerialFromPaletteT(paletteT);
        }

        return serial;
    }
}
