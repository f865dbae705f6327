package j$.util;

import java.util.TimeZone;

/**
 * Stand-in for the desugaring library's TimeZone bridge, whose j$ classes are only made when an
 * app is dexed: hands on to java.util.TimeZone.
 */
public final class DesugarTimeZone {
    public static TimeZone getTimeZone(String id) {
        return TimeZone.getTimeZone(id);
    }
}
