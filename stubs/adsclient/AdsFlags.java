// Stand-in for Google Mobile Ads (not available here): the SDK's server-set flags under the renamed
// name the app uses; with no server none is set.
package adsclient;

import java.util.HashMap;
import java.util.Map;

public final class AdsFlags {
    public static final AdsFlags instance = new AdsFlags();

    public final Map<Object, Object> values = new HashMap<>();
}
