/*
 * Shows one tender's details and lets a logged-in user invest in it. onCreate reads the tender
 * type and status from the intent, sets up the controls, then starts two independent requests: the
 * tender detail, which fills tenderDetail and the labels, and, when logged in, the account
 * balance, which fills userInfo and the action-bar label. The buy button checks its input against
 * both results, so it does nothing useful until both requests have answered. It then posts the
 * order, and BuyCallback either opens SuccessActivity and finishes with result code 1123 or shows
 * the server's reason.
 */
package com.weldaza.vfunding.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.bean.TenderDetail;
import com.weldaza.vfunding.bean.UserMobile;
import com.weldaza.vfunding.bean.UserTenderActionResultVO;
import com.weldaza.vfunding.common.MD5;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingConstants;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TenderDetailActivity extends BaseActivity {

	private ImageView ivTenderIcon;
	private TextView tvTenderTitle;
	private TextView tvBorrowUser;
	private TextView tvExpectApr;
	private TextView tvBorrowAmount;
	private TextView tvLeftTime;
	private TextView tvSoldoutPercent;
	private ProgressBar pbSoldoutPercent;
	private TextView tvLeftAmount;

	private Button btnInvestHistory;

	private TextView tvPayType;
	private TextView tvMinInvest;
	private TextView tvInvestTimes;
	private TextView tvBorrowDuration;

	private EditText etInvestAmount;
	private EditText etPayPassword;
	private Button btnBuy;

	private TextView tvActionbarMoney;

	/**
	 * Null until TenderDataLoadedCallback parses a reply; both click listeners return early while
	 * it or its id is null.
	 */
	private TenderDetail tenderDetail;
	/**
	 * Filled by UserDataLoadedCallback. The buy handler refuses to post while it is null, which is
	 * always the case when not logged in.
	 */
	private UserMobile userInfo;
	/**
	 * Only 1 and 2 are handled: 2 uses the cash balance and the car icon, 1 uses the trial balance
	 * and the ti icon. Any other value leaves hints, icon and balance label at their defaults.
	 */
	private int tenderType;
	private String tenderID;
	/**
	 * Compared with the VFundingConstants TENDER_STATUS values. It decides whether the buy
	 * controls stay enabled and which time text the detail shows.
	 */
	private int tenderStatus;
	private AQuery actionbarAq;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.actvt_tender_detail);

		// Both extras must be read before initComponents, which branches on them; a missing extras
		// bundle would throw here.
		tenderType = getIntent().getExtras().getInt("TenderType");
		tenderStatus = getIntent().getExtras().getInt("TenderStatus");

		initActionbarView(true, "投资详细");

		View actionbarView = getSupportActionBar().getCustomView();

		actionbarAq = new AQuery(actionbarView);
		tvActionbarMoney = (TextView) actionbarView
				.findViewById(R.id.tvActionbarMoney);
		// The action-bar money label starts out hidden in the custom view and is shown here for
		// UserDataLoadedCallback to fill.
		tvActionbarMoney.setVisibility(View.VISIBLE);

		// 初始化控件
		initComponents();

		// 获得详单信息
		getTenderDetail();

		// 获取客户账户信息
		if (VFundingUtil.isLogined(sp))
			getActionbarData();
	}

	private void getActionbarData() {
		// The endpoint depends on tenderType, so the balance shown and later checked matches the
		// kind of tender: trial money for type 1, cash for every other type.
		String url = "https://mobile.lendingdemo.example/user/userUserMoney";
		// 类型 1：体验标
		if (tenderType == 1)
			url = "https://mobile.lendingdemo.example/user/userUserFeelMoney";
		actionbarAq.post(url, VFundingUtil.getUserInputJO(sp), JSONObject.class, new UserDataLoadedCallback());
	}

	private void getTenderDetail() {
		Intent intent = getIntent();
		tenderID = intent.getExtras().getString("TenderID");

		String url = "https://mobile.lendingdemo.example/borrowDetails/" + tenderID;
		// A GET through the shared aq with progressDialog; TenderDataLoadedCallback fills the
		// views when the reply arrives.
		aq.progress(progressDialog).ajax(url, JSONObject.class, new TenderDataLoadedCallback());
	}

	private void initComponents() {
		ivTenderIcon = (ImageView) findViewById(R.id.ivTenderIcon);
		tvTenderTitle = (TextView) findViewById(R.id.tvTenderTitle);
		tvBorrowUser = (TextView) findViewById(R.id.tvBorrowUser);
		tvExpectApr = (TextView) findViewById(R.id.tvExpectApr);
		tvBorrowAmount = (TextView) findViewById(R.id.tvBorrowAmount);
		tvLeftTime = (TextView) findViewById(R.id.tvLeftTime);
		tvSoldoutPercent = (TextView) findViewById(R.id.tvSoldoutPercent);
		pbSoldoutPercent = (ProgressBar) findViewById(R.id.pbSoldoutPercent);
		tvLeftAmount = (TextView) findViewById(R.id.tvLeftAmount);

		btnInvestHistory = (Button) findViewById(R.id.btnInvestHistory);

		tvPayType = (TextView) findViewById(R.id.tvPayType);
		tvMinInvest = (TextView) findViewById(R.id.tvMinInvest);
		tvInvestTimes = (TextView) findViewById(R.id.tvInvestTimes);
		tvBorrowDuration = (TextView) findViewById(R.id.tvBorrowDuration);

		etInvestAmount = (EditText) findViewById(R.id.etInvestAmount);
		etPayPassword = (EditText) findViewById(R.id.etPayPassword);

		btnBuy = (Button) findViewById(R.id.btnBuy);

		btnInvestHistory.setOnClickListener(new BtnInvestHistoryOnClickListener());
		btnBuy.setOnClickListener(new BtnBuyOnClickListener());

		// Both bitmaps are decoded on every call, even though at most one is shown.
		Bitmap carImage = BitmapFactory.decodeResource(
				this.context.getResources(), R.drawable.car);
		Bitmap tiImage = BitmapFactory.decodeResource(
				this.context.getResources(), R.drawable.ti);

		if (tenderType == 2) {
			ivTenderIcon.setImageBitmap(carImage);
			etInvestAmount.setHint("请确保您的账户余额大于投资金额");
			btnBuy.setText("确认投标");
			// The form only stays usable when the status is the buyable one for that type. For
			// example, a type 2 tender in any other status gets its amount, password and button
			// disabled.
			if (tenderStatus != VFundingConstants.TENDER_STATUS_BUY)
				disableAllElement();
		} else if (tenderType == 1) {
			etInvestAmount.setHint("请确保您的体验余额大于投资金额");
			ivTenderIcon.setImageBitmap(tiImage);
			btnBuy.setText("体验投标");
			if (tenderStatus != VFundingConstants.TENDER_STATUS_TIYAN_BUY)
				disableAllElement();
		}
	}

	private void disableAllElement() {
		etInvestAmount.setEnabled(false);
		etPayPassword.setEnabled(false);
		btnBuy.setEnabled(false);
	}

	/**
	 * Opens TenderHistoryActivity for the loaded tender's id. It passes the same "TenderID" extra
	 * key that TenderHistoryActivity.getURL reads.
	 */
	class BtnInvestHistoryOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (tenderDetail == null || tenderDetail.getId() == null)
				return;

			Intent i = new Intent();
			i.putExtra("TenderID", tenderDetail.getId());
			i.setClass(TenderDetailActivity.this.context,
					TenderHistoryActivity.class);
			startActivity(i);
		}
	}

	class BtnBuyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The checks run in a fixed order and each one stops at the first failure: login,
			// detail loaded, amount non-empty, password non-empty, minimum amount, balance loaded,
			// then balance for the tender type.
			if (!VFundingUtil.isLogined(sp)) {
				Toast.makeText(TenderDetailActivity.this.context, "这位客官，请登录先。",
						Toast.LENGTH_SHORT).show();

			} else {
				// nothing to buy until the tender's detail has arrived
				if (tenderDetail == null || tenderDetail.getId() == null)
					return;
				String payMoney = etInvestAmount.getText().toString();
				String payPassword = etPayPassword.getText().toString();
				if (StringUtil.isEmpty(payMoney)) {
					etInvestAmount.startAnimation(shake);
					return;
				}
				if (StringUtil.isEmpty(payPassword)) {
					etPayPassword.startAnimation(shake);
					return;
				}

				// The amount field is parsed as a whole number; a non-numeric entry would throw
				// here rather than shake.
				int money = Integer.parseInt(payMoney);

				// Example: if the lowest account is 100 and the user enters 50, the amount field
				// shakes, a toast is shown and nothing is sent.
				if (money < tenderDetail.getLowestAccount()) {
					etInvestAmount.startAnimation(shake);
					Toast.makeText(TenderDetailActivity.this.context,
							"您的投资额小于最低投资额", Toast.LENGTH_SHORT).show();
					return;
				}

				if (userInfo == null || userInfo.getUserId() == null) {
					Toast.makeText(TenderDetailActivity.this.context, "可用余额取得失败",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Type 2 compares against the cash balance and type 1 against the trial balance.
				// For example, money 500 against useMoney 300 is rejected.
				if (tenderType == 2
						&& money > userInfo.getUseMoney()) {
					etInvestAmount.startAnimation(shake);
					Toast.makeText(TenderDetailActivity.this.context,
							"您的投资额超过可用余额", Toast.LENGTH_SHORT).show();
					return;
				}

				if (tenderType == 1
						&& money > userInfo.getUseFeelMoney()) {
					etInvestAmount.startAnimation(shake);
					Toast.makeText(TenderDetailActivity.this.context,
							"您的投资额超过体验余额", Toast.LENGTH_SHORT).show();
					return;
				}

                String url = "https://mobile.lendingdemo.example/userTenderAction";
                JSONObject input = new JSONObject();
                try{
					// The amount is sent as the typed string, not the parsed int. The password is
					// sent only as its MD5 form, and userId comes from shared preferences,
					// defaulting to -1.
					input.put("borrowId", tenderID);
					input.put("payMoney", payMoney);
					input.put("paypassword", MD5.ecodeByMD5(payPassword));
					input.put("userId", sp.getInt("SharePreference_Logged_In_UserID", -1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				aq.post(url, input, JSONObject.class, new BuyCallback());
			}
		}
	}

	/**
	 * Handles the invest reply. Code 600 shows the AjaxStatus error text; code 200 with a body is
	 * mapped through UserTenderActionResultVO.status; anything else gets a generic failure toast.
	 */
	class BuyCallback extends AjaxCallback<JSONObject>{
		@Override
		public void callback(String url, JSONObject json, AjaxStatus status) {
			if(status.getCode() == 600){
				Toast.makeText(TenderDetailActivity.this.context, status.getError(), Toast.LENGTH_SHORT).show();
			} else if(status.getCode() == 200 && json != null){
				Gson gson = new Gson();
				UserTenderActionResultVO result = gson.fromJson(json.toString(), UserTenderActionResultVO.class);
				if(result.getStatus() == null){
					Toast.makeText(TenderDetailActivity.this.context, "投资失败，请重试。",
							Toast.LENGTH_SHORT).show();
				} else if (VFundingConstants.TENDER_RESULT_BUY_FULL == result.getStatus()
						|| VFundingConstants.TENDER_RESULT_BUY_PART == result.getStatus()) {
					// 投标成功

					Intent i = new Intent();
					i.putExtra("InvestMoney",
							result.getPayMoney().toString());

					i.setClass(TenderDetailActivity.this.context,
							SuccessActivity.class);
					startActivity(i);

					Toast.makeText(TenderDetailActivity.this.context, "投资成功！",
							Toast.LENGTH_SHORT).show();
					tenderStatus = VFundingConstants.TENDER_STATUS_FULL;
					Intent intent = new Intent();
					intent.putExtra("info", "hahahaha");
					setResult(1123, intent);
					TenderDetailActivity.this.finish();

					// 重新获得最新详单信息，并显示
					getTenderDetail();

				} else if (VFundingConstants.TENDER_RESULT_TENDER_FULL == result.getStatus()) {
					Toast.makeText(TenderDetailActivity.this.context, "此标已经投满，请重新选择！",
							Toast.LENGTH_SHORT).show();
				} else if (VFundingConstants.TENDER_RESULT_PASSWORD_ERROR == result.getStatus()) {
					Toast.makeText(TenderDetailActivity.this.context, "支付密码错误！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(TenderDetailActivity.this.context, "投资失败，请重试。",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Parses the detail reply into tenderDetail and fills the views only when the parsed id is
	 * non-null. A null body shows a retry toast and leaves the previous values.
	 */
	class TenderDataLoadedCallback extends AjaxCallback<JSONObject>{
		@Override
		public void callback(String url, JSONObject json, AjaxStatus status) {
			if (json == null) {
				Toast.makeText(TenderDetailActivity.this.context, "获取数据失败，请重试。",
						Toast.LENGTH_SHORT).show();
			} else {
				Gson gson = new Gson();
				tenderDetail = gson.fromJson(json.toString(), TenderDetail.class);
				if (tenderDetail != null && tenderDetail.getId() != null) {
					// 投资项目名
					tvTenderTitle.setText(StringUtil.getStrValue(tenderDetail.getName()));
					// 借款方
					tvBorrowUser.setText(StringUtil.getStrValue(tenderDetail.getUserName()));

					// 固定预期收益率
					tvExpectApr.setText(StringUtil.double2Percent(tenderDetail.getExpectApr()));

					// 标的金额
					SpannableString ss = new SpannableString(StringUtil.double2RMB(tenderDetail.getAccount()));
					// The last character of the formatted amount is drawn at 16dp in dark gray;
					// the rest keeps the TextView's style.
					ss.setSpan(new AbsoluteSizeSpan(VFundingUtil.dip2px(TenderDetailActivity.this.context, 16.0F)),
							ss.length() - 1, ss.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ss.setSpan(new ForegroundColorSpan(Color.DKGRAY),
							ss.length() - 1, ss.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					tvBorrowAmount.setText(ss);

					// 剩余时间
					if (tenderStatus == VFundingConstants.TENDER_STATUS_BUY)
						tvLeftTime.setText("投标截止时间\n    "
								+ StringUtil.getLeftTimeStr(tenderDetail
								.getTenderEndtime()));
					else if (tenderStatus == VFundingConstants.TENDER_STATUS_FULL)
						tvLeftTime.setText("计息时间\n    " + "满标审核时间起");
					else if (tenderStatus == VFundingConstants.TENDER_STATUS_PAYING)
						tvLeftTime.setText("计息时间\n    " + tenderDetail.getSuccessTime());
					else if (tenderStatus == VFundingConstants.TENDER_STATUS_FINISHED)
						tvLeftTime.setText("计息时间\n    " + "此标已还款");

					// The same integer drives the label and the bar, so the bar assumes the
					// layout's maximum matches the percent scale.
					tvSoldoutPercent.setText(tenderDetail.getSoldoutPercent()
							+ "%");
					pbSoldoutPercent
							.setProgress(tenderDetail.getSoldoutPercent());
					tvLeftAmount.setText("还差 : "
							+ StringUtil.double2RMB(tenderDetail
							.getLeftAmount()));

					// 还款方式
					tvPayType.setText(VFundingUtil.getPayTypeName(tenderDetail.getStyle()));

					// 最低投标额
					tvMinInvest.setText(StringUtil.double2RMB(tenderDetail
							.getLowestAccount()));

					// 投标次数
					tvInvestTimes
							.setText(tenderDetail.getTenderborrowCount().toString() + "次");

					// 借款期限
					if (1 == tenderDetail.getIsday())
						tvBorrowDuration.setText(tenderDetail.getDaylimit()
								+ "天");
					else
						tvBorrowDuration
								.setText(tenderDetail.getTimeLimit() + "个月");
				}
			}
		}
	}

	/**
	 * Parses the balance reply into userInfo, which the buy handler needs, and shows the matching
	 * balance under its label in the action bar.
	 */
	class UserDataLoadedCallback extends AjaxCallback<JSONObject> {
		@Override
		public void callback(String url, JSONObject json, AjaxStatus status) {
			if (json != null) {
				Gson gson = new Gson();
				userInfo = gson.fromJson(json.toString(), UserMobile.class);
				if (userInfo != null) {
					if (tenderType == 2) {
						SpannableString ss = new SpannableString("可用余额\n"
								+ StringUtil.double2String(userInfo.getUseMoney()));
						// The span starts at 5 because "可用余额\n" is four characters plus a newline,
						// so only the number after the line break is resized to 15dp.
						ss.setSpan(new AbsoluteSizeSpan(VFundingUtil.dip2px(TenderDetailActivity.this.context, 15.0F)), 5,
								ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tvActionbarMoney.setText(ss);
					} else if (tenderType == 1) {
						SpannableString ss = new SpannableString("体验金余额\n"
								+ StringUtil.double2String(userInfo.getUseFeelMoney()));
						// Here the label "体验金余额\n" is five characters plus a newline, so the size
						// span starts at 6.
						ss.setSpan(new AbsoluteSizeSpan(VFundingUtil.dip2px(TenderDetailActivity.this.context, 15.0F)),
								6, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						tvActionbarMoney.setText(ss);
					}
				} else {
					Toast.makeText(TenderDetailActivity.this.context, "可用余额取得失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(TenderDetailActivity.this.context, "可用余额取得失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
