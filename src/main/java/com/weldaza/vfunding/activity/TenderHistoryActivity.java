/*
 * Lists the investment records of one tender as a paged XListView built on BaseXListViewActivity.
 * Each page URL is made from the current page, five rows per page and the tender id passed in the
 * "TenderID" extra; it is fetched without POST. Each JSON reply is parsed into a TenderHistory,
 * and an adapter draws the entries held in commonList.
 */
package com.weldaza.vfunding.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.bean.TenderHistory;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.view.XListView;

import org.json.JSONObject;

public class TenderHistoryActivity extends BaseXListViewActivity implements
		XListView.IXListViewListener {

	@Override
	protected void initTitle() {
		initActionbarView(true, "投标记录");
	}

	@Override
	protected String getURL() {
		String tenderID = getIntent().getExtras().getString("TenderID");
		// curPage comes from the base class, so each call builds the URL for whichever page is
		// current; rows=5 sets the page size.
		String url = "https://mobile.lendingdemo.example/tenderBorrowByIdListPage?page="
				+ curPage + "&rows=5"
				+ "&id=" + tenderID;
		return url;
	}

	@Override
	protected Object getBean(JSONObject json) {
		Gson gson = new Gson();
		return gson.fromJson(json.toString(), TenderHistory.class);
	}

	@Override
	protected BaseAdapter newAdapter(Context context) {
		return new TenderHistoryListViewAdapter(context);
	}

	/**
	 * Reads the base class's commonList directly, so the row count always matches whatever the
	 * base class has loaded.
	 */
	private class TenderHistoryListViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public TenderHistoryListViewAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return commonList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the record; getView reads commonList
			// instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TenderHistory tenderHistory = (TenderHistory) commonList
					.get(position);
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered. Its three TextViews are
			// looked up once and kept in a ViewHolder tag for reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.list_item_tender_history, null);
				holder = new ViewHolder();
				holder.tvUserName = (TextView) convertView
						.findViewById(R.id.tvUserName);
				holder.tvTenderTime = (TextView) convertView
						.findViewById(R.id.tvTenderTime);
				holder.tvTenderAccount = (TextView) convertView
						.findViewById(R.id.tvTenderAccount);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			holder.tvUserName.setText(StringUtil.getStrValue(tenderHistory
					.getUserName()));
			holder.tvTenderTime.setText(StringUtil.getStrValue(tenderHistory
					.getTenderTime()));
			holder.tvTenderAccount.setText(StringUtil.double2RMB(tenderHistory
					.getTenderAccount()));

			return convertView;
		}

		class ViewHolder {
			TextView tvUserName;
			TextView tvTenderTime;
			TextView tvTenderAccount;
		}
	}

	@Override
	protected boolean isPost() {
		// false makes the base class fetch getURL by GET instead of POST.
		return false;
	}

	@Override
	protected String getText() {
		return "此单目前没有投资记录";
	}
}
