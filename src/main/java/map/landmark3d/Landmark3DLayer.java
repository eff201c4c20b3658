/*
 * Draws downloaded 3D landmark models on the map and keeps them in a disk cache that all instances
 * share through one static lock. The constructor registers the layer as the loader's request
 * listener, loads whatever is already cached into the renderer and reads the cached serial from
 * header.json. Each frame inside the zoom limit asks the loader for landmarks, passing that
 * serial, and then renders. When the loader reports success, the cache directory is wiped and the
 * returned buffers are written into it. The renderer then reloads from it, the serial is read
 * again and a redraw is requested.
 */
package map.landmark3d;

import android.content.Context;
import android.graphics.Rect;

import app.map.host.MapRenderData;
import map.layer.BaseLayer;
import map.layer2.FloatRange;
import map.state.TouchEvent;

import com.sysazo.components.map3.options.access.loader.INTLandmark3DLoader;
import com.sysazo.components.map3.render.ndk.gl.objes.NTNvObjesRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import org.json.JSONObject;

public class Landmark3DLayer extends BaseLayer implements INTLandmark3DLoader.NTLandmark3DRequestListener {

    /**
     * 地理的な範囲の通知を受け取るリスナ。
     */
    public interface BoundsListener {
        void onBoundsLoaded(Rect[] bounds);
    }

    /**
     * Static, so that every instance that reads or rewrites the same cache directory waits on one
     * monitor; both the constructor load and onSuccess hold it.
     */
    private static final Object cacheLock = new Object();

    private final INTLandmark3DLoader loader;
    private final BoundsListener boundsListener;
    private final NTNvObjesRenderer renderer;

    private boolean requested = false;
    private String serial;
    private FloatRange zoomLimit;

    public Landmark3DLayer(Context context, INTLandmark3DLoader loader, BoundsListener boundsListener, MapRenderData renderData) {
        super(renderData);

        this.loader = loader;
        this.loader.setLandmark3DRequestListener(this);
        this.boundsListener = boundsListener;
        this.renderer = new NTNvObjesRenderer(context.getResources().getDisplayMetrics().density);

        synchronized (cacheLock) {
            loadCache(loader.getCacheDirectory());
            serial = readSerial(loader.getCacheDirectory() + "/header.json");
        }
    }

    /**
     * Depth-first delete: children go before their directory, because File.delete fails on a
     * directory that is not empty.
     */
    private static void deleteRecursive(File file) {
        if (!file.exists()) return;
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursive(child);
            }
            file.delete();
        }
    }

    /**
     * Leaves an empty directory at path, so files from an earlier download cannot mix with a new
     * set.
     */
    private static void recreateDirectory(String path) {
        File dir = new File(path);
        deleteRecursive(dir);
        dir.mkdirs();
    }

    /**
     * Returns the "serial" string of the JSON header, or null when the file is missing or
     * unreadable or lacks the key; a null serial is later passed to the loader as it is.
     */
    private static String readSerial(String headerPath) {
        try {
            InputStream inputStream = new FileInputStream(headerPath);
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            inputStream.close();
            return new JSONObject(new String(data)).getString("serial");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null zoomLimit means no limit, so every zoom passes.
     */
    private boolean isInZoomRange(float zoom) {
        if (zoomLimit == null) return true;
        return zoomLimit.contains(zoom);
    }

    /**
     * The listener hears about bounds only when the renderer accepted the directory and returned
     * bounds that are not null.
     */
    private synchronized void loadCache(String cacheDirectory) {
        if (!renderer.load(cacheDirectory)) return;
        Rect[] bounds = renderer.getBounds();
        if (bounds != null) boundsListener.onBoundsLoaded(bounds);
    }

    private void requestLandmarks() {
        if (requested) return;
        loader.postLandmark3D(serial);
    }

    /**
     * Rejects file names that resolve outside the cache directory. Both paths are canonicalized,
     * which resolves "..", and the target must start with the base plus a separator. Example: with
     * base /c, the name "../x" resolves to /x and fails; /cx/a also fails because the prefix
     * checked is "/c/", not "/c". An IOException counts as outside.
     */
    private static boolean isInsideDirectory(String directory, String filePath) {
        try {
            String base = new File(directory).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Replaces any existing file; write errors are swallowed, so a buffer that fails to write is
     * simply absent from the cache.
     */
    private static void writeFile(String filePath, byte[] data) {
        File file = new File(filePath);
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
            FileOutputStream stream = new FileOutputStream(file);
            stream.write(data, 0, data.length);
            stream.close();
        } catch (IOException e) {
        }
    }

    @Override
    protected synchronized void drawContents(GL11 gl, MapRenderData renderData) {
        // Outside the zoom range the layer neither requests landmarks nor renders.
        if (!isInZoomRange(renderData.getCamera().getTileZoomLevel())) return;
        requestLandmarks();
        renderer.render(renderData.getCamera());
    }

    public void pause() {
        if (loader != null) loader.onPause();
    }

    @Override
    public synchronized void onDestroy() {
        renderer.destroy();
        if (loader != null) {
            loader.onDestroy();
        }
    }

    @Override
    public void releaseGl(GL11 gl) {
        // no op
    }

    @Override
    protected boolean handleTouchEvent(TouchEvent event) {
        return false;
    }

    @Override
    public void onSameVersion() {
        // no op
    }

    @Override
    public void onUnload() {
        // no op
    }

    @Override
    public void onSuccess(List<INTLandmark3DLoader.NTLandmark3DBuffer> buffers) {
        // Held for the whole rewrite, so another instance cannot load a half-written directory.
        synchronized (cacheLock) {
            recreateDirectory(loader.getCacheDirectory());
            for (INTLandmark3DLoader.NTLandmark3DBuffer buffer : buffers) {
                String path = loader.getCacheDirectory() + "/" + buffer.getFileName();
                // A rejected name is skipped rather than failing the batch, so the other buffers
                // are still written.
                if (!isInsideDirectory(loader.getCacheDirectory(), path)) continue;
                writeFile(path, buffer.getBuffer());
            }
            loadCache(loader.getCacheDirectory());
            serial = readSerial(loader.getCacheDirectory() + "/header.json");
        }
        // Runs after the lock is released, so the new cache shows on the next frame.
        requestRedraw();
    }

}
