/*
 * Shows the account settings rows and opens the screen that edits each one. Every onResume posts
 * selectUserInfo. processResponseResult then fills the tips and labels and stores oldEmail and
 * oldPhone, which the click handlers later pass on as extras. Pay-password taps post
 * sinaModifyOrFindPaypassword and record type, which the response handler reads to title the web
 * view it opens.
 */
package com.weldaza.vfunding.activity.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.activity.CommonVerifyCodeActivity;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoActivity extends AqueryBaseActivity {

	@InjectView(R.id.text_user_name)TextView mTextUserName;  //用户名
    @InjectView(R.id.text_address_tip)TextView mTextAddressTip;  //地址提示
    @InjectView(R.id.text_address_action)TextView mTextAddressAction;  //地址操作
    @InjectView(R.id.text_mail_tip)TextView mTextMailTip;  //邮箱提示
    @InjectView(R.id.text_mail_action)TextView mTextMailAction;  //邮箱操作   
    @InjectView(R.id.text_phone_tip)TextView mTextPhoneTip;  //电话提示
    @InjectView(R.id.text_phone_action)TextView mTextPhoneAction;  //电话操作
    @InjectView(R.id.text_login_password_tip)TextView mTextLoginPasswordTip;  //登录密码提示
    @InjectView(R.id.text_login_password_action)TextView mTextLoginPasswordAction;  //登录密码操作
    @InjectView(R.id.text_pay_password_tip)TextView mTextPayPasswordTip;  //支付密码提示
    @InjectView(R.id.text_pay_password_action)TextView mTextPayPasswordAction;  //支付密码操作
    @InjectView(R.id.text_find_pay_password_tip)TextView mTextFindPayPasswordTip;  //找回支付密码提示
    @InjectView(R.id.text_find_pay_password_action)TextView mTextFindPayPasswordAction;  //找回支付密码操作

    @InjectView(R.id.text_address_label)TextView mTextAddressLabel;
    @InjectView(R.id.layout_address_action)LinearLayout mLayoutAddressAction;
    @InjectView(R.id.text_mail_label)TextView mTextMailLabel;
    @InjectView(R.id.layout_mail_action)LinearLayout mLayoutMailAction;
    @InjectView(R.id.text_phone_label)TextView mTextPhoneLabel;
    @InjectView(R.id.layout_phone_action)LinearLayout mLayoutPhoneAction;
    @InjectView(R.id.text_login_password_label)TextView mTextLoginPasswordLabel;
    @InjectView(R.id.layout_login_password_action)LinearLayout mLayoutLoginPasswordAction;
    @InjectView(R.id.text_pay_password_label)TextView mTextPayPasswordLabel;
    @InjectView(R.id.layout_pay_password_action)LinearLayout mLayoutPayPasswordAction;
    @InjectView(R.id.text_find_pay_password_label)TextView mTextFindPayPasswordLabel;
    @InjectView(R.id.layout_find_pay_password_action)LinearLayout mLayoutFindPayPasswordAction;
    
    @InjectView(R.id.layout_find_pay_password)RelativeLayout mLayoutFindPayPassword;
    
    private String oldPhone;
    private String oldEmail;
    private int type;   // 1:更改支付密码，2:找回支付密码 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionbarView(true, this.getString(R.string.title_activity_person_info));
		setContentView(R.layout.activity_person_info);
		
		// This must come after setContentView, because the lookups search the inflated content.
		ButterKnife.inject(this);
	}

	@Override
	protected void onResume() {
		// Reloading on every resume lets the values refresh after returning from an edit screen.
		super.onResume();
		// 获取用户信息
		getUserInfo();
	}

	// 点击地址
	@OnClick(R.id.layout_address_action)
	public void onClickAddress(){
		Intent it = new Intent(PersonInfoActivity.this,AddAddressActivity.class);
		// The tip reads "已设置" only after a reply with a non-empty detailAddress. Before any reply,
		// the tip's layout text decides which title is used.
		if(mTextAddressTip.getText().toString().equals("已设置")){
			it.putExtra("title", "更改地址");
		}else{
			it.putExtra("title", "添加地址");
		}
		startActivity(it);
	}
	
	// 点击邮箱
	@OnClick(R.id.layout_mail_action)
	public void onClickEmail(){
		// The branch follows the label processResponseResult wrote: 认证 when emailStatus is 0 or
		// missing, 更改 otherwise, and 添加 when the reply had no email.
		Intent it = new Intent(PersonInfoActivity.this,EmailActivity.class);
		// The old email is passed on the verify and change paths; oldEmail stays null until a
		// response with a non-empty email arrives.
		if(mTextMailAction.getText().toString().equals("认证")){
			it.putExtra("title", "认证邮箱");
			it.putExtra("oldEmail", oldEmail);
		}else if(mTextMailAction.getText().toString().equals("更改")){
			it.putExtra("title", "更改邮箱");
			it.putExtra("oldEmail", oldEmail);
		}else{
			it.putExtra("title", "添加邮箱");
		}
		startActivity(it);
	}
	
	@OnClick(R.id.layout_phone_action)
	public void onClickPhone(){
		Intent it = new Intent(PersonInfoActivity.this,CommonVerifyCodeActivity.class);
		// oldPhone is still null until a reply carries a non-empty phone, and the extra is put
		// either way.
		it.putExtra("MobilePhone", oldPhone);
		it.putExtra("page", CommonVerifyCodeActivity.PAGE.ModifyPhone_VerifyOldPhone);
		startActivity(it);
	}
	
	@OnClick(R.id.layout_login_password_action)
	public void onClickLoginPassword(){
		Intent it = new Intent(PersonInfoActivity.this,ModifyLoginPasswordActivity.class);
		startActivity(it);
	}
	
	// 点击支付密码
	@OnClick(R.id.layout_pay_password_action)
	public void onClickPayPassword(){
		// When the label reads 设置, checkSinaUserFlag runs and no request is sent here. Any other
		// label sends a change request.
		if(mTextPayPasswordAction.getText().equals("设置")){
			checkSinaUserFlag();
		}else{
			// type is kept in the field because processResponseResult reads it when the reply
			// arrives. A second tap before that reply overwrites it.
			type = 1;
			sinaModifyOrFindPaypassword(type);
		}
		
	}
	
	// 找回支付密码
	@OnClick(R.id.layout_find_pay_password_action)
	public void onClickFindPayPassword(){
		type = 2;
		sinaModifyOrFindPaypassword(type);
	}

	// 获取用户信息
	private void getUserInfo() {
        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "selectUserInfo");
        postRequest(json);
	}
	
	/**
	 * The parameter shadows the field, and only the argument is sent. If a put throws, nothing is
	 * posted.
	 */
	private void sinaModifyOrFindPaypassword(int type) {
		JSONObject json = VFundingUtil.getRequestBaseParams(sp, "sinaModifyOrFindPaypassword");
        try {
        	json.put("type", type);
        	json.put("notify_url", "vfunding://open?jump=page_callback");
			postRequest(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void processResponseResult(String url, String json) {
		// Replies are told apart by url. A pay-password reply with type neither 1 nor 2 opens
		// nothing. Any other url with a non-null body is parsed as user info.
		if(url.equals("sinaModifyOrFindPaypassword")){
	    	if(type == 1){
	    		openWebView("更改支付密码", json);
	    	}else if(type == 2){
	    		openWebView("找回支付密码", json);
	    	}
		}else if(json != null){
			try {
				JSONObject jsonObject = new JSONObject(json);
				
				// optString gives an empty string for a missing key and optInt gives 0. So a
				// missing email, phone or detailAddress takes the empty branch, and a missing
				// payPasswordStatus counts as unset.
				mTextUserName.setText(jsonObject.optString("username"));
				
				if(!TextUtils.isEmpty(jsonObject.optString("email"))){
					oldEmail = jsonObject.optString("email");
					mTextMailTip.setText(VFundingUtil.getPartHiddenEmail(oldEmail));
					if(jsonObject.optInt("emailStatus") == 0){
						mTextMailAction.setText("认证");
					}else{
						mTextMailAction.setText("更改");
					}
				}else{
					mTextMailTip.setText("未添加");
					mTextMailAction.setText("添加");
				}
				if(!TextUtils.isEmpty(jsonObject.optString("phone"))){
					oldPhone = jsonObject.optString("phone");
					mTextPhoneTip.setText(VFundingUtil.getPartHiddenMobileNO(oldPhone));
					mTextPhoneAction.setText("更改");
				}else{
					mTextPhoneTip.setText("未设置");
					mTextPhoneAction.setText("更改");
				}
				if(!TextUtils.isEmpty(jsonObject.optString("detailAddress"))){
					mTextAddressTip.setText("已设置");
					mTextAddressAction.setText("更改");
				}else{
					mTextAddressTip.setText("未填写");
					mTextAddressAction.setText("填写");
				}
				if(jsonObject.optInt("payPasswordStatus") == 1){
					mTextPayPasswordTip.setText("已设置");
					mTextPayPasswordAction.setText("更改");
					mLayoutFindPayPassword.setVisibility(View.VISIBLE);
				}else{
					mTextPayPasswordTip.setText("未设置");
					// The action label keeps its previous text here. The find row stays hidden
					// until a later reply reports status 1.
					mLayoutFindPayPassword.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				// Only the constructor above can throw, so malformed JSON leaves every view
				// unchanged.
				e.printStackTrace();
			}
		}
	}

}
