/*
 * Shows the user's asset summary by firing three independent requests when the screen opens, then
 * filling separate sets of TextViews from their replies. getData posts to the assets url and maps
 * the whole reply into assetInfo for display. The income-detail and demand-account requests go
 * through postRequest and come back in processResponseResult, where they are told apart by action.
 * Because no two replies write to the same view, the order in which they arrive does not matter.
 */
package com.weldaza.vfunding.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.FundRecord.FundRecordListActivity;
import com.weldaza.vfunding.activity.InvestRecord.InvestRecordListActivity;
import com.weldaza.vfunding.activity.finance.FinanceHomeActivity;
import com.weldaza.vfunding.bean.UserStatisticsDataMobile;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户详情
 *
 */

public class AssetInfoActivity extends AqueryBaseActivity {

	/**
	 * Set only in getData's callback; display draws nothing while it is null.
	 */
	private UserStatisticsDataMobile assetInfo;
	//总资产
	private TextView tvTotal;
	//可用余额
	private TextView tvUseMoney;
	//不可用金额
	private TextView tvNoUseMoney;
	//充值总金额
	private TextView tvSumRechargeMoney;
	//待收本金
	private TextView tvSumWaitAccount;
	//金融总金额
	private TextView tvFinanceMoney;
	//累计收益
	private TextView tvAccumEarn;
	//待收子金额利息
	private TextView tvSumWaitSonInterest;
	//已得利息
	private TextView tvSumEarnedInterest;

	/**
	 * initView must run before the requests so that the views exist when any reply arrives.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.actvt_asset_info);
		initView();
		getData();
		requestExtendedData();
		requestFinanceData();
	}

	private void initView() {
		initActionbarView(true, "账户详情");

		tvTotal = (TextView) findViewById(R.id.tvTotal);
		tvUseMoney = (TextView) findViewById(R.id.tvUseMoney);
		tvNoUseMoney = (TextView) findViewById(R.id.tvNoUseMoney);
		tvSumRechargeMoney = (TextView) findViewById(R.id.tvSumRechargeMoney);
		tvSumWaitAccount = (TextView) findViewById(R.id.tvSumWaitAccount);
		tvFinanceMoney = (TextView) findViewById(R.id.tvFinance);
		tvAccumEarn = (TextView) findViewById(R.id.tvAccumEarn);
		tvSumWaitSonInterest = (TextView) findViewById(R.id.tvSumWaitSonInterest);
		tvSumEarnedInterest = (TextView) findViewById(R.id.tvInterest);
	}

	/**
	 * Opens the fund record list; this handler and the two below pass no extras.
	 */
	public void onClickedUseMoney(View v) {
		Intent intent = new Intent();
		intent.setClass(context, FundRecordListActivity.class);
		startActivity(intent);
	}

	public void onClickedPendingMoney(View v) {
		Intent intent = new Intent();
		intent.setClass(context, InvestRecordListActivity.class);
		startActivity(intent);
	}

	public void onClickedFinance(View v) {
		Intent intent = new Intent();
		intent.setClass(context, FinanceHomeActivity.class);
		startActivity(intent);
	}
	/**
	 * The reply reaches processResponseResult under whatever methodName getRequestBaseParams put
	 * into the request, and the first branch there matches selectUserIncomeDetail.
	 */
	private void requestExtendedData() {
		JSONObject jsonObject = VFundingUtil.getRequestBaseParams(sp, "selectUserIncomeDetail");
		postRequest(jsonObject);
	}
	/**
	 * Its reply falls through to the else branch of processResponseResult, as does any action
	 * other than selectUserIncomeDetail.
	 */
	private void requestFinanceData(){
		JSONObject jsonObject = VFundingUtil.getRequestBaseParams(sp, "selectDemandAccount");
		postRequest(jsonObject);
	}

	private void getData() {
		String url = "https://api.lendhub.example/user/userAssetsInfo/";

		aq.progress(progressDialog).post(url,
				VFundingUtil.getUserInputJO(sp), JSONObject.class,
				new AjaxCallback<JSONObject>() {

					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {

						// Only a null body counts as failure. Gson maps the whole reply, so a body
						// that lacks some fields still yields an object.
						if (json != null) {
							assetInfo = new Gson().fromJson(json.toString(),
									UserStatisticsDataMobile.class);
							display();
						} else {
							Toast.makeText(context, "资产信息取得失败", Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	/**
	 * Fills only the five fields taken from assetInfo; the income and finance views are set in
	 * processResponseResult.
	 */
	private void display() {

		if (assetInfo != null) {
			tvTotal.setText(StringUtil.double2String(assetInfo.getTotal()));
			tvUseMoney.setText(StringUtil.double2String(assetInfo.getUseMoney()));
			tvNoUseMoney.setText(StringUtil.double2String(assetInfo.getNoUseMoney()));
			tvSumRechargeMoney.setText(StringUtil.double2String(assetInfo.getSumRechargeMoney()));
			tvSumWaitAccount.setText(StringUtil.double2String(assetInfo.getSumWaitAccount()));
		}
	}

	@Override
	protected void processResponseResult(String action, String responseResult) {
		if(responseResult!=null) {
			if (action.equals("selectUserIncomeDetail")){
				try {
					JSONObject jsonObject = new JSONObject(responseResult);
					String sumCash = jsonObject.optString("sumIncome");
					// Commas are stripped, so "1,234.56" shows as "1234.56". These values are
					// otherwise shown as sent, not reformatted through double2String.
					tvAccumEarn.setText(sumCash.replace(",", ""));
					String sumEarnedInterest = jsonObject.optString("backAllIncome");
					tvSumEarnedInterest.setText(sumEarnedInterest.replace(",", ""));
					String sumWaitSonInterest = jsonObject.optString("remainderInterest");
					tvSumWaitSonInterest.setText(sumWaitSonInterest.replace(",", ""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else {
				// Any other response is the demand account (finance) data
				try {
					JSONObject object = new JSONObject(responseResult);
					// optDouble yields NaN when totalMoney is missing or not numeric.
					double totalMoney = object.optDouble("totalMoney");
					tvFinanceMoney.setText(StringUtil.double2String(totalMoney));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
