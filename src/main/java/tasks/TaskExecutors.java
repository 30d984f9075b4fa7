/*
 * Holds the executors shared by the task code in one static instance: a background pool and a
 * lightweight executor, both obtained from taskimpl.ExecutorProvider, plus an executor that runs
 * work on the calling thread. The static getters read from INSTANCE, so all callers get the same
 * three executors.
 */
package tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();
    public final ExecutorService backgroundExecutor;
    public final Executor immediateExecutor;
    public final Executor lightweightExecutor;

    public TaskExecutors() {
        this.backgroundExecutor = taskimpl.ExecutorProvider.backgroundExecutor();
        this.immediateExecutor = new TaskExecutors.ImmediateExecutor();
        this.lightweightExecutor = taskimpl.ExecutorProvider.lightweightExecutor();
    }

    public static ExecutorService getBackgroundExecutor() {
        return INSTANCE.backgroundExecutor;
    }

    public static Executor getImmediateExecutor() {
        return INSTANCE.immediateExecutor;
    }

    public static Executor getLightweightExecutor() {
        return INSTANCE.lightweightExecutor;
    }

    public static final class ImmediateExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            // Runs the command inline on the caller's thread before returning, so any exception it
            // throws reaches whoever called execute.
            command.run();
        }
    }
}
