// Stands in for com.tencent.mm.sdk.openapi.WXAPIFactory (the WeChat SDK), which no registry
// serves. It hands out a plain IWXAPI that talks to nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        // Ignores both arguments.
        return id -> true;
    }
}
