/*
 * Investment screen for one borrow item, identified by the borrowId intent extra. On creation it
 * requests the page info, and processResponseResult fills the labels, shows the lock-card images
 * and keeps the JSON that later clicks read for limits. The user can select one lock card, type an
 * amount or auto-fill it, and confirm in a dialog before postInvest sends the tender with the
 * selected card's id. Responses are routed by method name to the page info, the agreement link,
 * or, for any other name, the success screen. The activity also submits real-name data from
 * PersonAuthDialog and offers a recharge entry.
 */
package com.weldaza.vfunding.activity.finance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.weldaza.vfunding.common.VFundingConstants;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinanceInvestActivity extends AqueryBaseActivity implements
		PersonAuthDialog.AuthListener {
	@InjectView(R.id.text_borrow_name)
	TextView mTextBorrowName;
	@InjectView(R.id.text_annual_rate)
	TextView mTextAnnualRate;
	@InjectView(R.id.text_lock_rate)
	TextView mTextLockRate;
	@InjectView(R.id.text_lock_day)
	TextView mTextLockDay;
	@InjectView(R.id.text_lock_card_agreement)
	TextView mTextLockCardAgreement;
	@InjectView(R.id.image_lock_card1)
	ImageView mImageLockCard1;
	@InjectView(R.id.image_lock_card2)
	ImageView mImageLockCard2;
	@InjectView(R.id.image_lock_card3)
	ImageView mImageLockCard3;
	@InjectView(R.id.image_lock_card4)
	ImageView mImageLockCard4;
	@InjectView(R.id.layout_lock_card)
	LinearLayout mLayoutLockCard;
	@InjectView(R.id.edit_invest_money)
	EditText mEditInvestMoney;
	@InjectView(R.id.button_invest_all)
	Button mButtonInvestAll;
	@InjectView(R.id.text_available_money)
	TextView mTextAvailableMoney;
	@InjectView(R.id.layout_recharge)
	LinearLayout mLayoutRecharge;
	@InjectView(R.id.scroll_view)
	ScrollView mScrollView;
	@InjectView(R.id.btn_invest)
	Button mBtnInvest;
	@InjectView(R.id.text_reminder_money)
	TextView mTextReminderMoney;
	@InjectView(R.id.layout_buttons)
	RelativeLayout mLayoutButtons;
	@InjectView(R.id.text_left_tender_money)
	TextView mTextLeftTenderMoney;
	/**
	 * Set once from the intent extra and sent as dbId in the page-info and tender requests, then
	 * forwarded to the recharge and success screens.
	 */
	private String borrowId;
	/**
	 * Null until the page-info response arrives; while it is null, the invest-all and invest
	 * buttons do nothing.
	 */
	private JSONObject pageInfoJson;
	/**
	 * Position i in this list corresponds to lockCardImages[i] and to the index used by
	 * setLockCard.
	 */
	private JSONArray lockCardArray;
	private ImageView[] lockCardImages = new ImageView[4];
	/**
	 * Index of the selected card, or -1 when none is selected. setLockCard keeps it in step with
	 * which image shows the selected picture and whether the rate and day labels are visible.
	 */
	private int currentSelectCard = -1;
	/**
	 * Held between onAuthConfirmed and AuthCallBack, so that the success branch stores the same
	 * values that were sent.
	 */
	private String realName;
	private String personId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_finance_invest);
		ButterKnife.inject(this);

		initActionbarViewForMenuText(true, "投资", null, null);

		borrowId = getIntent().getStringExtra("borrowId");
		
		// This ordered array lets a card index pick its image directly. It reads fields that
		// ButterKnife.inject has just set, so it must come after that call.
		lockCardImages[0] = mImageLockCard1;
		lockCardImages[1] = mImageLockCard2;
		lockCardImages[2] = mImageLockCard3;
		lockCardImages[3] = mImageLockCard4;
		getDetailInfo();
		
	}

	/**
	 * Builds the base parameters for selectDemandTenderPageInfo, adds the borrow id and posts
	 * through the base class's postRequest. The reply comes back to processResponseResult under
	 * that method name.
	 */
	public void getDetailInfo() {
		JSONObject json = VFundingUtil.getRequestBaseParams(sp,
				"selectDemandTenderPageInfo");
		try {
			json.put("dbId", borrowId);
			postRequest(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called only from the confirmation dialog's OK button. The amount is sent as the raw field
	 * text, and lcId is added only when a card is selected and its index is still inside the
	 * array, so an investment without a card omits that key.
	 */
	public void postInvest() {
		JSONObject json = VFundingUtil.getRequestBaseParams(sp,
				"demandTenderAction");
		try {
			json.put("dbId", borrowId);
			json.put("operateMoney", mEditInvestMoney.getText().toString());
			if (currentSelectCard != -1
					&& lockCardArray.length() > currentSelectCard) {
				json.put("lcId", lockCardArray.getJSONObject(currentSelectCard)
						.optString("id"));
			}
			postInvestRequest(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike postRequest, this routes the reply through InvestResponseCallBack. The method name is
	 * read back from the request, so a successful tender reaches processResponseResult as
	 * demandTenderAction and falls into its last branch.
	 */
	protected void postInvestRequest(JSONObject requestObject) {
		aq.progress(progressDialog).post(
				"https://mobile.lendapp.example/mobile", requestObject,
				JSONObject.class, new InvestResponseCallBack(requestObject
						.optString("methodName")));
	}
	
	@Override
	protected void processResponseResult(String methodName, String result) {
		// result is the server's message string for that method. Any name other than the page-info
		// or agreement calls is treated as a completed tender.
		if (methodName
				.equals("selectDemandTenderPageInfo")) {
			try {
				pageInfoJson = new JSONObject(result);
				mTextBorrowName.setText(pageInfoJson.optString("borrowName"));
				mTextAnnualRate.setText(pageInfoJson
						.optString("annualInterestRateStr")
						+ "%");
				mTextReminderMoney.setText(pageInfoJson
						.optString("remainderMoneyStr"));
				mTextAvailableMoney.setText(pageInfoJson
						.optString("vfUserUseMoneyStr"));
				
				// Example: 1234.5 is shown as 1234.50 through %.2f, while a value of exactly zero
				// takes the fixed 0.00 text.
				double tenderMoney = pageInfoJson.optDouble("useTenderMoney");
				if (tenderMoney != 0) {
					mTextLeftTenderMoney.setText(String.format("您的剩余可投额度%.2f元", 
						tenderMoney));
				} else {
					mTextLeftTenderMoney.setText("您的剩余可投额度0.00元");
				}
				
				lockCardArray = pageInfoJson.optJSONArray("demandLockCards");
				// With no cards, the whole card row is hidden. Otherwise only the first length
				// images are made visible and loaded with their unselected picture; the remaining
				// slots keep the visibility the layout gives them.
				if (lockCardArray == null || lockCardArray.length() == 0) {
					mLayoutLockCard.setVisibility(View.GONE);
				} else {
					mLayoutLockCard.setVisibility(View.VISIBLE);
					for (int i = 0; i < lockCardArray.length(); i++) {
						JSONObject lockCardJson = lockCardArray.getJSONObject(i);
						lockCardImages[i].setVisibility(View.VISIBLE);
						aq.id(lockCardImages[i]).image(lockCardJson
								.getString("imgNotSelUrl"));
					}
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (methodName
				.equals("toVLockCardAgreementPage")) {
			try {
				// Opens the agreement in a web view, using the url from the response and a fixed
				// title.
				JSONObject jsonObject = new JSONObject(result);
				Intent newIntent = new Intent(context, WebViewActivity.class);
				newIntent.putExtra("INTENT_PARAM_TITLE",
						"V计划产品锁定加息用户协议");
				newIntent.putExtra("INTENT_PARAM_URL",
						jsonObject.optString("url"));
				startActivity(newIntent);
			} catch (JSONException e) { 
				e.printStackTrace();
			}
		} else {
			// Passes the borrow id and the server's message to the success screen.
			Intent intent = new Intent(this,
					FinanceInvestSuccessActivity.class);
			try {
				intent.putExtra("borrowId", borrowId);
				intent.putExtra("message", result);
			} catch (NumberFormatException e) {
			}
			
			startActivity(intent);
		}
	}

	/**
	 * Toggles the card at index. Tapping the selected card reverts its image, clears the selection
	 * and hides the rate and day labels. Tapping another card first reverts the previously
	 * selected card, if any, and then selects the new one. Example: with card 0 selected, tapping
	 * card 2 restores image 0, gives image 2 the selected picture, sets currentSelectCard to 2 and
	 * fills the labels.
	 */
	private void setLockCard(int index) {
		// Tapping the selected card again deselects it
		if (currentSelectCard == index) {
			try {
				JSONObject lockCardJson = lockCardArray.getJSONObject(index);
				aq.id(lockCardImages[index]).image(lockCardJson
						.getString("imgNotSelUrl"));
				currentSelectCard = -1;
				mTextLockRate.setVisibility(View.INVISIBLE);
				mTextLockDay.setVisibility(View.INVISIBLE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			if (currentSelectCard != -1) {
				try {
					JSONObject lockCardJson = lockCardArray
							.getJSONObject(currentSelectCard);
					aq.id(lockCardImages[currentSelectCard])
							.image(lockCardJson.getString("imgNotSelUrl"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			try {
				JSONObject lockCardJson = lockCardArray.getJSONObject(index);
				aq.id(lockCardImages[index]).image(lockCardJson
						.getString("imgSelUrl"));
				currentSelectCard = index;
				mTextLockRate.setVisibility(View.VISIBLE);
				mTextLockDay.setVisibility(View.VISIBLE);
				// Example: an increase of 1.5 with 30 lock days shows as +1.50% and (30天).
				mTextLockRate.setText(String.format("+%.2f%%", lockCardJson
						.optDouble("increaseInterestRate")));
				mTextLockDay.setText(String.format("(%d天)",
						lockCardJson.optInt("lockDay")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@OnClick({ R.id.btn_invest, R.id.text_lock_card_agreement,
			R.id.image_lock_card1, R.id.image_lock_card2,
			R.id.image_lock_card3, R.id.image_lock_card4,
			R.id.layout_recharge, R.id.button_invest_all })
	public void onClick(View view) {
		// All eight bound views share this handler, and the view id decides the action.
		switch (view.getId()) {
		case R.id.text_lock_card_agreement:
			JSONObject json = VFundingUtil.getRequestBaseParams(sp,
					"toVLockCardAgreementPage");

			postRequest(json);
			break;
		case R.id.image_lock_card1:
			setLockCard(0);
			break;
		case R.id.image_lock_card2:
			setLockCard(1);
			break;
		case R.id.image_lock_card3:
			setLockCard(2);
			break;
		case R.id.image_lock_card4:
			setLockCard(3);
			break;
		case R.id.button_invest_all:
			// Fills the smaller of the remaining quota (useTenderMoney) and the balance
			// (vfUserUseMoney). Example: with a quota of 500 and a balance of 320.456, the field
			// gets 320.46. When the two are equal, the else branch writes the same number.
			if (pageInfoJson != null) {
				if (pageInfoJson.optDouble("useTenderMoney") > pageInfoJson
						.optDouble("vfUserUseMoney")) {
					mEditInvestMoney.setText(String.format("%.2f",
							pageInfoJson.optDouble("vfUserUseMoney")));
				} else {
					mEditInvestMoney.setText(String.format("%.2f",
							pageInfoJson.optDouble("useTenderMoney")));
				}
			}
			break;
		case R.id.layout_recharge:
			// A logged-in user goes through the base class check, whose success hook opens
			// recharge. Anyone else is sent to the main screen's account tab, and activities above
			// it are cleared.
			if (VFundingUtil.isLogined(sp)) {
				checkSinaUserFlag();
			} else {
				Intent newIntent = new Intent(context, MainActivity2.class);
				newIntent.putExtra("TabPageIndex", MainActivity2.TAB_ACCOUNT);
				newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(newIntent);
			}
			break;
		case R.id.btn_invest:
			if (pageInfoJson != null) {
				// Empty or unparsable text leaves 0, which the first check rejects. The checks run
				// in order: the amount must exceed 0.01 (so 0.01 itself is rejected), then both
				// limits exceeded, then the quota alone, then the balance alone. Example: with a
				// balance of 100, a quota of 50 and an amount of 80, the quota message is shown.
				double investMoney = 0;
				try {
					investMoney = Double.valueOf(mEditInvestMoney.getText()
							.toString());
				} catch (NumberFormatException e) {
				}
				if (investMoney <= 0.01) {
					Toast.makeText(this, "请输入正确的投资金额！", Toast.LENGTH_SHORT).show();
				} else if (pageInfoJson.optDouble("vfUserUseMoney") < investMoney
						&& pageInfoJson.optDouble("useTenderMoney") < investMoney) {
					Toast.makeText(this,
							"账户余额不足且超过剩余可投额度，请重新输入！", Toast.LENGTH_SHORT).show();
				} else if (pageInfoJson.optDouble("useTenderMoney") < investMoney) {
					Toast.makeText(this, "超过剩余可投额度，请重新输入！", Toast.LENGTH_SHORT)
							.show();
				} else if (pageInfoJson.optDouble("vfUserUseMoney") < investMoney) {
					Toast.makeText(this, "账户余额不足，请重新输入！", Toast.LENGTH_SHORT)
							.show();
				}else {
					// The confirmation text uses the raw field text and adds the lock days when a
					// card is selected. Only the OK button sends the tender.
					String message = String.format("加入金额：%s元", mEditInvestMoney
							.getText().toString());
					if (currentSelectCard != -1
							&& lockCardArray.length() > currentSelectCard) {
						try {
							JSONObject lockCardJson = lockCardArray
									.getJSONObject(currentSelectCard);
							message = String.format("%s\n锁定期：%d天\n注意：锁定期内不可赎回!", message, lockCardJson.optInt("lockDay"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					new AlertDialog.Builder(this)
							.setTitle("交易确认")
							.setMessage(message)
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											postInvest();
											dialog.dismiss();
										}
									})
							.setNegativeButton(android.R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// User cancelled the dialog
											dialog.cancel();
										}
									}).show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Parses the reply with Gson into APIResponse. On success it stores the auth flag, name and id
	 * in preferences with a synchronous commit; in either case it shows the server's message. A
	 * null body gives the generic failure toast.
	 */
	class AuthCallBack extends AjaxCallback<JSONObject> {
		@Override
		public void callback(String url, JSONObject object, AjaxStatus status) {
			if (object != null) {
				Gson gson = new Gson();
				APIResponse<APIResponse.ActionResult> response = gson.fromJson(
						object.toString(),
						new TypeToken<APIResponse<APIResponse.ActionResult>>() {
						}.getType());
				if (response.getSuccess()) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean(
							"SharePreference_Auth_Done",
							true);
					editor.putString(
							"SharePreference_Auth_Real_Name",
							realName);
					editor.putString(
							"SharePreference_Auth_Person_Id",
							personId);
					editor.commit();
					Toast.makeText(context, response.getMsg(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, response.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "数据提交失败，请重试。", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
	@Override
	public void onAuthConfirmed(String realName, String personId) {
		// A view has to be passed to hideSoftKeyboard, so the amount field is used when nothing
		// has focus.
		View focusView = getCurrentFocus();
		if (focusView == null) {
			focusView = mEditInvestMoney;
		}
		VFundingUtil.hideSoftKeyboard(this, focusView);
		this.realName = realName;
		this.personId = personId;

		// Uses different base parameters and a different endpoint from the other requests, and its
		// reply goes to AuthCallBack rather than processResponseResult.
		JSONObject json = VFundingUtil.getUserInputJO(sp);
		try {
			json.put("cardId", personId);
			json.put("realname", realName);
			aq.progress(progressDialog).post(
					"https://mobile.lendapp.example/user/setRealName", json,
					JSONObject.class, new AuthCallBack());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Success hook of the base class check used by the recharge entry. It opens quick-pay
	 * recharge, marked as coming from this screen, and passes the borrow id.
	 */
	@Override
	protected void dealWithSuccessSinaUserFlag() {
		Intent i = new Intent();
		i.setClass(context, RechargeQuickPayActivity.class);
		i.putExtra("IP_FROM_WHERE", RechargeQuickPayActivity.FROMWHERE.FINANCE_INVEST);
		i.putExtra("borrowId", borrowId);
		startActivity(i);
	}

	/**
	 * Only HTTP 200 with a body and the success code reaches processResponseResult. A non-success
	 * code shows the server's message only if that key is present, and anything else shows the
	 * generic failure toast.
	 */
	protected class InvestResponseCallBack extends AjaxCallback<JSONObject> {
		private String methodName;

		public InvestResponseCallBack(String methodName) {
			this.methodName = methodName;
		}

		@Override
		public void callback(String url, JSONObject json, AjaxStatus status) {
			if (status.getCode() == 200 && json != null) {
				if (json.optString(VFundingConstants.RESPONSE_CODE, "").equals(
						VFundingConstants.RESPONSE_SUCCESS_CODE)) {
					processResponseResult(methodName, json.optString(
							VFundingConstants.RESPONSE_MESSAGE, ""));
				} else {
					if (json.optString(VFundingConstants.RESPONSE_MESSAGE, null) != null) {
						Toast.makeText(
								context,
								json.optString(VFundingConstants.RESPONSE_MESSAGE, ""),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(context, "数据提交失败，请重试。", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
