// Stand-in for Play Billing's QueryProductDetailsParams.Builder, which billing/ names
// requests.AdRequestConfig.
package requests;

import com.android.billingclient.api.s_2;

import java.util.ArrayList;
import java.util.List;

public class AdRequestConfig {
    public List<s_2> productList = new ArrayList<>();

    public AdRequestConfig(Object unused) {
    }

    public AdRequestConfig setProductList(List list) {
        this.productList = new ArrayList<s_2>(list);
        return this;
    }
}
