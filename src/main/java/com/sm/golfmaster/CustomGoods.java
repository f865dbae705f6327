/*
 * Sends billing results to the Unity side as Unity messages. A Goods subclass reports a successful
 * purchase by its SKU, and a static helper forwards one purchase's details to the "Platform"
 * object for verification.
 */
package com.sm.golfmaster;

import android.app.Activity;

import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.gamecenter.billing.Goods;
import com.unity3d.player.UnityPlayer;

public class CustomGoods extends Goods {
    private Activity mainActivity;
    private int increment;
    private boolean adFree;

    public CustomGoods(Activity act, String sku, int inc, boolean adfree) {
        super(sku);
        mainActivity = act;
        increment = inc;
        adFree = adfree;
    }

    @Override
    public final void onPurchaseSuccess(Purchase purchase) {
        // sku is the field inherited from Goods. The receiving object is named by
        // MainActivity.UnityPlatformObjName.
        UnityPlayer.UnitySendMessage(MainActivity.UnityPlatformObjName, "OnPurchaseSuccess", sku);
    }

    static public void Verify(Purchase p_purchase) {
        // Joins the first SKU, package name, purchase token, developer payload and account id with
        // '#' into one string. Only the purchase's first SKU is sent.
        UnityPlayer.UnitySendMessage("Platform", "Callback_CertifyPurchase", p_purchase.getSkus().get(0) + "#" + p_purchase.getPackageName() + "#" + p_purchase.getPurchaseToken() + "#" + p_purchase.getDeveloperPayload() + "#" + p_purchase.getAccountIdentifiers().getObfuscatedAccountId());
    }
}
