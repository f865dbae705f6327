package com.doodlemobile.gamecenter.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;

/**
 * Stand-in for the store and its billing library (not rebuilt here). It answers unpaid: buy asks
 * for the purchase with startActivityForResult and nothing here answers. Only an activity result
 * of RESULT_OK carrying the purchase's "token", "payload" and "account" pays; the purchase is then
 * handed to the start-consume listener, and once consumed the goods of its sku are told.
 */
public class Store {
    private static final String ACTION_BUY = "com.doodlemobile.gamecenter.billing.BUY";
    private static final int REQUEST_BUY = 10001;

    public interface InAppBillingStartConsumeListener {
        void onInAppBillingStartConsume(IabHelper helper, Purchase purchase,
                IabHelper.OnConsumeFinishedListener consumeFinishedListener);
    }

    private static InAppBillingStartConsumeListener startConsumeListener;
    private final Goods[] goods;
    private final Handler billingHandler = new Handler(Looper.getMainLooper());
    private final IabHelper helper = new IabHelper();
    private Activity activity;
    private Goods buying;
    private final IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase) {
            for (Goods item : goods) {
                if (item.getSku().equals(purchase.getSku())) {
                    item.onPurchaseSuccess(purchase);
                }
            }
        }
    };

    public Store(String publicKey, Goods[] goods) {
        this.goods = goods;
    }

    public static void setInAppBillingStartConsumeListener(InAppBillingStartConsumeListener listener) {
        startConsumeListener = listener;
    }

    public Handler getBillingHandler() {
        return billingHandler;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
        Log.i("Store", "created with " + goods.length + " goods");
    }

    public void buy(Goods item) {
        buying = item;
        activity.startActivityForResult(new Intent(ACTION_BUY).putExtra("sku", item.getSku()), REQUEST_BUY);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_BUY) {
            return false;
        }
        Goods item = buying;
        buying = null;
        if (item == null || resultCode != Activity.RESULT_OK || data == null) {
            Log.i("Store", "not paid: " + (item == null ? null : item.getSku()));
            return true;
        }
        Purchase purchase = new Purchase(item.getSku(), activity.getPackageName(), data.getStringExtra("token"),
                data.getStringExtra("payload"), data.getStringExtra("account"));
        startConsumeListener.onInAppBillingStartConsume(helper, purchase, consumeFinishedListener);
        return true;
    }

    public void onDestroy() {
        activity = null;
    }
}
