/*
 * Lets MainActivity be driven from the command line. The single test reads the calls, finds a
 * public method by name and argument count, converts each text argument to its parameter type and
 * invokes the method. After each call the main looper is drained, then every activity that was
 * started and the latest toast are printed, so the output shows each call's own effect.
 */
package com.sm.golfmaster;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/**
 * The start: launches MainActivity as Android does, then plays the game scripts' part. Each call
 * in the system property "calls" ("method,arg,arg;method...") is made on the activity, the main
 * looper runs, and the call is printed with what it returned and what it put on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test
    public void run() throws Exception {
        // Routes all Log output to standard output, so the game's messages appear between the
        // printed calls.
        ShadowLog.stream = System.out;
        MainActivity activity = Host.start();
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.trim().isEmpty()) {
                continue;
            }
            // Limit -1 keeps trailing empty fields, so "m,a," passes two arguments, the second one
            // empty.
            String[] parts = call.trim().split(",", -1);
            // The argument count is the number of parts after the name: "showToastShort,hi" looks
            // for a one-parameter method.
            Method method = find(parts[0], parts.length - 1);
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = convert(types[i], parts[i + 1]);
            }
            Object result = method.invoke(activity, args);
            Host.idle();
            System.out.println("call " + call.trim() + (method.getReturnType() == void.class ? "" : " -> " + result));
            // Every started intent is drained, so none is printed again after a later call.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                Intent shared = started.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("  opens " + started.toUri(0) + (shared == null ? "" : " of " + shared.toUri(0)));
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
                // The toast is reset so the same one is not reported after the next call.
                ShadowToast.reset();
            }
        }
    }

    private static Method find(String name, int argCount) {
        for (Method method : MainActivity.class.getMethods()) {
            // The first match wins when overloads share a name and count, and getMethods returns
            // methods in no fixed order.
            if (method.getName().equals(name) && method.getParameterCount() == argCount) {
                return method;
            }
        }
        throw new IllegalArgumentException("MainActivity has no public " + name + " with " + argCount + " arguments");
    }

    /**
     * Only int, long and boolean are parsed; any other parameter gets the raw text, and bad input
     * such as "abc" for an int throws and ends the run.
     */
    private static Object convert(Class<?> type, String text) {
        if (type == int.class) {
            return Integer.parseInt(text);
        } else if (type == long.class) {
            return Long.parseLong(text);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(text);
        }
        return text;
    }
}
