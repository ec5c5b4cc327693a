/*
 * Wraps android.util.Log behind isDebuggable, which returns false, so warn, debug and error write
 * nothing. getTag builds a tag from the current stack trace.
 */
package com.wellaza.chairaddon.utils;

import android.util.Log;

public class Logger {
    private static boolean isDebuggable(){
        return false;
    }

    public static String getTag(){
        String tag = "";
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        for (int i = 0; i < ste.length; i++){
            if (ste[i].getMethodName().equals("getTag")){
                // The frame after getTag is its caller, giving a tag like [Main.java:42]; when
                // several frames match, the last one wins.
                tag = "[" + ste[i + 1].getFileName() + ":" + ste[i + 1].getLineNumber() + "]";
            }
        }
        return tag;
    }

    public static void warn(String tag, String msg) {
        if (isDebuggable())
            Log.w(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (isDebuggable())
            Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (isDebuggable())
            Log.e(tag, msg);
    }
}
