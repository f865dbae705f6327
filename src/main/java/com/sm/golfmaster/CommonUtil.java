/*
 * Pulls numbers out of strings: a hundredths value from the second underscore-separated piece of
 * an id, and one comparable integer from an a.b.c version.
 */
package com.sm.golfmaster;

import android.util.Log;

public class CommonUtil {
    static public float GetNumInSku(String p_skuId) {
        int number;
        try {
            // E.g. "x_499" gives 4.99; a null id, a missing second piece or a non-integer lands in
            // the catch and gives 0.
            number = Integer.parseInt(p_skuId.split("_")[1]);
        } catch (Exception ex) {
            return 0.0f;
        }
        return number / 100.0f;
    }

    static public String GetRegularVersionName(String versionName) {
        StringBuilder newVersionName = new StringBuilder();
        for (int i = 0; i < versionName.length(); ++i) {
            char ch = versionName.charAt(i);
            // Keeps digits and dots only, so "1.2.3-beta" becomes "1.2.3".
            if ((ch >= '0' && ch <= '9') || ch == '.')
                newVersionName.append(ch);
        }
        return newVersionName.toString();
    }

    // version name format a.b.c
    static public int GetVersionNameIntValue(String versionName) {
        int versionNameVal = 0;
        String[] vNames = GetRegularVersionName(versionName).split("\\.");
        if(vNames.length != 3)
        {
            Log.e("GolfMaster", "versionName format error, must a.b.c");
        }
        // E.g. "1.2.3" gives 1002003; a wrong part count is only logged, and absent parts count as
        // zero.
        versionNameVal += (vNames.length >= 1)?Integer.parseInt(vNames[0]) * 1000000:0;     // a
        versionNameVal += (vNames.length >= 2)?Integer.parseInt(vNames[1]) * 1000:0;        // b
        versionNameVal += (vNames.length >= 3)?Integer.parseInt(vNames[2]):0;               // c
        return versionNameVal;
    }
}
