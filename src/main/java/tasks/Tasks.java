/*
 * Static entry points that start tasks on the shared executors and block a worker thread until a
 * task finishes, using one shared TaskAwaiter.
 */
package tasks;

import android.os.Looper;

import java.util.concurrent.Callable;

public abstract class Tasks {
    public static taskimpl.TaskAwaiter helper = new taskimpl.TaskAwaiter();

    public static Object await(Task task) {
        try {
            taskimpl.TaskAwaiter helper = Tasks.helper;
            // Blocking the main thread would freeze the UI, so await refuses to run there.
            if(Looper.myLooper() == Looper.getMainLooper()){
                throw new IllegalStateException("await must not be called on the UI thread");
            }

            if(task.isComplete()){
                return helper.getResult(task);
            }

            // One listener is registered for both success and failure, so the wait below is
            // released on either outcome.
            taskimpl.TaskAwaiter.AwaitListener listener = new taskimpl.TaskAwaiter.AwaitListener();
            ((taskimpl.TaskImpl) task).addOnSuccessListener(TaskExecutors.getLightweightExecutor(), listener).addOnFailureListener(listener);
            listener.latch.await();

            return helper.getResult(task);
        } catch (Throwable thrown) {
            // Any Throwable, including InterruptedException from the wait, is rethrown as is
            // rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public static Task callInBackground(Callable callable){
        return helper.call(TaskExecutors.getBackgroundExecutor(), callable);
    }

    public static <TResult> Task call(Callable<TResult> callable) {
        // The immediate executor runs the callable on the calling thread before this returns.
        return helper.call(TaskExecutors.getImmediateExecutor(), callable);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
