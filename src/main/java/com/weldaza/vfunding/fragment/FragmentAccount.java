/*
 * Shows the signed-in user's account dashboard: balances, a gift-box badge and tiles that open
 * other screens. Each resume hides the keyboard, reads the cached authentication flag, sends the
 * base-info, real-name and demand-account requests, and asks the server whether to run the
 * account-status check. Asynchronous callbacks then fill userInfo, realName, personId and isAuth
 * and redraw the views. Recharge and withdraw clicks record a pending action and call
 * checkSinaUserFlag; only its success reply routes that action to a screen.
 */
package com.weldaza.vfunding.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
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
import com.weldaza.vfunding.activity.AssetInfoActivity;
import com.weldaza.vfunding.activity.FundRecord.FundRecordListActivity;
import com.weldaza.vfunding.activity.GetCashActivity;
import com.weldaza.vfunding.activity.InvestRecord.InvestRecordListActivity;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.activity.bank.MyBankActivity;
import com.weldaza.vfunding.activity.cunqianguan.CunqianguanActivity;
import com.weldaza.vfunding.activity.finance.FinanceHomeActivity;
import com.weldaza.vfunding.activity.giftbox.GiftBoxActivity;
import com.weldaza.vfunding.activity.giftbox.GiftBoxManager;
import com.weldaza.vfunding.activity.personauth.PersonAuthActivity;
import com.weldaza.vfunding.activity.personauth.PersonAuthDialog;
import com.weldaza.vfunding.activity.personinfo.PersonInfoActivity;
import com.weldaza.vfunding.activity.recharge.RechargeQuickPayActivity;
import com.weldaza.vfunding.activity.withdraw.WithdrawActivity;
import com.weldaza.vfunding.bean.AccountCash;
import com.weldaza.vfunding.bean.UserMobile;
import com.weldaza.vfunding.bean.response.APIResponse;
import com.weldaza.vfunding.bean.response.PersonInfo;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingConstants;
import com.weldaza.vfunding.common.VFundingUtil;

import de.greenrobot.event.EventBus;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentAccount extends FragmentBase implements PersonAuthDialog.AuthListener {

	/**
	 * Latest base-info reply; null until UserDataLoadedCallback parses one, and both display and
	 * the withdraw branch of dealWithSuccessSinaUserFlag allow for that.
	 */
	private UserMobile userInfo;

	// / 我的投资
	@InjectView(R.id.dash_invest)
	LinearLayout mDashInvest;
	@InjectView(R.id.layout_invest)
	RelativeLayout mLayoutInvest;

	// / 充值
	@InjectView(R.id.dash_recharge)
	LinearLayout mDashRecharge;
	@InjectView(R.id.layout_recharge)
	RelativeLayout mLayoutRecharge;

	// / 账户明细
	@InjectView(R.id.dash_account_detail)
	LinearLayout mDashAccountDetail;
	@InjectView(R.id.layout_account_detail)
	RelativeLayout mLayoutAccountDetail;

	// // 礼品盒
	@InjectView(R.id.dash_gift)
	LinearLayout mDashGift;
	@InjectView(R.id.layout_gift)
	RelativeLayout mLayoutGift;

	// / 提现
	@InjectView(R.id.dash_withdraw)
	LinearLayout mDashWithdraw;
	@InjectView(R.id.layout_withdraw)
	RelativeLayout mLayoutWithdraw;

	// / 银行卡
	@InjectView(R.id.dash_bank_card)
	LinearLayout mDashBankCard;
	@InjectView(R.id.layout_bank_card)
	RelativeLayout mLayoutBankCard;

	// / 身份认证
	@InjectView(R.id.dash_person_id)
	LinearLayout mDashPersonId;
	@InjectView(R.id.layout_person_id)
	RelativeLayout mLayoutPersonId;

	// 礼品盒小红点
	@InjectView(R.id.image_gift_new)
	ImageView mImageGiftNew;

	@InjectView(R.id.image_new_daily)
	ImageView mImageNewDaily;

	@InjectView(R.id.tableRow1)
	TableRow mTableRow1;

	@InjectView(R.id.tvTotalValue)
	TextView mTvTotalValue;
	@InjectView(R.id.tv_available_money)
	TextView mTvAvailableMoney;
	@InjectView(R.id.tv_pending_money)
	TextView mTvPendingMoney;

	@InjectView(R.id.dash_personal)
	LinearLayout mDashPersonal;
	@InjectView(R.id.text_finance_money)
	TextView mTextFinanceMoney;
	@InjectView(R.id.layout_finance)
	LinearLayout mLayoutFinance;

	/**
	 * Mirrors the "SharePreference_Auth_Done" preference: read in onResume and set true by either
	 * callback that sees a successful real-name reply. It decides whether getData asks for the
	 * real name and whether the bank-card tile opens the bank screen or the identity dialog.
	 */
	private boolean isAuth;

	/**
	 * Name and id number kept between onAuthConfirmed and AuthCallBack, which writes them to
	 * preferences once the server accepts them; a successful queryRealName reply with a result
	 * object overwrites them.
	 */
	private String realName;
	private String personId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating without a parent means the root's own layout_* attributes are not turned into
		// layout parameters against container.
		View view = inflater.inflate(R.layout.fragment_account, null);
		// Fields must be bound here, before onResume and any callback touch them.
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound view fields once the view hierarchy is destroyed.
		ButterKnife.reset(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Falls back to mTvTotalValue when nothing has focus, because hideSoftKeyboard is given a
		// view to work from.
		View view = getActivity().getCurrentFocus();
		view = view == null ? mTvTotalValue : view;
		VFundingUtil.hideSoftKeyboard(getActivity(), view);
		// Read before getData, which skips the real-name query when the flag is already set.
		isAuth = sp.getBoolean("SharePreference_Auth_Done", false);
		getData();
		// Redraws from the userInfo of an earlier reply, if any, while the new requests are still
		// in flight.
		display();
		// Cleared before checkAccountFirstClick so a success it triggers finds no pending recharge
		// or withdraw: with action -1, dealWithSuccessSinaUserFlag opens nothing, and only the
		// dialogs and toasts of checkSinaUserFlag can show.
		action = -1;
		checkAccountFirstClick();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Sends up to three requests that complete in any order: base info always, the real name only
	 * while isAuth is false, and the demand account through postRequest. The first two share
	 * UserDataLoadedCallback, which tells them apart by URL.
	 */
	private void getData() {
		String url = "https://mobile.lendingapp.example/user/baseInfo/";
		aq.post(url, VFundingUtil.getUserInputJO(sp), JSONObject.class, new UserDataLoadedCallback());

		if (!isAuth) {
			// A missing password reads as null, which JSONObject.put turns into an absent key, and
			// a missing user id is sent as -1.
			String password = sp.getString("SharePreference_Logged_In_Password", null);
			int userId = sp.getInt("SharePreference_Logged_In_UserID", -1);
			JSONObject params = new JSONObject();
			try {
				params.put("userId", userId);
				params.put("password", password);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			aq.progress(progressDialog).post("https://mobile.lendingapp.example/user/queryRealName", params,
					JSONObject.class, new UserDataLoadedCallback());
		}

		// processResponseResult has the matching "selectDemandAccount" branch, which shows
		// totalMoneyStr from the reply.
		JSONObject params = VFundingUtil.getRequestBaseParams(sp, "selectDemandAccount");
		postRequest(params);
	}

	/**
	 * Handles replies keyed by action name with the body as raw text; action names other than the
	 * two checked are ignored.
	 */
	@Override
	protected void processResponseResult(String action, String rs) {
		if (action.equals("giftIndex")) {
			// A null parse result leaves the badge as it was.
			GiftBoxManager.GiftBoxEntity giftEntity = new Gson().fromJson(rs, GiftBoxManager.GiftBoxEntity.class);
			if (giftEntity != null) {
				// The badge shows if any one of the four flags is set and hides only when all four
				// are false.
				if (giftEntity.isCashFlag() || giftEntity.isGiftFlag() || giftEntity.isHikesFlag()
						|| giftEntity.isOtherFlag()) {
					mImageGiftNew.setVisibility(View.VISIBLE);
				} else {
					mImageGiftNew.setVisibility(View.GONE);
				}
			}
		} else if (action.equals("selectDemandAccount")) {
			try {
				JSONObject jo = new JSONObject(rs);
				// optString does not throw on a missing key, so only unparsable text reaches the
				// catch.
				mTextFinanceMoney.setText(jo.optString("totalMoneyStr"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The host activity must be a MainActivity2, since the cast is unchecked.
	 */
	@OnClick(R.id.dash_invest)
	public void onInvest(View v) {
		((MainActivity2) this.getSherlockActivity()).onInvest();
	}

	@OnClick(R.id.layout_invest_record)
	public void onInvestRecord(View v) {
		Intent intent = new Intent();
		intent.setClass(context, InvestRecordListActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.dash_account_detail)
	public void onAccountDetail(View v) {
		Intent intent = new Intent();
		intent.setClass(context, AssetInfoActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.layout_fund_record)
	public void onMoneyRecord(View v) {
		Intent intent = new Intent();
		intent.setClass(context, FundRecordListActivity.class);
		startActivity(intent);
	}

	/**
	 * Called by PersonAuthDialog with what the user entered. The values go into fields first
	 * because AuthCallBack, running after the reply, persists these fields rather than anything
	 * from the reply.
	 */
	@Override
	public void onAuthConfirmed(String realName, String idNum) {
		View view = getActivity().getCurrentFocus();
		view = view == null ? mTvTotalValue : view;
		VFundingUtil.hideSoftKeyboard(getActivity(), view);

		this.realName = realName;
		this.personId = idNum;
		// Starts from the shared user parameters and adds the card id and name.
		JSONObject params = VFundingUtil.getUserInputJO(sp);
		try {
			params.put("cardId", idNum);
			params.put("realname", realName); // 真实姓名
			aq.progress(progressDialog).post("https://mobile.lendingapp.example/user/setRealName", params,
					JSONObject.class, new AuthCallBack());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void display() {
		// an answer that arrives after the views were let go (the tab was removed) shows nothing
		if (userInfo != null && getView() != null) {
			mTvTotalValue.setText(StringUtil.double2String(userInfo.getTotal()));
			mTvAvailableMoney.setText(StringUtil.double2CommaString(userInfo.getUseMoney()));
			// Pending money at zero or below is shown as the literal "0.00" instead of being
			// formatted.
			if (userInfo.getEndYieldMoney() > 0) {
				mTvPendingMoney.setText(StringUtil.double2CommaString(userInfo.getEndYieldMoney()));
			} else {
				mTvPendingMoney.setText("0.00");
			}
			// Badge driven by the base info; a giftIndex reply in processResponseResult can set it
			// again, so whichever arrives last decides.
			if (userInfo.getGiftboxMessageCount() > 0) {
				mImageGiftNew.setVisibility(View.VISIBLE);
			} else {
				mImageGiftNew.setVisibility(View.GONE);
			}
			// Publishes the user to EventBus subscribers on every draw, including the onResume
			// redraw of an older reply.
			EventBus.getDefault().post(userInfo);
		}
	}

	@OnClick(R.id.dash_recharge)
	public void onDashRecharge(View view) {
		// The pending action is read only when checkSinaUserFlag reports success; 1 leads to the
		// recharge screen.
		action = 1;
		checkSinaUserFlag();
	}

	@OnClick(R.id.dash_withdraw)
	public void onDashWithdraw(View v) {
		// 2 leads to the withdrawal path in dealWithSuccessSinaUserFlag.
		action = 2;
		checkSinaUserFlag();
	}

	@OnClick(R.id.dash_gift)
	public void onGift() {
		Intent intent = new Intent();
		intent.setClass(context, GiftBoxActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.dash_person_id)
	public void onDashAuth() {
		Intent intent = new Intent();
		intent.setClass(context, PersonAuthActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.dash_bank_card)
	public void onDashBankCard() {
		// Before authentication the identity dialog opens with this fragment as listener, so
		// confirming continues in onAuthConfirmed; the bank screen opens only once isAuth is true,
		// on a later click.
		if (!isAuth) {
			PersonAuthDialog.showPersonAuthDialog(getActivity(), this);
		} else {
			Intent intent = new Intent();
			intent.setClass(context, MyBankActivity.class);
			startActivity(intent);
		}
	}

	@OnClick(R.id.dash_cunqianguan)
	public void onCunQianGuan() {
		Intent intent = new Intent();
		intent.setClass(context, CunqianguanActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.dash_personal)
	public void onPersonInfo() {
		Intent intent = new Intent();
		intent.setClass(context, PersonInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * Checks stored credentials before posting: no password gives the not-logged-in toast, a user
	 * id of -1 the invalid-account toast, and only with both present is the cash request sent to
	 * AccountCashCallBack.
	 */
	private void accountCash() throws JSONException {
		String password = sp.getString("SharePreference_Logged_In_Password", null);
		int userId = sp.getInt("SharePreference_Logged_In_UserID", -1);
		if (password == null) {
			Toast.makeText(context, "您还没有登录", Toast.LENGTH_SHORT).show();
		} else if (userId == -1) {
			Toast.makeText(context, "无效帐号", Toast.LENGTH_SHORT).show();
		} else {
			String url = "https://mobile.lendingapp.example/account/cash";
			JSONObject obj = new JSONObject();
			obj.put("userId", userId);
			obj.put("password", password);
			aq.progress(progressDialog).post(url, obj, JSONObject.class, new AccountCashCallBack());

		}
	}

	/**
	 * A null object means the request produced no JSON and gets the network-error dialog at the
	 * end.
	 */
	class AccountCashCallBack extends AjaxCallback<JSONObject> {

		@Override
		public void callback(String url, JSONObject object, AjaxStatus status) {
			if (object != null) {
				// 访问成功
				AccountCash cash = new AccountCash();
				try {
					// getInt, getDouble, getString and getJSONArray throw on a missing or mistyped
					// key, which lands in the catch below and shows the same dialog as an empty
					// bank list.
					cash.setHongbao(object.getInt("hongbao"));
					cash.setUseMoney(object.getDouble("useMoney"));
					cash.setUserName(object.getString("userName"));
					// At least one bank in listBanks opens the cash screen; an empty list shows a
					// dialog whose button opens the identity dialog.
					if (object.getJSONArray("listBanks").length() > 0) {
						Intent intent = new Intent();
						intent.setClass(context, GetCashActivity.class);
						startActivity(intent);
					} else {
						Dialog alertDialog = new AlertDialog.Builder(context)
								.setTitle("")
								.setMessage("请登陆www.lendingapp.example实名认证并绑定银行卡后再操作")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										PersonAuthDialog.showPersonAuthDialog(getActivity(), FragmentAccount.this);
										dialog.dismiss();

									}

								}).create();
						alertDialog.show();
					}
				} catch (JSONException e) {
					Dialog alertDialog = new AlertDialog.Builder(context)
							.setTitle("")
							.setMessage("请登陆www.lendingapp.example实名认证并绑定银行卡后再操作")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {

									PersonAuthDialog.showPersonAuthDialog(getActivity(), FragmentAccount.this);
									dialog.dismiss();

								}

							}).create();
					alertDialog.show();
				}

			} else {
				Dialog alertDialog = new AlertDialog.Builder(context)
						.setTitle("")
						.setMessage("网络错误,获取数据失败")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							// This button only closes the dialog.
							public void onClick(DialogInterface dialog, int which) {
							}

						}).create();
				alertDialog.show();
			}

		}
	}

	class UserDataLoadedCallback extends AjaxCallback<JSONObject> {

		@Override
		public void callback(String url, JSONObject object, AjaxStatus status) {
			Gson gson = new Gson();
			// Both requests from getData end here, so the URL is compared with the real-name
			// endpoint to tell which reply this is; any other URL is treated as base info.
			if ("https://mobile.lendingapp.example/user/queryRealName".equals(url)) {
				if (object != null) {
					APIResponse<PersonInfo> rs = gson.fromJson(object.toString(),
							new TypeToken<APIResponse<PersonInfo>>() {
							}.getType());

					// An unsuccessful reply changes nothing, so the next resume asks again.
					if (rs.getSuccess()) {
						isAuth = true;
						SharedPreferences.Editor editor = sp.edit();
						editor.putBoolean("SharePreference_Auth_Done", true);
						// The flag is saved even when the reply has no result object; the names
						// are then left as they were in memory and in preferences.
						if (rs.getResultObject() != null) {
							realName = rs.getResultObject().getRealname();
							personId = rs.getResultObject().getCard();
							editor.putString("SharePreference_Auth_Real_Name",
									StringUtil.nullToEmptyString(realName));
							editor.putString("SharePreference_Auth_Person_Id",
									StringUtil.nullToEmptyString(personId));
						}
						editor.commit();
					}
				}
			} else {
				if (object != null) {
					// 访问成功
					gson = new Gson();
					// Replaces userInfo with each base-info reply and redraws; display skips
					// drawing if the view is already gone.
					userInfo = gson.fromJson(object.toString(), UserMobile.class);
					display();
				} else {
					Toast.makeText(context, "用户信息取得失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Reply to the setRealName post from onAuthConfirmed.
	 */
	class AuthCallBack extends AjaxCallback<JSONObject> {

		@Override
		public void callback(String url, JSONObject object, AjaxStatus status) {
			if (object != null) {
				// 访问成功
				Gson gson = new Gson();
				APIResponse<APIResponse.ActionResult> authRes = gson.fromJson(object.toString(),
						new TypeToken<APIResponse<APIResponse.ActionResult>>() {
						}.getType());
				// Success sets the same flag and preference keys as the queryRealName path, but
				// with the values the user typed; either way the server's message is toasted.
				if (authRes.getSuccess()) {
					isAuth = true;
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("SharePreference_Auth_Done", true);
					editor.putString("SharePreference_Auth_Real_Name", realName);
					editor.putString("SharePreference_Auth_Person_Id", personId);
					editor.commit();
					Toast.makeText(context, authRes.getMsg(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, authRes.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "数据提交失败，请重试。", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@OnClick(R.id.layout_finance)
	public void onClick() {
		Intent intent = new Intent();
		intent.setClass(context, FinanceHomeActivity.class);
		startActivity(intent);
	}

	// 1 = recharge, 2 = withdraw, -1 = none
	private int action;

	/**
	 * Asks the server whether the account has been clicked before; only a 200 status with the
	 * success code and a true response object goes on to checkSinaUserFlag, and anything else does
	 * nothing.
	 */
	protected void checkAccountFirstClick() {
		JSONObject params = VFundingUtil.getRequestBaseParams(sp, "accountFirstClick");
		aq.progress(progressDialog).post("https://mobile.lendingapp.example/mobile", params,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject json, AjaxStatus status) {
						if (status.getCode() == HttpURLConnection.HTTP_OK) {
							// 访问成功
							if (json != null) {
								String responseCode = json.optString(VFundingConstants.RESPONSE_CODE, "");
								if (responseCode.equals(VFundingConstants.RESPONSE_SUCCESS_CODE)) {
									// optBoolean gives false when the key is missing or not a
									// boolean.
									boolean hasClick = json.optBoolean(VFundingConstants.RESPONSE_OBJECT);
									if (hasClick) {
										// Runs with action still -1 from onResume unless a click
										// has set it meanwhile.
										checkSinaUserFlag();
									}
								}
							}
						}
					}

				});
	}

	/**
	 * Posts the account-status query with a notify_url for the server to return into the app, then
	 * branches on the response code: success goes to dealWithSuccessSinaUserFlag, the two alert
	 * codes build a dialog from the server's text and button definitions, and any other code shows
	 * the server's message when one is present.
	 */
	protected void checkSinaUserFlag() {
		JSONObject params = VFundingUtil.getRequestBaseParams(sp, "sinaUserFlag");
		try {
			params.put("notify_url", "vfunding://open?jump=page_callback");
		aq.progress(progressDialog).post("https://mobile.lendingapp.example/mobile", params,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject json, AjaxStatus status) {
						if (status.getCode() == HttpURLConnection.HTTP_OK && json != null) {
							String responseCode = json.optString(VFundingConstants.RESPONSE_CODE, "");
							if (responseCode.equals(VFundingConstants.RESPONSE_SUCCESS_CODE)) {
								dealWithSuccessSinaUserFlag();
							} else if (responseCode.equals(VFundingConstants.RESPONSE_ALERT_ONE_BTN)) {
								// Message, button names and URLs all come from the response
								// object; a button whose URL is empty just closes the dialog.
								final JSONObject dialogJson = json.optJSONObject(VFundingConstants.RESPONSE_OBJECT);
								new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(dialogJson.optString("message"))
										.setPositiveButton(dialogJson.optString("leftBtnName"), new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												if (!TextUtils.isEmpty(dialogJson.optString("leftBtnUrl"))) {
													openWebView("账户认证", dialogJson.optString("leftBtnUrl"));
												}
											}
										}).show();
							} else if (responseCode.equals(VFundingConstants.RESPONSE_ALERT_TWO_BTN)) {
								final JSONObject dialogJson = json.optJSONObject(VFundingConstants.RESPONSE_OBJECT);
								// With two buttons the right one is positive and the left one
								// negative, each opening its own URL through openWebView.
								new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage(dialogJson.optString("message"))
										.setPositiveButton(dialogJson.optString("rightBtnName"), new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												if (!TextUtils.isEmpty(dialogJson.optString("rightBtnUrl"))) {
													openWebView("账户认证", dialogJson.optString("rightBtnUrl"));
												}
											}
										}).setNegativeButton(dialogJson.optString("leftBtnName"), new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (!TextUtils.isEmpty(dialogJson.optString("leftBtnUrl"))) {
											openWebView("账户认证", dialogJson.optString("leftBtnUrl"));
										}

									}
								}).show();
							} else {
								// optString with a null fallback returns null only when the
								// message key is absent, so a toast appears only for replies that
								// carry one.
								if (json.optString(VFundingConstants.RESPONSE_MESSAGE, null) != null) {
									Toast.makeText(context, json.optString(VFundingConstants.RESPONSE_MESSAGE, ""), Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							// Covers a non-200 status or a missing JSON body.
							Toast.makeText(context, "数据提交失败，请重试。", Toast.LENGTH_SHORT).show();
						}
					}

				});
		} catch (JSONException e) {
			// JSONException can come only from put, in which case the request is never posted.
			e.printStackTrace();
		}
	}

	/**
	 * Opens url in WebViewActivity with the login token and OS type appended, reading the token
	 * from the "VFUNDING" preferences rather than sp. The separator depends on whether url already
	 * has a query: "a?b=1" becomes "a?b=1&token=T&osType=android", while "a" becomes
	 * "a?token=T&osType=android".
	 */
	protected void openWebView(String title, String url) {
		SharedPreferences loginSp = this.getActivity().getSharedPreferences("VFUNDING",
				Context.MODE_PRIVATE);
		String token = loginSp.getString("SharePreference_Logged_In_Token", "");
		String realUrl;
		if (url.contains("?")) {
			realUrl = String.format("%s&token=%s&osType=android", url, token);
		} else {
			realUrl = String.format("%s?token=%s&osType=android", url, token);
		}
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("INTENT_PARAM_TITLE", title);
		intent.putExtra("INTENT_PARAM_URL", realUrl);
		context.startActivity(intent);
	}

	/**
	 * Acts on the action stored by the last recharge or withdraw click: 1 opens the quick-pay
	 * recharge screen, 2 the withdrawal path, and any other value, including the -1 set in
	 * onResume, does nothing.
	 */
	protected void dealWithSuccessSinaUserFlag() {
		if (action == 1) {
			Intent intent = new Intent();
			intent.setClass(context, RechargeQuickPayActivity.class);
			startActivity(intent);
		} else if (action == 2) {
			// without the user's figures, the app's own withdrawal screen
			boolean isServant = (userInfo != null && userInfo.getTypeId() == 40);
			// A type id of 40 opens the cash URL from the user data through openWebView, so the
			// token is appended.
			if (isServant) {
				openWebView("提现", userInfo.getUserCashUrl());
			} else {
				Intent intent = new Intent(context, WithdrawActivity.class);
				startActivity(intent);
			}
		}

	}
}
