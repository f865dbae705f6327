/*
 * Manages display-cutout layout and screen measurements for one Activity. On Android P and later,
 * enableNotch and disableNotch switch whether the window may lay out into the cutout. init fills
 * the public safe-inset fields and the screen size. The insets are read in a Runnable posted to
 * the decor view, so they can still be 0 right after init returns. The screen size, by contrast,
 * is set before init returns.
 */
package com.sm.golfmaster;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.List;

public class NotchScreenHelper {

    /**
     * Cutout safe insets in pixels, written by the posted Runnable. They stay 0 below P or when
     * the window reports no cutout.
     */
    public int topSafeHeight = 0;
    public int bottomSafeHeight = 0;
    public int leftSafeWidth = 0;
    public int rightSafeWidth = 0;
    /**
     * Full display size in pixels when getRealSize is reachable, otherwise the getMetrics size.
     * Both stay 0 until initScreenSize runs.
     */
    public int screenWidth;
    public int screenHeight;
    Activity activity;
    String TAG = "NotchScreenHelper";

    public NotchScreenHelper(Activity activity) {
        this.activity = activity;
    }

    public void enableNotch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final Window window = activity.getWindow();
            final WindowManager.LayoutParams attributes = window.getAttributes();
            // SHORT_EDGES lets content extend into the cutout along the short screen edges.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
            View decorView = window.getDecorView();
            // OR-ing keeps the existing flags. LAYOUT_STABLE with LAYOUT_FULLSCREEN lays content
            // out behind the status bar, so the cutout area is actually used.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void disableNotch(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final Window window = activity.getWindow();
            final WindowManager.LayoutParams attributes = window.getAttributes();
            // NEVER keeps the window out of the cutout area. The same fullscreen layout flags as
            // in enableNotch are still added below.
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            window.setAttributes(attributes);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void init() {
        initSafeArea();
        initScreenSize();
    }


    public void initSafeArea() {
        Log.i(TAG, "initTopSafeHeight:");
        // Resets first, so a device below P or without a cutout reports zeros instead of values
        // from an earlier call.
        topSafeHeight = 0;
        bottomSafeHeight = 0;
        leftSafeWidth = 0;
        rightSafeWidth = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View contentView = activity.getWindow().getDecorView();
            // Posting defers the read until the view has been laid out. Before that,
            // getRootWindowInsets can return null, which is logged and leaves the zeros.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    WindowInsets windowInsets = contentView.getRootWindowInsets();
                    Log.i(TAG, "1 windowInsets: isnull " + (windowInsets == null));
                    if (windowInsets != null) {
                        DisplayCutout cutout = windowInsets.getDisplayCutout();
                        Log.i(TAG, "1 cutout: isnull " + (cutout == null));
                        if (cutout != null) {
                            // The bounding rects are used only for their count in the log lines.
                            List<Rect> rects = cutout.getBoundingRects();
                            topSafeHeight = cutout.getSafeInsetTop();
                            bottomSafeHeight = cutout.getSafeInsetBottom();
                            leftSafeWidth = cutout.getSafeInsetLeft();
                            rightSafeWidth = cutout.getSafeInsetRight();
                            Log.i(TAG, "1 topSafeHeight :" + topSafeHeight + " size= " + rects.size());
                            Log.i(TAG, "1 bottomSafeHeight :" + bottomSafeHeight + " size= " + rects.size());
                            Log.i(TAG, "1 leftSafeWidth :" + leftSafeWidth + " size= " + rects.size());
                            Log.i(TAG, "1 rightSafeWidth :" + rightSafeWidth + " size= " + rects.size());
                        }
                    }
                }
            });
        }

    }

    public void initScreenSize() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics gives the area available to the app, which can exclude system decorations. It
        // is the fallback when the reflective call below fails.
        display.getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        try {
            Point realSize = new Point();
            // getRealSize is called through reflection. Any Throwable is swallowed, keeping the
            // getMetrics values.
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            width = realSize.x;
            height = realSize.y;
        } catch (Throwable ignored) {
        }

        this.screenWidth = width;
        this.screenHeight = height;
    }
}
