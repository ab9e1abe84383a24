/*
 * Single-method callback that receives a RequestResult for a request.
 */
package callback;

/**
 * callback for a request result
 */
public interface ResultCallback {
    void onResult(RequestResult response);
}
