/*
 * Single-method listener interface that receives an untyped result Object.
 */
package tasks;

public interface OnSuccessListener {

    void onSuccess(Object object);
}
