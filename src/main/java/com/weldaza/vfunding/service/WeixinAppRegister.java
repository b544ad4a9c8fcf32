/*
 * Each received broadcast creates a WeChat SDK API handle for the receiving context and then
 * registers the app through that handle.
 */
package com.weldaza.vfunding.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinAppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent){ 
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp("");
		
	}
}
