package app.orientation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * メインスレッドで遅延実行するベースクラス<br>
 *
 */
public abstract class SensorListenerBase implements Runnable {

	protected int intervalMs = 0;
	protected Context context = null;
	private Handler handler = null;

	/**
	 * コンストラクタ<br>
	 */
	public SensorListenerBase(Context context) {
		this.context = context;
		// Posting to the main looper makes run() execute on the main thread, whichever thread
		// calls scheduleNextRun().
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * ループを止める<br>
	 */
	protected void cancelScheduledRun() {
		handler.removeCallbacks(this);
	}

	/**
	 * ループを開始する<br>
	 */
	protected void scheduleNextRun() {
		handler.postDelayed(this, intervalMs);
	}
}
