/*
 * Reuses TextureQuad objects: obtain takes a pooled quad and refills it from the bitmap, or builds
 * a new one when the pool is empty; recycle returns a quad to the pool.
 */
package app.map.pool;

import android.graphics.Bitmap;

import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.opengles.GL11;

public class TexturePool
{
    private final Queue<TextureQuad> pool = new LinkedList<TextureQuad>();

    public synchronized void clear()
    {
        pool.clear();
    }

    public synchronized TextureQuad obtain(GL11 gl, Bitmap bitmap, int x, int y)
    {
        TextureQuad quad = pool.poll();
        if (quad == null)
            quad = new TextureQuad(gl, bitmap, x, y);
        else
            quad.updateSubImage(gl, bitmap);
        return quad;
    }

    public synchronized void recycle(TextureQuad quad)
    {
        pool.add(quad);
    }
}
