/*
 * Draws the route as styled road strokes on a transparent TextureView placed below the layout's
 * other children. setCenterLocation builds a frame on the caller's thread, but only while a route
 * handle is set and the surface is live. The camera projects the route into links plus a transform
 * matrix, and the frame is queued. A background RenderThread takes each frame, clears the canvas
 * and draws it. Consecutive links of one road category are grouped into a path that every
 * RoutePainter strokes, and the full polyline then goes to the ViewListener. Route styles are
 * rebuilt whenever the ArRouteLayer reports an update.
 */
package com.sysazo.components.mobilevision.ar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ComposePathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class NTArRouteLayout extends FrameLayout {

    /**
     * Guards route so that setRoute, resetRoute and frame building do not interleave.
     */
    private final Object lock = new Object();

    /**
     * Created when a surface becomes available and cancelled when it is destroyed. It is null
     * before the first surface.
     */
    private RenderThread renderThread;

    private ViewListener viewListener;
    private NTNvArCamera camera;
    private TextureView textureView;
    private ArRouteLayer feature;

    /**
     * Copy-on-write, so the render thread can iterate while onUpdate rebuilds the list on another
     * thread.
     */
    private CopyOnWriteArrayList<RoutePainter> routeStyles = new CopyOnWriteArrayList<RoutePainter>();

    /**
     * Native route handle. 0 means no route, which stops setCenterLocation from building frames.
     */
    private long route;
    /**
     * Widest stroke among the styles. computeJoint uses it to size and cap the joint offset.
     */
    private float maxRoadWidth;

    public NTArRouteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextureView();
    }

    private void initTextureView() {
        textureView = new TextureView(getContext());
        // Non-opaque, so cleared pixels show whatever lies beneath the layout.
        textureView.setOpaque(false);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // A new thread for each surface, because cancel ends the previous one.
                renderThread = new RenderThread(textureView);
                // Cleared before start, so the new surface stays empty until the first frame
                // arrives.
                renderThread.clearCanvas();
                renderThread.start();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (renderThread != null) {
                    renderThread.cancel();
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // Index 0 keeps the texture view below any children added later.
        addView(textureView, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void resetRoute() {
        // Resetting under the lock means no frame for the old route can be built between the reset
        // and the clear. clearCanvas also drops frames already queued.
        synchronized (lock) {
            route = 0L;
            if (renderThread != null) {
                renderThread.clearCanvas();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (camera == null) {
            camera = new NTNvArCamera(getContext());
        }
        if (viewListener != null) {
            viewListener.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (camera != null) {
            camera.destroy();
        }
        camera = null;
        if (viewListener != null) {
            viewListener.onDetached();
        }
    }

    /**
     * Does nothing until the surface exists and the render thread is running. A zero route skips
     * the frame. The camera projection in buildFrame runs on the calling thread while it holds the
     * lock.
     */
    public void setCenterLocation(ArViewpoint location) {
        if (textureView.isAvailable() && renderThread != null && renderThread.isAlive()) {
            synchronized (lock) {
                if (route != 0) {
                    renderThread.buildFrame(location);
                }
            }
        }
    }

    /**
     * Styles are rebuilt only when the layer calls onUpdate, so none exist before the first
     * update.
     */
    public void setFeature(final ArRouteLayer layer) {
        feature = layer;
        feature.setListener(new ArRouteLayer.UpdateListener() {
            @Override
            public void onUpdate() {
                // maxRoadWidth ends as the widest stroke. For example, widths 8 and 12 give 12.
                routeStyles.clear();
                maxRoadWidth = 0;
                for (ArRouteLayer.RouteStyle item : layer.getItems()) {
                    routeStyles.add(new RoutePainter(item));
                    if (maxRoadWidth < item.getStrokeWidth()) {
                        maxRoadWidth = item.getStrokeWidth();
                    }
                }
            }
        });
    }

    public void setRoute(final long routeHandle) {
        synchronized (lock) {
            route = routeHandle;
        }
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    private class RenderThread extends Thread {

        /**
         * The queue holds at most 50 pending frames; once it is full the oldest frame is dropped.
         */
        private final ArrayBlockingQueue<ArLinkCollection> frameQueue = new ArrayBlockingQueue<ArLinkCollection>(50);

        private final TextureView textureView;

        /**
         * Set by cancel, so an interrupt during take ends run instead of retrying.
         */
        private boolean stopped;

        RenderThread(final TextureView textureView) {
            this.textureView = textureView;
        }

        /**
         * Drops pending frames and paints the surface transparent. When lockCanvas returns null,
         * only the queue is cleared.
         */
        private void clearCanvas() {
            frameQueue.clear();
            final Canvas canvas = textureView.lockCanvas();
            if (canvas == null) {
                return;
            }
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            if (textureView.isAvailable()) {
                textureView.unlockCanvasAndPost(canvas);
            }
        }

        /**
         * Draws under the frame's matrix, so link points stay in the camera's projected space.
         * Links are walked in order. Each change of road category strokes the road-surface path
         * built so far with the previous category, then starts a new path. linePath spans all
         * links regardless of category.
         */
        private void drawRoute(final Canvas canvas, final ArLinkCollection collection) {
            if (collection == null) {
                return;
            }
            List<NTArLink> links = collection.getLinks();
            Matrix matrix = collection.getTransform();
            if (links == null || links.isEmpty() || matrix == null) {
                return;
            }
            // save and restoreToCount undo the concat, so the listener later draws without the
            // frame matrix.
            int count = canvas.save();
            canvas.concat(matrix);

            Path roadSurface = new Path();
            Path linePath = new Path();
            TollType type = null;
            Segment left = null, right = null;
            PointF lastPoint = null;
            for (NTArLink link : links) {
                if (type != link.getRoadCategory()) {
                    if (!roadSurface.isEmpty()) {
                        for (RoutePainter item : routeStyles) {
                            item.drawPath(canvas, roadSurface, type);
                        }
                    }
                    // The last segment of the finished run becomes right, so the next run's first
                    // point can be joined to it.
                    right = left;
                    left = null;
                    type = link.getRoadCategory();
                    roadSurface.reset();
                    // lastPoint is reset, so roadSurface does not connect the new run to the
                    // previous one. linePath still does.
                    lastPoint = null;
                }
                for (PointF point : link.getPoints()) {
                    if (linePath.isEmpty()) {
                        linePath.moveTo(point.x, point.y);
                    } else {
                        linePath.lineTo(point.x, point.y);
                    }
                    if (lastPoint != null) {
                        // Repeated points are skipped, because a zero-length segment has no
                        // direction for computeJoint.
                        if (lastPoint.equals(point.x, point.y)) {
                            continue;
                        }
                        // Built from the current point back to the previous one, so end is the
                        // earlier point.
                        left = new Segment(point, lastPoint);
                        // The first segment of a run starts at its joint with the previous run's
                        // last segment, then continues to this segment's earlier point.
                        if (roadSurface.isEmpty()) {
                            PointF joint = computeJoint(left, right);
                            roadSurface.moveTo(joint.x, joint.y);
                            if (!joint.equals(left.end)) {
                                roadSurface.lineTo(left.end.x, left.end.y);
                            }
                        }
                        roadSurface.lineTo(point.x, point.y);
                    }
                    lastPoint = point;
                }
            }
            for (RoutePainter item : routeStyles) {
                item.drawPath(canvas, roadSurface, type);
            }
            canvas.restoreToCount(count);

            if (viewListener != null) {
                viewListener.onDraw(canvas, linePath);
            }
        }

        /**
         * Without a previous segment, or when both segments have the same angle, the joint is
         * left.end. Otherwise the joint lies along right's direction, measured from right.start.
         */
        private PointF computeJoint(Segment left, Segment right) {
            if (right == null) {
                return left.end;
            }
            double a1 = left.angle();
            double a2 = right.angle();
            if (a1 == a2) {
                return left.end;
            }
            // Half the widest road times the difference of the absolute angles, capped at
            // maxRoadWidth. Example: width 10 with angles 0.4 and 1.0 gives 5 * 0.6 = 3. A
            // difference of 2.4 would give 12, which is capped to 10.
            float measure = (float) (maxRoadWidth / 2.0f * Math.abs(Math.abs(a1) - Math.abs(a2)));
            return right.pointAt(maxRoadWidth < measure ? maxRoadWidth : measure);
        }

        /**
         * Sizes the camera to the texture view, projects the route and always queues a frame. An
         * empty route queues a collection with no transform, which drawRoute skips, so the render
         * thread only clears the surface. Links with no points are left out.
         */
        private void buildFrame(ArViewpoint location) {
            ArLinkCollection collection = new ArLinkCollection();
            Rect clientRect = new Rect();
            textureView.getDrawingRect(clientRect);
            camera.setClientRect(clientRect);
            camera.updateCamera(location);
            List<NTArLink> links = camera.getRoutePath(route);
            if (links.isEmpty()) {
                enqueue(collection);
                return;
            }
            collection.setTransform(camera.getCameraMatrix());
            for (NTArLink link : links) {
                if (link.isEmpty()) {
                    continue;
                }
                collection.addLink(link);
            }
            enqueue(collection);
        }

        private void enqueue(ArLinkCollection collection) {
            while (!frameQueue.offer(collection)) {
                frameQueue.poll();
            }
        }

        /**
         * stopped is set before the interrupt, so run sees it when take throws.
         */
        void cancel() {
            this.stopped = true;
            interrupt();
        }

        @Override
        public void run() {
            // Background priority keeps drawing below the UI thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            while (true) {
                ArLinkCollection collection;
                try {
                    collection = frameQueue.take();
                } catch (InterruptedException e) {
                    // An interrupt not caused by cancel only retries take.
                    if (stopped) {
                        return;
                    }
                    continue;
                }
                Canvas canvas = textureView.lockCanvas();
                // A null canvas ends this thread. The next onSurfaceTextureAvailable creates a
                // fresh RenderThread.
                if (canvas == null) {
                    return;
                }
                // Cleared every frame, so the previous route does not remain under the new one.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                try {
                    drawRoute(canvas, collection);
                } finally {
                    // Posts the canvas even if drawRoute throws, but only while the surface still
                    // exists.
                    if (textureView.isAvailable()) {
                        textureView.unlockCanvasAndPost(canvas);
                    }
                }
                frameQueue.remove(collection);
            }
        }
    }

    /**
     * Directed segment from start to end. angle is computed lazily with atan2 and cached, with NaN
     * meaning not yet computed.
     */
    private static class Segment {

        private final PointF start, end;
        private double angle = Double.NaN;

        Segment(PointF start, PointF end) {
            this.start = start;
            this.end = end;
        }

        /**
         * Point at distance along the start-to-end direction, measured from start. Example: from
         * (1,1) at angle 0, distance 3 gives (4,1).
         */
        PointF pointAt(float distance) {
            double angle = angle();
            return new PointF(
                    (float) (start.x + distance * Math.cos(angle)),
                    (float) (start.y + distance * Math.sin(angle)));
        }

        double angle() {
            if (Double.isNaN(angle)) {
                angle = Math.atan2(
                        end.y - start.y,
                        end.x - start.x);
            }
            return angle;
        }
    }

    /**
     * One painter per route style. Its stroke paint gets its color and path effect reset on every
     * draw for the given category.
     */
    private static class RoutePainter {

        private final ArRouteLayer.RouteStyle segment;
        private Paint paint;

        RoutePainter(ArRouteLayer.RouteStyle route) {
            this.segment = route;
            paint = createPaint(route);
        }

        private void drawPath(Canvas canvas, Path path, TollType type) {
            // Empty paths and a null category draw nothing.
            if (path == null || path.isEmpty() || type == null) {
                return;
            }
            paint.setColor(segment.getColor(type));
            PathEffect roadEffect;
            // Path items stamp progressPath every progressWidth units along the road, rotated to
            // its direction. The style's own effect is then applied to that result as the outer
            // effect of ComposePathEffect.
            if (segment instanceof ArRouteLayer.RoutePathItem) {
                Path progressPath = ((ArRouteLayer.RoutePathItem) segment).getPath();
                float progressWidth = ((ArRouteLayer.RoutePathItem) segment).getPathWidth();
                PathEffect progressPathEffect = new PathDashPathEffect(progressPath, progressWidth, 0, PathDashPathEffect.Style.ROTATE);
                roadEffect = new ComposePathEffect(segment.getPathEffect(), progressPathEffect);
            } else {
                roadEffect = segment.getPathEffect();
            }
            paint.setPathEffect(roadEffect);
            canvas.drawPath(path, paint);
        }

        /**
         * Round joins smooth corners between road segments. Stroke width is fixed at creation, so
         * a changed width needs a new painter, which onUpdate creates.
         */
        private Paint createPaint(ArRouteLayer.RouteStyle routeStyle) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(routeStyle.getStrokeWidth());
            paint.setStrokeJoin(Paint.Join.ROUND);
            return paint;
        }
    }

    /**
     * onDraw runs on the render thread. It receives the canvas after the frame matrix is undone,
     * together with the whole route polyline in the links' own coordinates.
     */
    public interface ViewListener {
        void onAttached();

        void onDetached();

        void onDraw(Canvas canvas, Path linePath);
    }
}
