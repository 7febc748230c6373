/*
 * Single-method callback that receives an integer code when a timeout fires.
 */
package unnamed;

/**
 * 超时回调
 */
public interface TimeoutCallback {

    void onTimeout(int code);
}
