/*
 * Shows the detail of one fund record. onCreate reads the record's type and ID from the launching
 * intent and sends them as an "accountLogDetail" request. The response arrives through
 * processResponseResult, which parses it and fills the injected views. The base class supplies sp,
 * postRequest and that callback. updateUI decides which section to show by the logType text
 * returned by the server, not by the one passed in.
 */
package com.weldaza.vfunding.activity.FundRecord;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:资金详情
 */
public class FundDetailActivity extends AqueryBaseActivity {

    @InjectView(R.id.text_log_type)
    TextView mTextLogType;

    @InjectView(R.id.text_money)
    TextView mTextMoney;

    @InjectView(R.id.text_status)
    TextView mTextStatus;

    @InjectView(R.id.image_bank)
    ImageView mImageBank;

    @InjectView(R.id.text_bank_name)
    TextView mTextBankName;

    @InjectView(R.id.layout_bank)
    LinearLayout mLayoutBank;

    @InjectView(R.id.text_invest_name)
    TextView mTextInvestName;

    @InjectView(R.id.text_invest_no)
    TextView mTextInvestNo;

    @InjectView(R.id.layout_invest_info)
    LinearLayout mLayoutInvestInfo;

    @InjectView(R.id.text_time_label)
    TextView mTextTimeLabel;

    @InjectView(R.id.text_time)
    TextView mTextTime;

    @InjectView(R.id.text_order_no)
    TextView mTextOrderNo;

    /**
     * Both come from intent extras and are null when the extra is absent; putting a null value
     * into an org.json object leaves that key out of the request.
     */
    private String logType;
    private String recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_detail);
        // Must follow setContentView, since injection looks the views up in the inflated layout;
        // it also runs before the request, so the fields are set before any response is handled.
        ButterKnife.inject(this);
        initActionbarView(true, "资金记录");
        logType = getIntent().getStringExtra("logType");
        recordId = getIntent().getStringExtra("recordId");
        requestDetailInfo(logType, recordId);
    }

    private void requestDetailInfo(String logType, String recordId) {
        // Starts from the shared base parameters built from sp and the action name, then adds the
        // record keys. A JSONException skips postRequest, so no request is sent and the views keep
        // their layout defaults.
        JSONObject jsonObject = VFundingUtil.getRequestBaseParams(sp, "accountLogDetail");
        try {
            jsonObject.put("logType", logType);
            jsonObject.put("id", recordId);
            postRequest(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processResponseResult(String url, String json) {
        // A null body or malformed JSON leaves the screen unchanged, and the exception is only
        // printed. The url argument is not checked, so any response routed here is parsed as a
        // detail record.
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                updateUI(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateUI(JSONObject json) {
        // optString returns an empty string for a missing key, so these four views go blank rather
        // than failing.
        mTextLogType.setText(json.optString("logType"));
        mTextMoney.setText(json.optString("money"));
        mTextStatus.setText(json.optString("statusStr"));
        mTextTime.setText(json.optString("logTime"));

        // Branches are tested in order on the server's logType. The three purchase-like types show
        // the investment block with the product name. The two fixed-label types show the bank
        // block with a set icon and caption. The two repayment-like types show the investment
        // block with cname and allOrder. Any other value leaves both blocks at their layout
        // visibility.
        if (json.has("logType") && (json.optString("logType").equals("投资") || json.optString("logType").equals("活期购买") || json.optString("logType").equals("活期锁定购买"))) {
            mLayoutBank.setVisibility(View.GONE);
            mLayoutInvestInfo.setVisibility(View.VISIBLE);
            mTextInvestName.setText(json.optString("name"));
            // In this branch the order-number view is reused to show the entered amount, and
            // mTextInvestNo is not set.
            if (json.has("accountMoney")) {
                mTextOrderNo.setText("输入金额：" + json.optString("accountMoney"));
            }
        } else if (json.has("logType") && json.optString("logType").equals("余额生息")) {
            mLayoutBank.setVisibility(View.VISIBLE);
            mLayoutInvestInfo.setVisibility(View.GONE);
            mImageBank.setImageResource(R.drawable.icon_cunqianguan);
            mTextBankName.setText("存钱罐");
        } else if (json.has("logType") && json.optString("logType").equals("红包")) {
            mLayoutBank.setVisibility(View.VISIBLE);
            mLayoutInvestInfo.setVisibility(View.GONE);
            mImageBank.setImageResource(R.drawable.dashboard_gift);
            mTextBankName.setText("礼品盒");
        } else if (json.has("logType") && (json.optString("logType").equals("回款") || json.optString("logType").equals("活期赎回"))) {
            mLayoutBank.setVisibility(View.GONE);
            mLayoutInvestInfo.setVisibility(View.VISIBLE);
            mTextInvestName.setText(json.optString("cname"));
            mTextInvestNo.setText(json.optString("allOrder"));
        }
    }

}
