/*
 * Sets a new password for a user who arrived with a user ID and verification code from the
 * previous screen. The confirm listener checks both entries locally and stops at the first
 * failure. It then posts the user ID, the password passed through MD5.ecodeByMD5, and the code,
 * and reads a plain-text reply. On success it returns to MainActivity2 on the account tab;
 * otherwise it shows an error toast and stays.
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
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.common.MD5;
import com.weldaza.vfunding.common.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重设密码界面
 */
public class ResetPasswordActivity extends BaseActivity {

	private EditText etNewPassword;
	private EditText etConfirmPassword;
	private Button btnReset;
	private String userId;// 从上一个Activity获得userId
	private String receivedVerifyCode;// 从上一个Activity获得verifyCode

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvt_reset_password);
		initView();
		// 获取上一个Activity传过来的userId和verifyCode
		userId = getIntent().getExtras().getString("UserID");
		// Like UserID just above, this is read once at creation; if the launcher supplied no
		// extras, getExtras() returns null and onCreate throws.
		receivedVerifyCode = getIntent().getExtras().getString("VerifyCode");
	}

	/** 初始化界面 */
	private void initView() {
		initActionbarView(true, "密码重置");
		etNewPassword = (EditText) findViewById(R.id.etNewPassword);
		etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
		btnReset = (Button) findViewById(R.id.btnReset);
		btnReset.setOnClickListener(new BtnResetOnClickListener());
	}

	public void onDeletePassword1(View v) {
		etNewPassword.setText("");
	}

	public void onDeletePassword2(View v) {
		etConfirmPassword.setText("");
	}

	/** 点击确定按钮的监听事件 */
	class BtnResetOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String password = etNewPassword.getText().toString();
			String confirmPassword = etConfirmPassword.getText().toString();
			// 没有输入新密码时
			if (StringUtil.isEmpty(password)) {
				etNewPassword.startAnimation(shake);
				Toast.makeText(context, "请输入您的新密码", Toast.LENGTH_SHORT).show();
				return;
			}
			// 没有输入确认密码时
			if (StringUtil.isEmpty(confirmPassword)) {
				etConfirmPassword.startAnimation(shake);
				Toast.makeText(context, "请输入您的确认密码", Toast.LENGTH_SHORT).show();
				return;
			}
			// 判断新密码是否符合要求时
			if (!StringUtil.checkUserPassword(password)) {
				etNewPassword.startAnimation(shake);
				Toast.makeText(context, "您输入的新密码长度应为6-16位", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// 判断确认密码是否符合要求时
			if (!StringUtil.checkUserPassword(confirmPassword)) {
				etConfirmPassword.startAnimation(shake);
				Toast.makeText(context, "您输入的确认密码长度应为6-16位",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// 新密码和确认密码不一致时
			if (!StringUtil.isEqual(password, confirmPassword)) {
				etNewPassword.startAnimation(shake);
				etConfirmPassword.startAnimation(shake);
				Toast.makeText(context, "您输入的新密码与确认密码不一致", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			final String url = "https://mobile.sample-host.example/changePassword";

			JSONObject object = new JSONObject();
			try {
				object.put("userId", userId);
				// Unlike registration, which posts the password as typed, this screen sends the
				// result of MD5.ecodeByMD5.
				object.put("password", MD5.ecodeByMD5(password));
				object.put("code", receivedVerifyCode);
			} catch (JSONException e) {
				// A put failure is only logged; the request still goes out.
				e.printStackTrace();
			}
			// No progress dialog is attached here, and the reply is taken as a raw String rather
			// than parsed JSON.
			aq.post(url, object, String.class,
					new AjaxCallback<String>() {

						@Override
						public void callback(String url, String object,
								AjaxStatus status) {
							// Status 600 shows the AjaxStatus error text; every other status,
							// failed ones included, falls through to the body check.
							if (status.getCode() == 600) {
								Toast.makeText(context, status.getError(),
										Toast.LENGTH_SHORT).show();
							} else {
								// Only the exact body "true" counts as success; null, any other
								// text, or a failed request all give the retry toast.
								if ("true".equals(object)) {
									Intent intent = new Intent();
									// When MainActivity2 is already in the task, the screens above
									// it, this one included, are finished so back does not return
									// here; TabPageIndex selects the account tab for the new
									// login.
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("TabPageIndex", MainActivity2.TAB_ACCOUNT);
									intent.setClass(context, MainActivity2.class);
									startActivity(intent);
									Toast.makeText(context,
											"新密码设置成功，请重新登录！",
											Toast.LENGTH_SHORT).show();
									return;
								} else {
									Toast.makeText(context,
											"您的密码设置失败，请重试。",
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					});

		}

	}

}
