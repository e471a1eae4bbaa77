/*
 * Keeps only one static stopped flag; init does nothing, unlike JPush.
 */
package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push client, which no registry serves. It keeps only whether push is
 * stopped; no message is ever received.
 */
public final class JPushInterface {

    private static boolean pushStopped;

    private JPushInterface() {
    }

    public static void init(Context context) {
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }
}
