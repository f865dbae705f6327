package com.sm.golfmaster;

import android.content.Context;
import android.util.Log;

/**
 * The ids the app is configured with. Each still holds its placeholder until it is filled in.
 */
public class Var {
    public static String unity_ads_id = "YOUR_UNITY_ADS_ID";
    public static String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
     * Logs an error naming each id that still holds its placeholder.
     */
    public static void CheckIds(Context context) {
        String[][] ids = {{"unity_ads_id", unity_ads_id}, {"base64EncodedPublicKey", base64EncodedPublicKey}};
        for (String[] id : ids) {
            if (id[1].startsWith("YOUR_")) {
                Log.e("Var", id[0] + " is not set for " + context.getPackageName());
            }
        }
    }
}
