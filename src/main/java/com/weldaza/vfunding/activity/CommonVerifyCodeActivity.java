/*
 * Runs a shared phone verification screen whose wording, visible rows and next step depend on the
 * PAGE value passed in the launching intent. The user requests a code, which starts a countdown
 * that keeps both request controls disabled, and then confirms it. Only a successful server check
 * calls jumpToNextPage, which either opens the next screen or, when verifying a new number, posts
 * the phone update whose reply arrives in processResponseResult. getPhone supplies the number for
 * every request, and countDownTimer is the state shared between the request callbacks, the timer
 * and onDestroy.
 */
package com.weldaza.vfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.personinfo.FindPayPasswordResetActivity;
import com.weldaza.vfunding.activity.personinfo.PersonInfoActivity;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingConstants;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonVerifyCodeActivity extends AqueryBaseActivity {

    @InjectView(R.id.edit_phone)
    EditText mEditPhone;
    @InjectView(R.id.image_phone)
    ImageView mImagePhone;
    @InjectView(R.id.layout_edit_phone)
    LinearLayout mLayoutEditPhone;
    @InjectView(R.id.text_phone)
    TextView mTextPhone;
    @InjectView(R.id.layout_text_phone)
    RelativeLayout mLayoutTextPhone;
    @InjectView(R.id.edit_verify_code)
    EditText mEditVerifyCode;
    @InjectView(R.id.btn_get_sms_code)
    Button mBtnGetSmsCode;
    @InjectView(R.id.text_voice_verify_code)
    TextView mTextVoiceVerifyCode;
    @InjectView(R.id.btn_confirm)
    Button mBtnConfirm;
    @InjectView(R.id.text_service_phone)
    TextView mTextServicePhone;

    /**
     * Selects the flow. Its value arrives as the serializable "page" extra and drives both
     * initViews and jumpToNextPage.
     */
    public enum PAGE {
        ForgotPassword,
        FindPayPassword,
        ModifyPhone_VerifyOldPhone,
        ModifyPhone_VerifyNewPhone,
        Register
    }

    private PAGE page;
    /**
     * Number from the "MobilePhone" extra. When it is non-empty it wins over whatever the phone
     * field shows; see getPhone.
     */
    private String phone;
    /**
     * Value of the "person_id" extra, only read to forward it to the pay password reset screen.
     */
    private String cardId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_verify_code);
        ButterKnife.inject(this);

        // Extras are read before initViews, because initViews switches on page and formats phone.
        page = (PAGE) getIntent().getSerializableExtra("page");
        phone = getIntent().getStringExtra("MobilePhone");
        cardId = getIntent().getStringExtra("person_id");

        // Listeners are attached after ButterKnife.inject, which fills these fields; before that
        // call they are null.
        mBtnGetSmsCode.setOnClickListener(new BtnGetVerifyCodeOnClickListener());
        mBtnConfirm.setOnClickListener(new BtnRegisterOnClickListener());
        mTextVoiceVerifyCode.setOnClickListener(new GetVerifyCodeByVoiceOnClickListener());

        initViews();
    }

    private void initViews() {
        // Each case sets the title. Flows where the number is already known show it masked in the
        // text row and hide the editable row, while ModifyPhone_VerifyNewPhone keeps the editable
        // row for typing the new number.
        switch (page) {
            case Register:
                initActionbarView(true, "注册微积金");
                // The field shows a masked number, yet requests still use the full number through
                // getPhone. Disabling the field keeps the masked text from being edited.
                if (phone != null) {
                    mEditPhone.setText(VFundingUtil.getPartHiddenMobileNO(phone));
                    mEditPhone.setEnabled(false);
                }
                break;
            case ForgotPassword:
                initActionbarView(true, "忘记密码");
                break;
            case ModifyPhone_VerifyOldPhone: {
                initActionbarView(true, "更改手机号码");
                mTextServicePhone.setVisibility(View.VISIBLE);
                mLayoutTextPhone.setVisibility(View.VISIBLE);
                mLayoutEditPhone.setVisibility(View.GONE);
                mTextPhone.setText(String.format("当前手机号码：%s", VFundingUtil.getPartHiddenMobileNO(phone)));
                mBtnConfirm.setBackgroundResource(R.drawable.btn_blue_bg_selector);
                mBtnConfirm.setText("提交");
            }
            break;
            case ModifyPhone_VerifyNewPhone: {
                initActionbarView(true, "更改手机号码");
                mEditPhone.setHint("请输入新手机号码");
                mBtnConfirm.setBackgroundResource(R.drawable.btn_blue_bg_selector);
                mBtnConfirm.setText("完成");
            }
            break;
            case FindPayPassword: {
                initActionbarView(true, "找回支付密码");
                mLayoutTextPhone.setVisibility(View.VISIBLE);
                mLayoutEditPhone.setVisibility(View.GONE);
                mTextPhone.setText(String.format("当前手机号码：%s", VFundingUtil.getPartHiddenMobileNO(phone)));
                mBtnConfirm.setBackgroundResource(R.drawable.btn_orange_bg_selector);
                mBtnConfirm.setText("下一步");
            }
            break;

        }
    }

    /**
     * Called only from the success branch of requestCheckCode, so every branch here can assume the
     * code was accepted for getPhone's number.
     */
    private void jumpToNextPage() {
        if (page == PAGE.ForgotPassword) {
            Intent intent = new Intent();
            // The phone number itself is sent as the user id, together with the code that was just
            // checked.
            intent.putExtra("UserID", getPhone());
            intent.putExtra("VerifyCode", mEditVerifyCode.getText().toString());
            intent.setClass(context, ResetPasswordActivity.class);
            startActivity(intent);
        } else if (page == PAGE.ModifyPhone_VerifyOldPhone) {
            // The new instance is started without a MobilePhone extra, so there phone is null and
            // getPhone reads the new number from the editable field.
            Intent intent = new Intent(CommonVerifyCodeActivity.this, CommonVerifyCodeActivity.class);
            intent.putExtra("page", PAGE.ModifyPhone_VerifyNewPhone);
            startActivity(intent);
        } else if (page == PAGE.ModifyPhone_VerifyNewPhone) {
            // The reply is handled in processResponseResult, which compares against this same
            // action name.
            JSONObject json = VFundingUtil.getRequestBaseParams(sp, "updateUserPhone");
            try {
                json.put("phone", getPhone());
                postRequest(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (page == PAGE.FindPayPassword) {
            Intent intent = new Intent(CommonVerifyCodeActivity.this, FindPayPasswordResetActivity.class);
            intent.putExtra("person_id", cardId);
            startActivity(intent);
        }
    }

    /**
     * Asks the server for a code for getPhone's number and starts the resend countdown from the
     * reply.
     */
    private void requestVerifyCode() {

        String url = "https://mobile.lender.example/mobile";
        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "phoneCode");
        try {
            json.put("phone", getPhone());
            json.put("version", "1.1");

            aq.progress(progressDialog).post(url, json, String.class, new AjaxCallback<String>() {

                @Override
                public void callback(String url, String json, AjaxStatus status) {
                    // A non-200 status or an empty body gives the generic retry toast. A response
                    // code other than success or wait time shows the server's message.
                    if (status.getCode() == 200 && json != null) {
                        try {
                            JSONObject result = new JSONObject(json);
                            if (result.optString(VFundingConstants.RESPONSE_CODE).equals(VFundingConstants.RESPONSE_SUCCESS_CODE)) {
                                //都统一为60秒
                                newCountDownTimer(60);
                            } else if (result.optString(VFundingConstants.RESPONSE_CODE).equals(VFundingConstants.RESPONSE_WAIT_TIME_CODE)) {
                                // With the wait time code, the message field is read as seconds
                                // left, so a message of "45" gives a 45 second countdown. A
                                // message that is not an integer starts no timer and shows no
                                // toast.
                                try {
                                    int timeout = Integer.parseInt(result.optString(VFundingConstants.RESPONSE_MESSAGE));
                                    newCountDownTimer(timeout);
                                } catch (NumberFormatException e) {
                                }
                            } else {
                                Toast.makeText(context, result.optString(VFundingConstants.RESPONSE_MESSAGE), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "数据提交失败，请重试。", Toast.LENGTH_SHORT).show();
                    }

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same reply handling as requestVerifyCode, but under a different action name, with the number
     * sent as "mobile" and no version field.
     */
    private void requestVerifyCodeByVoice() {
        String url = "https://mobile.lender.example/mobile";
        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "getTakeMoneyVerifyCodeByVoice");
        try {
            json.put("mobile", getPhone());
            aq.progress(progressDialog).post(url, json, String.class, new AjaxCallback<String>() {

                @Override
                public void callback(String url, String json, AjaxStatus status) {
                    if (status.getCode() == 200 && json != null) {
                        try {
                            JSONObject result = new JSONObject(json);
                            if (result.optString(VFundingConstants.RESPONSE_CODE).equals(VFundingConstants.RESPONSE_SUCCESS_CODE)) {
                                //都统一为60秒
                                newCountDownTimer(60);
                            } else if (result.optString(VFundingConstants.RESPONSE_CODE).equals(VFundingConstants.RESPONSE_WAIT_TIME_CODE)) {
                                try {
                                    int timeout = Integer.parseInt(result.optString(VFundingConstants.RESPONSE_MESSAGE));
                                    newCountDownTimer(timeout);
                                } catch (NumberFormatException e) {
                                }
                            } else {
                                Toast.makeText(context, result.optString(VFundingConstants.RESPONSE_MESSAGE), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "数据提交失败，请重试。", Toast.LENGTH_SHORT).show();
                    }

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the typed code with the server. An empty field only shakes and shows a prompt, and no
     * request is sent.
     */
    private void requestCheckCode() {
        String verifyCode = mEditVerifyCode.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            mEditVerifyCode.startAnimation(shake);
            Toast.makeText(context, "请输入您收到的验证码", Toast.LENGTH_SHORT).show();
        } else {
            // 校验验证码
            String url = "https://mobile.lender.example/mobile";
            JSONObject json = VFundingUtil.getRequestBaseParams(sp, "checkCode");
            try {
                json.put("phone", getPhone());
                json.put("userCode", verifyCode);
                json.put("version", "1.1");
                aq.progress(progressDialog).post(url, json, String.class, new AjaxCallback<String>() {

                    @Override
                    public void callback(String url, String json, AjaxStatus status) {
                        // Only a success code moves on; other codes show the server message.
                        // Status 600 shows the transport error, and any other status shows
                        // nothing.
                        if (status.getCode() == 200 && json != null) {
                            try {
                                JSONObject result = new JSONObject(json);
                                if (result.optString(VFundingConstants.RESPONSE_CODE).equals(VFundingConstants.RESPONSE_SUCCESS_CODE)) {
                                    jumpToNextPage();
                                } else {
                                    Toast.makeText(context, result.optString(VFundingConstants.RESPONSE_MESSAGE), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (status.getCode() == 600) {
                            Toast.makeText(context, status.getError(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Prefers the number from the intent so that requests use the full number even while the field
     * shows a masked one. With a null or empty extra it falls back to the edit field.
     */
    private String getPhone() {
        if (!TextUtils.isEmpty(phone))
            return phone;
        return mEditPhone.getText().toString();
    }

    /**
     * Only one countdown exists at a time: newCountDownTimer replaces it and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Cancelling the previous timer first keeps two timers from writing to the same button.
     */
    private void newCountDownTimer(int timeoutSecond) {
        if (countDownTimer != null)
            countDownTimer.cancel();
        // timeoutSecond is turned into milliseconds with a one second tick. For example, 60 gives
        // 60000 ms, and each tick shows whole seconds left, so 59999 ms reads as 59.
        countDownTimer
                = new CountDownTimer(timeoutSecond * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBtnGetSmsCode.setText(String.format("重新获取（%02d）", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mBtnGetSmsCode.setText("获取验证码");
                setTextGetVerifyCodeByVoiceEnable(true);
            }
        };

        countDownTimer.start();
        // Shows the full count at once, without the two-digit padding the ticks use, until the
        // first tick replaces it. A count of 5 reads 5, then 04.
        mBtnGetSmsCode.setText(String.format("重新获取（%d）", timeoutSecond));
        // Both request controls stay disabled until onFinish turns them back on.
        setTextGetVerifyCodeByVoiceEnable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from updating the button after the activity is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Enables or disables both the voice text and the SMS button, but only recolours the voice
     * text.
     */
    private void setTextGetVerifyCodeByVoiceEnable(boolean enable) {
        mTextVoiceVerifyCode.setEnabled(enable);
        mBtnGetSmsCode.setEnabled(enable);
        if (enable) {
            mTextVoiceVerifyCode.setTextColor(getResources().getColor(R.color.blue_text));
        } else {
            mTextVoiceVerifyCode.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    class BtnGetVerifyCodeOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String mobilePhone = getPhone();
            // Empty and malformed numbers are rejected with a shake and a toast before any request
            // is made.
            if (StringUtil.isEmpty(mobilePhone)) {
                mEditPhone.startAnimation(shake);
                Toast.makeText(context, "请输入您绑定的手机号码", Toast.LENGTH_SHORT).show();
            } else {
                if (!StringUtil.checkMobilePhone(mobilePhone)) {
                    mEditPhone.startAnimation(shake);
                    Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    requestVerifyCode();
                }
            }

        }
    }

    /**
     * Runs the same number checks as the SMS listener before calling requestVerifyCodeByVoice.
     */
    class GetVerifyCodeByVoiceOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String mobilePhone = getPhone();
            if (StringUtil.isEmpty(mobilePhone)) {
                mEditPhone.startAnimation(shake);
                Toast.makeText(context, "请输入您绑定的手机号码", Toast.LENGTH_SHORT).show();
            } else {
                if (!StringUtil.checkMobilePhone(mobilePhone)) {
                    mEditPhone.startAnimation(shake);
                    Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    requestVerifyCodeByVoice();
                }
            }
        }
    }

    /**
     * The confirm button only checks the code; what follows depends on page inside jumpToNextPage.
     */
    class BtnRegisterOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            requestCheckCode();
        }
    }


    /**
     * Base-class hook for replies to postRequest. Only the phone update reply is acted on here.
     */
    @Override
    protected void processResponseResult(String url, String json) {
        if (url.equals("updateUserPhone")) {
            Toast.makeText(this, "手机号码更改成功！", Toast.LENGTH_SHORT).show();
            //返回账户页
            Intent intent = new Intent(CommonVerifyCodeActivity.this, PersonInfoActivity.class);
            // If PersonInfoActivity is already in the task, CLEAR_TOP finishes the activities
            // above it, including these verification screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

}
