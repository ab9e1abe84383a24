// Stand-in for Play Billing's BillingFlowParams.Builder, which billing/ names
// app.camera.capture.FlowParamsBuilder.
package app.camera.capture;

import com.android.billingclient.api.f_2;
import com.android.billingclient.api.h_2;

import java.util.ArrayList;

public class FlowParamsBuilder {
    public ArrayList productList;

    public h_2 build() {
        if (productList == null || productList.isEmpty()) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        return new h_2((ArrayList<f_2>) productList);
    }
}
