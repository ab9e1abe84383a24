/*
 * Interface to a measurement backend. It covers app and session identifiers, the current time, and
 * reading and setting user properties and conditional user properties by origin. It also covers
 * logging events, resetting event data, and setting conditional defaults and the user id.
 */
package app.measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementBridge {
    String getAppInstanceId();

    String getAppName();

    long getCurrentTime();

    List getConditionalUserProperties(String origin, String prefix);

    int getMaxUserProperties(String origin);

    String getOriginName();

    String getSessionId();

    Map getUserProperties(String origin, String prefix, boolean includeInternal);

    void logEvent(String origin, String name, Bundle params);

    void resetEventData(String origin);

    void setConditionalDefaults(Bundle defaults);

    void setConditionalUserProperty(String origin, String name, Bundle params);

    void setUserIdProperty(String userId);
}
