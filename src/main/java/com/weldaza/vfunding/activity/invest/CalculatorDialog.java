/*
 * Bottom-sheet-style dialog that asks the server for the expected net profit of investing a typed
 * amount in one borrow. The constructor stores the borrow id and period text and prepares the
 * networking helper, preferences and progress dialog. onCreate inflates and binds the views, then
 * the window focus handler raises the keyboard. onCalculate posts a calProfitMgt request, and the
 * nested callback either passes the response object to processResponseResult or shows a toast.
 */
package com.weldaza.vfunding.activity.invest;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.common.VFundingConstants;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CalculatorDialog extends Dialog {
	
	@InjectView(R.id.text_close)
	TextView mTextClose;
	@InjectView(R.id.layout_buttons)
	RelativeLayout mLayoutButtons;
	@InjectView(R.id.edit_money)
	EditText mEditMoney;
	@InjectView(R.id.text_period)
	TextView mTextPeriod;
	@InjectView(R.id.text_result)
	TextView mTextResult;
	@InjectView(R.id.btn_calculator)
	Button mBtnCalculator;
	@InjectView(R.id.layout_content)
	LinearLayout mLayoutContent;
	
	private String borrowId;
	private String timeStr;
	
	protected ProgressDialog progressDialog;
	protected Animation shake;
	protected AQuery aq;
	protected SharedPreferences sp;
	
	/**
	 * Everything the request path needs is created here, before onCreate, and the progress dialog
	 * cannot be cancelled while a request runs.
	 */
	public CalculatorDialog(Context context, String borrowId, String timeStr) {
		super(context, R.style.overlay_dialog);
		this.borrowId = borrowId;
		this.timeStr = timeStr;
		aq = new AQuery(context);
		shake = AnimationUtils.loadAnimation(context, R.anim.shake);
		sp = context.getSharedPreferences("VFUNDING", Context.MODE_PRIVATE);
		progressDialog = new ProgressDialog(context, R.style.LoadingDialog);
		progressDialog.setMessage("正在获取数据...");
		progressDialog.setCancelable(false);
	} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_invest_calculator);
		ButterKnife.inject(this);
		
		// Sets the content width to the full screen width in pixels.
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams layoutParams = mLayoutContent.getLayoutParams();
		layoutParams.width = dm.widthPixels;
		mLayoutContent.setLayoutParams(layoutParams);
		
		mTextPeriod.setText(timeStr);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
			// Waits 100 ms after focus is gained before focusing the money field and asking for
			// the soft keyboard, giving the window time to settle.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mEditMoney.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) mEditMoney
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(mEditMoney, 0);
				}
			}, 100);
		}
	}

	@OnClick(R.id.text_close)
	public void onClose() {
		dismiss();
	}
	
	@OnClick(R.id.btn_calculator)
	public void onCalculate() {
		// The amount is sent as the raw text of the field, together with the borrow id given to
		// the constructor.
		JSONObject postJson = VFundingUtil.getRequestBaseParams(sp, "calProfitMgt");
		try {
			postJson.put("borrowId", borrowId);
			postJson.put("money", mEditMoney.getText().toString());
			postRequest(postJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The callback is tagged with the request's methodName value, or with an empty string if that
	 * key is absent.
	 */
	protected void postRequest(JSONObject requestObject) {
		aq.progress(progressDialog).post("https://mobile.lending-service.example/mobile", requestObject,
				JSONObject.class, new NewAPIResponseCallBack(requestObject.optString("methodName")));
	}

	/**
	 * The response object string is inserted as-is into the result template. An empty result
	 * leaves the previous text unchanged.
	 */
	protected void processResponseResult(String method, String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			mTextResult.setText(String.format("预期净收益%s元", jsonStr));
		}
	}
	
	protected class NewAPIResponseCallBack extends AjaxCallback<JSONObject> {
		private String methodName;

		public NewAPIResponseCallBack(String methodName) {
			this.methodName = methodName;
		}

		@Override
		public void callback(String url, JSONObject json, AjaxStatus status) {

			// There are three outcomes. HTTP 200 with a body and the success code passes on the
			// response object. HTTP 200 with any other code shows the server message. Anything
			// else shows a generic retry toast.
			if (status.getCode() == 200 && null != json) {
				if (json.optString(VFundingConstants.RESPONSE_CODE, "").equals(VFundingConstants.RESPONSE_SUCCESS_CODE)) {
					processResponseResult(methodName, json.optString(VFundingConstants.RESPONSE_OBJECT));
				} else {
					// The null default means a toast appears only when the response carries a
					// message value.
					if (json.optString(VFundingConstants.RESPONSE_MESSAGE, null) != null) {
						Toast.makeText(getContext(),json.optString(VFundingConstants.RESPONSE_MESSAGE, ""),Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(getContext(), "数据提交失败，请重试。",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
