/*
 * Collects the first registration step (user name, password twice, optional inviter, mobile number
 * and the agreement checkbox), checks it on the device, then asks the server to accept the details
 * before moving on to Register2Activity. The register listener copies the field text into the
 * activity's String fields, runs the checks in a fixed order and stops at the first failure. Only
 * then does it call checkUsername, whose success callback calls goRegister2, so those fields carry
 * the values from the tap to the next screen.
 */
package com.weldaza.vfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingConstants;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第一个界面
 */
public class RegisterActivity extends BaseActivity {

	private EditText etUsername;
	private EditText etNewPassword;
	private EditText etConfirmPassword;
	private EditText etInviter;
	private EditText etPhone;
	private Button btnRegister;
	private CheckBox cbAgree;
	private Button btnContract;

	/**
	 * Snapshots of the inputs, refreshed on each register tap; the server callback and goRegister2
	 * read these rather than the EditTexts, so edits made while the request is pending are not
	 * what gets forwarded.
	 */
	private String username = null;
	private String newPassword = null;
	private String confirmPassword = null;
	private String inviter = null;
	private String mobilePhone = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvt_register);
		initView();
	}

	/** 初始化界面 */
	private void initView() {
		initActionbarView(true, "注册微积金");
		// Hides the overflow image from the base action bar, which this screen does not use.
		overflowImage.setVisibility(View.GONE);
		etUsername = (EditText) findViewById(R.id.etUsername);
		etNewPassword = (EditText) findViewById(R.id.etNewPassword);
		etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
		etInviter = (EditText) findViewById(R.id.etInviter);
		etPhone = (EditText) findViewById(R.id.etMobilePhone);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		cbAgree = (CheckBox) findViewById(R.id.cbAgree);
		btnContract = (Button) findViewById(R.id.btnContract);
		btnContract.setOnClickListener(new BtnContractOnClickListener());
		btnRegister.setOnClickListener(new BtnRegisterOnClickListener());
	}

	/**
	 * Public with a single View parameter, the signature an android:onClick layout handler needs;
	 * nothing in this class registers it as a listener.
	 */
	public void onDeleteUserName(View v) {
		etUsername.setText("");
	}

	public void onDeletePassword1(View v) {
		etNewPassword.setText("");
	}

	public void onDeletePassword2(View v) {
		etConfirmPassword.setText("");
	}

	public void onDeletePhone(View v) {
		etPhone.setText("");
	}

	/** 点击查看协议按钮监听器 */
	class BtnContractOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(context, ContractActivity.class);
			startActivity(intent);
		}

	}

	/** 点击注册按钮的监听器 */
	class BtnRegisterOnClickListener implements View.OnClickListener {

		/**
		 * Each failed check shakes its view, shows a toast and returns, so only the first problem
		 * is reported: with both user name and phone blank, the user sees only the user name
		 * message.
		 */
		@Override
		public void onClick(View v) {
			// 获取用户名、密码、确认密码..等等
			username = etUsername.getText().toString();
			newPassword = etNewPassword.getText().toString();
			confirmPassword = etConfirmPassword.getText().toString();
			// The inviter is never validated; an empty field is stored as an empty string, not
			// null, and is still sent.
			inviter = etInviter.getText().toString();
			mobilePhone = etPhone.getText().toString();
			// 用户名不能为空
			if (StringUtil.isEmpty(username)) {
				etUsername.startAnimation(shake);
				Toast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// 密码不能为空
			if (StringUtil.isEmpty(newPassword)) {
				etNewPassword.startAnimation(shake);
				Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// 请输入确认密码
			if (StringUtil.isEmpty(confirmPassword)) {
				etConfirmPassword.startAnimation(shake);
				Toast.makeText(context, "请输入确认密码", Toast.LENGTH_SHORT).show();
				return;
			}
			// 密码不能少于6位字符
			if (!StringUtil.checkUserPassword(newPassword)) {
				etNewPassword.startAnimation(shake);
				Toast.makeText(context, "密码不能少于6位字符", Toast.LENGTH_SHORT).show();
				return;
			}
			// 两次输入密码不一致
			if (!StringUtil.isEqual(newPassword, confirmPassword)) {
				// A mismatch shakes both password fields, since either may hold the mistyped
				// entry.
				etNewPassword.startAnimation(shake);
				etConfirmPassword.startAnimation(shake);
				Toast.makeText(context, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			// 密码不能少于6位字符
			if (!StringUtil.checkUserPassword(confirmPassword)) {
				etConfirmPassword.startAnimation(shake);
				Toast.makeText(context, "密码不能少于6位字符", Toast.LENGTH_SHORT).show();
				return;
			}
			// 手机号码不为空
			if (StringUtil.isEmpty(mobilePhone)) {
				etPhone.startAnimation(shake);
				Toast.makeText(context, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// 请输入正确的手机号码
			if (!StringUtil.checkMobilePhone(mobilePhone)) {
				etPhone.startAnimation(shake);
				Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				return;
			}
			// 请阅读并且同意《微积金协议》
			if (!cbAgree.isChecked()) {
				cbAgree.startAnimation(shake);
				Toast.makeText(context, "请阅读并且同意《微积金协议》", Toast.LENGTH_SHORT).show();
				return;
			}
			checkUsername();
		}
	}

	/** 转到Register2Activity */
	private void goRegister2() {
		// Called only from the success branch of the server callback; the next screen must read
		// these extra keys, and the password goes as typed.
		Intent intent = new Intent(context, Register2Activity.class);
		// 传递参数
		intent.putExtra("UserName", username);
		intent.putExtra("NewPassword", newPassword);
		intent.putExtra("Inviter", inviter);
		intent.putExtra("MobilePhone", mobilePhone);
		startActivity(intent);
	}

	/** 验证用户是否已存在 */
	private void checkUsername() {
		// Starts from the base parameters VFundingUtil builds from sp for the checkRegisterInfo
		// action, then adds the four form values.
		JSONObject params = VFundingUtil.getRequestBaseParams(sp,
				"checkRegisterInfo");
		try {
			params.put("mobile", mobilePhone);
			params.put("password", newPassword);
			params.put("userName", username);
			params.put("inviteUserid", inviter);
		} catch (JSONException e) {
			// A put failure is only logged; the request is still sent, possibly without that
			// field.
			e.printStackTrace();
		}
		// The progress dialog is tied to this request, and the body is parsed into a JSONObject
		// before the callback runs.
		aq.progress(progressDialog)
				.post("https://mobile.sample-host.example/mobile",
						params,
						JSONObject.class,
						new AjaxCallback<JSONObject>() {
							public void callback(String url, JSONObject json,
									AjaxStatus status) {
								// Success needs HTTP 200 and a parsed body; anything else,
								// including a network failure or a body that is not JSON, shows
								// the generic retry toast.
								if (status.getCode() == 200 && json != null) {
									// 服务器返回成功
									String code = json.optString(
											VFundingConstants.RESPONSE_CODE, "");
									// A missing code field becomes an empty string, which cannot
									// equal the success code, so the user stays on this screen.
									if (code
											.equals(VFundingConstants.RESPONSE_SUCCESS_CODE)) {
										goRegister2();
									} else {
										// 提示服务器返回的信息
										if (json.optString(VFundingConstants.RESPONSE_MESSAGE, null) != null) {
											// The server's message is shown only when its key is
											// present; without it the failure is silent.
											Toast.makeText(
													context,
													json.optString(VFundingConstants.RESPONSE_MESSAGE,
															""), Toast.LENGTH_SHORT).show();
										}
									}
								} else {
									Toast.makeText(context, "数据提交失败，请重试。",
											Toast.LENGTH_SHORT).show();
								}
							}
						});

	}

}
