package weltatra.superniu.android.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker threads of the SDK's network requests.
 */
public class ThreadPool {

    /**
     * A cached pool makes threads on demand, with no upper bound, and lets idle ones end after 60
     * seconds.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return executor;
    }
}
