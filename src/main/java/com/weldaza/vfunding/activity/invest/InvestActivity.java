/*
 * Shows one tender's amounts and lets the user recharge or invest in it. onCreate reads the tender
 * detail and id from the launching intent. onResume shows or hides controls by login state and
 * derives the remaining amount from the detail's account string minus accountYes. Recharge and
 * invest clicks record action and start the inherited user-flag check; the overridden success hook
 * then uses action to open the recharge screen, or to ask for confirmation before postInvest sends
 * the tender. processResponseResult turns a reply into a toast or the result screen, while
 * onAuthConfirmed posts real-name details that AuthCallBack stores when the server accepts them.
 */
package com.weldaza.vfunding.activity.invest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kyleduo.switchbutton.SwitchButton;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.personauth.PersonAuthDialog;
import com.weldaza.vfunding.activity.recharge.RechargeQuickPayActivity;
import com.weldaza.vfunding.bean.response.APIResponse;
import com.weldaza.vfunding.common.MoneyNumberInputFilter;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InvestActivity extends AqueryBaseActivity implements PersonAuthDialog.AuthListener {
    @InjectView(R.id.text_title)
    TextView mTextTitle;
    @InjectView(R.id.text_total_money)
    TextView mTextTotalMoney;
    @InjectView(R.id.text_left_money)
    TextView mTextLeftMoney;
    @InjectView(R.id.edit_invest_money)
    EditText mEditInvestMoney;
    @InjectView(R.id.text_invest_all)
    TextView mTextInvestAll;
    @InjectView(R.id.text_login)
    TextView mTextLogin;
    @InjectView(R.id.text_available_money)
    TextView mTextAvailableMoney;
    @InjectView(R.id.layout_recharge)
    RelativeLayout mLayoutRecharge;
    @InjectView(R.id.text_user_jiaxi_tip)
    TextView mTextUserJiaxiTip;
    @InjectView(R.id.toggle_use_jiaxi)
    SwitchButton mToggleUseJiaxi;
    @InjectView(R.id.btn_invest)
    Button mBtnInvest;
    @InjectView(R.id.layout_jiaxi)
    RelativeLayout mLayoutJiaxi;

    /**
     * Set just before the user-flag check and read in dealWithSuccessSinaUserFlag. Any other
     * value, including the initial 0, makes that hook do nothing.
     */
    private int action; // 1 充值， 2投标
    /**
     * account is the tender total parsed in onResume. leftMoney is account minus accountYes and is
     * one of the two caps Invest All picks between.
     */
    private double account, leftMoney;
    /**
     * Kept from onAuthConfirmed so AuthCallBack, which runs after the server replies, saves the
     * same values that were sent.
     */
    private String realName;
    private String personId;

    /**
     * onResume and the click handlers dereference this, so the activity must be started with the
     * IP_TENDER_PAGE_DETAIL extra.
     */
    private InvestResponses.TenderPageDetail tenderPageDetail;
    /**
     * Sent as borrowId in postInvest. getStringExtra gives null when the TenderID extra is absent.
     */
    private String borrowId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest);
        ButterKnife.inject(this);

        initActionbarView(true, getString(R.string.title_activity_invest));
        tenderPageDetail = (InvestResponses.TenderPageDetail) getIntent().getSerializableExtra("IP_TENDER_PAGE_DETAIL");
        borrowId = getIntent().getStringExtra("TenderID");

        // Turning the toggle on shows the tip and turning it off removes it from the layout. The
        // checked state is also what postInvest sends as isUseHikes.
        mToggleUseJiaxi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTextUserJiaxiTip.setVisibility(View.VISIBLE);
                } else {
                    mTextUserJiaxiTip.setVisibility(View.GONE);
                }
            }
        });
        
        // 限制投资金额的小数点输入
        mEditInvestMoney.setFilters(new InputFilter[] { new MoneyNumberInputFilter() });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done on every resume, so coming back after logging in updates the screen. Logged-out
        // users see the login prompt instead of the balance, the invest button and the toggle row,
        // and Invest All is disabled.
        if (VFundingUtil.isLogined(sp)) {
            mTextLogin.setVisibility(View.GONE);
            mTextAvailableMoney.setVisibility(View.VISIBLE);
            mBtnInvest.setVisibility(View.VISIBLE);
            mTextInvestAll.setEnabled(true);
            mLayoutJiaxi.setVisibility(View.VISIBLE);
        } else {
            mTextLogin.setVisibility(View.VISIBLE);
            mTextAvailableMoney.setVisibility(View.GONE);
            mBtnInvest.setVisibility(View.GONE);
            mTextInvestAll.setEnabled(false);
            mLayoutJiaxi.setVisibility(View.GONE);
        }
        mTextTitle.setText(tenderPageDetail.getName());
        // Commas are stripped before parsing. For example "10,000.00" becomes 10000.0, and with
        // accountYes 2500 leftMoney is 7500.0.
        account = Double.valueOf(tenderPageDetail.getAccount().replaceAll(",", ""));
        leftMoney = account - tenderPageDetail.getAccountYes();
        mTextTotalMoney.setText(StringUtil.double2RMBSymbol(account));
        mTextLeftMoney.setText(StringUtil.double2RMBSymbol(leftMoney));
        mTextAvailableMoney.setText(String.format("可用余额：%.2f元", tenderPageDetail.getUseMoney()));
        // %% prints a literal percent sign. With useHikesRate 1.5 and useRate 4 the tip shows
        // 1.50% and a remaining 2.50%.
        mTextUserJiaxiTip.setText(String.format("可用加息%.2f%%,使用后剩余%.2f%%的加息", tenderPageDetail.getUseHikesRate(),
                tenderPageDetail.getUseRate() - tenderPageDetail.getUseHikesRate()));
    }

    @OnClick(R.id.text_invest_all)
    public void onInvestAll() {
        // Fills in the smaller of the remaining amount and the available balance, to two decimals.
        // With 7500 left and a balance of 3000.456, the field gets "3000.46"; when the two are
        // equal, the else branch gives the same value.
        if (leftMoney > tenderPageDetail.getUseMoney()) {
            mEditInvestMoney.setText(String.format("%.2f", tenderPageDetail.getUseMoney()));
        } else {
            mEditInvestMoney.setText(String.format("%.2f", leftMoney));
        }
    }

    @OnClick(R.id.layout_recharge)
    public void onRecharge() {
        // When logged out, the click opens the account tab of MainActivity2 instead. If that
        // activity is already in the task, FLAG_ACTIVITY_CLEAR_TOP brings it forward and finishes
        // the activities above it.
        if (VFundingUtil.isLogined(sp)) {
            action = 1;
            checkSinaUserFlag();
        } else {
            Intent newIntent = new Intent(this.context, MainActivity2.class);
            newIntent.putExtra("TabPageIndex", MainActivity2.TAB_ACCOUNT);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(newIntent);
        }
    }

    @OnClick(R.id.btn_invest)
    public void onInvest() {
        // Text that does not parse leaves investMoney at 0, so it fails the positive check below
        // in the same way as empty input.
        double investMoney = 0;
        try {
            investMoney = Double.valueOf(mEditInvestMoney.getText().toString());
        } catch (NumberFormatException e) {
        }
        // The checks run in order: a positive amount, then enough balance, then at least
        // lowestAccount. Only when all three pass is action set to 2 and the check started. With a
        // balance of 500 and a minimum of 100, entering 50 passes the balance check but is stopped
        // by the minimum.
        if (TextUtils.isEmpty(mEditInvestMoney.getText().toString()) || investMoney <= 0.001f) {
            Toast.makeText(this, "请输入正确的投资金额！", Toast.LENGTH_SHORT).show();
        } else {
            if (tenderPageDetail.getUseMoney() < investMoney) {
                Toast.makeText(this, "账户余额不足！", Toast.LENGTH_SHORT).show();
            } else if (investMoney < tenderPageDetail.getLowestAccount()) {
                Toast.makeText(this, String.format("投资金额必须大于等于%.2f元!", tenderPageDetail.getLowestAccount()), Toast.LENGTH_SHORT).show();
            } else {
                action = 2;
                checkSinaUserFlag();
            }
        }
    }

    /**
     * Adds to the base parameters for tenderAction. payMoney is the raw field text, not the parsed
     * double, and isUseHikes is "1" or "0" from the toggle. A JSONException stops before
     * postRequest, so nothing is sent.
     */
    private void postInvest() {
        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "tenderAction");
        try {
            json.put("borrowId", borrowId);
            json.put("payMoney", mEditInvestMoney.getText().toString());
            json.put("isUseHikes", mToggleUseJiaxi.isChecked() ? "1" : "0");
            postRequest(json);
        } catch (JSONException e) {
        }
    }

    @Override
    protected void processResponseResult(String url, String json) {
        // A null reply is ignored. status is read with optInt, so a missing key counts as 0;
        // status 3 only shows the full-tender toast, and any other value opens the result screen
        // with realPayMoney.
        if (json != null) {
            JSONObject resultJson = null;
            try {
                resultJson = new JSONObject(json);
                if (resultJson.optInt("status") == 3) {
                    Toast.makeText(this, "此标已满，请投资其他项目！", Toast.LENGTH_SHORT).show();

                } else {
                    Intent intent = new Intent(this, InvestResultActivity.class);
                    intent.putExtra("IP_TENDER_REAL_MONEY", resultJson.optDouble("realPayMoney"));
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAuthConfirmed(String realName, String personId) {
        // When nothing has focus, the keyboard is hidden through the amount field.
        View focusView = getCurrentFocus();
        if (focusView == null) {
            focusView = mEditInvestMoney;
        }
        VFundingUtil.hideSoftKeyboard(this, focusView);

        // Stored before the request so the callback can save the same name and id later.
        this.realName = realName;
        this.personId = personId;

        JSONObject json = VFundingUtil.getUserInputJO(sp);
        try {
            json.put("cardId", personId);
            json.put("realname", realName);
            // The post shows progressDialog while it runs and reports to a new AuthCallBack. A
            // JSONException skips the request entirely.
            aq.progress(progressDialog).post("https://mobile.lendapp.example/user/setRealName", json, JSONObject.class, new AuthCallBack());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void dealWithSuccessSinaUserFlag() {
        // Action 1 opens quick-pay recharge tagged as coming from invest. Action 2 asks the user
        // to confirm the entered amount, and only OK calls postInvest, so one request goes out per
        // confirmation.
        if (action == 1) {
            Intent i = new Intent();
            i.setClass(this.context, RechargeQuickPayActivity.class);
            i.putExtra("IP_FROM_WHERE", RechargeQuickPayActivity.FROMWHERE.INVEST);
            startActivity(i);
        } else if (action == 2) {
            String message = String.format("投资金额：%s元", mEditInvestMoney.getText().toString());
            new AlertDialog.Builder(this).setTitle("交易确认").setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            postInvest();
                            dialog.dismiss();
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // User cancelled the dialog
                            dialog.cancel();
                        }
                    }).show();
        }
    }

    /**
     * Handles the real-name reply by parsing the JSON again with Gson into an APIResponse of
     * ActionResult. On success the auth flag, realName and personId are committed to sp. Either
     * way the server's msg is shown, and a null object gets a generic retry message.
     */
    class AuthCallBack extends AjaxCallback<JSONObject> {
        @Override
        public void callback(String url, JSONObject object, AjaxStatus status) {
            if (object != null) {
                Gson gson = new Gson();
                APIResponse<APIResponse.ActionResult> response = gson.fromJson(object.toString(), new TypeToken<APIResponse<APIResponse.ActionResult>>() {
                }.getType());
                if (response.getSuccess()) { // 如果认证成功，则保存，否则提示认证失败
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("SharePreference_Auth_Done", true);
                    editor.putString("SharePreference_Auth_Real_Name", realName);
                    editor.putString("SharePreference_Auth_Person_Id", personId);
                    // commit writes synchronously, so the values are saved before the toast
                    // appears.
                    editor.commit();
                    Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, "数据提交失败，请重试。", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
