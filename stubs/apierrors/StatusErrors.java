// Stand-in for Play services' ApiExceptionUtil (renamed apierrors.StatusErrors): toException =
// fromStatus.
package apierrors;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class StatusErrors {
    public static ApiException toException(Status status) {
        // This always returns a plain ApiException; fromStatus returns a ResolvableApiException
        // when the status has a resolution.
        return new ApiException(status);
    }
}
