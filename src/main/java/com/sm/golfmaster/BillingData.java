/*
 * Pairs a store SKU id with an item string, built through the GenData factory rather than a
 * constructor.
 */
package com.sm.golfmaster;

public class BillingData {
    public String itemStr;
    public String skuId;

    public static BillingData GenData(String skuId, String itemStr) {
        BillingData result = new BillingData();
        result.skuId = skuId;
        result.itemStr = itemStr;
        return result;
    }
}
