// Stand-in for the remote config / active reporting client (can't be had here): logs only.
package com.ipl.iplclient.core;

import android.util.Log;

public class IplClient {
    private static final String TAG = "IplClient";

    public static void checkConfig() {
        Log.d(TAG, "checkConfig");
    }

    public static void reportActive() {
        Log.d(TAG, "reportActive");
    }
}
