/*
 * Shows the details of a card being bound and collects the SMS code that completes the binding.
 * onCreate reads a BankRegisterInfo and two flags from the intent, fills the read-only fields and
 * opens the screen with the resend button locked for a 60-second countdown. A resend posts to one
 * of two endpoints, chosen by the quick-pay flag. Each successful send stores the returned scId
 * and ticket in registerInfo, and onConfirm later sends them with the code. processResponseResult
 * dispatches on the request URL; a confirmed binding either returns RESULT_OK to the caller or
 * goes back to MyBankActivity.
 */
package com.weldaza.vfunding.activity.bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.bean.response.APIResponse;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定新银行卡
 */
public class AddBankSMSActivity extends AqueryBaseActivity {

    @InjectView(R.id.edit_name)
    EditText mEditName;
    @InjectView(R.id.edit_person_id)
    EditText mEditPersonId;
    @InjectView(R.id.edit_bank_name)
    TextView mEditBankName;
    @InjectView(R.id.edit_bank_area)
    TextView mEditBankArea;
    @InjectView(R.id.edit_phone)
    EditText mEditPhone;
    @InjectView(R.id.edit_verify_code)
    EditText mEditVerifyCode;

    @InjectView(R.id.btn_get_sms_code)
    Button mBtnGetSmsCode;
    @InjectView(R.id.btn_confirm)
    Button mBtnConfirm;

    /**
     * Holds the card and identity details shown on screen. Its scId and ticket are replaced after
     * each successful send, so confirm always uses the pair from the latest SMS.
     */
    private BankRegisterInfo registerInfo;
    /**
     * Selects which endpoint onGetSMSCode posts to: openQuickPay when true, the plain binding
     * endpoint otherwise.
     */
    private boolean isOpenQuickPay = false;
    /**
     * When true, a successful confirm ends with RESULT_OK and finish() instead of opening
     * MyBankActivity.
     */
    private boolean isAddforRecharge;

    /**
     * A single timer reused for every countdown. It is cancelled before a resend and restarted
     * only after a successful send.
     */
    private SMSCountDownTimer smsCountDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionbarView(true, getString(R.string.title_activity_add_bank_sms));
        setContentView(R.layout.activity_add_bank_sms);
        ButterKnife.inject(this);

        // This extra is required, because initUIElements and both request methods read
        // registerInfo without a null check.
        registerInfo = (BankRegisterInfo) getIntent().getSerializableExtra("IP_BANK_REGISTER_INFO");
        isOpenQuickPay = getIntent().getBooleanExtra("IP_IS_OPEN_QUICK_PAY", false);
        isAddforRecharge = getIntent().getBooleanExtra("IP_ADD_BANK_FOR_RECHARGE", false);

        initUIElements();

        // Counts 60 000 ms in 1 000 ms steps. The label is preset to 60 so it reads correctly
        // before the first tick arrives.
        smsCountDownTimer = new SMSCountDownTimer(60 * 1000, 1000);
        mBtnGetSmsCode.setText(String.format("重新获取（%02d）", 60));
        enableSMSBtn(false);
        smsCountDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish no longer touch this activity's button after
        // it is destroyed.
        smsCountDownTimer.cancel();
    }

    /**
     * Fills the display fields from registerInfo. An empty name, ID or province shows a fixed mask
     * instead of a blank field, and the ID and card number go through partial-hiding helpers.
     */
    private void initUIElements() {
        if(StringUtil.isEmpty(registerInfo.userName)) {
            mEditName.setText("******");
        } else {
            mEditName.setText(registerInfo.userName);
        }
        if(StringUtil.isEmpty(registerInfo.personId)) {
            mEditPersonId.setText("******");
        } else {
            mEditPersonId.setText(VFundingUtil.getPartHiddenPersonId(registerInfo.personId));
        }
        // Bank name and masked card number are separated by a tab. nullToEmptyString makes a
        // missing bank name print as nothing rather than "null".
        mEditBankName.setText(StringUtil.nullToEmptyString(registerInfo.bankInfo.bankName)
                + "\t" + VFundingUtil.getPartHiddenBankCard(registerInfo.bankCardNO));
        // Only the province is tested. When a province is present, the city is appended as is.
        if(StringUtil.isEmpty(registerInfo.bankProvince)) {
            mEditBankArea.setText("******");
        } else {
            mEditBankArea.setText(registerInfo.bankProvince + "\t" + registerInfo.bankCity);
        }
        mEditPhone.setText(registerInfo.phone);
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirm() {
        // Only emptiness is checked here; whether the code is correct is left to the server's
        // response.
        String smsVerifyCode = mEditVerifyCode.getText().toString();
        if(StringUtil.isEmpty(smsVerifyCode)) {
            mEditVerifyCode.startAnimation(shake);
            Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
        } else {
            // The body starts from the identity JSON built from shared preferences and adds the
            // ticket and scId from the latest send plus the typed code.
            JSONObject json = VFundingUtil.getUserInputJO(sp);
            try {
                json.put("ticket", registerInfo.ticket);
                json.put("scId", registerInfo.scId);
                json.put("checkCode", smsVerifyCode);
                postRequest("https://mobile.lendingapp.example/accountBank/sinaBindingBankAdvance", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.btn_get_sms_code)
    public void onGetSMSCode() {
        // Stops any running countdown before sending. It is restarted only when
        // processResponseResult sees a successful send.
        smsCountDownTimer.cancel();
        if(isOpenQuickPay) {
            JSONObject json = VFundingUtil.getUserInputJO(sp);
            try {
                json.put("scId", registerInfo.scId);
                json.put("bankCode", registerInfo.bankInfo.bankCode);
                json.put("phone", registerInfo.phone);
                postRequest("https://mobile.lendingapp.example/accountBank/openQuickPay", json);
            } catch (JSONException e) {}
        } else {
            // Without quick pay, the whole registration is resent as built by
            // registerInfo.toRequestJson.
            postRequest("https://mobile.lendingapp.example/accountBank/sinaBindingBank", registerInfo.toRequestJson(sp, true));
        }
    }

    @Override
    protected void processResponseResult(String url, String json) {
        if(json != null) {
            if (url.equals("https://mobile.lendingapp.example/accountBank/sinaBindingBank")) {
                APIResponse<APIResponse.ActionResult> response = new Gson()
                        .fromJson(json, new TypeToken<APIResponse<APIResponse.ActionResult>>(){}.getType());
                if (response.getSuccess() && response.getResultObject().getResult().equals("success")) {
                    // Overwrites the scId and ticket taken from the intent, so the next confirm
                    // matches the SMS that was just sent.
                    registerInfo.scId = response.getResultObject().getScId();
                    registerInfo.ticket = response.getResultObject().getBankBindResult().getTicket();

                    // On success the countdown restarts from 60 with the button disabled, the same
                    // as in onCreate.
                    mBtnGetSmsCode.setText(String.format("重新获取（%02d）", 60));
                    enableSMSBtn(false);
                    smsCountDownTimer.start();
                } else {
                    Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else if(url.equals("https://mobile.lendingapp.example/accountBank/openQuickPay")) {
                APIResponse<APIResponse.ActionResult> response = new Gson()
                        .fromJson(json, new TypeToken<APIResponse<APIResponse.ActionResult>>(){}.getType());
                if (response.getSuccess() && response.getResultObject().getResult().equals("success")) {
                    registerInfo.scId = response.getResultObject().getScId();
                    registerInfo.ticket = response.getResultObject().getBankBindResult().getTicket();

                    mBtnGetSmsCode.setText(String.format("重新获取（%02d）", 60));
                    enableSMSBtn(false);
                    smsCountDownTimer.start();
                } else {
                    Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Reached for the confirm endpoint, whose payload is not used, so only the success
                // flag and message matter.
                APIResponse<String> response = new Gson()
                        .fromJson(json, new TypeToken<APIResponse<String>>(){}.getType());
                if (response.getSuccess()) {
                    Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
                    if(isAddforRecharge) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        Intent intent = new Intent(this, MyBankActivity.class);
                        // With CLEAR_TOP, an existing MyBankActivity in the task is brought
                        // forward and the activities above it, including this one, are removed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The enabled state sets a blue background and allows taps; the disabled state sets a gray
     * background and blocks taps during the countdown.
     */
    private void enableSMSBtn(boolean enable) {
        if(enable) {
            mBtnGetSmsCode.setEnabled(true);
            mBtnGetSmsCode.setBackgroundResource(R.drawable.btn_blue_bg_selector);
        } else {
            mBtnGetSmsCode.setEnabled(false);
            mBtnGetSmsCode.setBackgroundResource(R.drawable.btn_gray_bg_selector);
        }
    }

    /**
     * Drives the resend button's label while the button is locked, then unlocks it.
     */
    protected class SMSCountDownTimer extends CountDownTimer {

        public SMSCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left. For example, 42 300 ms gives 42 and shows "42", while 7
            // 000 ms gives 7, padded by %02d to "07".
            mBtnGetSmsCode.setText(String.format("重新获取（%02d）", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label drops the number and the button becomes tappable
            // again.
            mBtnGetSmsCode.setText("重新获取");
            enableSMSBtn(true);
        }
    }
}
