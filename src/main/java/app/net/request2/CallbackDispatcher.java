/*
 * Holds one process-wide dispatcher whose fireListener calls the registered Callback's onEvent
 * while holding the dispatcher's lock, and does nothing when none is registered.
 */
package app.net.request2;

public class CallbackDispatcher  {
    private static final CallbackDispatcher INSTANCE = new CallbackDispatcher();
    private Callback listener = null;

    public static CallbackDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void fireListener() {
        if (listener != null) {
            listener.onEvent();
        }
    }

    public interface Callback {
        void onEvent();

    }

}
