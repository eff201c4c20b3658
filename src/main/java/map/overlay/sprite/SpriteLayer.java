/*
 * Batch-draws shape-marker sprites. Items are added to and removed from a pending list. Each
 * frame, drawContents copies that list into visibleItems, widens a native camera by one sprite
 * size, drops items outside its view, and passes the rest to drawItems. drawItems fills per-item
 * arrays in parallel on a fixed pool with one thread per processor, waits on a latch, then builds
 * vertex and coordinate arrays natively and draws them as one batch. onDestroy shuts down the pool
 * and frees the native camera.
 */
package map.overlay.sprite;

import android.content.Context;

import app.map.host.GLMapCamera;
import app.map.host.MapRenderData;
import map.view.scene.quad.BufferUtil;
import map.state.TouchEvent;
import map.layer.BaseLayer;
import app.map.pool.TextureSprite;

import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLSpriteBatchBuilder;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.opengles.GL11;

public class SpriteLayer extends BaseLayer {
	private NTNvGLCamera camera;
	private TextureSprite mapRenderer;
	private final List<SpriteItem> pendingItems;
	private final List<SpriteItem> visibleItems;
	private ExecutorService executor;
	/**
	 * Number of chunks the per-frame work is split into, fixed at the processor count when the
	 * layer is built.
	 */
	private final int threadCount;

	public SpriteLayer(Context context, MapRenderData renderData) {
		super(renderData);
		this.camera = new NTNvGLCamera();
		this.threadCount = Runtime.getRuntime().availableProcessors();
		this.executor = Executors.newFixedThreadPool(threadCount);
		this.pendingItems = Collections.synchronizedList(new LinkedList<SpriteItem>());
		this.visibleItems = Collections.synchronizedList(new LinkedList<SpriteItem>());
	}


	private void drawItems(GL11 gl, GLMapCamera camera, TextureSprite sprite,
			List<SpriteItem> items) {
		if (items.isEmpty()) {
			return;
		}
		final int itemCount = items.size();
		final int[] texX = new int[itemCount];
		final int[] texY = new int[itemCount];
		final int[] locX = new int[itemCount];
		final int[] locY = new int[itemCount];
		final float[] angles = new float[itemCount];
		final float[] scales = new float[itemCount];
		final float cameraAng = camera.getDirection();
		// The fractional part of the tile zoom plus one, so sprites grow from 1x up to just under
		// 2x within one zoom level. At zoom 14.25 the factor is 1.25.
		final float floorFactor = (camera.getTileZoomLevel() - (int) (camera.getTileZoomLevel())) + 1f;
		// Adding one rounds the chunk size up. For example, 10 items on 4 threads gives step 3 and
		// chunks 0-3, 3-6, 6-9 and 9-10. With fewer items than threads, the later chunks start
		// past the end and do nothing.
		final int step = itemCount / this.threadCount + 1;
		// The latch expects one count per thread, and each submitted task counts down once even if
		// its range is empty.
		final CountDownLatch finish = new CountDownLatch(this.threadCount);
		for (int i = 0; i < this.threadCount; i++) {
			if (this.executor.isShutdown()) {
				continue;
			}
			final int start = i * step;
			int l_end = (i + 1) * step;
			final int end = (l_end > itemCount) ? itemCount : l_end;
			this.executor.execute(new Runnable() {
				public void run() {
					// Each task writes only its own index range, so the shared arrays need no
					// locking. The latch await makes these writes visible to the drawing thread.
					for (int l = start; l < end; l++) {
						SpriteItem drawItem = items.get(l);
						float itAng = drawItem.getAngle2();
						float ang = itAng + cameraAng;
						texX[l] = (int) drawItem.getPoint().x;
						texY[l] = (int) drawItem.getPoint().y;
						locX[l] = drawItem.getLocation().getLongitudeMillSec();
						locY[l] = drawItem.getLocation().getLatitudeMillSec();
						// The marker angle plus the camera direction is negated to give the sprite
						// rotation; for example, 30 and 45 give -75.
						angles[l] = -ang;
						// Size is the zoom factor times (radius over sprite view width) times
						// marker scale. For example, factor 1.25, radius 32, view width 64 and
						// scale 2 give 1.25.
						scales[l] = floorFactor * (drawItem.getHeight() / sprite.getViewWidth())
								* drawItem.getWidth();
					}
					finish.countDown();
				}
			});
		}
		try {
			finish.await();
		} catch (InterruptedException e) {
			// An interrupted wait skips the frame, so nothing is drawn.
			return;
		}
		NTNvGLSpriteBatchBuilder builder = new NTNvGLSpriteBatchBuilder(itemCount, true,
				sprite.getScaleX(), sprite.getScaleY(), sprite.getViewWidth(), sprite.getViewHeight());
		builder.setTexArray(texX, texY).setLocationArray(locX, locY).setAngleArray(angles)
				.setScaleArray(scales);
		// The arrays are sized at 18 and 12 floats per item. build returns the count passed on to
		// drawBatch.
		float[] vdata = new float[itemCount * 18];
		float[] cdata = new float[itemCount * 12];
		int drawSize = builder.build(camera, vdata, cdata);
		builder.destroy();
		camera.setProjectionPerspective();
		final BufferUtil makeBuffer = null;
		sprite.drawBatch(gl, drawSize, makeBuffer.toFloatBuffer(vdata),
				makeBuffer.toFloatBuffer(cdata));
	}

	@Override
	protected void drawContents(GL11 gl, MapRenderData renderData) {
		if (this.mapRenderer == null) {
			return;
		}
		// The copy is made under the pending list's lock, so adds and removals from other threads
		// cannot change it part way through.
		synchronized (this.pendingItems) {
			this.visibleItems.clear();
			this.visibleItems.addAll(this.pendingItems);
		}
		GLMapCamera mapCamera = this.owner.getCamera();
		this.camera.set(mapCamera);
		// Widening the client size by one sprite view size keeps sprites whose location is just
		// off screen inside the view test.
		float bufferedWidth = this.camera.getClientWidth() + this.mapRenderer.getViewWidth();
		float bufferedHeight = this.camera.getClientHeight() + this.mapRenderer.getViewHeight();
		this.camera.setClientSize(bufferedWidth, bufferedHeight);
		Iterator<SpriteItem> iterator = this.visibleItems.iterator();
		while (iterator.hasNext()) {
			SpriteItem item = iterator.next();
			// Culled items are removed only from this frame's copy, not from the pending list.
			if (!this.camera.isLocationInView(item.getLocation())) {
				iterator.remove();
			}
		}
		drawItems(gl, mapCamera, this.mapRenderer, this.visibleItems);
	}

	@Override
	public void releaseGl(GL11 gl) {
	}

	public void addItems(LinkedList<SpriteItem> its) {
		synchronized (this.pendingItems) {
			this.pendingItems.addAll(its);
		}
		requestRedraw();
	}

	public void removeItems(LinkedList<SpriteItem> its) {
		synchronized (this.pendingItems) {
			this.pendingItems.removeAll(its);
		}
		requestRedraw();
	}


	public void setRenderContext(TextureSprite sprite) {
		this.mapRenderer = sprite;
	}

	@Override
	public void onDestroy() {
		// Stops the worker pool and frees the native camera; both are created in the constructor.
		this.executor.shutdown();
		this.camera.destroy();
	}

	@Override
	public void onUnload() {
	}

	@Override
	protected boolean handleTouchEvent(TouchEvent event) {
		return false;
	}
}
