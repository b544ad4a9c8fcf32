/*
 * Holds the bank card details collected for registration and turns them, together with the stored
 * login credentials, into the JSON body of a bank-binding request. Because it is Serializable, it
 * can be passed between activities as an intent extra.
 */
package com.weldaza.vfunding.activity.bank;

import android.content.SharedPreferences;

import com.weldaza.vfunding.bean.BankList;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BankRegisterInfo implements Serializable {
	public BankList.BANKINFO bankInfo;
	public String bankCardNO;
	public String bankProvince;
	public String bankCity;
	public String personId;
	public String userName;
	public String phone;
	public String ticket;
	public int scId;

	/**
	 * Reads the user id and password from the shared preferences, so a missing id is sent as -1
	 * and a missing password as null. bankInfo must be set, or reading bankCode throws. The
	 * quick-pay flag is sent as "Y" or "N".
	 */
	public JSONObject toRequestJson(SharedPreferences sp, boolean isQuickPay) {
		String userPassword = sp.getString(
				"SharePreference_Logged_In_Password", null);
		int userId = sp.getInt("SharePreference_Logged_In_UserID", -1);
		JSONObject jo = new JSONObject();
		try {
			jo.put("userId", userId);
			jo.put("password", userPassword);
			jo.put("account", bankCardNO);
			jo.put("bank", bankInfo.bankCode);
			jo.put("cityName", bankCity);
			jo.put("provinceName", bankProvince);
			jo.put("ktkjfs", isQuickPay ? "Y" : "N");
			jo.put("mobilePhone", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
}
