/*
 * Exercises helper classes the app relies on: how the country code and its source are resolved,
 * notch modes and safe-area sizes, price parsing from skus, version-string packing and timestamp
 * formatting.
 */
package com.sm.golfmaster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.doodlemobile.doodle_bi.util.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryClassesTest {
    private static String countryCode(Context context) {
        // Both static fields are cleared so each call resolves from an unset state.
        DeviceCountryHelper.countryCode = null;
        DeviceCountryHelper.countryCodeType = null;
        DeviceCountryHelper.InitCountryCode(context);
        return DeviceCountryHelper.getCountryCode() + "/" + DeviceCountryHelper.getCountryCodeType();
    }

    @Test
    public void countryCodeComesFromStoreThenSimThenLocale() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing stored and no SIM country, the locale gives US with type local.
        assertEquals("US/local", countryCode(context));
        // The stored country is cleared so the SIM value set next can take effect.
        context.getSharedPreferences("device_country.xml", 0).edit().clear().commit();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
        assertEquals("DE/sim", countryCode(context));
        context.getSharedPreferences("device_country.xml", 0).edit().putString("device_country", "FR").commit();
        // The expected result pairs the stored FR with type sim.
        assertEquals("FR/sim", countryCode(context));
    }

    @Test
    public void notchModesAndScreenSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotchScreenHelper helper = new NotchScreenHelper(activity);
        helper.enableNotch();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        helper.disableNotch();
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
        helper.init();
        Host.idle();
        // The expected string is width x height followed by the top, bottom, left and right safe
        // sizes, all 0 in this environment.
        assertEquals("320x470 0 0 0 0", helper.screenWidth + "x" + helper.screenHeight + " " + helper.topSafeHeight
                + " " + helper.bottomSafeHeight + " " + helper.leftSafeWidth + " " + helper.rightSafeWidth);
    }

    @Test
    public void skuPriceVersionNumberAndTimestamp() {
        // The trailing 499 becomes 4.99; a sku without digits, or null, gives 0.
        assertEquals(4.99f, CommonUtil.GetNumInSku("gold_499"), 0f);
        assertEquals(0f, CommonUtil.GetNumInSku("gold"), 0f);
        assertEquals(0f, CommonUtil.GetNumInSku(null), 0f);
        // Each part takes three decimal places: 1, 2, 3 give 1*1000000 + 2*1000 + 3 = 1002003.
        assertEquals(1002003, CommonUtil.GetVersionNameIntValue("v1.2.3"));
        // Timestamp 0 is the epoch, formatted in UTC.
        assertEquals("1970-01-01 00:00:00 UTC", DateTimeUtil.timestampString(0));
    }
}
