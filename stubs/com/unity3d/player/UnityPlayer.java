package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view (the engine is not rebuilt here): a plain view that
 * the activity shows. UnitySendMessage logs each message for the game under the tag "Unity", as
 * object.method(text).
 */
public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Context context) {
        super(context);
        currentActivity = (Activity) context;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public static void UnitySendMessage(String object, String method, String text) {
        Log.i("Unity", object + "." + method + "(" + text + ")");
    }

    public void pause() {
        Log.d("UnityPlayer", "paused");
    }

    public void resume() {
        Log.d("UnityPlayer", "resumed");
    }

    public void quit() {
        Log.d("UnityPlayer", "quit");
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.d("UnityPlayer", "focus " + hasFocus);
    }
}
