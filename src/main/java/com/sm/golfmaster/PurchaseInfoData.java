/*
 * Holds one purchase record, made of a product id, a consumption-state string and an integer
 * purchase type, and built through the static GenData factory.
 */
package com.sm.golfmaster;

public class PurchaseInfoData {
    public int purchaseType;
    public String productId;
    public String consState;

    public static PurchaseInfoData GenData(String productId, String consState, int purchaseType) {
        PurchaseInfoData result = new PurchaseInfoData();
        result.productId = productId;
        result.consState = consState;
        result.purchaseType = purchaseType;
        return result;
    }
}
