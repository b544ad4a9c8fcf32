/*
 * Exposes the app's custom push-message permission name as a string constant.
 */
package com.weldaza.vfunding;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.weldaza.vfunding.permission.JPUSH_MESSAGE";
    }
}
