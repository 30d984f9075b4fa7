/*
 * Single-method listener interface that receives a Task, same shape as OnCompleteCallback.
 */
package tasks;

public interface OnCompleteListener {
    void onComplete(Task task);
}
