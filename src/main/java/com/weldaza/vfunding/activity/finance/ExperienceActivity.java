/*
 * Shows experience totals (current amount, today's estimated income, total income) above a paged
 * list of experience records. Two requests feed it: getExperience asks for the totals and
 * getHistory for 20-row pages, and processResponseResult tells their replies apart by url. The
 * activity is its own XListView listener, so pulling down calls getHistory(1) and pulling up
 * getHistory(2); list pages are appended to historyArray, which RecordAdapter reads directly.
 */
package com.weldaza.vfunding.activity.finance;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseXListViewActivity;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;
import com.weldaza.vfunding.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体验本金历史
 */
public class ExperienceActivity extends AqueryBaseXListViewActivity {
	@InjectView(R.id.text_head_name)
	TextView mTextHeadName;
	@InjectView(R.id.text_accum_sold_money)
	TextView mTextExperienceMoney;
	@InjectView(R.id.list_history)
	XListView mListHistory;
	@InjectView(R.id.text_today_earn)
	TextView mTextTodayEarn;
	@InjectView(R.id.text_earn_money)
	TextView mTextEarnMoney;
	@InjectView(R.id.layout_experience)
	RelativeLayout mLayoutExperience;

	private RecordAdapter recordAdapter;
	private JSONArray historyArray;
	/**
	 * Page asked for next: 1 after a refresh, otherwise the page after the rows held.
	 */
	private int curPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is activity_invest_history; this screen sets its head label itself and makes
		// layout_experience visible.
		setContentView(R.layout.activity_invest_history);
		ButterKnife.inject(this);

		initActionbarViewForMenuText(true, "体验本金", null, null);

		mListHistory.setPullLoadEnable(true);
		// The activity handles the list's pull events through onRefresh and onLoadMore below.
		mListHistory.setXListViewListener(this);

		mTextHeadName.setText("当前体验本金(元)");
		mLayoutExperience.setVisibility(View.VISIBLE);

		// The totals request touches no adapter, so it can go out before recordAdapter exists;
		// getHistory(1) cannot, as it calls notifyDataSetChanged.
		getExperience();

		recordAdapter = new RecordAdapter();
		mListHistory.setAdapter(recordAdapter);
		getHistory(1);
	}

	private void getExperience() {
		JSONObject json = VFundingUtil.getRequestBaseParams(sp, "selectDemandFeelTotal");

		postRequest(json);
	}

	/**
	 * type 1 restarts from page 1 and drops held rows; type 2 asks for the page after the rows
	 * held (a page whose load failed again), or page 1 again if nothing is loaded yet.
	 */
	private void getHistory(int type) {
		if (1 == type) {
			curPage = 1;
			historyArray = null;
			recordAdapter.notifyDataSetChanged();
		} else if (2 == type) {
			if (historyArray != null) {
				// Example: 60 rows held gives 60 / 20 + 1 = 4.
				curPage = historyArray.length() / 20 + 1;
			}
		}

		JSONObject json = VFundingUtil.getRequestBaseParams(sp, "selectDemandFeel");
		try {
			json.put("page", curPage);
			json.put("rows", 20);

			postRequest(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void processResponseResult(String url, String json) {
		// Only a list reply stops the pull indicators, so the totals reply arriving first doesn't
		// end a refresh still waiting for its page.
		if (url.equals("selectDemandFeel")) {
			mListHistory.stopRefresh();
			mListHistory.stopLoadMore();
		}

		if (json != null) {
			// On a null reply only the indicators change; a missing totals key shows as an empty
			// string, since optString is used.
			if (url.equals("selectDemandFeelTotal")) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					mTextExperienceMoney.setText(jsonObject.optString("feelMoneyStr"));
					mTextTodayEarn.setText(jsonObject.optString("todayEstimateIncomeStr"));
					mTextEarnMoney.setText(jsonObject.optString("totalFeelMoneyIncomeStr"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				try {
					JSONArray jsonArray = new JSONArray(json);
					// Fewer than 20 rows marks the last page and turns pull-to-load off, e.g. 7
					// rows; 20 rows keeps it on.
					if (jsonArray.length() < 20) {
						mListHistory.setPullLoadEnable(false);
					} else {
						mListHistory.setPullLoadEnable(true);
					}

					// null means a refresh cleared the list or nothing was loaded, so the page
					// becomes the list; otherwise its rows are appended in order.
					if (historyArray == null) {
						historyArray = jsonArray;
					} else {
						for (int i = 0; i < jsonArray.length(); i++) {
							historyArray.put(jsonArray.opt(i));
						}
					}

					recordAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		getHistory(1);
	}

	@Override
	public void onLoadMore() {
		getHistory(2);
	}

	class RecordAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return historyArray != null ? historyArray.length() : 0;
		}

		@Override
		public Object getItem(int position) {
			return historyArray.opt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ExperienceActivity.this).inflate(R.layout.list_item_finance_experience, parent, false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			try {
				JSONObject jsonObject = historyArray.getJSONObject(position);
				viewHolder.mTextItemName.setText(jsonObject.optString("sourceName"));
				// Start and end dates each go through StringUtil.getFormatDateString; getString
				// throws if either key is missing, which is caught below.
				viewHolder.mTextTimeGap.setText(String.format("有效期：%s至%s", StringUtil.getFormatDateString(jsonObject.getString("validStartTime")),
						StringUtil.getFormatDateString(jsonObject.getString("validEndTime"))));
				viewHolder.mTextMoney.setText(jsonObject.optString("feelMoneyStr"));

				// Rows with status 3 show image_yipaixi and gray text; every other row hides the
				// image and restores the three colors, which a recycled row would otherwise keep.
				if (jsonObject.optInt("status") == 3) {
					viewHolder.mImageYipaixi.setVisibility(View.VISIBLE);
					viewHolder.mTextItemName.setTextColor(Color.GRAY);
					viewHolder.mTextTimeGap.setTextColor(Color.GRAY);
					viewHolder.mTextMoney.setTextColor(Color.GRAY);
				} else {
					viewHolder.mImageYipaixi.setVisibility(View.GONE);
					viewHolder.mTextItemName.setTextColor(getResources().getColor(R.color.finance_dark_gray));
					viewHolder.mTextTimeGap.setTextColor(getResources().getColor(R.color.finance_light_gray));
					viewHolder.mTextMoney.setTextColor(getResources().getColor(R.color.blue_text));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return convertView;
		}

		class ViewHolder {
			@InjectView(R.id.text_item_name)
			TextView mTextItemName;
			@InjectView(R.id.text_time_gap)
			TextView mTextTimeGap;
			@InjectView(R.id.text_money)
			TextView mTextMoney;
			@InjectView(R.id.image_yipaixi)
			ImageView mImageYipaixi;

			ViewHolder(View view) {
				ButterKnife.inject(this, view);
			}
		}
	}
}
