/*
 * Callback that receives an integer error code with its error text.
 */
package fisheye;

public interface ResultCallback {
  void onResult(int errorCode, String errorInfo);
}
