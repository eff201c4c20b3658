/*
 * Provides a lazily created, shared Volley ByteArrayPool that holds at most 4096 bytes of spare
 * buffers, and uses it to read a zip entry into a byte array.
 */
package app.util.common;

import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.PoolingByteArrayOutputStream;

import java.util.zip.ZipInputStream;

public class BufferPool extends ByteArrayPool {
    private static int defaultSize = 4096;
    private static BufferPool instance = null;

    private BufferPool(int size){
        super(size);
    }

    public static BufferPool getInstance() {
        if (instance == null) {
            instance = new BufferPool(defaultSize);
        }
        return instance;
    }

    /**
     * Reads until read returns -1, which marks the end of the current zip entry. Data is copied
     * through a pooled 1024-byte buffer into a pooled output stream presized to capacity. The
     * finally block hands the buffer back to the pool and closes the stream, even when reading
     * fails.
     */
    public static byte[] readZipStream(ZipInputStream inputStream, int capacity) throws Exception {
        BufferPool buffer = getInstance();
        PoolingByteArrayOutputStream out = new PoolingByteArrayOutputStream(buffer, capacity);
        byte[] bytes = null;
        try {
            bytes = buffer.getBuf(1024);
            int count;
            while ((count = inputStream.read(bytes)) != -1) {
                out.write(bytes, 0, count);
            }

            return out.toByteArray();
        }
        finally {
            buffer.returnBuf(bytes);
            out.close();
        }
    }
}
