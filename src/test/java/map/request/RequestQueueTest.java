/*
 * Checks RequestQueue's scheduling. busyQueue fills the four running slots with NORMAL probes,
 * then the tests submit more and read which probes reached the dispatcher from the sequence number
 * Volley assigns. Each Probe counts its cancellation down on a latch, so the tests can see when
 * the queue evicts or rejects it. Requests go to a closed port, so they fail instead of hanging.
 * stopQueues clears the cache of every queue built.
 */
package map.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.net.request.WebRequest;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With its four running slots taken, the queue hands waiting requests on by priority (FORCE first,
 * the newest first among equals); the main queue keeps one waiting request, rejecting lower ones
 * and evicting the one a higher request displaces; a request is retried once.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {

    /** A closed local port: dispatched requests fail without leaving the host. */
    private static final String URL = "http://127.0.0.1:9/map";

    /**
     * A no-op task for queue.post, used only to let the queue move on.
     */
    private static final Runnable NOTHING = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Every queue built is recorded, so that stopQueues reaches it after each test.
     */
    private final List<RequestQueue> queues = new ArrayList<>();

    @After
    public void stopQueues() {
        for (RequestQueue queue : queues) {
            queue.clearCache();
        }
    }

    @Test
    public void waitingRequestsAreDispatchedByPriority() {
        RequestQueue queue = busyQueue(QueueType.SUB);
        Probe low = submit(queue, RequestPriority.LOW);
        Probe normal = submit(queue, RequestPriority.NORMAL);
        Probe high = submit(queue, RequestPriority.HIGH);
        Probe force = submit(queue, RequestPriority.FORCE);
        Probe laterNormal = submit(queue, RequestPriority.NORMAL);
        // While the four slots are held, none of the waiting probes has a sequence number yet.
        assertFalse(low.isDispatched() || high.isDispatched() || force.isDispatched());

        // Each finished request frees a slot for the next waiting one.
        for (int i = 0; i < 5; i++) {
            queue.post(NOTHING);
        }

        // Sorting by sequence number gives the dispatch order. getSequence throws for any probe
        // not yet dispatched, so the sort also proves that all five went out. Among the two NORMAL
        // probes, the later one goes first.
        List<Probe> dispatched = new ArrayList<>(Arrays.asList(low, normal, high, force, laterNormal));
        dispatched.sort(new Comparator<Probe>() {
            @Override
            public int compare(Probe a, Probe b) {
                return Integer.compare(a.getSequence(), b.getSequence());
            }
        });
        assertEquals(Arrays.asList(force, high, laterNormal, normal, low), dispatched);
    }

    @Test
    public void mainQueueKeepsOneWaitingRequest() throws InterruptedException {
        RequestQueue queue = busyQueue(QueueType.MAIN);
        Probe waiting = submit(queue, RequestPriority.NORMAL);

        // A request below the waiting one is rejected at once. Its latch is already at zero
        // without waiting, so the cancel listener ran synchronously.
        Probe lower = submit(queue, RequestPriority.LOW);
        assertTrue(lower.isCanceled());
        assertEquals(0, lower.cancelled.getCount());

        // A higher request evicts the waiting one. That cancellation is awaited for up to 5 s,
        // because it may arrive on another thread.
        Probe higher = submit(queue, RequestPriority.HIGH);
        assertTrue(waiting.cancelled.await(5, TimeUnit.SECONDS));
        assertFalse(higher.isCanceled());

        // Once a slot frees, the higher request is dispatched and the evicted one never is.
        queue.post(NOTHING);
        assertTrue(higher.isDispatched());
        assertFalse(waiting.isDispatched());
    }

    @Test
    public void aRequestIsRetriedOnce() throws VolleyError {
        // A new probe starts with a 20000 ms timeout.
        RetryPolicy policy = new Probe(RequestPriority.NORMAL).getRetryPolicy();
        assertEquals(20000, policy.getCurrentTimeout());

        // The retry raises the timeout to 20000 + 20000 × 1 = 40000.
        policy.retry(new TimeoutError());
        // The backoff multiplier of 1 doubles the timeout for the retry.
        assertEquals(40000, policy.getCurrentTimeout());
        try {
            // Only one retry is allowed, so the second call rethrows the error passed in.
            policy.retry(new TimeoutError());
            fail("a second retry");
        } catch (TimeoutError expected) {
            // The error of the last try goes to the caller.
        }
    }

    /** A queue whose four running slots are already taken. */
    private RequestQueue busyQueue(QueueType type) {
        RequestQueue queue = new RequestQueue(RuntimeEnvironment.getApplication(), type);
        queues.add(queue);
        for (int i = 0; i < 4; i++) {
            // Each of the four NORMAL probes must go out immediately while a slot is free.
            assertTrue(submit(queue, RequestPriority.NORMAL).isDispatched());
        }
        return queue;
    }

    private static Probe submit(RequestQueue queue, RequestPriority priority) {
        Probe probe = new Probe(priority);
        queue.submit(probe);
        return probe;
    }

    /**
     * A RetryMapRequest with no-op success and error listeners and a cancel listener that counts
     * down the probe's latch. The priority is applied after super() returns.
     */
    private static final class Probe extends RetryMapRequest<String> {

        final CountDownLatch cancelled;

        Probe(RequestPriority priority) {
            // Each probe gets its own one-count latch.
            this(priority, new CountDownLatch(1));
        }

        /**
         * The latch arrives as a parameter, so the anonymous cancel listener can capture it inside
         * the super(...) call, before the field can be used.
         */
        private Probe(RequestPriority priority, final CountDownLatch cancelled) {
            super(URL, null, new WebRequest.SuccessListener<String>() {
                @Override
                public void onSuccess(String response) {
                }
            }, new WebRequest.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                }
            }, new OnCancelListener() {
                @Override
                public void onCancel() {
                    cancelled.countDown();
                }
            });
            this.cancelled = cancelled;
            setMapRequestPriority(priority);
        }

        /** Volley numbers a request when the queue hands it to the dispatcher. */
        boolean isDispatched() {
            // getSequence throws IllegalStateException until a number is assigned, and that
            // exception is turned into false here.
            try {
                getSequence();
                return true;
            } catch (IllegalStateException notYet) {
                return false;
            }
        }

        @Override
        protected Response<String> parseNTNetworkResponse(WebResponse response) {
            // No test looks at a parsed response.
            return null;
        }
    }
}
