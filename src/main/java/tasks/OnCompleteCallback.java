/*
 * Single-method callback interface that receives the Task it is invoked for.
 */
package tasks;

public interface OnCompleteCallback {

    void onComplete(Task task);
}
