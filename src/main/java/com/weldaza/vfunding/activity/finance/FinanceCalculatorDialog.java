/*
 * Runs a small popup that sends an amount and a day count to a remote calculation method and shows
 * the expected net return that comes back. onCreate sets the layout, binds the views and stretches
 * the content to screen width. The calculate button builds the request in onCalculate, and
 * postRequest sends it behind a blocking progress dialog. NewAPIResponseCallBack checks the HTTP
 * status and the response code before handing the payload to processResponseResult, which writes
 * the result text. The preferences and the progress dialog are created once in the constructor and
 * reused for every request.
 */
package com.weldaza.vfunding.activity.finance;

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

import java.net.HttpURLConnection;

/**
 * V计划理财产品的投资计算
 *
 */
public class FinanceCalculatorDialog extends Dialog {

    @InjectView(R.id.text_close)
    TextView mTextClose;
    @InjectView(R.id.layout_buttons)
    RelativeLayout mLayoutButtons;
    @InjectView(R.id.edit_money)
    EditText mEditMoney;
    @InjectView(R.id.text_period)
    EditText mTextPeriod;
    @InjectView(R.id.text_result)
    TextView mTextResult;
    @InjectView(R.id.btn_calculator)
    Button mBtnCalculator;
    @InjectView(R.id.layout_content)
    LinearLayout mLayoutContent;
    protected Animation shake;
    protected AQuery aq;
    protected ProgressDialog progressDialog;
    protected SharedPreferences sp;


    public FinanceCalculatorDialog(Context context) {
        super(context, R.style.overlay_dialog);
        aq = new AQuery(context);
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        // These preferences supply the base request parameters built in onCalculate.
        sp = context.getSharedPreferences("VFUNDING", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(context, R.style.LoadingDialog);
        progressDialog.setMessage("正在获取数据...");
        // The loading indicator cannot be cancelled, so the user cannot dismiss it while a request
        // is in flight; AQuery hides it when the request ends.
        progressDialog.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_dialog_invest_calculator);
        // Views must be bound after setContentView, because the lookups search the layout it
        // inflates.
        ButterKnife.inject(this);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = mLayoutContent.getLayoutParams();
        // Forces the content to the full display width, e.g. 1080 pixels on a 1080-pixel-wide
        // screen, whatever width the layout declares.
        layoutParams.width = dm.widthPixels;
        mLayoutContent.setLayoutParams(layoutParams);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 显示软键盘
        if (hasFocus) {
            // The keyboard request is posted 100 ms after the window gains focus instead of being
            // made at once. It runs every time focus returns, not only when the dialog first
            // shows.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEditMoney.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) mEditMoney.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mEditMoney, 0);
                }
            }, 100L);
        }
    }

    @OnClick(R.id.text_close)
    public void onClose() {
        this.dismiss();
    }

    @OnClick(R.id.btn_calculator)
    public void onCalculate() {
        JSONObject params = VFundingUtil.getRequestBaseParams(sp, "caculatorDemandIntrest");
        try {
            // The period and amount are sent as typed, with no parsing, so empty fields go out as
            // empty strings.
            params.put("day", mTextPeriod.getText().toString());
            params.put("money", mEditMoney.getText().toString());
            postRequest(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    protected void postRequest(JSONObject requestObject) {
        aq.progress(progressDialog).post("https://mobile.lender.example/mobile", requestObject, JSONObject.class,
                new NewAPIResponseCallBack(requestObject.optString("methodName")));
    }

    protected class NewAPIResponseCallBack extends AjaxCallback<JSONObject> {

        private String methodName; // 保存请求的方法名，回调时候使用

        public NewAPIResponseCallBack(String methodName) {
            this.methodName = methodName;
        }

        @Override
        public void callback(String url, JSONObject json, AjaxStatus status) {
            // A payload is used only when the HTTP status is 200 and the body parsed as JSON;
            // anything else shows a generic retry message.
            if (status.getCode() == HttpURLConnection.HTTP_OK && json != null) {
                if (json.optString(VFundingConstants.RESPONSE_CODE, "").equals(VFundingConstants.RESPONSE_SUCCESS_CODE)) {
                    processResponseResult(methodName, json.optString(VFundingConstants.RESPONSE_OBJECT));
                } else {
                    // A failure code without a message shows nothing.
                    if (json.optString(VFundingConstants.RESPONSE_MESSAGE, null) != null) {
                        Toast.makeText(FinanceCalculatorDialog.this.getContext(), json.optString(VFundingConstants.RESPONSE_MESSAGE, ""),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(FinanceCalculatorDialog.this.getContext(), "数据提交失败，请重试。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void processResponseResult(String url, String json) {
        // The method name argument is ignored here. An empty payload leaves the previous result in
        // place. A missing realInterest formats as NaN, while 3.456 shows as 3.46.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                mTextResult.setText(String.format("预期净收益%.2f元", jsonObject.optDouble("realInterest")));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
