/*
 * Drives purchases through MainActivity under Robolectric and checks what the game hears through
 * the Unity log. buy issues a purchase request, checks its sku and answers it with a result
 * carrying a token, payload and account. Paid purchases yield certify callbacks and then success
 * callbacks in purchase order. Buying before setup, a cancelled buy and an unknown sku add nothing
 * beyond the ready message.
 */
package com.sm.golfmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /** Buys sku and answers the store's request with the given result. */
    private static void buy(MainActivity activity, String sku, int resultCode, String token) {
        activity.internalBilling(sku);
        Host.idle();
        // Each call takes the next started-for-result activity, so every buy must be answered
        // before the next one is made.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(sku, request.getStringExtra("sku"));
        // The payload is "load-" plus the token, so t1 shows up in the certify text as load-t1.
        shadowOf(activity).receiveResult(request, resultCode, new Intent().putExtra("token", token)
                .putExtra("payload", "load-" + token).putExtra("account", "acc"));
    }

    @Test
    public void paidPurchasesAreCertifiedOneByOneThenConsumed() {
        MainActivity activity = Host.start();
        // Skus are joined with '#', so both coins_a and coins_b become buyable.
        activity.internalCreateBilling("coins_a#coins_b");
        Host.idle();
        buy(activity, "coins_b", Activity.RESULT_OK, "t1");
        buy(activity, "coins_a", Activity.RESULT_OK, "t2");
        activity.interalCheckHasPurchaseNeedCertify();
        Host.idle();
        activity.internalPurchaseCertifySucess("coins_b");
        Host.idle();
        activity.internalPurchaseCertifySucess("coins_a");
        Host.idle();
        // Each certify line is sku#package#token#payload#account; coins_b comes first because it
        // was bought first, although coins_a was listed first at setup.
        assertEquals(Arrays.asList(Host.READY,
                "Platform.Callback_CertifyPurchase(coins_b#com.sm.golfmaster#t1#load-t1#acc)",
                "Platform.Callback_CertifyPurchase(coins_a#com.sm.golfmaster#t2#load-t2#acc)",
                "Platform.OnPurchaseSuccess(coins_b)",
                "Platform.OnPurchaseSuccess(coins_a)"), Host.unity());
    }

    @Test
    public void unpaidOrUnknownBuysNothing() {
        MainActivity activity = Host.start();
        // Billing before setup must start nothing.
        activity.internalBilling("coins_a");
        Host.idle();
        activity.internalCreateBilling("coins_a");
        Host.idle();
        buy(activity, "coins_a", Activity.RESULT_CANCELED, "t1");
        activity.internalBilling("gems");
        activity.interalCheckHasPurchaseNeedCertify();
        Host.idle();
        // buy already took the cancelled request, so null here means neither the early buy nor the
        // unknown gems buy started one.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Arrays.asList(Host.READY), Host.unity());
    }
}
