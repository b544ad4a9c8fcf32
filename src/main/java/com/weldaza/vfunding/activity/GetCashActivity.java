/*
 * Runs a two-step cash withdrawal. On creation it posts the stored user id and password to the
 * account endpoint, then fills in the balance, user name, hongbao amount and a list of bound bank
 * cards. The withdraw button works in phases kept in intWithdrawalType. In phase 0 it requests the
 * fee for the entered amount and shows the fee and arrival figures. Confirming the dialog that
 * follows moves to phase 1, where the next click submits the withdrawal. Editing the amount or
 * toggling the hongbao box drops back to phase 0, so a submission always follows a fee fetched for
 * the current inputs.
 */
package com.weldaza.vfunding.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.bean.AccountCash;
import com.weldaza.vfunding.bean.Banks;
import com.weldaza.vfunding.bean.CashFree;
import com.weldaza.vfunding.common.MD5;
import com.weldaza.vfunding.view.VFundingToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCashActivity extends BaseActivity {
	
	private ListView cardsScrollView;
	private int intWithdrawalType = 0;//0为获取手续费、1为直接提现
	
	private AccountCash accountCash = null;
	/**
	 * Filled by AccountCashCallBack in server order; reloadBankList builds rows in the same order,
	 * so a clicked row position indexes straight into this list.
	 */
	private List<Banks> listBanks = new ArrayList<Banks>();
	private EditText txtTokenCard = null;
	private EditText labUseHongBao = null;
	private Button btnTiXian= null;
	private EditText txtTiXianJinE = null;
	private CashFree cashFree = null;
	private EditText txtReal = null;
	private EditText txtCancellation = null;
	private CheckBox cbHongBaoUser = null;
	private EditText txtJiaoYiMiMa = null;
	private EditText txtShijiDaoZhang = null;
	private RadioButton selectRadioButton = null;
	/**
	 * Set only by a row click and null until the user picks a card; withrawal leaves out bankId
	 * while it is null.
	 */
	private Banks selectBanks = null;
	private EditText txtCancellationEditText = null;
	private EditText txtCashFree = null;
	
	/**
	 * Picks the request from the current phase: fee lookup in phase 0, real withdrawal in any
	 * other value.
	 */
	class BtnTiXianListener implements View.OnClickListener  
	{
		public void onClick(View arg0) {			
			try {
				if(intWithdrawalType == 0)
					cashFree();
				else
					withrawal();				
			} catch (JSONException e) {
				e.printStackTrace();
			}			
		}
	}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getcash);
		initActionbarView(true,"提现");
		
		cardsScrollView = (ListView) findViewById(R.id.scList);
		txtCancellationEditText = (EditText) findViewById(R.id.txtCancellation);
		txtTokenCard = (EditText)findViewById(R.id.txtTokenCard);
		labUseHongBao = (EditText)findViewById(R.id.labUseHongBaoNumber);
		btnTiXian = (Button)findViewById(R.id.btnTiXianJin);
		txtTiXianJinE = (EditText)findViewById(R.id.txtTiXianJinE);
		txtReal = (EditText)findViewById(R.id.txtShijiDaoZhang);
		txtCancellation = (EditText)findViewById(R.id.txtCancellation);
		txtCashFree = (EditText)findViewById(R.id.txtShouXuFei);
		cbHongBaoUser = (CheckBox)findViewById(R.id.cbHongBaoUser);
		txtJiaoYiMiMa = (EditText)findViewById(R.id.txtJiaoYiMiMa);
		txtShijiDaoZhang = (EditText)findViewById(R.id.txtShijiDaoZhang);
		
		btnTiXian.setOnClickListener(new BtnTiXianListener());
		
		txtTiXianJinE.addTextChangedListener(new TextWatcher() {//监听提现金额
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit to the amount invalidates a fee already fetched, so the next click
				// fetches a new fee instead of submitting.
				intWithdrawalType = 0;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
			}			
			@Override
			public void afterTextChanged(Editable s) {				
			}
		});
		
		cbHongBaoUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//红包改变手续费，需重新获取
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				intWithdrawalType = 0;
			}
		});
		
		try {
			// Loads the account and card list once per creation; the JSONException can only come
			// from building the request body.
			accountCash();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows each card as a row with its branch and account info, then sizes the ListView to fit
	 * every row so it needs no scrolling of its own.
	 */
	private void reloadBankList(){
		ArrayList<HashMap<String,Object>> itemArrayList = new ArrayList<HashMap<String, Object>>();
		for(int i=0; i<listBanks.size();i++){
			Banks banks = listBanks.get(i);
			HashMap<String, Object> mapItem = new HashMap<String, Object>();
			mapItem.put("txtCardNOList", banks.getBranch());
			mapItem.put("txtCardListItem", banks.getAccountInfo());
			itemArrayList.add(mapItem);
		}
		
		SimpleAdapter adapter = new SimpleAdapter(this, itemArrayList,
				R.layout.backcardist_frame, new String[] { "txtCardNOList",
						"txtCardListItem"}, new int[] {
						R.id.txtCardNOList, R.id.txtCardListItem});
		cardsScrollView.setEnabled(true);
		cardsScrollView.setAdapter(adapter); 
		// The click listener is attached again on every reload, which replaces the previous one.
		setListViewItemListener();
		
		int totalHeight = 0;
		ListAdapter listAdapter = adapter;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {  // listAdapter.getCount()返回数据项的数目  
            View listItem = listAdapter.getView(i, null, cardsScrollView);  
            // measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
            // height.
            listItem.measure(0, 0);   
            totalHeight += listItem.getMeasuredHeight();  
        }  
  
        ViewGroup.LayoutParams params = cardsScrollView.getLayoutParams();  
        // Example: three rows of 60 px with a 2 px divider give 180 + 2 * (3 + 2) + 20 = 210 px.
        params.height = totalHeight + (cardsScrollView.getDividerHeight() * (listAdapter.getCount() + 2)) + 20;//+ListView的间隔线并留一点余地
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        cardsScrollView.setLayoutParams(params);  
	}
	
	private void setListViewItemListener(){
		cardsScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View view,
                    int position, long arg3) {
            	// Keeps single selection by hand: the row's radio button is checked and the
            	// previously checked one, if any, is cleared.
            	selectBanks = listBanks.get(position);
        		RadioButton radioButton = (RadioButton)view.findViewById(R.id.radioCardList);
        		if(selectRadioButton != null)
        			selectRadioButton.setChecked(false);
        		selectRadioButton = radioButton;
        		radioButton.setChecked(true);
            }
        });
	}
	
	/**
	 * 提现账户+提现银行卡列表
	 * @throws JSONException 
	 */
	private void accountCash() throws JSONException{
		// Both the stored password and a user id other than -1 are needed; otherwise a toast is
		// shown and nothing is sent.
		String stringPassword = sp.getString("SharePreference_Logged_In_Password", null);
		int intUserid = sp.getInt("SharePreference_Logged_In_UserID", -1);
		if(stringPassword == null)
			Toast.makeText(context, "您还没有登录", Toast.LENGTH_SHORT).show();
		else if(intUserid == -1)
			Toast.makeText(context, "无效帐号", Toast.LENGTH_SHORT).show();
		else{
			String postUrl = "https://mobile.lending-app.example/account/cash" ;
			JSONObject json = new JSONObject();
			json.put("userId", intUserid);
			json.put("password", stringPassword);
			// The progress dialog stays up while the request runs; the reply goes to
			// AccountCashCallBack on the UI thread.
			aq.progress(progressDialog).post(postUrl, json, JSONObject.class, new AccountCashCallBack());
		}
	}
	
	/**
	 * Closes the screen with a long toast when no card has been loaded, since no withdrawal can be
	 * made without one.
	 */
	private void haveNoBankList(){
		if(listBanks.size() == 0){
			VFundingToast.showToast(context, "请登陆www.lending-app.example实名认证并绑定银行卡后再操作", Toast.LENGTH_LONG);
			finish();
		}			
	}
	
	/**
	 * 提交提现申请
	 * @throws JSONException 
	 */
	private void withrawal() throws JSONException{
		// Checks run in order: login password, user id, then a non-empty trade password; the first
		// failure shows its toast and stops.
		String stringPassword = sp.getString("SharePreference_Logged_In_Password", null);
		int intUserid = sp.getInt("SharePreference_Logged_In_UserID", -1);
		if(stringPassword == null)
			Toast.makeText(context, "您还没有登录", Toast.LENGTH_SHORT).show();
		else if(intUserid == -1)
			Toast.makeText(context, "无效帐号", Toast.LENGTH_SHORT).show();
		else if(txtJiaoYiMiMa.getText().toString().length() == 0)
			VFundingToast.showToast(context, "请输入交易密码", Toast.LENGTH_SHORT);
		else{
			String postUrl = "https://mobile.lending-app.example/account/applyCash" ;
			JSONObject json = new JSONObject();
			json.put("userId", intUserid);
			// Only the MD5 hash of the trade password is sent, never the typed text.
			String passwordMD5 = MD5.ecodeByMD5(txtJiaoYiMiMa.getText().toString());
			json.put("payPassword", passwordMD5);
			// The amount goes as the raw text of the field; it is not parsed or checked here.
			json.put("money", txtTiXianJinE.getText().toString());
			if(selectBanks != null)
				json.put("bankId", selectBanks.getId() + "");
			// The hongbao flag is sent as the string "1" or "0" from the checkbox state.
			if(cbHongBaoUser.isChecked())
				json.put("hongbaoStatus", "1");
			else
				json.put("hongbaoStatus", "0");
			aq.progress(progressDialog).post(postUrl, json, JSONObject.class, new WithrawalCallBack());
		}
	}
	/**
	 * 获取提现手续费
	 * @throws JSONException 
	 */
	private void cashFree() throws JSONException{
		// Checks in order: at least one card loaded, login password, user id, trade password,
		// amount; the first failure shows its toast and no request is sent.
		if(listBanks.size() == 0)
			VFundingToast.showToast(context, "请登陆www.lending-app.example实名认证并绑定银行卡后再操作", Toast.LENGTH_SHORT);
		else{
			String stringPassword = sp.getString("SharePreference_Logged_In_Password", null);
			int intUserid = sp.getInt("SharePreference_Logged_In_UserID", -1);
			if(stringPassword == null)
				VFundingToast.showToast(context, "您还没有登录", Toast.LENGTH_SHORT);
			else if(intUserid == -1)
				VFundingToast.showToast(context, "无效帐号", Toast.LENGTH_SHORT);
			else if(txtJiaoYiMiMa.getText().toString().length() == 0)
				VFundingToast.showToast(context, "请输入提现密码", Toast.LENGTH_SHORT);
			else if(txtTiXianJinE.getText().toString().length() == 0)
				VFundingToast.showToast(context, "请输入提现金额", Toast.LENGTH_SHORT);	
			else{
				String postUrl = "https://mobile.lending-app.example/account/cashFee" ;
				JSONObject json = new JSONObject();
				json.put("userId", intUserid);
				String passwordMD5 = MD5.ecodeByMD5(txtJiaoYiMiMa.getText().toString());
				json.put("password", passwordMD5);
				json.put("takeMoney", txtTiXianJinE.getText().toString());
				if(cbHongBaoUser.isChecked())
					json.put("hongbaoStatus", "1");
				else
					json.put("hongbaoStatus", "0");		
				// On success CashFreeCallBack fills the fee fields and opens the dialog that moves
				// to phase 1.
				aq.progress(progressDialog).post(postUrl, json, JSONObject.class, new CashFreeCallBack());
			}
		}
	}
	
	 /**
	  * Only the OK button sets phase 1; if the dialog is dismissed another way, the phase stays 0
	  * and the next click fetches the fee again.
	  */
	 public void showCashFreeDialog(){
		Dialog alertDialog = new AlertDialog.Builder(this)
        .setTitle("")
        .setMessage("已经获取提现手续费信息，请核对信息后点击提现按钮进行提现")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {  
            	intWithdrawalType = 1;
               }
            })
        .create();
        alertDialog.show();
	}
	
	class AccountCashCallBack extends AjaxCallback<JSONObject> {
		@Override
		public void callback(String url, JSONObject object, AjaxStatus status) {
			JSONArray arrayJsonArray = null;
			if(object != null){
				Gson gson = new Gson();
				// A local object, separate from the accountCash field; it only carries the three
				// values shown below.
				AccountCash accountCash = new AccountCash();
				try {
					// If one of these keys is missing, the setters after it are skipped and their
					// default values are shown.
					accountCash.setHongbao(object.getInt("hongbao"));
					accountCash.setUseMoney(object.getDouble("useMoney"));
					accountCash.setUserName(object.getString("userName"));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					arrayJsonArray = object.getJSONArray("listBanks");
				} catch (JSONException e) {
					e.printStackTrace();
				}				
				// The null check covers a reply without "listBanks", which leaves the list empty.
				for(int i=0; arrayJsonArray != null && i<arrayJsonArray.length(); i++){
					try {
						JSONObject jsonObject = (JSONObject) arrayJsonArray.get(i);
						Banks banks = gson.fromJson(jsonObject.toString(), Banks.class);
						listBanks.add(banks);
					} catch (JSONException e) {
						// A bad entry closes the screen only if no card has been added so far.
						haveNoBankList();
						e.printStackTrace();
					}
				}
				txtCancellationEditText.setText(accountCash.getUseMoney()+"");
				txtTokenCard.setText(accountCash.getUserName());
				labUseHongBao.setText(accountCash.getHongbao()+"元");
				reloadBankList();                
			}
		}
	} 
	
	class CashFreeCallBack extends AjaxCallback<JSONObject> {
		@Override
		public void callback(String url, JSONObject object, AjaxStatus status) {
			JSONObject objcJsonObject = null;
			if(object != null){				
				try {
					// When success is false nothing changes on screen and the phase stays 0.
					Boolean success = object.getBoolean("success");
					if(success){
						objcJsonObject = object.getJSONObject("obj");
						Gson gson = new Gson();
						cashFree = gson.fromJson(objcJsonObject.toString(), CashFree.class);
						txtCashFree.setText(cashFree.getFee()+"");						
						txtShijiDaoZhang.setText(cashFree.getReal()+"");
						labUseHongBao.setText(cashFree.getHongbaoResult()+"");
						showCashFreeDialog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	class WithrawalCallBack extends AjaxCallback<JSONObject> {
		@Override
		public void callback(String url, JSONObject object, AjaxStatus status) {
			try {
				if(object != null){				
						// A reply with success true shows a confirmation whose OK button closes
						// the screen; otherwise the server's "msg" text is shown as a toast.
						Boolean success = object.getBoolean("success");
						if(success){
							Dialog alertDialog = new AlertDialog.Builder(GetCashActivity.this)
					        .setTitle("")
					        .setMessage("提现申请已提交")
					        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int which) {  
					            	finishActivity();
					               }
					            })
					        .create();
					        alertDialog.show();
	                      } 
						else{
							String message = object.getString("msg");
							VFundingToast.showToast(context, message, Toast.LENGTH_SHORT);
						}
                    }
				else{
					// A null object means no usable JSON came back, so a general failure toast is
					// shown.
					VFundingToast.showToast(context, "提现异常", Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void finishActivity(){
		this.finish();
	}
}
