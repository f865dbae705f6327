package com.sm.golfmaster;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity as Android does and reads what the game hears back.
 */
final class Host {
    /** What the game hears once the ad network is set up at start. */
    static final String READY = "Platform.UnityAdsIsReadyCallBack(rewardedVideo)";

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages sent to the game, as "object.method(text)". */
    static List<String> unity() {
        return logs("Unity");
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
