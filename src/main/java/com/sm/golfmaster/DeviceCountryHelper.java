/*
 * Works out a two-letter country code once per process and caches it both in static fields and in
 * a private preferences file, so later launches reuse the stored value. The lookup tries the SIM
 * first, then the CDMA home operator's MCC on CDMA phones or the network country on other phones,
 * then the device locale, and finally a fixed default. Each result is tagged with the source it
 * came from. InitCountryCode must run before the getters, which return null until then.
 */
package com.sm.golfmaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Locale;

public class DeviceCountryHelper {
    protected static final String PREFS_FILE = "device_country.xml";
    protected static final String PREFS_DEVICE_COUNTRY = "device_country";
    protected static final String PREFS_DEVICE_COUNTRY_TYPE = "device_country_type";
    /**
     * Once set, later InitCountryCode calls do nothing.
     */
    protected static String countryCode = null;
    /**
     * Source tag: sim, cdma, net or local, or nil for the default or for a stored code saved
     * without a tag.
     */
    protected static String countryCodeType = null;

    public static void InitCountryCode(Context context) {
        if (countryCode == null) {
            SharedPreferences settings = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            String storedCountryCode = settings.getString(PREFS_DEVICE_COUNTRY, null);
            // A stored code wins over any fresh lookup, so the first result persists across
            // launches.
            if (storedCountryCode != null) {
                DeviceCountryHelper.countryCode = storedCountryCode;
                DeviceCountryHelper.countryCodeType = settings.getString(PREFS_DEVICE_COUNTRY_TYPE, "nil");
                Log.i("CountryCode", "[Preferences], " + DeviceCountryHelper.countryCode + ", " + DeviceCountryHelper.countryCodeType);
                return;
            }
            // A null manager skips straight to the locale fallback below.
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyMgr != null) {
                String countryCodeValue = mTelephonyMgr.getSimCountryIso();
                // An empty or missing SIM country fails the length-2 check, so the phone-type
                // branches are tried.
                if (isCountryCodeValid(countryCodeValue)) {
                    DeviceCountryHelper.countryCode = countryCodeValue.toUpperCase(Locale.US);
                    DeviceCountryHelper.countryCodeType = "sim";
                } else if (mTelephonyMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    countryCodeValue = getCDMACountryIso();
                    if (isCountryCodeValid(countryCodeValue)) {
                        DeviceCountryHelper.countryCode = countryCodeValue.toUpperCase(Locale.US);
                        DeviceCountryHelper.countryCodeType = "cdma";
                    }
                } else {
                    countryCodeValue = mTelephonyMgr.getNetworkCountryIso();
                    if (isCountryCodeValid(countryCodeValue)) {
                        DeviceCountryHelper.countryCode = countryCodeValue.toUpperCase(Locale.US);
                        DeviceCountryHelper.countryCodeType = "net";
                    }
                }
            }
            // Reached when telephony gave nothing valid, including a CDMA MCC that
            // getCDMACountryIso does not map.
            if (!isCountryCodeValid(DeviceCountryHelper.countryCode)) {
                String countryCodeValue;
                // getLocales exists from API 24 (N); older versions read the single locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    countryCodeValue = context.getResources().getConfiguration().getLocales().get(0).getCountry();
                } else {
                    countryCodeValue = context.getResources().getConfiguration().locale.getCountry();
                }
                if (isCountryCodeValid(countryCodeValue)) {
                    DeviceCountryHelper.countryCode = countryCodeValue.toUpperCase(Locale.US);
                    DeviceCountryHelper.countryCodeType = "local";
                } else {
                    // Last resort when the locale has no two-letter country, e.g. an empty region.
                    DeviceCountryHelper.countryCode = "CN";
                    DeviceCountryHelper.countryCodeType = "nil";
                }
            }
            // commit writes synchronously, so the value is stored before the method returns.
            settings.edit().putString(PREFS_DEVICE_COUNTRY, DeviceCountryHelper.countryCode).putString(PREFS_DEVICE_COUNTRY_TYPE, DeviceCountryHelper.countryCodeType).commit();
            Log.i("CountryCode", "[New], " + DeviceCountryHelper.countryCode + ", " + DeviceCountryHelper.countryCodeType);
        }
    }

    /**
     * Checks only for non-null and exactly two characters, not for letters or case; callers
     * uppercase valid codes.
     */
    private static boolean isCountryCodeValid(String countryCode) {
        return countryCode != null && countryCode.length() == 2;
    }

    // Maps the MCC of the CDMA home operator to a country code
    private static String getCDMACountryIso() {
        try {
            // SystemProperties is hidden API, so it is reached through reflection. Any failure
            // here, or a null or too-short value, lands in the catch and yields null.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class);
            String mcc = (String) getMethod.invoke(systemPropertiesClass, "ro.cdma.home.operator.numeric");
            // The first three digits are the MCC, e.g. "310260" gives 310 and thus "US"; an
            // unlisted MCC returns null.
            switch (Integer.parseInt(mcc.substring(0, 3))) {
                case 204:
                    return "NL";
                case 232:
                    return "AT";
                case 247:
                    return "LV";
                case 255:
                    return "UA";
                case 262:
                    return "DE";
                case 283:
                    return "AM";
                case 310:
                case 311:
                case 312:
                case 316:
                    return "US";
                case 330:
                    return "PR";
                case 414:
                    return "MM";
                case 434:
                    return "UZ";
                case 450:
                    return "KR";
                case 455:
                    return "MO";
                case 460:
                    return "CN";
                case 619:
                    return "SL";
                case 634:
                    return "SD";
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCountryCode() {
        return countryCode;
    }

    public static String getCountryCodeType() {
        return countryCodeType;
    }
}
