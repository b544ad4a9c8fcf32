/*
 * Displays an account summary that it fetches with the piggybankInfo action, and routes the
 * screen's links. Two links open help pages in WebViewActivity, others open tabs of MainActivity2
 * or start RechargeQuickPayActivity. onCreate sends the request, and processResponseResult parses
 * the matching reply into CunqianguanInfo and fills the views. A recharge click checks login first
 * and then calls checkSinaUserFlag; that check's success path ends in dealWithSuccessSinaUserFlag.
 * onAuthConfirmed submits a real-name form on its own, and AuthCallBack saves the confirmed name
 * and id to shared preferences.
 */
package com.weldaza.vfunding.activity.cunqianguan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.activity.personauth.PersonAuthDialog;
import com.weldaza.vfunding.activity.recharge.RechargeQuickPayActivity;
import com.weldaza.vfunding.bean.response.APIResponse;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CunqianguanActivity extends AqueryBaseActivity implements PersonAuthDialog.AuthListener {

	@InjectView(R.id.text_money_yesterday)
	TextView mTextMoneyYesterday;
	@InjectView(R.id.image_introduction)
	ImageView mImageIntroduction;
	@InjectView(R.id.text_date)
	TextView mTextDate;
	@InjectView(R.id.text_left_money)
	TextView mTextLeftMoney;
	@InjectView(R.id.text_earn_percent)
	TextView mTextEarnPercent;
	@InjectView(R.id.text_accum_money)
	TextView mTextAccumMoney;
	@InjectView(R.id.text_protocal)
	TextView mTextProtocal;
	@InjectView(R.id.text_invest)
	TextView mTextInvest;
	@InjectView(R.id.text_recharge)
	TextView mTextRecharge;

	/**
	 * This stays null until a piggybankInfo reply parses, and setDetailInfo reads it without a
	 * null check.
	 */
	private CunqianguanInfo cunqianguanInfo;
	/**
	 * These keep the values from onAuthConfirmed so that AuthCallBack, which runs later, can save
	 * what was submitted.
	 */
	private String realName;
	private String personId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionbarView(true, getString(R.string.title_activity_cunqianguan));
		setContentView(R.layout.activity_cunqianguan);
		ButterKnife.inject(this);
		// The views are already injected at this point, so the reply can fill them whenever it
		// arrives.
		getDetailInfo();
	}

	private void setDetailInfo() {
		// This requires accountSinabonus to be present in the parsed reply.
		mTextMoneyYesterday.setText(StringUtil.double2String(cunqianguanInfo.getAccountSinabonus()
				.getSinaBonusPrevious()));
		mTextAccumMoney.setText(StringUtil.double2RMBSymbol(cunqianguanInfo.getAccountSinabonus().getSinaBonusTotal()));
		// The date appears only when the previous bonus is above 0.000001. For example, 0.0 shows
		// the blank label, and 1.25 shows the formatted updatetime.
		if (cunqianguanInfo.getAccountSinabonus().getSinaBonusPrevious() > 0.000001f) {
			mTextDate.setText("收益日期：" + StringUtil.getFormatDateString(cunqianguanInfo.getAccountSinabonus().getUpdatetime()));
		} else {
			mTextDate.setText("收益日期：         ");
		}
		mTextLeftMoney.setText(StringUtil.double2RMBSymbol(cunqianguanInfo.getUseMoney()));
		// The yield arrives as a preformatted string and is shown unchanged.
		mTextEarnPercent.setText(cunqianguanInfo.getServenDayOfYearYieldsStr());
	}

	@OnClick(R.id.image_introduction)
	public void onIntroductionClicked() {
		Intent i = new Intent(context, WebViewActivity.class);
		i.putExtra("INTENT_PARAM_TITLE", "帮助中心");
		i.putExtra("INTENT_PARAM_URL", "https://m.lender.example/utilPage/potRule.html");
		startActivity(i);
	}

	@OnClick(R.id.text_protocal)
	public void onProtocalClicked() {
		Intent i = new Intent(context, WebViewActivity.class);
		i.putExtra("INTENT_PARAM_TITLE", "存钱罐服务协议");
		i.putExtra("INTENT_PARAM_URL", "https://m.lender.example/utilPage/potAgreement.html");
		startActivity(i);
	}

	@OnClick(R.id.text_invest)
	public void onInvestClicked() {
		Intent i = new Intent(context, MainActivity2.class);
		i.putExtra("TabPageIndex", MainActivity2.TAB_HOME);
		// CLEAR_TOP removes this screen and any screen above an existing MainActivity2. The extra
		// passes the tab that should open.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	@OnClick(R.id.text_recharge)
	public void onRechargeClicked() {
		// Users who are not logged in go to the account tab of MainActivity2 instead of the
		// recharge flow.
		if (VFundingUtil.isLogined(sp)) {
			checkSinaUserFlag();
		} else {
			Intent i = new Intent(context, MainActivity2.class);
			i.putExtra("TabPageIndex", MainActivity2.TAB_ACCOUNT);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}

	@Override
	protected void dealWithSuccessSinaUserFlag() {
		Intent i = new Intent();
		i.setClass(context, RechargeQuickPayActivity.class);
		i.putExtra("IP_FROM_WHERE", RechargeQuickPayActivity.FROMWHERE.CUNQIANGUAN);
		startActivity(i);
	}

	/********************************** HTTP ********************************************/
	/**
	 * 获取存钱管信息
	 */
	private void getDetailInfo() {
		// Builds the common request fields with the action name. processResponseResult matches
		// that same name.
		JSONObject jo = VFundingUtil.getRequestBaseParams(sp, "piggybankInfo");
		postRequest(jo);
	}

	@Override
	protected void processResponseResult(String action, String result) {
		// Replies for any other action are ignored here.
		if (action.equals("piggybankInfo")) {
			cunqianguanInfo = gson.fromJson(result, CunqianguanInfo.class);
			// Gson returns null for an empty result, and in that case the views keep their layout
			// text.
			if (cunqianguanInfo != null) {
				setDetailInfo();
			}
		}
	}

	/**
	 * 实名认证回调
	 */
	@Override
	public void onAuthConfirmed(String realName, String personId) {
		// The keyboard is hidden through the focused view, or through mTextMoneyYesterday when
		// nothing has focus.
		View view = getCurrentFocus();
		if (view == null) {
			view = mTextMoneyYesterday;
		}
		VFundingUtil.hideSoftKeyboard(this, view);
		// These are stored before posting because AuthCallBack reads the fields, not the method
		// arguments.
		this.realName = realName;
		this.personId = personId;

		JSONObject jo = VFundingUtil.getUserInputJO(sp);
		// A JSONException skips the request entirely, so no toast appears in that case.
		try {
			jo.put("cardId", personId);
			jo.put("realname", realName);
			// AQuery shows progressDialog while the post runs, and AuthCallBack receives the
			// reply.
			aq.progress(progressDialog).post(
					"https://mobile.lender.example/user/setRealName", jo, JSONObject.class,
					new AuthCallBack());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 设置实名认证回调 */
	class AuthCallBack extends AjaxCallback<JSONObject> {

		@Override
		public void callback(String url, JSONObject object, AjaxStatus status) {
			// A null object means the post produced no JSON, for example after a network error. It
			// gets the generic retry toast.
			if (object != null) { // has data
				Gson gson = new Gson();
				APIResponse<APIResponse.ActionResult> info = gson.fromJson(object.toString(),
						new TypeToken<APIResponse<APIResponse.ActionResult>>() {
						}.getType());

				// The auth flag, name and id are saved only on success. Both branches show the
				// server's message.
				if (info.getSuccess()) { // set success
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("SharePreference_Auth_Done", true);
					edit.putString("SharePreference_Auth_Real_Name", realName);
					edit.putString("SharePreference_Auth_Person_Id", personId);
					// commit writes synchronously, so later reads of these keys see the new
					// values.
					edit.commit();
					Toast.makeText(context, info.getMsg(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, info.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else { // failed
				Toast.makeText(context, "数据提交失败，请重试。", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
