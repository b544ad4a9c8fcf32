/*
 * Provides the same request helpers and reply routing as AqueryBaseActivity, for screens that also
 * implement XListView.IXListViewListener. Url-based requests pass the url and the whole reply to
 * processResponseResult. JSON-only requests go to the fixed mobile endpoint and pass back the
 * method name and the result object.
 */
package com.weldaza.vfunding.activity;

import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.weldaza.vfunding.common.VFundingConstants;
import com.weldaza.vfunding.common.VFundingUtil;
import com.weldaza.vfunding.view.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AqueryBaseXListViewActivity  extends BaseActivity implements XListView.IXListViewListener{
	protected Gson gson = new Gson();

	protected void postRequest(String url,JSONObject jo) {
		aq.progress(progressDialog).post(url, jo, JSONObject.class, new  ResponseCallBack());
	}
	/**
	 * If toMap throws, the request is dropped and only a stack trace is printed.
	 */
	protected void getRequest(String url,JSONObject jo) {
        try {
            aq.progress(progressDialog).ajax(url, VFundingUtil.toMap(jo), JSONObject.class, new  ResponseCallBack());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
	/**
	 * The action reported back is jo's methodName, read before the request is sent.
	 */
	protected void postRequest(JSONObject jo) {
		aq.progress(progressDialog).post("https://api.lendhub.example/mobile", jo, JSONObject.class, new  NewAPIResponseCallBack(jo.optString("methodName")));
	}
	protected void getRequest(String url) {
        aq.progress(progressDialog).ajax(url, JSONObject.class, new ResponseCallBack());
    }

	protected abstract void processResponseResult(String action,String responseResult);

	protected class ResponseCallBack extends AjaxCallback<JSONObject> {
		@Override
		public void callback(String url, JSONObject json, AjaxStatus status) {
			// Only a null body counts as failure; the status is not checked.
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
			// Success needs HTTP 200, a body and the success code. Other codes toast the reply's
			// message only when one is present.
			if (status.getCode() == 200 && json!=null) {
				String code = json.optString(VFundingConstants.RESPONSE_CODE,"");
				if(code.equals(VFundingConstants.RESPONSE_SUCCESS_CODE))
					processResponseResult(methodName,json.optString(VFundingConstants.RESPONSE_OBJECT));
				else if(json.optString(VFundingConstants.RESPONSE_MESSAGE,null)!=null)
					Toast.makeText(context, json.optString(VFundingConstants.RESPONSE_MESSAGE,""), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "数据提交失败，请重试。", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
