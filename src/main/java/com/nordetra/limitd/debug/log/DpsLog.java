/*
 * Maps each log level to the matching android.util.Log call, using the category's enum name as the
 * tag. Messages pass through format, which calls String.format with Locale.US only when arguments
 * are given. The overloads that take a Throwable pass it to Log, so its stack trace is logged as
 * well.
 */
package com.nordetra.limitd.debug.log;

import android.util.Log;

import java.util.Locale;

/**
 * Static loggers writing to android.util.Log, tagged by category, with the message formatted from its arguments.
 */
public class DpsLog {
    private static String format(String format, Object... args) {
        // With no arguments the text is used as is, so a literal % in a plain message is not read
        // as a format specifier. With arguments, numbers are formatted the same way in every
        // device locale.
        return args.length == 0 ? format : String.format(Locale.US, format, args);
    }

    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(category.name(), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.w(category.name(), format(format, args), throwable);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(category.name(), format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable throwable) {
        // This overload uses the throwable's own message as the log text, and that message can be
        // null.
        Log.e(category.name(), throwable.getMessage(), throwable);
    }

    public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.e(category.name(), format(format, args), throwable);
    }
}
