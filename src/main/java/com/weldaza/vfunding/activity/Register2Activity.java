/*
 * Drives the second registration step, where the phone number passed in the starting Intent is
 * confirmed with a one-time code. initView shows the number partly hidden and locked, then
 * requests an SMS code at once. A success or wait reply from either the SMS or the voice request
 * starts a countdown that keeps both code controls disabled until it ends. The register button
 * checks the number and the typed code, then doRegister posts them with the password, user name
 * and inviter from the same Intent. On a successful reply the login details go into
 * SharedPreferences, this screen finishes and LockSetupActivity opens.
 */
package com.weldaza.vfunding.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.bean.LoginedUserInfo;
import com.weldaza.vfunding.bean.response.Response;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingConstants;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

public class Register2Activity extends BaseActivity {
	/**
	 * Full number from the Intent; every request sends this value, while the EditText shows only
	 * the partly hidden form.
	 */
	private String mobilePhone;
	private EditText etMobilePhone;
	private EditText etVerifyCode;
	private Button btnGetVerifyCode;	
	private Button btnSubmit;
	/**
	 * At most one timer runs at a time: newCountDownTimer cancels the previous one and onDestroy
	 * cancels the last.
	 */
	private CountDownTimer countDownTimer;
	private TextView textGetVerifyCodeByVoice;
	
	/**
	 * Counts down timeoutSecond seconds on the SMS button, ticking once a second; while it runs
	 * the SMS button and voice text are disabled, and onFinish restores the button label and
	 * enables both again.
	 */
	private void newCountDownTimer(int timeoutSecond) {
		// Cancelling first keeps an older timer from overwriting the label or re-enabling the
		// controls early.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		btnGetVerifyCode.setText(String.format("重新获取（%d）", timeoutSecond));
		// Seconds become milliseconds here; for example 60 gives a 60000 ms run with 1000 ms
		// ticks.
		countDownTimer = new CountDownTimer(timeoutSecond * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// %02d pads the remaining whole seconds, so 9500 ms left shows 09.
				btnGetVerifyCode.setText(String.format("重新获取（%02d）", millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				btnGetVerifyCode.setText("获取验证码");
				btnGetVerifyCode.setOnClickListener(new BtnGetVerifyCodeOnClickListener());
				setTextGetVerifyCodeByVoiceEnable(true);
			}
		};
		countDownTimer.start();
		setTextGetVerifyCodeByVoiceEnable(false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvt_register2);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from touching the button after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
	
	private void initView() {
		initActionbarView(true, "注册微积金");
		//隐藏菜单
		overflowImage.setVisibility(View.GONE);
		
		etMobilePhone = (EditText) findViewById(R.id.etMobilePhone);
		etVerifyCode = (EditText) findViewById(R.id.etVerifyCode);		
		btnGetVerifyCode = (Button) findViewById(R.id.btnGetVerifyCode);
		textGetVerifyCodeByVoice = (TextView) findViewById(R.id.text_voice_verify_code);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		
		// 注册事件
		btnGetVerifyCode.setOnClickListener(new BtnGetVerifyCodeOnClickListener());
		btnSubmit.setOnClickListener(new BtnRegisterOnClickListener());
		textGetVerifyCodeByVoice.setOnClickListener(new GetVerifyCodeByVoiceOnClickListener());
		// Requires the Intent to carry extras with MobilePhone; if getExtras() returns null this
		// line throws.
		mobilePhone = getIntent().getExtras().getString("MobilePhone");
		
		etMobilePhone.setText(VFundingUtil.getPartHiddenMobileNO(mobilePhone));
		// The field is locked, so the number can only change by starting this step again with
		// another Intent.
		etMobilePhone.setEnabled(false);
		// The first SMS code is requested as soon as the screen opens, without a tap.
		requestVerifyCode();
	}
	
	private void doRegister() {
		String url = "https://mobile.p2plending.example/mobile";
		// Password, user name and inviter come from the starting Intent extras; only the code is
		// typed on this screen.
		String password = getIntent().getExtras().getString("NewPassword");
		String userName = getIntent().getExtras().getString("UserName");
		String inviter = getIntent().getExtras().getString("Inviter");
		
		JSONObject input = VFundingUtil.getRequestBaseParams(sp, "register");
		try {
			input.put("mobile", mobilePhone);
			input.put("password", password);
			input.put("userName", userName);
			input.put("inviteUserid", inviter);
			// the server checks the code it sent to the phone
			input.put("userCode", etVerifyCode.getText().toString());
		} catch (JSONException e) {
			// A JSONException is only logged, and the request is still posted with whatever fields
			// were already added.
			e.printStackTrace();
		}
		
		aq.progress(progressDialog).post(url, input,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// A non-200 status or empty body shows the generic failure toast; a server
						// error code shows the server's own message instead.
						if (status.getCode() == 200 && json != null) {
							Gson gson = new Gson();
							Type type = new TypeToken<Response<LoginedUserInfo>>() {}.getType();
							Response<LoginedUserInfo> response = gson.fromJson(json.toString(), type);
							if (response.getResponseCode().equals(VFundingConstants.RESPONSE_SUCCESS_CODE)) {
								LoginedUserInfo userInfo = response.getResponseObject();
								// A success code with no user info or no user id stops here
								// silently: nothing is saved and no screen opens.
								if (userInfo != null && userInfo.getUserId() != null) {
									SharedPreferences.Editor editor = sp.edit();
									editor.putBoolean("isback", false);									
									editor.putInt("SharePreference_Logged_In_UserID", userInfo.getUserId());
									editor.putString("SharePreference_Logged_In_Username", userInfo.getUserName());
									editor.putString(
											"SharePreference_Latest_Username",
											userInfo.getUserName());
									editor.putString("SharePreference_Logged_In_Password", userInfo.getPassword());
									editor.putString("SharePreference_Logged_In_Token", userInfo.getToken());
									editor.commit();
									Toast.makeText(context, "恭喜您注册成功!",Toast.LENGTH_SHORT).show();
									
									intentLockSetupAcitivity(userInfo);
								}
								
							} else {
								Toast.makeText(context, response.getResponseMessage(), Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
						}
					}

				});
		
	}
	
	/**
	 * Writes the same login keys as the register callback, finishes this screen so Back does not
	 * return to it, and opens LockSetupActivity with isback false.
	 */
	private void intentLockSetupAcitivity(LoginedUserInfo userInfo) {
		
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isback", false);
		editor.putInt("SharePreference_Logged_In_UserID", userInfo.getUserId());
		editor.putString("SharePreference_Logged_In_Username", userInfo.getUserName());
		editor.putString("SharePreference_Latest_Username", userInfo.getUserName());
		editor.putString("SharePreference_Logged_In_Password", userInfo.getPassword());
		editor.putString("SharePreference_Logged_In_Token", userInfo.getToken());
		editor.commit();

		finish();
		
		Intent intent = new Intent(context, LockSetupActivity.class);

        intent.putExtra("isback", false);
		startActivity(intent);
		
	}
	
	/**
	 * 设置“语音验证码”按钮的状态及文字的颜色
	 *
	 * @param enabled 是否生效
	 */
	private void setTextGetVerifyCodeByVoiceEnable(boolean enabled) {
		// Enables or disables the voice text and the SMS button together, and greys the voice text
		// while it is disabled.
		textGetVerifyCodeByVoice.setEnabled(enabled);
		btnGetVerifyCode.setEnabled(enabled);
		if (enabled) {
			textGetVerifyCodeByVoice.setTextColor(getResources().getColor(R.color.blue_text));
		} else {
			textGetVerifyCodeByVoice.setTextColor(getResources().getColor(R.color.gray));
		}
	}	

	/**
	 * Posts a phoneCode action with the full number and parses the reply with Gson into a
	 * Response.
	 */
	private void requestVerifyCode() {
		String url = "https://mobile.p2plending.example/mobile";

		JSONObject input = VFundingUtil.getRequestBaseParams(sp, "phoneCode");
		try {
			input.put("phone", mobilePhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		aq.progress(progressDialog).post(url, input, String.class, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				if (status.getCode() == 200 && result != null) {
					Gson gson = new Gson();
					Type type = new TypeToken<Response<Response.VerifyCodeEntity>>() {}.getType();
					Response<Response.VerifyCodeEntity> response = gson.fromJson(result, type);

					if (response.getResponseCode().equals(VFundingConstants.RESPONSE_SUCCESS_CODE)) {
						//请求获取验证码成功，启动倒计时重新获取验证码
						newCountDownTimer(60);
					} else if (response.getResponseCode().equals(VFundingConstants.RESPONSE_WAIT_TIME_CODE)) {
						//重新获取验证码时，未到重新获取的60秒
						int timeoutSecond;//过期时间
						try {
							// For the wait code the message holds the remaining seconds, so "42"
							// restarts the countdown at 42; a non-numeric message is ignored and
							// no timer starts.
							timeoutSecond = Integer.parseInt(response.getResponseMessage());
							newCountDownTimer(timeoutSecond);
						} catch (NumberFormatException ex) {
						}
					} else {
						Toast.makeText(context, response.getResponseMessage(), Toast.LENGTH_SHORT).show();
					}
				} else if (status.getCode() == 600) {
					// Status 600 shows the status error text; any other failed status shows
					// nothing.
					Toast.makeText(context, status.getError(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void requestVerifyCodeByVoice()
	{
		String url = "https://mobile.p2plending.example/mobile";

		// Follows the same flow as requestVerifyCode through the voice action, but sends the
		// number under mobile rather than phone and reads the reply with JSONObject instead of
		// Gson.
		JSONObject input = VFundingUtil.getRequestBaseParams(sp, "getTakeMoneyVerifyCodeByVoice");
		try {
			input.put("mobile", mobilePhone);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		aq.progress(progressDialog).post(url, input, String.class, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				if (status.getCode() == 200 && result != null) {
					try {
						JSONObject json = new JSONObject(result);
						// optString returns an empty string for a missing code, so such a reply
						// falls through to the message toast.
						if (json.optString(VFundingConstants.RESPONSE_CODE).equals(VFundingConstants.RESPONSE_SUCCESS_CODE)) {
							//启动倒计时重新获取验证码
							newCountDownTimer(60);
						} else if (json.optString(VFundingConstants.RESPONSE_CODE).equals(VFundingConstants.RESPONSE_WAIT_TIME_CODE)) {
							//重新获取验证码时，未到重新获取的60秒
							int timeoutSecond;//过期时间
							try {
								timeoutSecond = Integer.parseInt(json.optString(VFundingConstants.RESPONSE_MESSAGE));
								newCountDownTimer(timeoutSecond);
							} catch (NumberFormatException ex) {
							}
						} else {
							Toast.makeText(context, json.optString(VFundingConstants.RESPONSE_MESSAGE), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (status.getCode() == 600) {
					Toast.makeText(context, status.getError(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}	
	
	class BtnGetVerifyCodeOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The checks run on mobilePhone from the Intent, not on the locked field, though the
			// shake animation plays on that field.
			if (StringUtil.isEmpty(mobilePhone)) {
				etMobilePhone.startAnimation(shake);
				Toast.makeText(context, "请输入您绑定的手机号码", Toast.LENGTH_SHORT).show();
			} else if (!StringUtil.checkMobilePhone(mobilePhone)) {
				etMobilePhone.startAnimation(shake);
				Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			} else {
				requestVerifyCode();
			}
		}
	}

	class GetVerifyCodeByVoiceOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if (StringUtil.isEmpty(mobilePhone))
			{
				etMobilePhone.startAnimation(shake);
				Toast.makeText(context, "请输入您绑定的手机号码", Toast.LENGTH_SHORT).show();
			}
			else if (!StringUtil.checkMobilePhone(mobilePhone))
			{
				etMobilePhone.startAnimation(shake);
				Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			}
			else
			{
				requestVerifyCodeByVoice();
			}
		}
	}	
	
	class BtnRegisterOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Only emptiness of the typed code is checked before doRegister runs.
			String inputVerifyCode = etVerifyCode.getText().toString();
			
			if (StringUtil.isEmpty(mobilePhone)) {
				etMobilePhone.startAnimation(shake);
				Toast.makeText(context, "请输入您绑定的手机号码", Toast.LENGTH_SHORT).show();
			} else if (!StringUtil.checkMobilePhone(mobilePhone)) {
				etMobilePhone.startAnimation(shake);
				Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(inputVerifyCode)) {
				etVerifyCode.startAnimation(shake);
				Toast.makeText(context, "请输入您收到的验证码", Toast.LENGTH_SHORT).show();
			} else {
				doRegister();
			}
		}
	}

}
