// Stand-in for Play Billing's QueryPurchasesParams.Builder, which billing/ names
// purchases.PurchaseQueryBuilder: productType = "inapp" or "subs".
package purchases;

public class PurchaseQueryBuilder {
    public String productType;

    public PurchaseQueryBuilder(int unused) {
    }
}
