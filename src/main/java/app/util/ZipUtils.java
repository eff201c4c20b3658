/*
 * Reads zip archives held in byte arrays: listing and counting entry names, handing every entry's
 * bytes to a callback, and extracting one named entry. Each method opens its own ZipInputStream
 * over the array and closes it in finally, turning read failures into null, false or -1 instead of
 * throwing.
 */
package app.util;

import android.text.TextUtils;

import app.util.common.BufferPool;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    public static long countEntries(byte[] zipbytes) {
        List<String> list = listEntryNames(zipbytes);
        // -1 means the bytes were null, empty or unreadable; 0 means a readable archive with no
        // entries.
        return (list == null) ? -1 : list.size();
    }

    public static List<String> listEntryNames(byte[] zipbytes) {
        if (zipbytes == null || zipbytes.length == 0) {
            return null;
        }
        List<String> names = new ArrayList<>();
        ZipInputStream is = null;
        try {
            is = new ZipInputStream(new ByteArrayInputStream(zipbytes));
            ZipEntry entry;
            while ((entry = is.getNextEntry()) != null) {
                names.add(entry.getName());
                // Only names are collected; closing each entry skips its data to reach the next
                // header.
                is.closeEntry();
            }
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) { /*Ignore*/ }
        }
        return names;
    }

    public static boolean forEachPart(byte[] zipbytes, ZipPartListener listener) {
        if (listener == null) {
            return false;
        }
        boolean loaded = false;
        boolean proceed = true;
        ZipInputStream is = null;
        try {
            is = new ZipInputStream(new ByteArrayInputStream(zipbytes));
            ZipEntry entry;
            // Stops after the last entry or as soon as the listener returns false.
            while (proceed && (entry = is.getNextEntry()) != null) {
                // getSize is -1 when the header does not record the size; that value is passed on
                // as is.
                byte[] bytes = BufferPool.readZipStream(is, (int)entry.getSize());
                proceed = listener.onPartCompletion(entry.getName(), bytes);
                is.closeEntry();
                // Set only after the listener returns, so true means at least one entry was
                // delivered, and a listener exception on the first entry yields false.
                loaded = true;
            }
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) { /*Ignore*/ }
        }
        return loaded;
    }

    public static byte[] readEntry(byte[] zipbytes, String name) {
        // This first pass reads the whole archive just to reject null, empty, unreadable or
        // entryless input before the second scan.
        if (countEntries(zipbytes) <= 0)
            return null;
        byte[] bytes = null;
        ZipInputStream is = null;
        try {
            is = new ZipInputStream(new ByteArrayInputStream(zipbytes));
            ZipEntry entry;
            while ((entry = is.getNextEntry()) != null) {
                if (!entry.isDirectory() && entry.getName().length() > 0) {
                    // TextUtils.equals compares by content and accepts null, so a null name
                    // matches nothing and the method returns null.
                    if (TextUtils.equals(entry.getName(), name)) {
                        bytes = BufferPool.readZipStream(is, (int)entry.getSize());
                        is.closeEntry();
                        break;
                    }
                }
                is.closeEntry();
            }
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) { /*Ignore*/ }
        }
        return bytes;
    }

    public interface ZipPartListener {
        /** Called when a part entry is unzipped.
         * Returning false stops reading further entries.*/
        boolean onPartCompletion(String name, byte[] data);
    }
}
