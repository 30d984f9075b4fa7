/*
 * Single-method listener interface that receives the Exception it is invoked with.
 */
package tasks;

public interface OnFailureListener {

    void onFailure(Exception exception);
}
