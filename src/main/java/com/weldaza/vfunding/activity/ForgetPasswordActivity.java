/*
 * Collects a phone number for password recovery, checks it locally, and posts it to the server
 * both as typed and encrypted. A 200 reply is mapped with Gson onto VerifyCode, and its user id
 * travels with the number to VerifyCodeActivity. Failures stay on this screen with a toast. Views
 * are looked up in initView, so the listener can only run after onCreate has set the layout.
 */
package com.weldaza.vfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.bean.VerifyCode;
import com.weldaza.vfunding.common.DESCipher;
import com.weldaza.vfunding.common.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity {

    private Button btnNext;
    private EditText etMobilePhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置页面视图
        setContentView(R.layout.actvt_forget_password);
        initView();

    }

    private void initView() {
        // 设置标题栏
        initActionbarView(true, "找回密码");
        // 获取页面控件
        etMobilePhone = (EditText) findViewById(R.id.etMobilePhone);
        btnNext = (Button) findViewById(R.id.btnNext);
        // 绑定按钮监听器
        btnNext.setOnClickListener(new BtnNextOnClickListener());
    }

    class BtnNextOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Declared final because the reply callback passes this number on to the next screen.
            final String mobileTel = etMobilePhone.getText().toString();
            if (StringUtil.isEmpty(mobileTel)) {
                etMobilePhone.startAnimation(shake);
                Toast.makeText(context, "请输入您绑定的手机号码", Toast.LENGTH_SHORT).show();
            } else {
                if (!StringUtil.checkMobilePhone(mobileTel)) {
                    etMobilePhone.startAnimation(shake);
                    Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    // 发送验证码
                    String url = "https://mobile.lender.example/forgetPassword/";
                    // The number is sent twice: once as typed and once as the text returned by
                    // DESCipher.encrypt.
                    DESCipher desCipher = new DESCipher();
                    String desphone = desCipher.encrypt(mobileTel);
                    JSONObject input = new JSONObject();
                    try {
                        input.put("phone", mobileTel);
                        input.put("desphone", desphone);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    aq.progress(progressDialog).post(url, input, JSONObject.class, new AjaxCallback<JSONObject>() {

                        @Override
                        public void callback(String url, JSONObject json, AjaxStatus status) {
                            // With status 200 and a non-null body, the body is read directly as a
                            // VerifyCode. Status 600 shows the error from AjaxStatus, and every
                            // other status shows a generic retry toast.
                            if (status.getCode() == 200 && json != null) {
                                VerifyCode verifyCode = new Gson().fromJson(json.toString(), VerifyCode.class);
                                Intent intent = new Intent();
                                intent.putExtra("UserID", verifyCode.getUserId());
                                intent.putExtra("MobilePhone", mobileTel);
                                intent.setClass(context, VerifyCodeActivity.class);
                                startActivity(intent);
                            } else if (status.getCode() == 600) {
                                Toast.makeText(context, status.getError(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "数据提交失败，请重试。", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                }
            }

        }
    }


}
