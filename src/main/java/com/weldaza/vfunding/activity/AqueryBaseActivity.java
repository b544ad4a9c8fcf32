/*
 * Gives activities shared helpers for JSON requests sent through aq with progressDialog, and
 * routes each successful reply to the abstract processResponseResult. Requests that name a url use
 * ResponseCallBack, which hands over the url and the whole reply. Requests that carry only a
 * JSONObject go to the fixed mobile endpoint and use NewAPIResponseCallBack, which checks HTTP 200
 * and the reply code and hands over only the result object under the method name.
 * checkSinaUserFlag posts to the same endpoint but handles its reply itself, either calling the
 * dealWithSuccessSinaUserFlag hook or showing dialogs whose buttons lead to openWebView.
 */
package com.weldaza.vfunding.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.weldaza.vfunding.common.VFundingConstants;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AqueryBaseActivity  extends BaseActivity {
	protected Gson gson = new Gson();

	/**
	 * The reply arrives in ResponseCallBack, so processResponseResult gets the url as its action,
	 * and a subclass that issues several of these tells them apart by url.
	 */
	protected void postRequest(String url,JSONObject jo) {
		aq.progress(progressDialog).post(url, jo, JSONObject.class, new  ResponseCallBack());
	}
	/**
	 * The JSON fields are sent as query parameters through VFundingUtil.toMap. If that conversion
	 * throws JSONException, nothing is sent and only a stack trace is printed, so the screen gets
	 * neither a callback nor a toast.
	 */
	protected void getRequest(String url,JSONObject jo) {
        try {
            aq.progress(progressDialog).ajax(url, VFundingUtil.toMap(jo), JSONObject.class, new  ResponseCallBack());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	/**
	 * The action handed to processResponseResult is read from jo's methodName when the request is
	 * sent, not from the reply. If jo has no methodName, optString gives an empty string.
	 */
	protected void postRequest(JSONObject jo) {
		aq.progress(progressDialog).post("https://api.lendhub.example/mobile", jo, JSONObject.class, new  NewAPIResponseCallBack(jo.optString("methodName")));
	}
	protected void getRequest(String url) {
        aq.progress(progressDialog).ajax(url, JSONObject.class, new ResponseCallBack());
    }

	/**
	 * Called on success with an action, which is either a url or a method name, and a JSON string.
	 * For the url-based helpers the string is the whole reply; for the method-based one it is only
	 * the result object.
	 */
	protected abstract void processResponseResult(String action,String responseResult);

	protected class ResponseCallBack extends AjaxCallback<JSONObject> {
		@Override
		public void callback(String url, JSONObject json, AjaxStatus status) {
			// Any non-null body counts as success here, and neither the HTTP status nor the reply
			// code is checked.
			if (json != null) {
				processResponseResult(url,json.toString());
			} else {
				Toast.makeText(context, "数据提交失败，请重试。", Toast.LENGTH_SHORT).show();
			}
		}
	}
	protected class NewAPIResponseCallBack extends AjaxCallback<JSONObject> {
		private String methodName;
		public NewAPIResponseCallBack(String methodName){
			this.methodName = methodName;
		}
		@Override
		public void callback(String url, JSONObject json, AjaxStatus status) {
			// Both HTTP 200 and a parsed body are needed; anything else shows the generic failure
			// toast.
			if (status.getCode() == 200 && json!=null) {
				// A missing code defaults to an empty string, so the equals check below never runs
				// on null.
				String code = json.optString(VFundingConstants.RESPONSE_CODE,"");
				// For any other code a toast appears only if the reply carries a message; without
				// one the failure passes silently.
				if(code.equals(VFundingConstants.RESPONSE_SUCCESS_CODE))
					processResponseResult(methodName,json.optString(VFundingConstants.RESPONSE_OBJECT));
				else if(json.optString(VFundingConstants.RESPONSE_MESSAGE,null)!=null)
					Toast.makeText(context, json.optString(VFundingConstants.RESPONSE_MESSAGE,""), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "数据提交失败，请重试。", Toast.LENGTH_SHORT).show();
			}
		}
	}
	protected void checkSinaUserFlag(){
		JSONObject jo = VFundingUtil.getRequestBaseParams(sp, "sinaUserFlag");
		try {
			jo.put("notify_url", "lendhub://open?jump=page_callback");
			
			// Reply codes are handled as follows: the success code calls
			// dealWithSuccessSinaUserFlag, and the one-button and two-button alert codes build a
			// dialog from the result object's message, button names and urls. Any other code
			// toasts the reply message if there is one.
			aq.progress(progressDialog).post("https://api.lendhub.example/mobile", jo, JSONObject.class, new AjaxCallback<JSONObject>(){
				@Override
				public void callback(String url,JSONObject json,AjaxStatus status){
					if(status.getCode()==200&&json!=null){
						if(json.optString(VFundingConstants.RESPONSE_CODE,"").equals(VFundingConstants.RESPONSE_SUCCESS_CODE)){
							dealWithSuccessSinaUserFlag();
						}else if(json.optString(VFundingConstants.RESPONSE_CODE,"").equals(VFundingConstants.RESPONSE_ALERT_ONE_BTN)){
							final JSONObject dialogJson = json.optJSONObject(VFundingConstants.RESPONSE_OBJECT);
							new AlertDialog.Builder(AqueryBaseActivity.this).setTitle("提示").setMessage(dialogJson.optString("message")).setPositiveButton(dialogJson.optString("leftBtnName"), new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// A button with no url only closes the dialog.
									if(!TextUtils.isEmpty(dialogJson.optString("leftBtnUrl")))
										openWebView("账户认证",dialogJson.optString("leftBtnUrl"));
								}
							}).show();
						}else if(json.optString(VFundingConstants.RESPONSE_CODE,"").equals(VFundingConstants.RESPONSE_ALERT_TWO_BTN)){
							final JSONObject dialogJson = json.optJSONObject(VFundingConstants.RESPONSE_OBJECT);
							// In the two-button dialog the right button is the positive one and
							// the left button the negative one, and each opens its own url.
							new AlertDialog.Builder(AqueryBaseActivity.this).setTitle("提示").setMessage(dialogJson.optString("message"))
							.setPositiveButton(dialogJson.optString("rightBtnName"), new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(!TextUtils.isEmpty(dialogJson.optString("rightBtnUrl")))
										openWebView("账户认证",dialogJson.optString("rightBtnUrl"));
								}
							}).setNegativeButton(dialogJson.optString("leftBtnName"), new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(!TextUtils.isEmpty(dialogJson.optString("leftBtnUrl")))
										openWebView("账户认证",dialogJson.optString("leftBtnUrl"));
								}
							}).show();
						}else if(json.optString(VFundingConstants.RESPONSE_MESSAGE,null)!=null){
							Toast.makeText(AqueryBaseActivity.this.context, json.optString(VFundingConstants.RESPONSE_MESSAGE,""), Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(AqueryBaseActivity.this.context, "数据提交失败，请重试。", Toast.LENGTH_SHORT).show();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Empty by default; subclasses override it to act when the flag check returns the success
	 * code.
	 */
	protected void dealWithSuccessSinaUserFlag(){
		
	}
	// Opens the page in a WebView, appending the logged-in token and OS type to the URL
	protected void openWebView(String sinaBankTitle, String urlPath) {
		// The token is read from the VFUNDING preferences file here, not from sp.
		SharedPreferences sp = getSharedPreferences("VFUNDING", Activity.MODE_PRIVATE);
		String token = sp.getString("SharePreference_Logged_In_Token", "");
		// The separator is chosen to keep the url valid: "a/b?x=1" becomes
		// "a/b?x=1&token=T&osType=android", while "a/b" becomes "a/b?token=T&osType=android".
		if(urlPath.contains("?")){
			urlPath = String.format("%s&token=%s&osType=android", urlPath, token);
		}else
			urlPath = String.format("%s?token=%s&osType=android", urlPath, token);
		Intent newIntent = new Intent(context, WebViewActivity.class);
		newIntent.putExtra("INTENT_PARAM_TITLE", sinaBankTitle);
		newIntent.putExtra("INTENT_PARAM_URL", urlPath);
		context.startActivity(newIntent);
	}
}
