/*
 * Finishes a card recharge with an SMS verification code. onCreate takes the RechargeResult, the
 * caller's origin and the borrow id from the intent, shows the amount and masked card, and starts
 * a 60-second countdown that keeps the resend button disabled. Resending posts to the recharge
 * endpoint; on success it swaps in the new ticket and restarts the countdown. Confirming posts the
 * code with the current ticket and trade number, and on success navigates according to the
 * caller's origin. Both responses arrive through processResponseResult and are told apart by URL.
 */
package com.weldaza.vfunding.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.cunqianguan.CqgRechargeResultActivity;
import com.weldaza.vfunding.activity.finance.FinanceDetailActivity;
import com.weldaza.vfunding.activity.invest.InvestActivity;
import com.weldaza.vfunding.bean.BankList;
import com.weldaza.vfunding.bean.response.APIResponse;
import com.weldaza.vfunding.bean.response.RechargeResult;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeSMSActivity extends AqueryBaseActivity {

	@InjectView(R.id.edit_cash_value) EditText mEditCashValue;
	
	@InjectView(R.id.image_bank_icon) ImageView mImageBankIcon;
	@InjectView(R.id.text_bank_name) TextView mTextBankName;
	@InjectView(R.id.text_bank_card_NO) TextView mTextBankCardNO;
	@InjectView(R.id.image_open_type) ImageView mImageOpenType;
	@InjectView(R.id.image_go) ImageView mImageGo;
	@InjectView(R.id.edit_verify_code) EditText mEditVerifyCode;
	@InjectView(R.id.btn_get_sms_code) Button mBtnGetSmsCode;
	@InjectView(R.id.btn_confirm) Button mBtnConfirm;
	
	private RechargeResult rechargeResult;
	private RechargeQuickPayActivity.FROMWHERE fromwhere = RechargeQuickPayActivity.FROMWHERE.NORMAL;
	private SMSCountDownTimer smsCountDownTimer;
	private String financeBorrowId; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionbarView(true, this.getString(R.string.title_activity_recharge_sms));
		setContentView(R.layout.activity_recharge_sms);
		ButterKnife.inject(this);
		
		// Required: initUIElements reads the money and bank item from it, and both requests read
		// its ticket, trade number or bank item.
		rechargeResult = (RechargeResult) getIntent().getSerializableExtra("IP_RECHARGE_RESPONSE_INFO");
		
		Serializable fromwhereTemp = getIntent().getSerializableExtra("IP_FROM_WHERE");
		if(fromwhereTemp != null){
			fromwhere = (RechargeQuickPayActivity.FROMWHERE)fromwhereTemp;
		}
		financeBorrowId = getIntent().getStringExtra("borrowId");
		
		initUIElements();
		
		// 60,000 ms in total with a 1,000 ms tick, so the label counts down in whole seconds.
		smsCountDownTimer = new SMSCountDownTimer(60*1000, 1*1000);
		// The label and the disabled state are set before start, so the button shows 60 and cannot
		// be tapped right away.
		mBtnGetSmsCode.setText(String.format("重新获取（%02d）", 60));
		enableSMSBtn(false);
		smsCountDownTimer.start();
	}
	
	@Override
	protected void onPause() {
	  super.onPause();
	  View focus = getCurrentFocus();
	  if(focus == null) { focus = mEditVerifyCode; }
	  VFundingUtil.hideSoftKeyboard(this, focus);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Cancelling keeps onTick and onFinish from touching the views after the activity is
		// destroyed.
		smsCountDownTimer.cancel();
	}
	
	private void initUIElements(){
		mEditCashValue.setText(StringUtil.double2CommaString(rechargeResult.getMoney()));
		mImageBankIcon.setImageResource(BankList.getBankIcon(rechargeResult.getBankItem().getBank()));
		mTextBankName.setText(BankList.getBankName(rechargeResult.getBankItem().getBank()));
		mTextBankCardNO.setText(VFundingUtil.getPartHiddenBankCard(rechargeResult.getBankItem().getCardId()));
		mImageOpenType.setVisibility(View.GONE);
		mImageGo.setVisibility(View.GONE);
	}
	
	@OnClick(R.id.btn_confirm)
	public void onConfirm(){
		String verifyCode = mEditVerifyCode.getText().toString();
		// Only emptiness is checked here; the code itself is judged by the server.
		if(StringUtil.isEmpty(verifyCode)){
			mEditVerifyCode.startAnimation(shake);
			Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
		}else{
			JSONObject params = VFundingUtil.getUserInputJO(sp);
			try {
				params.put("captcha", verifyCode);
				// The ticket and outTradeNo come from the latest recharge response, because a
				// successful resend replaces rechargeResult.
				params.put("ticket", rechargeResult.getTicket());
				params.put("outTradeNo", rechargeResult.getOutTradeNo());
				postRequest("https://mobile.api-host.example/accountRecharge/rechargeAdvance", params);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The keyboard is closed after posting, and also when a put throws.
			VFundingUtil.closeSoftKeyboard(this);
		}
	}
	
	@OnClick(R.id.btn_get_sms_code)
	public void onGetSMSCode(){
		// The button is enabled only after onFinish, so this mostly clears a finished timer. The
		// countdown restarts only when the resend succeeds, so after a failure the button stays
		// enabled.
		smsCountDownTimer.cancel();
		
		JSONObject params = VFundingUtil.getUserInputJO(sp);
		try {
			params.put("scId", rechargeResult.getBankItem().getScId());
			params.put("money", rechargeResult.getMoney());
		} catch (JSONException e) {}
		postRequest("https://mobile.api-host.example/accountRecharge/recharge", params);
	}
	
	@Override
	protected void processResponseResult(String url, String result) {
		if(result != null){
			// The recharge URL marks a resend response; any other URL is taken as the confirm
			// response.
			if(url.equals("https://mobile.api-host.example/accountRecharge/recharge")){
				APIResponse<RechargeResult> response = new Gson(). fromJson(result, new TypeToken<APIResponse<RechargeResult>>(){}.getType());
				if(response.getSuccess()){
					RechargeResult newResult = response.getResultObject();
					// The server's ticket and trade number are kept, while the money and bank item
					// are copied from the old result. Later confirms and the CUNQIANGUAN result
					// screen still need those two values.
					newResult.setMoney(rechargeResult.getMoney());
					newResult.setBankItem(rechargeResult.getBankItem());
					rechargeResult = newResult;
					mBtnGetSmsCode.setText(String.format("重新获取（%02d）", 60));
					enableSMSBtn(false);
					smsCountDownTimer.start();
				}else{
					Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else{
				APIResponse<String> response = new Gson(). fromJson(result, new TypeToken<APIResponse<String>>(){}.getType());
				if(response.getSuccess()){
					Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
					
					// INVEST, FINANCE_INVEST (with the saved borrow id) and the NORMAL else branch
					// open their screen with FLAG_ACTIVITY_CLEAR_TOP, which finishes activities
					// above an existing instance. CUNQIANGUAN opens its result screen with the
					// amount and without that flag.
					if(fromwhere == RechargeQuickPayActivity.FROMWHERE.INVEST){
						Intent intent = new Intent(this, InvestActivity.class);
		            	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}else if(fromwhere == RechargeQuickPayActivity.FROMWHERE.CUNQIANGUAN){
						Intent intent = new Intent(this, CqgRechargeResultActivity.class);
						intent.putExtra("INTENT_PARAM_MONEY",rechargeResult.getMoney());
						startActivity(intent);
					}else if(fromwhere == RechargeQuickPayActivity.FROMWHERE.FINANCE_INVEST){
		            	Intent intent = new Intent();
		            	intent.setClass(this, FinanceDetailActivity.class);
		            	intent.putExtra("borrowId", financeBorrowId);
		            	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            	startActivity(intent);
		            }else{
		            	Intent intent = new Intent(this, MainActivity2.class);
						intent.putExtra("TabPageIndex", MainActivity2.TAB_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				}else{
					Toast.makeText(this, response.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	/**
	 * Keeps the enabled state and the background together: blue when tappable, gray when not.
	 */
	private void enableSMSBtn(boolean isEnable){
		if(isEnable){
			mBtnGetSmsCode.setEnabled(true);
			mBtnGetSmsCode.setBackgroundResource(R.drawable.btn_blue_bg_selector);
		}else{
			mBtnGetSmsCode.setEnabled(false);
			mBtnGetSmsCode.setBackgroundResource(R.drawable.btn_gray_bg_selector);
		}
	}
	
	/**
	 * Non-static inner class, so its callbacks can update the activity's button.
	 */
	protected class SMSCountDownTimer extends CountDownTimer {
		public SMSCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 45,800 ms left shows 45; %02d pads single digits, so
			// 7 shows as 07.
			mBtnGetSmsCode.setText(String.format("重新获取（%02d）", millisUntilFinished/1000));
		}

		@Override
		public void onFinish() {
			// At zero the count is dropped from the label and the button becomes tappable for a
			// resend.
			mBtnGetSmsCode.setText("重新获取");
			enableSMSBtn(true);
		}
	}
}
