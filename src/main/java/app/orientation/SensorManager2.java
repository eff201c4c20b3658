/*
 * Turns raw accelerometer, magnetic, gyroscope and proximity events into device orientation for
 * shared use through one lazily created instance. onSensorChanged sends each event to an update
 * method that low-pass filters accelerometer and magnetic readings into fields. A background
 * thread in run() reads those filtered fields about every 60 ms and publishes an OrientationData
 * in result. sensorTypes is a per-code reference count of users, guarded by locking on the list.
 * startSensor and stopSensor test those counts to decide whether to register or unregister.
 */
package app.orientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import app.orientation.heading.OrientationData;
import app.nav.location.heading.LocationData;
import app.nav.location.proximity.ProximityLevel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * センサーを制御する<br>
 *
 */
@SuppressWarnings("deprecation")
public class SensorManager2 implements SensorEventListener, Runnable {

	/**
	 * Reference gravity in m/s²; the orientation thread compares filtered acceleration against
	 * half of it (4.9) to tell which face of the device points up.
	 */
	private static float gravity = 9.8f;
	/**
	 * Shared instance; stopSensor clears it once the type list is empty, so the next getInstance
	 * builds a new one.
	 */
	private static SensorManager2 instance;
	/**
	 * Stays null when the reflective lookup fails, and getRotation then falls back.
	 */
	private Method rotationMethod = null;
	private OrientationData result = null;
	/**
	 * -1 until the first magnetic event supplies its accuracy.
	 */
	private int accuracy = -1;
	/**
	 * Timestamp of the latest magnetic event, in milliseconds.
	 */
	private long lastTimestamp;
	/**
	 * -1 means no proximity reading yet; the first proximity event replaces it with the sensor's
	 * maximum range.
	 */
	private float proximity = -1f;
	private Thread thread = null;
	private float prevRawX = 0f;
	private float prevRawY = 0f;
	private float prevRawZ = 0f;
	private float rawX = 0f;
	private float rawY = 0f;
	private float rawZ = 0f;
	/**
	 * Filtered magnetic-field vector read by the orientation thread; all three at zero means no
	 * data yet.
	 */
	private float smoothedX = 0f;
	private float smoothedY = 0f;
	private float smoothedZ = 0f;
	private float prevAccelX = 0f;
	private float prevAccelY = 0f;
	private float prevAccelZ = 0f;
	private float accelX = 0f;
	private float accelY = 0f;
	private float accelZ = 0f;
	/**
	 * Filtered acceleration, used as the gravity vector for the rotation matrix and for choosing
	 * the axis remap.
	 */
	private float filteredAccelX = 0f;
	private float filteredAccelY = 0f;
	private float filteredAccelZ = 0f;
	/**
	 * Running sums of raw gyroscope rates, one addition per event with no time scaling.
	 */
	private float accumulatedX = 0f;
	private float accumulatedY = 0f;
	private float accumulatedZ = 0f;

	/**
	 * One entry per user of a sensor code, with duplicates allowed, so the count of a code is its
	 * number of users.
	 */
	private final List<Integer> sensorTypes = new ArrayList<Integer>();

	private final Display display;
	private final SensorManager sensorManager;

	/**
	 * コンストラクタ<br>
	 */
	private SensorManager2(final Context context) {
		Objects.requireNonNull(context);
		sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		findRotationMethod();
	}

	/**
	 * 加速度の値を取得する<br>
	 *
	 * @param event 加速度センサー
	 */
	private void updateAccelerometer(final float[] event) {

		// An all-zero reading is dropped so it neither enters the filter nor shifts the history.
		if (0f == event[0] && 0f == event[1] && 0f == event[2]) {
			return;
		}

		// Blends the new value with prevAccel, which holds the reading from two events back
		// because it is shifted only after filtering; readings 10, 20, 30 give 9, 18, then 0.9*30
		// + 0.1*10 = 28.
		final float lowPassX = lowPass(prevAccelX, event[0]);
		final float lowPassY = lowPass(prevAccelY, event[1]);
		final float lowPassZ = lowPass(prevAccelZ, event[2]);
		filteredAccelX = lowPassX;
		filteredAccelY = lowPassY;
		filteredAccelZ = lowPassZ;

		prevAccelX = accelX;
		prevAccelY = accelY;
		prevAccelZ = accelZ;
		accelX = event[0];
		accelY = event[1];
		accelZ = event[2];
	}

	/**
	 * ローパスフィルター<br>
	 *
	 * @param prev ひとつ前のデータ
	 * @param current 今のデータ
	 */
	private float lowPass(final float prev, final float current) {
		// Weights the current sample 0.9 and the earlier one 0.1, so the output follows new
		// readings closely.
		final float filteredCurrent = (float)(0.9 * current);
		final float filteredPrev = (float)(0.1 * prev);
		return filteredCurrent + filteredPrev;
	}

	/**
	 * Synchronized so concurrent first calls build only one instance; the context is used only on
	 * that first call.
	 */
	public static synchronized SensorManager2 getInstance(final Context context) {
		if (null == instance) {
			instance = new SensorManager2(context);
		}
		return instance;
	}

	/**
	 * A failed reflective call, including a null rotationMethod, is caught, and the call falls
	 * back to the older getOrientation.
	 */
	private int getRotation(final Display display) {
		try {
			return (Integer)rotationMethod.invoke(display);
		} catch (final Exception e) {
			return display.getOrientation();
		}
	}

	/**
	 * ジャイロセンサーの値を積算する<br>
	 *
	 * @param event ジャイロセンサー
	 */
	private void accumulateGyro(final float[] event) {
		if (0f == event[0] && 0f == event[1] && 0f == event[2]) {
			return;
		}
		// Adds one step per event, so the sums depend on the event rate.
		accumulatedX += event[0];
		accumulatedY += event[1];
		accumulatedZ += event[2];
	}

	private void findRotationMethod() {
		try {
			rotationMethod = Display.class.getMethod("getRotation");
		} catch (final Exception e) {

		}
	}

	/**
	 * 磁気センサーの値を取得
	 *
	 * @param event 磁気センサー
	 */
	private void updateGravity(final float[] event) {
		if (0f == event[0] && 0f == event[1] && 0f == event[2]) {
			return;
		}
		// Filters magnetic readings the same way as acceleration, again blending with the reading
		// two events back.
		final float lowPassX = lowPass(prevRawX, event[0]);
		final float lowPassY = lowPass(prevRawY, event[1]);
		final float lowPassZ = lowPass(prevRawZ, event[2]);
		smoothedX = lowPassX;
		smoothedY = lowPassY;
		smoothedZ = lowPassZ;

		prevRawX = rawX;
		prevRawY = rawY;
		prevRawZ = rawZ;
		rawX = event[0];
		rawY = event[1];
		rawZ = event[2];
	}

	/**
	 * 近接センサーの値を取得<br>
	 */
	private void updateProximity(final float distanceCm) {
		// ディスタンスが変わらないなら何もしない
		if (distanceCm == proximity) {
			return;
		}
		final ProximityLevel level;
		// A shorter distance than the last counts as NEAR; with a maximum range of 5 cm, a first
		// reading of 0 gives NEAR and a later 5 gives FAR.
		if (distanceCm < proximity) {
			level = ProximityLevel.NEAR;
		} else {
			level = ProximityLevel.FAR;
		}
		proximity = distanceCm;

		// 登録中のセンサー種別を複製する
		synchronized (sensorTypes) {
			final ArrayList<Integer> list = new ArrayList<Integer>(sensorTypes.size());
			list.addAll(sensorTypes);
			list.trimToSize();
		}
	}

	/**
	 * Example: PI/2 radians gives 90.
	 */
	private float toDegrees(final float radian) {
		return (float)((radian * 180f) / Math.PI);
	}

	public boolean addSensorType(final int sensorType) {
		synchronized (sensorTypes) {
			// ArrayList.add always returns true, and a duplicate code is appended as another user.
			return sensorTypes.add(Integer.valueOf(sensorType));
		}
	}

	/**
	 * 方位の計算結果の複製を取得する<br>
	 */
	public OrientationData getOrientationResult() {
		if (null == result) {
			return null;
		}
		// A result is returned only while code 4, orientation, has at least one user.
		if (countSensorType(4) <= 0) {
			return null;
		}
		return result.clone();
	}

	/**
	 * Counts every matching entry, so [4, 1, 4] gives 2 for code 4 and 0 for an empty list.
	 */
	public int countSensorType(final int sensorType) {
		int count = 0;
		synchronized (sensorTypes) {
			if (!sensorTypes.isEmpty()) {
				for (final Integer type : sensorTypes) {
					if (null != type) {
						if (type.intValue() == sensorType) {
							count++;
						}
					}
				}
			}
		}
		return count;
	}

	/**
	 * 加速度センサーのローパスフィルタをリセットする<br>
	 *
	 */
	public void resetAccelerometerFilter() {
		// After a reset, the next two readings are blended with zero history.
		accelX = 0f;
		accelY = 0f;
		accelZ = 0f;
		prevAccelX = 0f;
		prevAccelY = 0f;
		prevAccelZ = 0f;
		filteredAccelX = 0f;
		filteredAccelY = 0f;
		filteredAccelZ = 0f;
	}

	public void resetGravityFilter() {
		prevRawX = 0;
		prevRawY = 0;
		prevRawZ = 0;
		rawX = 0;
		rawY = 0;
		rawZ = 0;
		smoothedX = 0;
		smoothedY = 0;
		smoothedZ = 0;
	}

	/**
	 * Removes only the first match, which is one user. It returns true even when the code is
	 * absent.
	 */
	public boolean removeSensorType(final int sensorType) {
		synchronized (sensorTypes) {
			final int count = sensorTypes.size();
			for (int i = 0; i < count; i++) {
				if (sensorTypes.get(i).intValue() == sensorType) {
					try {
						sensorTypes.remove(i);
						break;
					} catch (final Exception e) {
						return false;
					}
				}
			}
			return true;
		}
	}

	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {}

	@Override
	public void onSensorChanged(final SensorEvent event) {
		int type = event.sensor.getType();
		switch (type) {
		case Sensor.TYPE_ACCELEROMETER:
			final long timeX = event.timestamp;
			final float[] valueX = event.values.clone();
			updateAccelerometer(valueX);
			break;
		case Sensor.TYPE_GYROSCOPE:
			final long timeA = event.timestamp;
			final float[] valueA = event.values.clone();
			accumulateGyro(valueA);
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			final float[] valueG = event.values.clone();
			updateGravity(valueG);
			// Event timestamps are in nanoseconds; dividing by 1,000,000 gives milliseconds.
			lastTimestamp = event.timestamp / 1000000L;
			accuracy = event.accuracy;
			break;
		case Sensor.TYPE_PRESSURE:
			final float pressure = event.values[0];
			break;
		case Sensor.TYPE_PROXIMITY:
			// Seeding with the maximum range makes the first real reading below it register as
			// NEAR.
			if (-1f == proximity) {
				// 最初の値はキャッシュする
				proximity = event.sensor.getMaximumRange();
			}
			final float[] valueP = event.values.clone();
			updateProximity(valueP[0]);
			break;
		default:break;
		}
	}

	/**
	 * センサーを開始する<br>
	 *
	 * @param sensorType 種別コード
	 */
	public boolean startSensor(final int sensorType) {
		int type;
		boolean ret = true;

		// 種別コードを実際のセンサーの種類に対応させる
		switch (sensorType) {
		case 1:
		case 2:
			 // While orientation is running, its own registration serves codes 1 and 2, so nothing
			 // more is registered.
			 if (0 != countSensorType(4)) {
				type = -1;
			} else {
				type = sensorType;
			}
			 break;
		case 4:
			// 方位の計算には加速度センサーと磁気センサーを使う
			if (0 == countSensorType(4)) {
				if (0 == countSensorType(1)) {
					// getDefaultSensor(1) and (2) are the accelerometer and magnetic field
					// sensors, and rate 2 is SENSOR_DELAY_UI. Sensors are registered only while
					// code 4 is absent from the list, so this runs before code 4 is added.
					sensorManager.registerListener(this, sensorManager.getDefaultSensor(1), 2);
				}
				if (0 == countSensorType(2)) {
					sensorManager.registerListener(this, sensorManager.getDefaultSensor(2), 2);
				}
				// Only one orientation thread runs; a second start while the thread exists does
				// not start another.
				if (thread == null) {
					thread = new Thread(this);
					thread.start();
				}
			}
			type = -1;
			break;
		case 8:
			type = Sensor.TYPE_GYROSCOPE;
			break;
		case 16:
			type = Sensor.TYPE_PROXIMITY;
			break;
		case 64:
			type = Sensor.TYPE_PRESSURE;
			break;
		default:
			type = -1;
			break;
		}

		// The return value is the registration result, or true when nothing needed registering.
		if (-1 != type) {
			ret = sensorManager.registerListener(this, sensorManager.getDefaultSensor(type), 2);
		}
		return ret;
	}

	/**
	 * センサーを止める<br>
	 *
	 * @param sensorType 種別コード
	 * @return Always true: unregistering cannot fail, and a sensor still counted for another user
	 *         is left running on purpose.
	 */
	public boolean stopSensor(final int sensorType) {
		int type;

		switch (sensorType) {
		case 1:
		case 2:
			// Codes 1 and 2 stay registered while orientation still uses them; otherwise a code is
			// unregistered and its filter reset only once it has no users left.
			if (0 != countSensorType(4)) {
				type = -1;
			} else if (1 == sensorType) {
				if (0 == countSensorType(1)) {
					resetAccelerometerFilter();
					type = 1;
				} else {
					type = -1;
				}
			} else if (0 == countSensorType(2)) {
				resetGravityFilter();
				type = 2;
			} else {
				type = -1;
			}
			break;
		case 8:
			type = Sensor.TYPE_GYROSCOPE;
			break;
		case 16:
			type = Sensor.TYPE_PROXIMITY;
			break;
		case 64:
			type = Sensor.TYPE_PRESSURE;
			break;
		case 4:
			if (0 == countSensorType(4)) {
				if (0 == countSensorType(1)) {
					sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(1));
					resetAccelerometerFilter();
				}
				if (0 == countSensorType(2)) {
					sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(2));
					resetGravityFilter();
				}
				// Interrupting wakes the thread's sleep, and run() then returns. Clearing result
				// makes the getters return null.
				if (null != thread) {
					thread.interrupt();
					thread = null;
					result = null;
				}
			}
			type = -1;
			break;
		default:
			type = -1;
			break;
		}

		if (-1 != type) {
			sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(type));
		}

		// An empty list means no users remain, so the singleton is dropped.
		synchronized (sensorTypes) {
			if (sensorTypes.isEmpty()) {
				// キャッシュを自動的に破棄する
				instance = null;
			}
		}
		return true;
	}

	/**
	 * センサーが使用中かどうか<br>
	 *
	 * @param sensorType 種別コード
	 * @return the code is in the type list, which is the reference count of its users
	 */
	public boolean isSensorRunning(final int sensorType) {
		return 0 < countSensorType(sensorType);
	}

	/**
	 * センサーのローパスフィルタをリセットする<br>
	 * Code 4 computes the orientation from both the accelerometer and the magnetic sensor, so it
	 * resets both filters, as stopSensor does when those sensors stop.
	 *
	 * @param sensorType 種別コード
	 */
	public void refreshSensor(final int sensorType) {
		if (1 == sensorType || 4 == sensorType) {
			resetAccelerometerFilter();
		}
		if (2 == sensorType || 4 == sensorType) {
			resetGravityFilter();
		}
	}

	/**
	 * 最新の方位を取得する<br>
	 * The azimuth becomes the bearing and the sensor accuracy the status; a compass has no speed
	 * or accuracy radius, so both are -1 (unset, as in the location models). Unlike
	 * getOrientationResult it does not need code 4 in the type list, since HeadingUpdater starts
	 * code 4 with startSensor alone.
	 *
	 * @return null until the orientation thread has a result, and after it stopped
	 */
	public LocationData getLatestData() {
		final OrientationData latest = result;
		if (null == latest) {
			return null;
		}
		return new LocationData(latest.getAzimuth(), -1f, -1f, latest.getAccuracy(), latest.getTimestamp());
	}

	@Override
	public void run() {
		// query first carries the magnetic vector into getRotationMatrix and is then overwritten
		// with azimuth, pitch and roll in radians.
		final float[] query = new float[3];
		final float[] matrix = new float[16];
		final float[] orientation = new float[16];
		try {
			while (true) {
				if (0f == smoothedX) {
					if (0f == smoothedY) {
						if (0f == smoothedZ) {
							// With no magnetic data, result is null and the loop polls again after
							// 60 ms.
							result = null;
							Thread.sleep(60);
							continue;
						}
					}
				}
				// デバイスの置き方
				int adj;
				// Display rotation is added to the azimuth in degrees, so it follows the screen
				// orientation rather than the device body.
				switch (getRotation(display)) {
				case Surface.ROTATION_90:
					adj = 90;
					break;
				case Surface.ROTATION_180:
					adj = 180;
					break;
				case Surface.ROTATION_270:
					adj = 270;
					break;
				case Surface.ROTATION_0:
				default:
					adj = 0;
					break;
				}

				// 端末の置き方を取得
				query[0] = smoothedX;
				query[1] = smoothedY;
				query[2] = smoothedZ;
				// The filtered acceleration serves as the gravity vector; the inclination matrix
				// is not requested.
				SensorManager.getRotationMatrix(matrix, null, new float[] {
						filteredAccelX, filteredAccelY, filteredAccelZ
				}, query);

				// 重力の向きに応じて座標系を変換する
				if (filteredAccelZ >= gravity / 2) {
					// Taken when filtered Z acceleration is at least 4.9, for example 9.5 with the
					// screen facing up. The branches test +Z, -Z, +Y, -Y, +X, then -X, so the
					// first axis past half gravity decides.
					SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_X, SensorManager.AXIS_Y, orientation);
				} else if (filteredAccelZ <= gravity * -1 / 2) {
					SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_MINUS_X, SensorManager.AXIS_Y, orientation);
					// Face down mirrors the screen, so the rotation offset changes sign.
					adj *= -1;
				} else if (filteredAccelY >= gravity / 2) {
					SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, orientation);
				} else if (filteredAccelY <= gravity * -1 / 2) {
					SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, orientation);
					adj *= -1;
				} else if (filteredAccelX >= gravity / 2) {
					SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_Z, SensorManager.AXIS_MINUS_X, orientation);
					// On its side the remap turns the frame a quarter, so 90 is taken off the
					// offset.
					adj -= 90;
				} else if (filteredAccelX <= gravity * -1 / 2) {
					SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_MINUS_Z, SensorManager.AXIS_X, orientation);
					adj -= 270;
				} else {
					// With no axis past half gravity, the identity remap is used and the display
					// offset is dropped.
					SensorManager.remapCoordinateSystem(matrix, SensorManager.AXIS_X, SensorManager.AXIS_Y, orientation);
					adj = 0;
				}
				SensorManager.getOrientation(orientation, query);
				// ラジアン→度に変換
				float q0 = toDegrees(query[0]) + adj;
				// For example, an azimuth of -30 degrees with a 90 degree offset gives 60.
				final float q1 = toDegrees(query[1]);
				// Roll is negated before conversion.
				final float q2 = toDegrees(query[2] * -1);
				// Wraps until within 0-360; for example, -30 becomes 330, -450 becomes 270 and 440 becomes 80.
				while (0 > q0) {
					q0 += 360;
				}
				while (360 <= q0) {
					q0 -= 360;
				}

				// 0から359の整数に変換
				int azth = (int) q0;
				// Casting truncates toward zero, so 359.7 gives azimuth 359 and pitch -45.9 gives
				// -45.
				int pitch = (int) q1;
				final int roll = (int) q2;

				// pitchは±90度もありえる
				result = new OrientationData(azth, pitch, roll, accuracy, lastTimestamp);
				// Each result replaces the previous one about every 60 ms.
				Thread.sleep(60);
			}
		} catch (final Exception e) {
			// An interrupt during sleep, or any other exception, ends the thread.
			return;
		}
	}
}
