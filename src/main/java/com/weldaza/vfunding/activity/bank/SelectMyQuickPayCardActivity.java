/*
 * Lists the user's quick-pay cards and either returns the tapped card to the caller or opens
 * RechargeQuickPayActivity with it. onCreate reads the optional preselected card, selector mode,
 * origin and borrow id from the intent, then posts myQuickPayCards. ResponseCallBack passes the
 * JSON array to processResponseResult, which shows an empty state with an add button or builds one
 * row per card. A RESULT_OK return from AddBankCardActivity sets isBackFromAdding and fetches the
 * cards again, and that reply skips the list and goes straight to recharge with the first card.
 */
package com.weldaza.vfunding.activity.bank;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.weldaza.vfunding.activity.BaseActivity;
import com.weldaza.vfunding.activity.recharge.RechargeQuickPayActivity;
import com.weldaza.vfunding.bean.BankList;
import com.weldaza.vfunding.bean.response.BankItem;
import com.weldaza.vfunding.common.VFundingUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectMyQuickPayCardActivity extends BaseActivity {

	/**
	 * Request code that onActivityResult uses to recognise the add-card result.
	 */
	private static final int REQUEST_ADD_BANK_CARD = 103;

	@InjectView(R.id.layout_card_list)
	LinearLayout mLayoutCardList;
	@InjectView(R.id.layout_cards)
	LinearLayout mLayoutCards;
	@InjectView(R.id.text_no_quick_pay_card)
	TextView mTextNoQuickPayCard;
	@InjectView(R.id.btn_add_bank_card)
	Button mBtnAddBankCard;
	@InjectView(R.id.text_goto_my_bank_page)
	TextView mTextGotoMyBankPage;
	/**
	 * Set only after a successful add-card result; it changes how the next list reply is handled.
	 */
	private boolean isBackFromAdding;

	private LayoutInflater mInflater;
	private String financeBorrowId;

	/**
	 * Stays NORMAL when the caller passes no origin, and is forwarded unchanged to
	 * RechargeQuickPayActivity.
	 */
	private RechargeQuickPayActivity.FROMWHERE fromwhere = RechargeQuickPayActivity.FROMWHERE.NORMAL;
	private BankItem selectedBankItem;

	/**
	 * When true, a tapped card is returned as a result instead of starting recharge.
	 */
	private boolean isAsSelector;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionbarView(true, getString(R.string.title_activity_select_my_quick_pay_card));
		setContentView(R.layout.activity_select_my_quick_pay_card);
		ButterKnife.inject(this);
		mInflater = LayoutInflater.from(this);
		// The preselected card is optional; without it no row gets a tick.
		Serializable retrievedBank = getIntent().getSerializableExtra("IP_RESULT_SELECTED_BANK");
		if (retrievedBank != null)
			selectedBankItem = (BankItem) retrievedBank;
		isAsSelector = getIntent().getBooleanExtra("IP_BANK_SELECT_AS_SELECTOR", false);
		Serializable retrivedFromWhere = getIntent().getSerializableExtra(
				"IP_FROM_WHERE");
		if (retrivedFromWhere != null) {
			fromwhere = (RechargeQuickPayActivity.FROMWHERE) retrivedFromWhere;
		}
		financeBorrowId = getIntent().getStringExtra("borrowId");
		JSONObject requestJO = VFundingUtil.getUserInputJO(sp);
		// progressDialog is shown while the request runs, and the reply arrives as a JSONArray in
		// ResponseCallBack.
		aq.progress(progressDialog).post("https://mobile.lendsite.example/accountBank/myQuickPayCards", requestJO,
				JSONArray.class, new ResponseCallBack());
	}

	@OnClick(R.id.btn_add_bank_card)
	public void onAddCard() {
		Intent intent = new Intent();
		intent.setClass(context, AddBankCardActivity.class);
		// Marks the add screen as opened for recharge; its RESULT_OK triggers the refetch in
		// onActivityResult.
		intent.putExtra("IP_ADD_BANK_FOR_RECHARGE", true);
		startActivityForResult(intent, REQUEST_ADD_BANK_CARD);
	}

	@OnClick(R.id.text_goto_my_bank_page)
	public void onGotoMyBank() {
		Intent intent = new Intent();
		intent.setClass(context, MyBankActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled add leaves the current list as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ADD_BANK_CARD:
				isBackFromAdding = true;
				JSONObject requestJO = VFundingUtil.getUserInputJO(sp);
				aq.progress(progressDialog).post("https://mobile.lendsite.example/accountBank/myQuickPayCards",
						requestJO, JSONArray.class, new ResponseCallBack());
				break;
			}
		}
	}

	/**
	 * Inflates one card row into container, fills in the icon, name and card number, and ticks the
	 * row when its scId equals the preselected card's. The card is stored as the row tag so the
	 * click handler acts on that row's card.
	 */
	private void addSupportCard(LinearLayout container, boolean isSupportedBank, final BankItem bankItem) {
		LinearLayout cardView = (LinearLayout) mInflater.inflate(R.layout.bank_card_item, container, false);
		BankItemViewHolder viewHolder = new BankItemViewHolder(cardView);
		viewHolder.mImageBankIcon.setImageResource(BankList.getBankIcon(bankItem.getBank()));
		viewHolder.mTextBankName.setText(BankList.getBankName(bankItem.getBank()));
		viewHolder.mTextBankCardNO.setText(VFundingUtil.getPartHiddenBankCard(bankItem.getCardId()));
		viewHolder.mImageOpenType.setVisibility(View.GONE);

		if (selectedBankItem != null && selectedBankItem.getScId().equals(bankItem.getScId())) {
			viewHolder.mImageGo.setImageResource(R.drawable.icon_tick);
			viewHolder.mImageGo.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mImageGo.setVisibility(View.INVISIBLE);
		}

		cardView.setTag(bankItem);
		cardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BankItem selectedItem = (BankItem) v.getTag();

				// In selector mode the card goes back to the caller under the key it came in with.
				// Otherwise recharge starts and this screen stays on the back stack.
				if (isAsSelector) {
					Intent resultIntent = new Intent();
					resultIntent.putExtra("IP_RESULT_SELECTED_BANK", selectedItem);
					setResult(RESULT_OK, resultIntent);
					finish();
				} else {
					Intent intent = new Intent();
					intent.setClass(SelectMyQuickPayCardActivity.this, RechargeQuickPayActivity.class);
					intent.putExtra("IP_RESULT_SELECTED_BANK", selectedItem);
					intent.putExtra("IP_FROM_WHERE", fromwhere);
					// borrowId is forwarded only when it is present and non-empty.
					if (!TextUtils.isEmpty(financeBorrowId))
						intent.putExtra("borrowId", financeBorrowId);
					startActivity(intent);
				}
			}
		});
		container.addView(cardView);
	}

	private void addSeparateLine(LinearLayout container) {
		View line = new View(this);
		line.setBackgroundResource(R.drawable.sep_line_bg);
		// A separator one pixel high, stretched to the full width of the container.
		line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		container.addView(line);
	}

	private void processResponseResult(String url, JSONArray responseResult) {
		if (responseResult != null) {
			ArrayList<BankItem> list = new Gson().fromJson(responseResult.toString(),
					new TypeToken<ArrayList<BankItem>>() {
					}.getType());
			// For a null or empty list, the card area is hidden and the no-card text and add
			// button are shown.
			if (list == null || list.size() == 0) {
				mLayoutCards.setVisibility(View.GONE);
				mTextNoQuickPayCard.setVisibility(View.VISIBLE);
				mBtnAddBankCard.setVisibility(View.VISIBLE);

			} else {
				if (isBackFromAdding) { /*
										 * just added a new card: go straight to
										 * recharge with the first card
										 */
					Intent intent = new Intent();
					intent.setClass(context, RechargeQuickPayActivity.class);
					intent.putExtra("IP_RESULT_SELECTED_BANK",
							list.get(0));
					intent.putExtra("IP_FROM_WHERE", fromwhere);
					if (!TextUtils.isEmpty(financeBorrowId))
						intent.putExtra("borrowId", financeBorrowId);
					startActivity(intent);
					// Finishing here removes this screen, so going back from recharge skips it,
					// and the return skips building rows.
					finish();

					return;
				}
				mBtnAddBankCard.setVisibility(View.GONE);
				mTextNoQuickPayCard.setVisibility(View.GONE);
				mLayoutCards.setVisibility(View.VISIBLE);
				// Clears rows left from any earlier reply, so a refetch does not duplicate cards.
				mLayoutCardList.removeAllViews();

				for (int i = 0; i < list.size(); i++) {
					addSupportCard(mLayoutCardList, true, list.get(i));
					// Separators go only between rows: three cards give card, line, card, line,
					// card.
					if (i != list.size() - 1)
						addSeparateLine(mLayoutCardList);
				}
			}
		}
	}

	protected class ResponseCallBack extends AjaxCallback<JSONArray> {

		@Override
		public void callback(String url, JSONArray json, AjaxStatus status) {
			// A null array, as from a failed request, shows a fixed failure toast instead of
			// touching the views.
			if (json != null) {
				processResponseResult(url, json);
			} else {
				Toast.makeText(context, "数据提交失败，请重试。", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
