/*
 * Shows the user's bound bank cards and lets the user delete one. onCreate binds the views,
 * installs an adapter that reads the shared banks field, and posts a myBank query.
 * processResponseResult gets each reply with its url: a list reply replaces banks and refreshes
 * the list, and a delete reply triggers a new query so the list reflects the removal. Each row's
 * delete label carries its Bank as a tag, and confirming the dialog posts a deleteBank request
 * with that bank's id.
 */
package com.weldaza.vfunding.activity.bank;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.bean.BankList;
import com.weldaza.vfunding.bean.response.APIResponse;
import com.weldaza.vfunding.bean.response.MyBankList;
import com.weldaza.vfunding.common.VFundingUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankActivity extends AqueryBaseActivity {

	@InjectView(R.id.list_bank)
	ListView mListBank;

	@InjectView(R.id.layout_no_bank)
	LinearLayout mLayoutNoBank;
	/**
	 * The adapter reads banks on every call, so a refresh only needs to replace banks and call
	 * notifyDataSetChanged.
	 */
	private BankAdapter bankAdapter;

	/**
	 * Null until the first myBank reply arrives; until then the adapter reports zero rows.
	 */
	private List<MyBankList.Bank> banks;
	private LayoutInflater mInflater;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionbarView(true, getString(R.string.title_activity_my_bank));
		setContentView(R.layout.activity_my_bank);
		// Must run after setContentView because it finds the views in the inflated layout;
		// mListBank is null before it.
		ButterKnife.inject(this);
		mInflater = LayoutInflater.from(this);

		bankAdapter = new BankAdapter();
		mListBank.setAdapter(bankAdapter);

		// The query is posted after the adapter is attached, so the reply only has to swap banks
		// and notify.
		queryBanks();
	}

	private void queryBanks() {
		// The request body holds only the user fields that VFundingUtil.getUserInputJO builds from
		// the preferences.
		JSONObject requestJO = VFundingUtil.getUserInputJO(sp);
		postRequest("https://mobile.lendsite.example/accountBank/myBank", requestJO);
	}

	@Override
	protected void processResponseResult(String url, String responseResult) {
		// A null response is ignored with no message. Any url other than deleteBank is treated as
		// a myBank list reply.
		if (responseResult != null) {
			if (url.equals("https://mobile.lendsite.example/accountBank/deleteBank")) {
				Gson gson = new Gson();
				APIResponse<String> result = gson.fromJson(responseResult,
						new TypeToken<APIResponse<String>>() {
						}.getType());
				// On success the list is fetched again instead of being edited locally, so the
				// rows shown come from the server.
				if (result.getSuccess()) {
					queryBanks();
					Toast.makeText(MyBankActivity.this, "操作成功！",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyBankActivity.this, result.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				MyBankList bankList = new Gson().fromJson(responseResult,
						MyBankList.class);
				banks = bankList.getBanks();
				// A missing or empty list switches to the no-bank layout and hides the list.
				if (banks == null || banks.size() == 0) {
					mLayoutNoBank.setVisibility(View.VISIBLE);
					mListBank.setVisibility(View.GONE);
				} else {
					bankAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Holds one row's views; the constructor binds them from the row view through the generated
	 * injector.
	 */
	static class ViewHolder {
		@InjectView(R.id.text_bank_card_NO)
		TextView mTextBankCardNO;
		@InjectView(R.id.image_open_type)
		ImageView mImageOpenType;
		@InjectView(R.id.text_bank_name)
		TextView mTextBankName;
		@InjectView(R.id.image_bank_icon)
		ImageView mImageBankIcon;
		@InjectView(R.id.text_delete)
		TextView mTextDelete;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	@SuppressLint("InflateParams")
	class BankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns zero while banks is null, so the list can be attached before any data
			// arrives.
			return banks == null ? 0 : banks.size();
		}

		@Override
		public Object getItem(int position) {
			return banks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row with its own holder; convertView is not read.
			LinearLayout item = (LinearLayout) mInflater.inflate(
					R.layout.new_bank_card_item, parent, false);
			ViewHolder vh = new ViewHolder(item);
			MyBankList.Bank bank = banks.get(position);
			// The icon and name are looked up from the bank code, and the account is shown through
			// getNewPartHiddenBankCard.
			vh.mImageBankIcon.setImageResource(BankList.getBankIcon(bank
					.getBank()));
			vh.mTextBankName.setText(BankList.getBankName(bank.getBank()));
			vh.mTextBankCardNO.setText(VFundingUtil
					.getNewPartHiddenBankCard(bank.getAccount()));

			// The open-type icon uses INVISIBLE rather than GONE, so it keeps its space in the
			// row.
			if (bank.getKtkjfs().equals("Y")) {
				vh.mImageOpenType.setVisibility(View.VISIBLE);
			} else {
				vh.mImageOpenType.setVisibility(View.INVISIBLE);
			}

			// The Bank is stored as the tag, so the click handler reads the row's own bank from
			// the clicked view instead of using a position.
			vh.mTextDelete.setTag(bank);
			vh.mTextDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Invoke the AlertDialog
					final MyBankList.Bank bank = (MyBankList.Bank) v.getTag();
					new AlertDialog.Builder(MyBankActivity.this)
							.setTitle("删除银行卡")
							.setMessage("您确定要删除这张银行卡吗？")
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Adds accountId to the usual user fields; the reply
											// returns through processResponseResult under the
											// deleteBank url.
											JSONObject userInputJO = VFundingUtil
													.getUserInputJO(sp);
											try {
												userInputJO
														.put("accountId",
																bank.getId());
												postRequest(
														"https://mobile.lendsite.example/accountBank/deleteBank",
														userInputJO);
											} catch (JSONException e) {
												e.printStackTrace();
											}
											dialog.dismiss();
										}
									})
							.setNegativeButton(android.R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.cancel();
										}
									}).show();
				}

			});
			return item;
		}
	}
}
