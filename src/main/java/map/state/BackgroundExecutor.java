/*
 * Holds one process-wide ExecutorService behind a lazily created singleton, with a running flag
 * that gates shutdown.
 */
package map.state;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;

/**
 * ExecutorService を保持するシングルトン
 */
public class BackgroundExecutor {

    private ExecutorService executor;
    private boolean running = false;

    private static BackgroundExecutor instance;

    private BackgroundExecutor() {
        new HashSet<>();
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }

    // ------------------------------------------------------------------------
    // ライフサイクル
    // ------------------------------------------------------------------------

    public synchronized void stop() {
        // The early return makes repeated stop calls harmless.
        if (!running) return;

        if (executor != null) {
            // shutdownNow interrupts running tasks and drops queued ones, and the field is then
            // cleared.
            executor.shutdownNow();
            executor = null;
        }
        running = false;
    }
}
