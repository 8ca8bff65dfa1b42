// Stand-in for the attribution SDK's entry class (the real SDK can't be had here): keeps what it is given; sends nothing.
package com.appsflyer;

import android.app.Application;

public class f {
    private static final f INSTANCE = new f();

    private boolean debugLog;
    private String deviceId, androidId, token, devKey;
    private Application app;

    public static f a() {
        return INSTANCE;
    }

    public void a(boolean debug) {
        debugLog = debug;
    }

    public void a(String id) {
        deviceId = id;
    }

    public void b(String id) {
        androidId = id;
    }

    public void d(String t) {
        token = t;
    }

    /** Start: records the app and key. */
    public void a(Application application, String key) {
        app = application;
        devKey = key;
    }
}
