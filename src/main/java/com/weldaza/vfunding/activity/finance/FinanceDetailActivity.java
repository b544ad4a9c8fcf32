/*
 * Shows one V plan product, looked up by the borrowId passed in the starting intent, and lets the
 * user open its documents, the return calculator or the investment flow. Each action builds base
 * parameters naming a remote method, adds the id, and sends them with postRequest.
 * processResponseResult then dispatches on that method name: it fills the views for the detail,
 * opens a web page for either document, or starts the investment screen. Investing runs in order:
 * login check, then checkSinaUserFlag, then checkValidOnInvest through
 * dealWithSuccessSinaUserFlag. Only the reply to checkValidOnInvest opens FinanceInvestActivity.
 */
package com.weldaza.vfunding.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * v计划的投资详情信息
 */
public class FinanceDetailActivity extends AqueryBaseActivity {
    @InjectView(R.id.text_borrow_name)
    TextView mTextBorrowName;
    @InjectView(R.id.text_annual_rate)
    TextView mTextAnnualRate;
    @InjectView(R.id.progress)
    ProgressBar mProgress;
    @InjectView(R.id.text_total_money_label)
    TextView mTextTotalMoneyLabel;
    @InjectView(R.id.text_total_money)
    TextView mTextTotalMoney;
    @InjectView(R.id.text_left_money_label)
    TextView mTextLeftMoneyLabel;
    @InjectView(R.id.text_left_money)
    TextView mTextLeftMoney;
    @InjectView(R.id.text_tender_count)
    TextView mTextTenderCount;
    @InjectView(R.id.text_refund_limit)
    TextView mTextRefundLimit;
    @InjectView(R.id.text_start_date)
    TextView mTextStartDate;
    @InjectView(R.id.text_look_introduction)
    TextView mTextLookIntroduction;
    @InjectView(R.id.text_look_agreement)
    TextView mTextLookAgreement;
    @InjectView(R.id.text_project_source)
    TextView mTextProjectSource;
    @InjectView(R.id.image_theory)
    ImageView mImageTheory;
    @InjectView(R.id.btn_invest)
    Button mBtnInvest;
    @InjectView(R.id.btn_calculator)
    ImageView mBtnCalculator;
    @InjectView(R.id.layout_buttons)
    RelativeLayout mLayoutButtons;
    @InjectView(R.id.text_invest_limit)
    TextView mTextInvestLimit;
    @InjectView(R.id.image_guard_rules)
    ImageView mImageGuardRules;
    @InjectView(R.id.image_new_user)
    ImageView mImageNewUser;
    /**
     * Read once in onCreate and sent as dbId or id with every request; it is null if the intent
     * lacks the extra.
     */
    private String borrowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_detail);
        ButterKnife.inject(this);
        // The action bar's text item opens the past-plans list without passing any id.
        initActionbarViewForMenuText(true, "V计划详情", "往期", new View.OnClickListener() {
            // 查看往期
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FinanceDetailActivity.this, InvestHistoryActivity.class);
                startActivity(intent);
            }
        });

        // borrowId must be set before getDetailInfo runs, since that request carries it.
        borrowId = getIntent().getStringExtra("borrowId");
        getDetailInfo();
    }

    public void getDetailInfo() {
        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "selectDemandBorrowDetail");
        try {
            json.put("dbId", borrowId);
            postRequest(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * V投资之前检测是否能够投资
     */
    public void checkValidOnInvest() {
        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "selectDemandTenderPageInfo");
        try {
            json.put("dbId", borrowId);
            postRequest(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void processResponseResult(String url, String json) {
        // The first argument holds the request's method name, not an address, and is compared
        // against the method names this class sends.
        if (url.equals("selectDemandBorrowDetail")) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                mTextBorrowName.setText(jsonObject.optString("borrowName"));
                mTextAnnualRate.setText(jsonObject.optString("annualInterestRateStr"));
                mTextTotalMoney.setText(jsonObject.optString("totalMoneyStr"));
                mTextLeftMoney.setText(jsonObject.optString("remainderMoneyStr") + "元");
                mTextTenderCount.setText(jsonObject.optString("tenderCount") + "人");
                mTextRefundLimit.setText(jsonObject.optString("dayLimitMoneyStr"));
                mTextStartDate.setText(jsonObject.optString("startDateDescription"));
                mTextProjectSource.setText(jsonObject.optString("projectSource"));
                mTextInvestLimit.setText(jsonObject.optString("newPeopleBuyConditionStr"));

                aq.id(R.id.image_theory).image(jsonObject.optString("projectImgUrl"));
                // Unlike the optString calls, getString throws when vplanSafeMeasure is absent.
                // That skips the badge, progress and button updates below.
                aq.id(R.id.image_guard_rules).image(jsonObject.getString("vplanSafeMeasure"));

                // Only a currentStatus of 2 shows the new-user badge. Any other value, or a
                // missing one read as 0, hides it.
                if (jsonObject.optInt("currentStatus") == 2) {
                    mImageNewUser.setVisibility(View.VISIBLE);
                } else {
                    mImageNewUser.setVisibility(View.GONE);
                }
                mProgress.setMax(100);
                // Gives the percent sold, truncated: 2500 purchased of 10000 gives 25, and 2999
                // gives 29. Either key missing throws. A total of 0 yields a non-finite ratio,
                // which the cast and the bar's 0 to 100 range reduce to 100 or 0.
                mProgress.setProgress((int) (100 * jsonObject.getDouble("purchasedMoney") / jsonObject.getDouble("totalMoney")));

                mBtnInvest.setText(jsonObject.optString("peopleLimitMoneyStr"));
                // Only a status of 2 enables the invest button; otherwise it keeps its label but
                // cannot be tapped.
                if (jsonObject.optInt("status") == 2) {
                    mBtnInvest.setEnabled(true);
                } else {
                    mBtnInvest.setEnabled(false);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("selectVPlanInfo") || url.equals("selectVPlanServiceInfo")) {
            // 产品说明书或者投资协议
            try {
                JSONObject jsonObject = new JSONObject(json);
                Intent newIntent = new Intent(context, WebViewActivity.class);
                // The page title follows which document was requested, and the address comes from
                // the url field of the reply.
                newIntent.putExtra("INTENT_PARAM_TITLE", (url.equals("selectVPlanInfo") ? "V计划产品说明书": "V计划产品服务协议"));
                newIntent.putExtra("INTENT_PARAM_URL", jsonObject.optString("url"));
                startActivity(newIntent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (url.equals("selectDemandTenderPageInfo")) {
            // The reply body is not read here. Arriving with this method name is enough to open
            // the investment screen with the same borrowId.
            Intent intent = new Intent(this, FinanceInvestActivity.class);
            intent.putExtra("borrowId", borrowId);
            startActivity(intent);
        }
    }

    @OnClick({R.id.text_look_agreement, R.id.text_look_introduction, R.id.btn_calculator, R.id.btn_invest})
    public void onClick(View view) {
        // One handler serves all four bound controls and picks the action by view id.
        switch (view.getId()) {
            case R.id.text_look_introduction:
                // 产品说明书
                JSONObject json = VFundingUtil.getRequestBaseParams(sp, "selectVPlanInfo");
                try {
                    // Both document requests send the plan under the key id, while the detail and
                    // invest-check requests use dbId.
                    json.put("id", borrowId);
                    postRequest(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.text_look_agreement:
                // 投资协议
                json = VFundingUtil.getRequestBaseParams(sp, "selectVPlanServiceInfo");
                try {
                    json.put("id", borrowId);
                    postRequest(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_calculator:
                // A new dialog is built on each tap, so no amount or result carries over between
                // openings.
                FinanceCalculatorDialog financeCalculatorDialog = new FinanceCalculatorDialog(FinanceDetailActivity.this);
                financeCalculatorDialog.show();
                break;
            case R.id.btn_invest:

                // A logged-out user is sent to the account tab of MainActivity2. CLEAR_TOP
                // finishes the activities stacked above an existing MainActivity2, including this
                // screen.
                if (VFundingUtil.isLogined(sp)) {
                    checkSinaUserFlag();
                } else {
                    Intent newIntent = new Intent(context, MainActivity2.class);
                    newIntent.putExtra("TabPageIndex", MainActivity2.TAB_ACCOUNT);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(newIntent);
                }
                break;
        }
    }

    @Override
    protected void dealWithSuccessSinaUserFlag() {
        // Continues the invest flow once the user flag check succeeds, asking the server whether
        // this plan can be invested in.
        checkValidOnInvest();
    }
}
