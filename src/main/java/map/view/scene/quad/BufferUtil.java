/*
 * Copies Java arrays into direct buffers in native byte order, the form GL pointer calls read.
 * Each buffer is rewound to position 0 so reading starts at the first element.
 */
package map.view.scene.quad;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BufferUtil {

    public static ByteBuffer toDirectBuffer(byte[] array) {
        ByteBuffer bb = ByteBuffer.allocateDirect(array.length);
        bb.order(ByteOrder.nativeOrder());
        bb.put(array);
        ((Buffer) bb).position(0);
        return bb;
    }

    public static FloatBuffer toFloatBuffer(float[] coords) {
        // Four bytes are allocated per float.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(coords.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(coords);
        ((Buffer) floatBuffer).position(0);
        return floatBuffer;
    }

}
