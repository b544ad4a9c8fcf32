/*
 * Second step of password recovery, where the user enters the SMS code sent to the account's
 * phone. onCreate reads the user ID and phone number from the intent extras. Next hashes the
 * entered code with MD5 and passes it, with the user ID, to ResetPasswordActivity without
 * contacting the server. Resend posts the phone number, both plain and DES-encrypted, so the
 * server can send a new code.
 */
package com.weldaza.vfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.common.DESCipher;
import com.weldaza.vfunding.common.MD5;
import com.weldaza.vfunding.common.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:找回密码-验证信息
 */
public class VerifyCodeActivity extends BaseActivity {

    private Button btnNext;
    private Button btnResend;
    private EditText etVerifyCode;

    /**
     * onCreate needs the intent to carry extras; getInt yields 0 when UserID is missing.
     */
    private int userId;
    private String mobileTel;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvt_verify_code);
        // initView runs before the extras are read, which is fine because the listeners only read
        // userId and mobileTel when clicked.
        initView();
        userId = getIntent().getExtras().getInt("UserID");
        mobileTel = getIntent().getExtras().getString("MobilePhone");
    }

    private void initView() {
        initActionbarView(true, "验证信息");
        etVerifyCode = (EditText) findViewById(R.id.etVerifyCode);
        btnResend = (Button) findViewById(R.id.btnResend);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnResend.setOnClickListener(new BtnResendOnClickListener());
        btnNext.setOnClickListener(new BtnNextOnClickListener());
    }

    class BtnNextOnClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            String inputVerifyCode = etVerifyCode.getText().toString();
            // Only the MD5 digest of the code leaves this screen; the plain input is used just for
            // the empty check.
            String inputVerifyCodeMD5 = MD5.ecodeByMD5(inputVerifyCode);
            if (StringUtil.isEmpty(inputVerifyCode)) {
                // shake and context are inherited from BaseActivity.
                etVerifyCode.startAnimation(shake);
                Toast.makeText(context, "请输入您收到的手机验证码", Toast.LENGTH_SHORT).show();
            } else {
                // 进入重置密码界面; the server checks the code when the new password is set
                Intent intent = new Intent();
                // The ID is sent as a String although it was read as an int, so the receiving
                // activity has to read it as a string extra.
                intent.putExtra("UserID", String.valueOf(userId));
                intent.putExtra("VerifyCode", inputVerifyCodeMD5);
                // To goto ResetPasswordActivity.java
                intent.setClass(context, ResetPasswordActivity.class);
                startActivity(intent);
            }
        }
    }

    // 再次发送手机验证码
    class BtnResendOnClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            // 向服务器发送验证手机信息的请求
            String url = "https://mobile.p2p-lending.example/forgetPassword/";
            // The phone number is sent twice, once plain under "phone" and once encrypted by
            // DESCipher under "desphone".
            DESCipher desCipher = new DESCipher();
            String desphone = desCipher.encrypt(mobileTel);
            /*
			 * 传递参数：phone, desphone
			 */
            JSONObject json = new JSONObject();
            // A JSONException is only printed, and the post still goes out with whatever keys were
            // already added.
            try {
                json.put("phone", mobileTel);
                json.put("desphone", desphone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // aq and progressDialog come from the base class; AQuery shows the dialog while the
            // request runs.
            aq.progress(progressDialog).post(
                    url,
                    json,
                    JSONObject.class,
                    new AjaxCallback<JSONObject>() {
                        public void callback(String url, JSONObject json,
                                             AjaxStatus status) {
                            // Only status code 600 shows the error text. Any other status gives no
                            // feedback here, and the response body is never read.
                            if (status.getCode() == 600) {
                                Toast.makeText(context, status.getError(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
