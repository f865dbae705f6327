package com.doodlemobile.gamecenter.billing.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the billing library's helper (the store is not rebuilt here): consumes a purchase
 * and calls the listener back on the main looper.
 */
public class IabHelper {
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase);
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i("IabHelper", "consumed " + purchase.getSku());
                listener.onConsumeFinished(purchase);
            }
        });
    }
}
