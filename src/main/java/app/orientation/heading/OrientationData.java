/*
 * Immutable result of one heading calculation. The constructor stores the five values as given,
 * every field is final, and clone returns an equal, separate copy.
 */
package app.orientation.heading;

/**
 * 方位の計算結果を保持するモデル<br>
 *
 */
public class OrientationData implements Cloneable {

	/** 方位角(0から359度) */
	private final int azimuth;
	/** ピッチ(度) */
	private final int pitch;
	/** ロール(度) */
	private final int roll;
	/** 磁気センサーの精度(SensorManager.SENSOR_STATUS_*、未取得は-1) */
	private final int accuracy;
	/** 磁気センサーの最終イベント時刻(ミリ秒) */
	private final long timestamp;

	/**
	 * コンストラクタ<br>
	 */
	public OrientationData(final int azimuth, final int pitch, final int roll, final int accuracy, final long timestamp) {
		// No range is checked here, so an azimuth of 360 or -1 is kept exactly as passed.
		this.azimuth = azimuth;
		this.pitch = pitch;
		this.roll = roll;
		this.accuracy = accuracy;
		this.timestamp = timestamp;
	}

	public int getAzimuth() {
		return azimuth;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * All fields are final primitives, so a shallow copy is a full copy.
	 */
	@Override
	public OrientationData clone() {
		try {
			return (OrientationData)super.clone();
		} catch (final CloneNotSupportedException e) {
			// Not reached in practice, since the class implements Cloneable; the checked exception
			// becomes an error rather than a null result.
			throw new AssertionError(e);
		}
	}
}
