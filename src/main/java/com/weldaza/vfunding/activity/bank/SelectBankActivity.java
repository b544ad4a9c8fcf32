/*
 * Lets the user pick one bank card from a list passed in by the caller and returns the choice as
 * an activity result. The list and the current selection both arrive as serializable intent
 * extras. The adapter marks with a tick the row whose scId matches the current selection. Tapping
 * a row puts that Bank under "IP_RESULT_SELECTED_BANK" with RESULT_OK and finishes.
 */
package com.weldaza.vfunding.activity.bank;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.BaseActivity;
import com.weldaza.vfunding.bean.BankList;
import com.weldaza.vfunding.bean.response.MyBankList;
import com.weldaza.vfunding.common.VFundingUtil;

import java.util.List;

public class SelectBankActivity extends BaseActivity {

	@InjectView(R.id.list_bank)
	ListView mListBank;

	private MyBankList.Bank selectedBank;
	private List<MyBankList.Bank> bankList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionbarView(true, getString(R.string.title_activity_select_bank));
		setContentView(R.layout.activity_select_bank);
		ButterKnife.inject(this);

		// Either extra may be absent: a null list shows no rows, and a null selection ticks no
		// row.
		bankList = (List<MyBankList.Bank>) getIntent().getSerializableExtra(
				"IP_BANK_LIST");
		selectedBank = (MyBankList.Bank) getIntent().getSerializableExtra(
				"IP_BANK_SELECT_AS_SELECTOR");

		BankAdapter bankAdapter = new BankAdapter();
		mListBank.setAdapter(bankAdapter);
		mListBank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes bankList directly, matching how the adapter numbers its rows.
				Intent resultIntent = new Intent();
				resultIntent.putExtra("IP_RESULT_SELECTED_BANK",
						bankList.get(position));
				SelectBankActivity.this.setResult(RESULT_OK, resultIntent);
				SelectBankActivity.this.finish();
			}
		});
	}

	class BankAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return bankList == null ? 0 : bankList.size();
		}

		@Override
		public Object getItem(int position) {
			return bankList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View item;
			BankItemViewHolder vh;
			// Rows are reused. A new row is inflated only when convertView is null, and its holder
			// is kept as the view tag so recycled rows skip the view lookups.
			if (convertView == null) {
				item = LayoutInflater.from(SelectBankActivity.this).inflate(
						R.layout.bank_card_item, parent, false);
				vh = new BankItemViewHolder(item);
				item.setTag(vh);
			} else {
				item = convertView;
				vh = (BankItemViewHolder) item.getTag();
			}

			MyBankList.Bank bank = bankList.get(position);
			vh.mImageBankIcon
					.setImageResource(BankList.getBankIcon(bank.getBank()));
			vh.mTextBankName.setText(BankList.getBankName(bank.getBank()));
			vh.mTextBankCardNO.setText(VFundingUtil
					.getPartHiddenBankCard(bank.getAccount()));
			// Every view is set on each bind because a recycled row may still show the previous
			// bank's tick or icon.
			vh.mImageOpenType.setVisibility(View.GONE);
			// The selection is matched by comparing scId values, not by object reference.
			if (selectedBank != null
					&& selectedBank.getScId().equals(bank.getScId())) {
				vh.mImageGo.setImageResource(R.drawable.icon_tick);
				vh.mImageGo.setVisibility(View.VISIBLE);
			} else {
				vh.mImageGo.setVisibility(View.INVISIBLE);
			}
			if (bank.getKtkjfs().equals("Y")) {
				vh.mImageOpenType.setVisibility(View.VISIBLE);
			} else {
				vh.mImageOpenType.setVisibility(View.GONE);
			}
			return item;
		}
	}
}
