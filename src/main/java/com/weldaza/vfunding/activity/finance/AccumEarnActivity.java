/*
 * Shows the accumulated earnings passed in the starting intent above an expandable,
 * pull-to-refresh history loaded 20 rows at a time. Pull gestures call getHistory, which sets
 * curPage and posts a paged request, and processResponseResult parses each reply as a JSON array
 * that it adopts or appends to historyArray. RecordAdapter reads historyArray directly, so each
 * change to it is followed by notifyDataSetChanged. Each group opens into three fixed child rows
 * built from fields of its own row.
 */
package com.weldaza.vfunding.activity.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.andview.refreshview.XRefreshView;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccumEarnActivity extends AqueryBaseActivity {
	@InjectView(R.id.text_accum_money)
	TextView mTextAccumMoney;
	@InjectView(R.id.list_history)
	ExpandableListView mListHistory;
	@InjectView(R.id.xrefresh_view)
	XRefreshView mXrefreshView;

	/**
	 * Every history row loaded so far, in page order; null means nothing is held, and the adapter
	 * then reports no groups.
	 */
	private JSONArray historyArray;
	private RecordAdapter recordAdapter;

	/**
	 * Page requested next; reset to 1 on refresh, and on load more the page after the rows held.
	 */
	private int curPage = 1;
	private String accumEarn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_accum_earn);
		// Must run before the listener setup below, since it is what fills mXrefreshView and the
		// other view fields.
		ButterKnife.inject(this);

		initActionbarViewForMenuText(true, "累计收益", null, null);

		mXrefreshView.setPullLoadEnable(true);
		mXrefreshView.setPullRefreshEnable(true);
		mXrefreshView.setAutoLoadMore(false); // 不自动加载更多
		mXrefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

			@Override
			public void onRelease(float direction) {

			}

			@Override
			public void onRefresh() {
				getHistory(1);
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				getHistory(2);
			}

			@Override
			public void onHeaderMove(double headerMovePercent, int offsetY) {
			}

		});

		accumEarn = getIntent().getStringExtra("accumEarn");
		mTextAccumMoney.setText(accumEarn);
		// The adapter has to exist before getHistory(1), which calls notifyDataSetChanged on it.
		recordAdapter = new RecordAdapter();
		mListHistory.setAdapter(recordAdapter);

		getHistory(1);
	}

	private void getHistory(int type) {
		// Type 1 clears the rows and the list at once, so stale rows don't show while page 1
		// loads.
		if (1 == type) {
			curPage = 1;
			historyArray = null;
			recordAdapter.notifyDataSetChanged();
		} else if (2 == type) {
			// The page after the rows held, so a page whose load failed is asked for again, and
			// with nothing loaded yet page 1.
			if (historyArray != null) {
				// Example: 40 rows held gives 40 / 20 + 1 = 3, the third page of 20.
				curPage = historyArray.length() / 20 + 1;
			}
		}

		JSONObject json = VFundingUtil.getRequestBaseParams(sp, "selectDemandInterest");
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
		// Both indicators stop before parsing, so a null or malformed reply still ends the
		// spinner.
		mXrefreshView.stopRefresh();
		mXrefreshView.stopLoadMore();

		try {
			if (json != null) {
				JSONArray jsonArray = new JSONArray(json);
				// Fewer than 20 rows marks the last page, e.g. 12 rows turns pull-to-load off; a
				// full 20 turns it on.
				if (jsonArray.length() < 20) {
					mXrefreshView.setPullLoadEnable(false);
				} else {
					mXrefreshView.setPullLoadEnable(true);
				}

				// null means nothing is held, after a refresh or at start, so the reply becomes
				// the list; otherwise its rows are appended in order.
				if (historyArray == null) {
					historyArray = jsonArray;
				} else {
					for (int i = 0; i < jsonArray.length(); i++) {
						historyArray.put(jsonArray.opt(i));
					}
				}

				recordAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter over historyArray: group i is row i, and every group has exactly three children that
	 * show different fields of that same row.
	 */
	class RecordAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return historyArray != null ? historyArray.length() : 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return 3;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return historyArray.optJSONObject(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Children carry no object of their own, so the group's row is returned for every
			// childPosition.
			return historyArray.optJSONObject(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupViewHolder groupViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(AccumEarnActivity.this).inflate(R.layout.list_item_accum_earn_group, parent, false);
				groupViewHolder = new GroupViewHolder(convertView);
				convertView.setTag(groupViewHolder);
			} else {
				groupViewHolder = (GroupViewHolder) convertView.getTag();
			}

			try {
				JSONObject jsonObject = historyArray.getJSONObject(groupPosition);
				groupViewHolder.mTextDate.setText(StringUtil.getFormatDateString(jsonObject.getString("interestTime")));
				groupViewHolder.mTextMoney.setText(jsonObject.getString("totalInterestStr"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Both branches set the icon, since a recycled view keeps the one from the group it
			// showed before.
			if (isExpanded) {
				groupViewHolder.mImageFold.setImageResource(R.drawable.icon_fold);
			} else {
				groupViewHolder.mImageFold.setImageResource(R.drawable.icon_expand);
			}

			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder childViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(AccumEarnActivity.this).inflate(R.layout.list_item_accum_earn_child, parent, false);
				childViewHolder = new ChildViewHolder(convertView);
				convertView.setTag(childViewHolder);
			} else {
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}

			try {
				JSONObject jsonObject = historyArray.getJSONObject(groupPosition);
				// childPosition 0, 1 and 2 show interestStr, lockInterestStr and feelInterestStr;
				// optString yields an empty string for a missing key.
				if (childPosition == 0) {
					childViewHolder.mTextItemName.setText("非锁定资金收益：");
					childViewHolder.mTextMoney.setText(jsonObject.optString("interestStr", ""));
				} else if (childPosition == 1) {
					childViewHolder.mTextItemName.setText("锁定资金收益：");
					childViewHolder.mTextMoney.setText(jsonObject.optString("lockInterestStr", ""));
				} else if (childPosition == 2) {
					childViewHolder.mTextItemName.setText("体验本金收益：");
					childViewHolder.mTextMoney.setText(jsonObject.optString("feelInterestStr", ""));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

		class ChildViewHolder {
			@InjectView(R.id.text_item_name)
			TextView mTextItemName;
			@InjectView(R.id.text_money)
			TextView mTextMoney;

			ChildViewHolder(View view) {
				ButterKnife.inject(this, view);
			}
		}

		class GroupViewHolder {
			@InjectView(R.id.text_date)
			TextView mTextDate;
			@InjectView(R.id.text_money)
			TextView mTextMoney;
			@InjectView(R.id.image_fold)
			ImageView mImageFold;

			GroupViewHolder(View view) {
				ButterKnife.inject(this, view);
			}
		}
	}
}
