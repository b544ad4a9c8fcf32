/*
 * Lets the user type a recharge amount, shows the available balance and a live total after
 * recharge, and starts an online-bank recharge. onCreate reads the caller's FROMWHERE and borrow
 * id from the intent, limits the amount to two decimals and requests account details.
 * processResponseResult stores the returned balance in useMoney, and the text watcher adds that
 * balance to each typed amount. Tapping recharge validates the amount and calls checkSinaUserFlag,
 * and dealWithSuccessSinaUserFlag then posts the recharge, whose response is opened as a URL in
 * WebViewActivity.
 */
package com.weldaza.vfunding.activity.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.activity.bank.SupportBankListActivity;
import com.weldaza.vfunding.common.IPUtil;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeQuickPayActivity extends AqueryBaseActivity {
	@InjectView(R.id.edit_cash_value) TextView mEditCashValue;
	@InjectView(R.id.text_available_money) TextView mTextAvailableMoney;
	@InjectView(R.id.text_total_money) TextView mTextTotalMoney;
	
	private FROMWHERE fromwhere = FROMWHERE.NORMAL; 
	/**
	 * Balance from the getUserAccountDetail response; it stays 0 until that response arrives, so
	 * an early total shows only the typed amount.
	 */
	private double useMoney = 0.0d;
	private String financeBorrowId; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionbarView(true, this.getString(R.string.title_activity_recharge_quick_pay));
		setContentView(R.layout.activity_recharge_quick_pay);
		ButterKnife.inject(this);
		
		// The extra is optional: without it fromwhere stays NORMAL, and any value that is not a
		// FROMWHERE would make the cast throw.
		Serializable fromwhereTemp = getIntent().getSerializableExtra("IP_FROM_WHERE");
		if(fromwhereTemp != null){
			fromwhere = (FROMWHERE)fromwhereTemp;
		}
		financeBorrowId = getIntent().getStringExtra("borrowId");
		
		// Limit input to two decimal places
		mEditCashValue.setFilters(new InputFilter[] { new InputFilter() {
			// Keeps at most two digits after the decimal point; only what is typed after the dot
			// is checked.
			private static final int DECIMAL_DIGITS = 2;

			// Returning null keeps the typed text as it is, while returning a subsequence inserts
			// only that part, per Android's InputFilter contract.
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				CharSequence filtered = null;
				// An empty source is a deletion, which always passes.
				if (!"".equals(source.toString())) {
					String destText = dest.toString();
					String[] dotarr = destText.split("\\.");
					// Only inserts after an existing dot are limited; digits typed before the dot,
					// or a first dot, pass unchecked.
					if (dotarr.length > 1 && dstart > destText.indexOf('.')) {
						String decimals = dotarr[1];
						// With DECIMAL_DIGITS 2 and "12.3" present, decimals is "3" and dotvalue is 0,
						// so one more digit is accepted; at "12.34", dotvalue is 1 and one typed
						// char is cut off.
						int dotvalue = decimals.length() + 1 - DECIMAL_DIGITS;
						if (dotvalue > 0) {
							int ends = end - dotvalue;
							filtered = source.subSequence(start, ends);
						}
					}
				}
				return filtered;
			}
		} });
		mEditCashValue.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before,
					int count){}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after){}
			
			// Example: with useMoney 100 and the field holding 25.5, the label shows
			// double2RMB(125.5); an empty field or a lone dot fails to parse and falls back to the
			// balance alone.
			public void afterTextChanged(Editable s) {
				try{
					double moneyTemp = Double.parseDouble(s.toString());
					mTextTotalMoney.setText("充值后总额: "+StringUtil.double2RMB(useMoney + moneyTemp));
				}catch(NumberFormatException e){
					mTextTotalMoney.setText("充值后总额: "+StringUtil.double2RMB(useMoney));
				}
			}
		});
		
		requestAccountDetail();
	}

	@Override
	protected void onPause() {
	  super.onPause();
	  // getCurrentFocus returns null when no view has focus, so the amount field is used instead
	  // and the keyboard helper always gets a view.
	  View focus = getCurrentFocus();
	  if(focus == null) { focus = mEditCashValue; }
	  VFundingUtil.hideSoftKeyboard(this, focus);
	}
	
	@OnClick({R.id.btn_recharge, R.id.text_check_support_bank})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_recharge:
			String cash = mEditCashValue.getText().toString();
			try {
				// parseDouble throws on empty or non-numeric text, so those cases reach the catch
				// with the same shake and toast; zero or negative amounts are rejected by the if.
				double money = Double.parseDouble(cash);
				if(StringUtil.isEmpty(cash) || money <= 0){
					mEditCashValue.startAnimation(shake);
					Toast.makeText(this,"请正确输入金额", Toast.LENGTH_SHORT).show();
				}else{
					// Recharge continues only through the base class's user-flag check, and the
					// amount text is read again when the request is built.
					this.checkSinaUserFlag();
				}
			}catch (NumberFormatException e) {
				mEditCashValue.startAnimation(shake);
				Toast.makeText(this,"请正确输入金额", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.text_check_support_bank:
			Intent i = new Intent();
			i.setClass(this, SupportBankListActivity.class);
			startActivity(i);
			break;
		}
	}
	
	/**
	 * Base-class hook named for a successful Sina user-flag check; here it continues to the
	 * online-bank recharge request.
	 */
	@Override
	protected void dealWithSuccessSinaUserFlag() {
		this.sinaRechargeByOnlineBank();
	}
	
	private void sinaRechargeByOnlineBank() {
		String methodName = "sinaRechargeByOnlineBank";
		JSONObject params = VFundingUtil.getRequestBaseParams(sp, methodName);
		try {
			// The amount is sent as the field's raw text, not the parsed double; if a put throws,
			// no request is posted.
			params.put("money", mEditCashValue.getText().toString());// 充值金额
			params.put("ip", IPUtil.getIPAddress(true));
			postRequest(params);
		} catch (JSONException e) {
		}
	}
	
	private void requestAccountDetail(){
		String methodName = "getUserAccountDetail";
		JSONObject params = VFundingUtil.getRequestBaseParams(sp, methodName);
		postRequest(params);
	}
	
	@Override
	protected void processResponseResult(String methodName, String result) {
		// A null result is ignored. Responses are matched by the method name given to postRequest,
		// and anything other than getUserAccountDetail is taken as the recharge response, whose
		// body is used as a URL.
		if(result != null){
			if(methodName.equals("getUserAccountDetail")){
				try {
					JSONObject rO = new JSONObject(result);
					// Kept in useMoney so the text watcher can add it to later amounts; both
					// labels start from this balance.
					useMoney = rO.optDouble("useMoney");
					mTextAvailableMoney.setText("可用余额: "+StringUtil.double2RMB(useMoney));
					mTextTotalMoney.setText("充值后总额: "+StringUtil.double2RMB(useMoney));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("INTENT_PARAM_TITLE", "充值");
				intent.putExtra("INTENT_PARAM_URL", result);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Travels in the IP_FROM_WHERE extra; RechargeSMSActivity uses it to choose the screen shown
	 * after a successful recharge.
	 */
	public static enum FROMWHERE {
		NORMAL, INVEST, CUNQIANGUAN, FINANCE_INVEST
	}
}
