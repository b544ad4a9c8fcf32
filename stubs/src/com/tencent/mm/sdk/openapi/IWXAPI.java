// Stands in for com.tencent.mm.sdk.openapi.IWXAPI (the WeChat SDK), which no registry serves.
// The WeChat sign-in/share service is not rebuilt; the app only registers its app id.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    /** Always succeeds. */
    boolean registerApp(String appId);
}
