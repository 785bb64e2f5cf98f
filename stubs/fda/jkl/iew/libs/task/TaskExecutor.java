// Stand-in for the ad SDK's task executor: runs tasks on two worker threads that end when idle.
package fda.jkl.iew.libs.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static final ThreadPoolExecutor EXECUTOR =
            new ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
