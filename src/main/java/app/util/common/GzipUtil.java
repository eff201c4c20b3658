/*
 * Decompresses a complete gzip byte array in memory by reading the GZIPInputStream in 2048-byte
 * chunks into a growing output buffer.
 */
package app.util.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

public class GzipUtil {
    public static byte[] gunzip(byte[] bytes) {
        byte[] bytes2 = null;
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
            GZIPInputStream stream2 = new GZIPInputStream(stream);
            ByteArrayOutputStream stream3 = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int len = 0;
            try {
                while ((len = stream2.read(buffer, 0, buffer.length)) != -1) {
                    stream3.write(buffer, 0, len);
                }
                return stream3.toByteArray();
            }
            catch (ZipException e) {
                e.printStackTrace();
            }
        }
        catch (Exception e2) {
            e2.printStackTrace();
        }

        // On any failure, such as a ZipException from corrupt data or an IOException from a bad
        // header, the stack trace is printed and null is returned.
        return bytes2;
    }

}
