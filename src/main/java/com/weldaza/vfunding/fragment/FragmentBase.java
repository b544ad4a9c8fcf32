/*
 * Base class for fragments that call the JSON API over HTTP POST. onCreate sets up the shared
 * context, AQuery, handler, preferences and loading dialog, so postRequest must not be called
 * before it. Each request is sent with its methodName. The callback passes that name, together
 * with the response object as a string, to the subclass's processResponseResult. Errors are shown
 * as toasts.
 */
package com.weldaza.vfunding.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.common.VFundingConstants;

import org.json.JSONObject;

public abstract class FragmentBase extends SherlockFragment {
    protected Context context;
    protected AQuery aq;
    protected Handler mHandler;
    protected ProgressDialog progressDialog;
    protected SharedPreferences sp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        aq = new AQuery(getActivity());
        mHandler = new Handler();
        // This is the same preferences file that the VFundingUtil session helpers read and write.
        sp = getActivity().getSharedPreferences("VFUNDING", Context.MODE_PRIVATE);
        // The dialog can be cancelled and is shown by AQuery for as long as the request runs.
        progressDialog = new ProgressDialog(getActivity(), R.style.LoadingDialog);
        progressDialog.setMessage("正在获取数据...");
        progressDialog.setCancelable(true);
    }

    protected abstract void processResponseResult(String methodName, String responseObject);

    protected void postRequest(JSONObject requestObject) {
        aq.progress(progressDialog).post(
                "https://mobile.lending-platform.example/mobile",
                requestObject,
                JSONObject.class,
                new NewAPIResponseCallBack(requestObject.optString("methodName")));
    }

    protected class NewAPIResponseCallBack extends AjaxCallback<JSONObject> {
        private String methodName;

        public NewAPIResponseCallBack(String methodName) {
            this.methodName = methodName;
        }

        @Override
        public void callback(String url, JSONObject json, AjaxStatus status) {
            // an answer that arrives after the fragment let its views go has nothing to show
            if (getView() == null) {
                return;
            }
            // A reply counts only with HTTP 200 and a parsed JSON body. Anything else, including a
            // network failure, shows the generic failure toast.
            if ((status.getCode() == 200) && (json != null)) {
                if (json.optString(VFundingConstants.RESPONSE_CODE, "").equals(VFundingConstants.RESPONSE_SUCCESS_CODE)) {
                    processResponseResult(methodName, json.optString(VFundingConstants.RESPONSE_OBJECT));
                } else {
                    // When the server gives an error code but no message, nothing is shown.
                    if (json.optString(VFundingConstants.RESPONSE_MESSAGE, null) != null) {
                        Toast.makeText(context, json.optString(VFundingConstants.RESPONSE_MESSAGE, ""), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(context, "数据提交失败，请重试。", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
