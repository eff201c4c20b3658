/*
 * Ties a GL rendering view to the map scene, its controller and a touch gesture detector. Most
 * gesture callbacks follow one pattern under the map lock: cancel running animations, clear the
 * scene's touch state, then pan, zoom or rotate through the controller. They pick the map center
 * or the touch point from the follow mode and the configured focus modes. The GL view polls the
 * renderer listener's onFrame to decide whether to draw, and a five-second timer forces a draw.
 * Drawing is suspended and resumed either through pause/resume or through stop/start, depending on
 * the background-draw option, and setMapViewType swaps the GL view at runtime.
 */
package app.render.gl;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import indoor.geometry.Vec2;

import app.animation.AnimationSpec;
import app.animation.AnimationSpec.InterpolatorType;
import app.map.host.MapScene;
import app.map.host.RenderListener;
import map.regulation.RoadRegulation.FollowMode;
import map.regulation.RoadRegulation.MapCenterMode;
import map.regulation.RoadRegulation.RenderMode;
import map.regulation.RoadRegulation.TouchFocusMode;
import app.map.view.MapController;
import app.map.view.MapGestureListener;
import app.map.view.MapInputListener;
import app.map.view.MapSizeListener;
import app.render.gl.FrameRenderer.FrameListener;
import app.render.gl.gesture.TouchGestureDetector;
import app.render.gl.gesture.TouchGestureDetector.GestureListener;
import app.util.GeoUtils;

import map.layer2.LocatedPoint;
import map.layer2.PositionInfo;
import map.layer2.PositionInfo.PositionInfoBuilder;
import map.state.TouchEvent;
import map.state.TouchEvent.TouchAction;
import map.timer.BroadcastTimer;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.options.NTMapOptions;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * 地圖 View，內含 GL 繪製 View 並處理手勢。
 */
public class MapView extends FrameLayout implements RenderListener, MapControl, GestureListener {

    /**
     * Shared event with no position; sending it through resetTouchState clears the scene's touch
     * state before most gestures act.
     */
    private static final TouchEvent CLEAR_EVENT =
            new TouchEvent(null, TouchAction.CLEAR);

    private final TouchGestureDetector gestureDetector;

    private final MapController mapController;

    private final MapScene mapRenderer;

    /**
     * Set by the refresh timer thread and consumed by the next onFrame, forcing a draw at least
     * every five seconds even when nothing changed.
     */
    private boolean pendingRedraw;

    private FrameRenderer glView;

    private MapSizeListener onMapLayoutListener;

    private MapInputListener onMapTouchListener;

    private RenderMode mapViewType;

    /**
     * When true, drawing is suspended and resumed with onStop/onStart instead of onPause/onResume,
     * so the map keeps drawing while paused but still started.
     */
    private boolean backgroundDraw;

    private boolean mediaOverlay;

    private Timer refreshTimer;

    /**
     * Always between 1 and 60 after setFrameRate.
     */
    private int frameRate;

    private boolean longPressScrollEnabled = false;

    private boolean longPressActive = false;

    /**
     * Layer supplied by the container and stacked over this view; setTouchEnabled shows it to
     * block touches and hides it to let them through.
     */
    private FrameLayout touchBlocker;

    private TouchFocusMode doubleTapCenterPoint;

    private MapCenterMode multiTouchCenterPoint;

    private FrameListener rendererListener;

    private BroadcastTimer overlayController;

    /**
     * Last screen point targeted by long-press scrolling; moveCenter updates it and the repeated
     * recentering reuses it.
     */
    private PointF touchPoint = new PointF();

    /**
     * Holds GeoUtils.getTileSize and scales the double-tap zoom-out amount.
     */
    private int dpi;

    private AnimationSpec animator;

    private MapGestureListener moveCallback;

    private Handler handler = new Handler();

    /**
     * While the long press is held, the camera animation started by moveCenter posts this 100 ms
     * later through moveCallback.onStart. It recenters on the same touchPoint, which starts
     * another animation and posts it again, so the map keeps scrolling toward the finger. This
     * repeats until onDown, onCancel or onLongPressEnd clears longPressActive or removes the
     * callback.
     */
    private Runnable deferredRedraw =new Runnable() {
        public void run() {
            if (!longPressActive) {
                return;
            }
            mapController.lockMap();
            moveCenter(touchPoint.x, touchPoint.y, true);
            mapController.unlockMap();
        }
    };

    private boolean resumed = false;

    public MapView(Context context, NTMapOptions mapOptions, FrameLayout touchBlocker) {
        super(context);

        dpi = GeoUtils.getTileSize(context);

        this.touchBlocker = touchBlocker;

        gestureDetector = new TouchGestureDetector(context);
        gestureDetector.setGestureListener(this);
        pendingRedraw = false;
        longPressActive = false;
        // A 300 ms linear animation used for every long-press recentering.
        animator = new AnimationSpec(300, InterpolatorType.LINEAR);
        moveCallback = new MapGestureListener() {
            // Recenters once more when an animation ends during a long press.
            public void onEnd() {
                if (!longPressActive) {
                    return;
                }

                mapController.lockMap();
                moveCenter(touchPoint.x, touchPoint.y, true);
                mapController.unlockMap();
            }

            public void onStart() {
                handler.postDelayed(deferredRedraw, 100);
            }

            public void onCancel() {
            }
        };

        mapRenderer = new MapScene(
                context,
                this,
                mapOptions.getAccess(),
                mapOptions.isClearCache());
        mapController = new MapController(context, mapOptions, this, mapRenderer);

        // glView does not exist yet, so this only stores the clamped rate, which
        // glView.setFrameRate below applies.
        setFrameRate(mapOptions.getFrameRate());
        setTouchEnabled(mapOptions.isTouchEnabled());
        setTouchDirectionEnabled(mapOptions.isTouchDirectionEnabled());
        setTouchTiltEnabled(mapOptions.isTouchTiltEnabled());
        setMultiTouchScrollEnabled(mapOptions.isMultiTouchScrollEnabled());
        setMultiTouchFlingEnabled(mapOptions.isMultiTouchFlingEnabled());
        setLongPressScrollEnabled(mapOptions.isLongPressScrollEnabled());
        setDoubleTapCenterPoint(mapOptions.getDoubleTapCenterPoint());
        setMultiTouchCenterPoint(mapOptions.getMultiTouchCenterPoint());

        rendererListener = createRendererListener();

        mapViewType = mapOptions.getMapViewType();
        mediaOverlay = mapOptions.isMediaOverlay();
        backgroundDraw = mapOptions.isBackGroundDraw();

        // Any type other than SURFACE gets the animated view.
        if (mapViewType == RenderMode.SURFACE) {
            glView = new GlSurfaceMapView(getContext(), rendererListener);
        } else {
            glView = new AnimatedGlView(getContext(), rendererListener);
        }
        glView.setFrameRate(frameRate);
        glView.setZOrderMediaOverlay(mediaOverlay);

        // The cast relies on the FrameRenderer implementation here being a View.
        addView((View) glView);

        overlayController = new BroadcastTimer(context);
    }

    private void resetTouchState() {
        mapRenderer.dispatchTouch(CLEAR_EVENT);
    }

    private FrameListener createRendererListener() {
        return new FrameListener() {
            public boolean onTouch(MotionEvent event) {
                // Touches reach the detector only if no input listener blocks them; isTouchAllowed
                // takes the map lock.
                return isTouchAllowed() && gestureDetector.onTouchEvent(event);
            }

            // Polled by the GL view. It returns true if the controller's frame step reports a
            // change, or once after the refresh timer has set pendingRedraw. For example, an idle
            // map with the flag set returns true on one tick and false on the next.
            public boolean onFrame(long timestamp) {
                mapController.lockMap();
                boolean needDraw = mapController.drawFrame(System.currentTimeMillis());
                mapController.unlockMap();
                if (needDraw || pendingRedraw) {
                    pendingRedraw = false;
                    return true;
                }
                return false;
            }

            public void onDrawFrame(GL10 gl) {
                mapRenderer.onDrawFrame(gl);
            }

            public void onSurfaceChanged(GL10 gl, int width, int height) {
                mapRenderer.onSurfaceChanged(gl, width, height);
            }

            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                mapRenderer.onSurfaceCreated(gl, config);
            }

        };
    }
    
    private TouchEvent createTouchEvent(float x, float y, TouchAction action) {
        return new TouchEvent(new Vec2(x, y), action);
    }

    /**
     * With focusPoint false, a point in the same whole pixel as touchPoint is ignored: 10.2,5.7
     * after 10.9,5.1 both truncate to 10,5 and return early. Otherwise it stores the point,
     * cancels animations and any queued recentering, leaves follow mode, and animates the camera
     * to the world location under the point.
     */
    private void moveCenter(float x, float y, boolean focusPoint) {

        if (!focusPoint) {
            if ((int) x == (int) touchPoint.x && (int) y == (int) touchPoint.y) {
                return;
            }
        }
        touchPoint.set(x, y);

        mapController.cancelAnimations();
        handler.removeCallbacks(deferredRedraw);

        mapController.setLocationMode(FollowMode.NONE, false);
        // Points outside the map's valid range or outside the view bounds stop here, after follow
        // mode is already off and touchPoint is already updated.
        if (mapController.isInOutrange(x, y)) {
            return;
        }
        if ((0 > x) || ((int) x >= getWidth())) {
            return;
        } else if ((0 > y) || ((int) y >= getHeight())) {
            return;
        }

        NTGeoLocation target =
                mapController.toWorldLocation(touchPoint);

        PositionInfoBuilder positionBuilder = PositionInfo.builder();
        positionBuilder.setLocation(target);
        mapController.applyCameraState(positionBuilder.build(), animator, moveCallback);
    }

    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

	/**
	 * Touch state is cleared before the scene and controller are released; the refresh timer is
	 * cancelled last.
	 */
	public void destroy() {
		resetTouchState();
		mapRenderer.onDestroy();
		mapController.release();
		
		stopRefreshTimer();
	}

	/**
	 * Without background drawing, pause/resume drive suspend/resume; with it, onStart/onStop do,
	 * so drawing survives onPause.
	 */
	public void onPause() {
	    if (!backgroundDraw) {
	        suspend();
	    }
	}

    public void onResume() {
        if (!backgroundDraw) {
            resume();
        }
    }

	public void onStart() {
	    mapRenderer.onStart();
	    
	    if (backgroundDraw) {
	        resume();
	    }
	}

    public void onStop() {
        if (backgroundDraw) {
            suspend();
        }
        mapRenderer.onStop();
    }
	
	/**
	 * Stops the overlay timer, clears touches, pauses the scene, stops the refresh timer and then
	 * pauses the GL view. The resumed flag tells setMapViewType whether a replacement view must be
	 * resumed.
	 */
	private void suspend() {
		overlayController.stop();
		resetTouchState();

		mapRenderer.onPause();
		stopRefreshTimer();

		glView.onPause();
		resumed = false;
	}

	private void resume() {
	    resumed = true;

		resetTouchState();
		mapRenderer.onResume();
		// Clears any long press left over from before the suspension.
		longPressActive = false;

		startRefreshTimer();

		glView.onResume();

		overlayController.start();
	}

	// 每 5 秒強制要求重繪一次
	private void startRefreshTimer() {
		stopRefreshTimer();

		Timer bt = new Timer();
		refreshTimer = bt;
		// Zero delay sets pendingRedraw at once, so the first frame after resume draws.
		bt.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				pendingRedraw = true;
			}
		}, 0, 5000);
	}

	public void onTouchCancelTap(final float x, final float y) {
		mapController.lockMap();
		mapController.cancelAnimations();
		resetTouchState();

		mapController.setLocationMode(FollowMode.NONE, false);
		mapController.unlockMap();
	}

	/**
	 * Zooms in around the map center while following location or in MAP_CENTER mode. Otherwise it
	 * zooms around the tapped point, unless that point lies in the sky range, in which case
	 * nothing zooms.
	 */
	public void onSingleTap(final float x, final float y) {
		mapController.lockMap();
		mapController.cancelAnimations();
		resetTouchState();

		if (mapController.getLocationMode() != FollowMode.NONE) {
			mapController.zoomInAround(null, true, null);
		} else {
			switch (doubleTapCenterPoint) {
			case MAP_CENTER:
				mapController.zoomInAround(null, true, null);
				break;

			case TOUCH_FOCUS:
				if (mapController.isInSkyRange(x, y)) {
					break;
				}

				LocatedPoint curtouch =
						new LocatedPoint(mapController.toWorldPoint(x, y), new PointF(x, y));
				mapController.zoomInAround(curtouch, true, null);
				break;

			case TOUCH_FOCUS_CENTERFING:
				if (mapController.isInSkyRange(x, y)) {
					break;
				}

				curtouch = new LocatedPoint(mapController.toWorldPoint(x, y), new PointF(x, y));
				// Same as TOUCH_FOCUS, but through zoomInAroundLevel.
				mapController.zoomInAroundLevel(curtouch, true, null);
				break;
			}
		}
		mapController.unlockMap();
	}

	/**
	 * The long press goes first to the scene, then to the input listener. The map starts
	 * recentering on the press point only if neither consumes it, long-press scrolling is enabled,
	 * and the listener does not block it.
	 */
	public void onLongPress(float x, float y) {
		mapController.lockMap();
        
        boolean consumed = mapRenderer.dispatchTouch(createTouchEvent(
				x, y, TouchAction.TOUCH_LONG_PRESS));
		
		if (!consumed) {
			if (onMapTouchListener != null) {
				consumed = onMapTouchListener.onLongPress(x, y);
			}
		}
		if (!consumed && longPressScrollEnabled 
		        && (onMapTouchListener == null || !onMapTouchListener.isLongPressBlocked()) ) {

		    longPressActive = true;
		    // focusPoint true forces the move even if the point matches the previous one.
		    moveCenter(x, y, true);
		}
		
		mapController.unlockMap();
	}

	public void onLongPressEnd() {
		mapController.lockMap();
		handler.removeCallbacks(deferredRedraw);
		longPressActive = false;
		mapController.cancelAnimations();
		resetTouchState();

		mapController.setLocationMode(FollowMode.NONE, false);
		mapController.unlockMap();
	}

	/**
	 * Scales around the map center while following or in MAP_CENTER mode; otherwise it scales
	 * around the pinch point, unless that point is in the sky range.
	 */
	public void onScale(float x, float y, float diff) {
		mapController.lockMap();
		mapController.cancelAnimations();
		resetTouchState();

		if (mapController.getLocationMode() != FollowMode.NONE) {
			mapController.zoomToScale(null, diff);
		} else {
			switch (multiTouchCenterPoint) {
			case MAP_CENTER:
				mapController.zoomToScale(null, diff);
				break;

			case TOUCH_FOCUS:
				if (mapController.isInSkyRange(x, y)) {
					break;
				}

				LocatedPoint curtouch =
						new LocatedPoint(mapController.toWorldPoint(x, y), new PointF(x, y));
				mapController.zoomToScale(curtouch, diff);
				break;
			}
		}
	
		mapController.unlockMap();
	}

	public void onFling(float velx, float vely) {
		mapController.lockMap();
		mapController.cancelAnimations();
		resetTouchState();

		mapController.setLocationMode(FollowMode.NONE, false);
		mapController.panTo(velx, vely, false, null);
	
		mapController.unlockMap();
	}

	public void onMove(float x, float y) {
		mapController.lockMap();

		// Pans only when not following location and the multi-touch mode is not MAP_CENTER.
		if ((mapController.getLocationMode() == FollowMode.NONE) 
		        && (multiTouchCenterPoint != MapCenterMode.MAP_CENTER)) {

		    mapController.cancelAnimations();
		    resetTouchState();

		    mapController.setLocationMode(FollowMode.NONE, false);
		    mapController.panTo(x, y, false, null);
		}

		mapController.unlockMap();
	}

	public void onScrollFling(float velx, float vely) {
		mapController.lockMap();
		mapController.cancelAnimations();
		resetTouchState();

		mapController.setLocationMode(FollowMode.NONE, false);
		// Mostly downward flings are damped by tilt: at tilt 40 both velocities scale by 0.6, so
		// vely 1000 becomes 600. Both are then negated, unlike in onFling.
		if (vely > 0 && vely > velx) {
			float tilt = (100.0F - mapController.getTilt()) / 100.0F;
			vely *= tilt;
			velx *= tilt;
		}
		mapController.panTo(-velx, -vely, false, null);
	
		mapController.unlockMap();
	}

	public void onScroll(float x, float y) {
		mapController.lockMap();
		
        // During a long press, finger movement retargets the recentering and skips same-pixel
        // repeats; otherwise the movement is passed to the scene as a drag.
        if (longPressActive) {
            moveCenter(x, y, false);
            
        } else {
    		mapRenderer.dispatchTouch(createTouchEvent(x, y, TouchAction.TOUCH_DRAG));
        }

		mapController.unlockMap();
	}

	public void onDoubleTap(float x, float y) {
		mapController.lockMap();
		mapController.cancelAnimations();
		resetTouchState();
		// The zoom-out amount grows with the tap's y: y 512 with tile size 256 gives 3.0.
		mapController.zoomOutBy((float) (y * 1.5 / dpi));
	
		mapController.unlockMap();
	}

	public void onZoom(float scaleDiff) {
		mapController.lockMap();
		mapController.cancelAnimations();
		resetTouchState();
		mapController.zoomInBy(scaleDiff);

		mapController.unlockMap();
	}

	public void onRotate(float sceneX, float sceneY, float diff) {
		mapController.lockMap();
		mapController.cancelAnimations();
		resetTouchState();
		
		// While following, rotation switches the mode to FOLLOW and rotates about the map center.
		if (mapController.getLocationMode() != FollowMode.NONE) {
			mapController.setLocationMode(FollowMode.FOLLOW, false);
			mapController.rotateBy(null, diff);
			
		} else {
			switch (multiTouchCenterPoint) {
			case MAP_CENTER:
				mapController.rotateBy(null, diff);
				break;

			case TOUCH_FOCUS:
				if (mapController.isInSkyRange(sceneX, sceneY)) {
					break;
				}
				
				LocatedPoint curtouch =
						new LocatedPoint(mapController.toWorldPoint(sceneX, sceneY), new PointF(sceneX, sceneY));
				mapController.rotateBy(curtouch, diff);
				break;
			}
		}
	
		mapController.unlockMap();
	}

	public void onTouchEnd(float sceneX, float sceneY) {
		mapController.lockMap();
		mapController.cancelAnimations();
		// Only a touch-up that the scene does not consume reaches the input listener.
		boolean consumed = mapRenderer.dispatchTouch(createTouchEvent(sceneX, sceneY, TouchAction.TOUCH_UP));
		if (!consumed) {
			if (onMapTouchListener != null) {
				onMapTouchListener.onTouchUp(sceneX, sceneY);
			}
		}

		mapController.unlockMap();
	}

    public void onSettle() {
        mapController.lockMap();
        mapController.cancelAnimations();
        resetTouchState();

        mapController.zoomOutAround(null, true, null);

        mapController.unlockMap();
    }

	public void onDown(final float x, final float y) {
		mapController.lockMap();
		// A new touch cancels any queued recentering and ends long-press scrolling before the
		// scene gets the down event.
		handler.removeCallbacks(deferredRedraw);

		if (longPressActive) {
			longPressActive = false;
		}

		mapController.cancelAnimations();
		resetTouchState();

		mapRenderer.dispatchTouch(createTouchEvent(x, y, TouchAction.TOUCH_DOWN));

		mapController.unlockMap();
	}

    public void onPointerMove(float x, float y) {
        mapController.lockMap();
        mapController.cancelAnimations();
        resetTouchState();
        
        mapController.unlockMap();
    }

    public void onCancel() {
		mapController.lockMap();
		resetTouchState();
		
		handler.removeCallbacks(deferredRedraw);

		// Animations are cancelled only when a long-press scroll was running.
		if (longPressActive) {
			longPressActive = false;
			mapController.cancelAnimations();
		}

		mapController.unlockMap();
	}

	public void onGestureEnd() {
		mapController.lockMap();
		mapController.cancelAnimations();
		resetTouchState();
		
		mapController.unlockMap();
	}

	public void onFrameTick(long timeStamp) {
		gestureDetector.update();
	}

	public void stopGestures() {
		gestureDetector.cancel();
	}

	public int getFrameRate() {
		return frameRate;
	}
	
	public MapController getMapController() {
		return mapController;
	}

	public RenderMode getMapViewType() {
		return mapViewType;
	}

	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		if (glView != null) {
			glView.setVisibility(visibility);
		}
	}

	public GL11 getGL() {
		return glView.getGL();
	}

	// functions for implements

	public void setOnMapTouchListener(MapInputListener listener) {
		onMapTouchListener = listener;
	}

	public void setOnMapLayoutListener(MapSizeListener listener) {
		onMapLayoutListener = listener;
	}

	// others

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mapController.requestRedraw();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Every layout pass pushes the size to the controller, notifies the layout listener and
		// requests a redraw, even when changed is false.
		int width = right - left;
		int height = bottom - top;
		mapController.setViewSize(width, height);

		if (onMapLayoutListener != null) {
			onMapLayoutListener.onSizeChanged(width, height);
		}
		
		mapController.requestRedraw();
	}

	public boolean isTouchAllowed() {
		mapController.lockMap();
		// Touch is allowed when no input listener is set or the listener does not block touch; the
		// check is read under the map lock.
		boolean allowed = (onMapTouchListener == null || !onMapTouchListener.isTouchBlocked());
		mapController.unlockMap();
		return allowed;
	}

	public void setDoubleTapCenterPoint(TouchFocusMode mode) {
		this.doubleTapCenterPoint = mode;
	}

	public void setMultiTouchCenterPoint(MapCenterMode mode) {
		multiTouchCenterPoint = mode;
	}

	public void setFrameRate(int framerate) {
		frameRate = framerate;
		// Clamps to 1..60, so 0 becomes 1 and 120 becomes 60, which keeps GlSurfaceMapView's
		// 1000/rate period positive.
		if (frameRate < 1) {
			frameRate = 1;
		} else if (framerate > 60) {
			frameRate = 60;
		}

		if (glView != null) {
			glView.setFrameRate(frameRate);
		}
	}

	public void setTouchTiltEnabled(boolean isXAxisTiltEnabled) {
		gestureDetector.setTouchTiltEnabled(isXAxisTiltEnabled);
	}

	public void setLongPressScrollEnabled(boolean enable) {
		this.longPressScrollEnabled = enable;
	}

	public void setMultiTouchFlingEnabled(boolean enable) {
		gestureDetector.setMultiTouchFlingEnabled(enable);
	}

	public void setMultiTouchScrollEnabled(boolean enable) {
		gestureDetector.setMultiTouchScrollEnabled(enable);
	}

	public void setTouchDirectionEnabled(boolean isYAxisTiltEnabled) {
		gestureDetector.setTouchDirectionEnabled(isYAxisTiltEnabled);
	}

	/**
	 * Enabling touch hides the blocker; disabling it shows the blocker over the map so it takes
	 * the touches.
	 */
	public void setTouchEnabled(boolean enable) {
		if (enable) {
			touchBlocker.setVisibility(View.GONE);
		} else {
			touchBlocker.setVisibility(View.VISIBLE);
		}
	}

	public void setMapViewType(RenderMode mapViewType) {
	    
	    if (this.mapViewType == mapViewType) {
	        return;
	    }
	    
		// For opengl recreation
	    int numView = getChildCount();
	    // Detaches the renderer listener from the old view, then removes the view and pauses it.
	    if (numView > 0) {
	        glView.releaseListener();
	        removeAllViews();
	        glView.onPause();
	    }

		this.mapViewType = mapViewType;

        if (mapViewType == RenderMode.SURFACE) {
            glView = new GlSurfaceMapView(getContext(), rendererListener);
        } else {
            glView = new AnimatedGlView(getContext(), rendererListener);
        }
		// The replacement copies the rate, overlay flag and visibility and reuses
		// rendererListener; it is resumed only if this view is currently resumed.
		glView.setFrameRate(frameRate);
		glView.setZOrderMediaOverlay(mediaOverlay);
		glView.setVisibility(getVisibility());
		addView((View) glView);

		if (resumed) {
			glView.onResume();
		}
	}

}
