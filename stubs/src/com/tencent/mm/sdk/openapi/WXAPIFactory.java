// Stands in for com.tencent.mm.sdk.openapi.WXAPIFactory (the WeChat SDK), which no registry
// serves. It hands out a plain IWXAPI that talks to nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalWXAPI(appId);
    }

    private static final class LocalWXAPI implements IWXAPI {
        private String appId;

        LocalWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public String toString() {
            return "IWXAPI{appId=" + appId + "}";
        }
    }
}
