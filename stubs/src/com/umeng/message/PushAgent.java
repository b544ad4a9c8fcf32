package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for Umeng's push SDK (com.umeng.umsdk:push): the served aar fails bytecode verification
 * on the JVM and needs Umeng classes that no registry serves, so it cannot run under Robolectric.
 * A push service is not rebuilt: this does nothing.
 */
public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }
}
