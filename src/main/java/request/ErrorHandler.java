/*
 * Callback for request errors, with one static constant store shared by all implementers.
 */
package request;

import com.google.common.collect.dd_2;

/**
 * request error handler
 */
public interface ErrorHandler {
    dd_2 store = new dd_2();

    /**
     * react the error
     */
    void onError(Exception e);
}
