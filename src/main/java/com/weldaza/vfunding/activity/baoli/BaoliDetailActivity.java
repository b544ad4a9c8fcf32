/*
 * Shows the details of one commercial factoring loan, identified by the "borrowId" intent extra,
 * and leads on to investing, the investment record list, the loan agreement or a return
 * calculator. onCreate binds the views and posts a detail request. processResponseResult handles
 * the reply: it fills the text views, loads images, sets the percentage sold and disables
 * investing once nothing is left. Tapping invest sends a user who is not logged in to the account
 * tab; otherwise it calls checkSinaUserFlag, and the dealWithSuccessSinaUserFlag override posts a
 * tender-page request whose reply opens InvestActivity. borrowId, agreementUrl and picArray carry
 * state between the request, reply and click paths.
 */
package com.weldaza.vfunding.activity.baoli;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.activity.finance.FinanceInvestActivity;
import com.weldaza.vfunding.activity.invest.CalculatorDialog;
import com.weldaza.vfunding.activity.invest.InvestActivity;
import com.weldaza.vfunding.activity.invest.InvestResponses;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoliDetailActivity extends AqueryBaseActivity {

    /**
     * Id of the loan shown here, read once in onCreate and then sent with each request and passed
     * to each screen started from here; null if the extra is missing.
     */
    private String borrowId;
    /**
     * Picture entries from the detail reply; null until that reply arrives, or when the reply has
     * no "borrowPics" array.
     */
    private JSONArray picArray;
    /**
     * Agreement link from the detail reply; it stays null until then, so an earlier tap on the
     * agreement link opens the web view with a null URL.
     */
    private String agreementUrl;
    /**
     * Display width in pixels, used as both the width and the height of each picture that
     * addImageViews adds.
     */
    private int screenWidth;

    @InjectView(R.id.text_annual_rate)
    TextView mTextAnnualRate;
    @InjectView(R.id.text_time_limit)
    TextView mTextTimeLimit;
    @InjectView(R.id.text_repayment_method)
    TextView mTextRepaymentMethod;
    @InjectView(R.id.text_tender_money)
    TextView mTextTenderMoney;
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
    @InjectView(R.id.text_start_date)
    TextView mTextStartDate;
    @InjectView(R.id.text_end_invest_time)
    TextView mTextEndInvestTime;
    @InjectView(R.id.text_organize)
    TextView mTextOrganize;
    @InjectView(R.id.text_look_agreement)
    TextView mTextLookAgreement;
    @InjectView(R.id.text_project_source)
    TextView mTextProjectSource;
    @InjectView(R.id.image_theory)
    ImageView mImageTheory;
    @InjectView(R.id.text_store_introduction)
    TextView mTextStoreIntroduction;
    @InjectView(R.id.text_guard_des)
    TextView mTextGuardDes;
    @InjectView(R.id.btn_invest)
    Button mBtnInvest;
    @InjectView(R.id.btn_calculator)
    ImageView mBtnCalculator;
    @InjectView(R.id.list_pic)
    LinearLayout mListPic;
    @InjectView(R.id.layout_pic)
    LinearLayout mLayoutPic;
    @InjectView(R.id.image_category)
    ImageView mImageCategory;
    @InjectView(R.id.image_category1)
    ImageView mImageCategory1;
    @InjectView(R.id.image_category2)
    ImageView mImageCategory2;
    @InjectView(R.id.image_category3)
    ImageView mImageCategory3;
    @InjectView(R.id.scroll_view)
    ScrollView mScrollView;
    @InjectView(R.id.layout_buttons)
    RelativeLayout mLayoutButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.inject, which looks the ids up in the
        // inflated content; the fields stay null until inject runs.
        setContentView(R.layout.activity_baoli_detail);
        ButterKnife.inject(this);
        initActionbarView(true, "商业保理借款");

        borrowId = getIntent().getStringExtra("borrowId");

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenWidth = metric.widthPixels;

        // Posted after screenWidth is set, because the reply builds picture views sized from it.
        getDetailInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewGroup.LayoutParams layoutParams = mImageTheory.getLayoutParams();
        // Copies the width value into the height: a fixed pixel width gives a square image, while
        // a constant such as MATCH_PARENT (-1) is copied as that same constant.
        layoutParams.height = layoutParams.width;
        mImageTheory.setLayoutParams(layoutParams);
    }

    public void getDetailInfo() {
        // Base parameters are built from the shared preferences sp and the action name, and the
        // reply comes back to processResponseResult under that same name. The loan id goes under
        // "cbId" here but under "borrowId" in the tender-page request. If put throws, the request
        // is not sent and the error is only printed.
        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "selectCompanyBorrowInformationDetail");
        try {
            json.put("cbId", borrowId);
            postRequest(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getTenderPageDetail() {
        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "tenderPageDetail");
        try {
            json.put("borrowId", borrowId);
            postRequest(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processResponseResult(String url, String json) {
        // url carries the action name of the request being answered, and each branch handles one
        // kind of reply.
        if (url.equals("selectCompanyBorrowInformationDetail")) {
            try {
                // Only this constructor can throw in the block, so on malformed JSON nothing on
                // screen changes.
                JSONObject jsonObject = new JSONObject(json);
                // optString yields an empty string for a missing key, so an absent field blanks
                // its view instead of failing.
                mTextAnnualRate.setText(jsonObject.optString("annualInterestRateStr"));
                mTextTotalMoney.setText(jsonObject.optString("totalMoneyStr"));
                mTextLeftMoney.setText(jsonObject.optString("remainderMoneyStr"));
                mTextProjectSource.setText(jsonObject.optString("projectDescription"));
                mTextTimeLimit.setText(jsonObject.optString("timeLimitStr"));
                mTextRepaymentMethod.setText(jsonObject.optString("repaymentMethod"));
                mTextTenderMoney.setText(jsonObject.optString("tenderMoneyStr"));

                // AQuery loads the image at projectFlowUrl into the theory image view.
                aq.id(R.id.image_theory).image(jsonObject.optString("projectFlowUrl"));

                mTextTenderCount.setText(jsonObject.optString("tenderCount") + "人");
                mTextStartDate.setText(jsonObject.optString("startDateDescription"));
                mTextEndInvestTime.setText(jsonObject.optString("dueDateStr"));
                mTextOrganize.setText(jsonObject.optString("vouchOrganization"));
                mTextStoreIntroduction.setText(jsonObject.optString("storeIntroduce"));
                mTextGuardDes.setText(jsonObject.optString("riskEnsure"));
                agreementUrl = jsonObject.optString("agreementUrl");
                // optJSONArray gives null when the key is missing or does not hold an array;
                // addImageViews checks for that.
                picArray = jsonObject.optJSONArray("borrowPics");

                mProgress.setMax(100);

                if (jsonObject.has("remainderMoney")) {
                    double reminderMoney = jsonObject.optDouble("remainderMoney");
                    // Percent sold is (1 − remainder / total) × 100, truncated: a total of 200000
                    // with 50000 remaining gives (1 − 0.25) × 100 = 75. If "totalMoney" is absent,
                    // optDouble returns NaN, and the int cast of NaN is 0.
                    mProgress.setProgress((int) ((1 - reminderMoney / jsonObject.optDouble("totalMoney")) * 100));
                    // A remainder at or below 0.0001 counts as sold out: the invest button is
                    // disabled with the sold-out label and the calculator is hidden. This check
                    // runs only when "remainderMoney" is present.
                    if (reminderMoney <= 0.0001f) {
                        mBtnInvest.setEnabled(false);
                        mBtnInvest.setText("已售罄");
                        mBtnCalculator.setVisibility(View.GONE);
                    }
                }
                // Pictures are appended to mListPic and earlier children are not removed, so every
                // detail reply adds its pictures after any already shown.
                addImageViews();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (url.equals("selectDemandTenderPageInfo")) {
            // A "selectDemandTenderPageInfo" reply opens FinanceInvestActivity for this loan, and
            // the reply body is not read.
            Intent intent = new Intent(this, FinanceInvestActivity.class);
            intent.putExtra("borrowId", borrowId);
            startActivity(intent);

        } else if (url.equals("tenderPageDetail")) {
            // Reached through the invest path: the parsed tender-page data goes whole to
            // InvestActivity under "IP_TENDER_PAGE_DETAIL", with the loan id under "TenderID".
            InvestResponses.TenderPageDetail tenderPageDetail = gson.fromJson(json, InvestResponses.TenderPageDetail.class);
            Intent intent = new Intent(this, InvestActivity.class);
            intent.putExtra("TenderID", borrowId);
            intent.putExtra("IP_TENDER_PAGE_DETAIL", tenderPageDetail);
            startActivity(intent);
        }
    }

    /**
     * Called through the injector's debounced listeners for these four ids; an id matching no case
     * falls through the switch and does nothing.
     */
    @OnClick({R.id.text_tender_count, R.id.text_look_agreement, R.id.btn_invest, R.id.btn_calculator})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.text_tender_count:
                intent = new Intent(this, BaoliInvestRecordActivity.class);
                intent.putExtra("borrowId", borrowId);
                startActivity(intent);
                break;
            case R.id.text_look_agreement:
                // Opens the agreement in a web view titled with the loan-agreement label, using
                // whatever URL the last detail reply held.
                Intent newIntent = new Intent(context, WebViewActivity.class);
                newIntent.putExtra("INTENT_PARAM_TITLE", "借款协议");
                newIntent.putExtra("INTENT_PARAM_URL", agreementUrl);
                startActivity(newIntent);
                break;
            case R.id.btn_invest:
                // A logged-in user goes on to checkSinaUserFlag, and the
                // dealWithSuccessSinaUserFlag override below then requests the tender page.
                if (VFundingUtil.isLogined(sp)) {
                    checkSinaUserFlag();
                } else {
                    newIntent = new Intent(context, MainActivity2.class);
                    newIntent.putExtra("TabPageIndex", MainActivity2.TAB_ACCOUNT);
                    // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity2 is already in the task, the
                    // activities above it, including this one, are finished and MainActivity2 is
                    // shown with the account tab index.
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(newIntent);
                }
                break;
            case R.id.btn_calculator:
                // The calculator gets the time-limit text shown at the moment of the tap, which
                // the detail reply fills in. setCancelable(false) keeps the back key and outside
                // taps from dismissing it.
                CalculatorDialog dialog = new CalculatorDialog(this, borrowId, mTextTimeLimit.getText().toString());
                dialog.setCancelable(false);
                dialog.show();
                break;
        }
    }

    private void addImageViews() {
        // Does nothing when the reply had no pictures.
        if (picArray != null && picArray.length() > 0) {
            for (int i = 0; i < picArray.length(); i++) {
                ImageView imageView = new ImageView(this);
                // Each picture is a screenWidth-by-screenWidth square scaled to fit without
                // cropping; the width and height passed to addView set the size the LinearLayout
                // uses.
                imageView.setLayoutParams(new AbsListView.LayoutParams(screenWidth, screenWidth));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mListPic.addView(imageView, screenWidth, screenWidth);
                JSONObject jsonObject = picArray.optJSONObject(i);
                // An entry that is not a JSON object still gets an empty square view, but no image
                // is loaded into it.
                if (jsonObject != null)
                    aq.id(imageView).image(jsonObject.optString("pic"));
            }
        }
    }

    @Override
    protected void dealWithSuccessSinaUserFlag() {
        // Override hook for the flag check started by the invest button; its tender-page request
        // is answered in the "tenderPageDetail" branch of processResponseResult.
        getTenderPageDetail();
    }
}
