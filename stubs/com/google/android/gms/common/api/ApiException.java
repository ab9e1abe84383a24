// Stand-in for Play services' com.google.android.gms.common.api.ApiException.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    /**
     * The status is not kept, so there is no getStatus or getStatusCode as in Play services'
     * ApiException.
     */
    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
    }
}
