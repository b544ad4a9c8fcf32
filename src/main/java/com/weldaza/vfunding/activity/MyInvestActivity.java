/*
 * Supplies the hooks of its base list activity for the investment record screen: a POSTed
 * endpoint, a title, the text shown when there is nothing to list, Gson mapping of each JSON item
 * to an Investment, and an adapter. The adapter reads Investment objects from commonList, which
 * this class does not declare, and binds four text fields per row.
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
import com.weldaza.vfunding.bean.Investment;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;
import com.weldaza.vfunding.view.XListView;

import org.json.JSONObject;

public class MyInvestActivity extends BaseXListViewActivity implements XListView.IXListViewListener {
	@Override
	protected void initTitle() {
		initActionbarView(true, "投资记录");
	}
	
	@Override
	protected String getURL() {
		return "https://mobile.p2plending.example/user/userTenderInfo";
	}
	
	/**
	 * Turns the JSONObject back into text so Gson can map its fields onto Investment by name; JSON
	 * keys with no matching field are skipped by Gson.
	 */
	@Override
	protected Object getBean(JSONObject json) {
		Gson gson = new Gson();
		return gson.fromJson(json.toString(), Investment.class);

	}	
	
	@Override
	protected BaseAdapter newAdapter(Context context) {
		return new MyInvestListViewAdapter(context);
	}	
	
	@Override
	protected boolean isPost() {
		return true;
	}

	@Override
	protected String getText() {
		return "您还没有相关投资记录，请加油哦！";
	}

	private class MyInvestListViewAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyInvestListViewAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The row count is read from commonList on each call, so it reflects whatever that
			// list holds at the time.
			return commonList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The cast relies on every entry in commonList being an Investment, as getBean
			// produces.
			Investment tempObj = (Investment) commonList.get(position);
			ViewHolder holder;
			// 如果convertView为空,需要初始化各个元素
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.list_item_my_investment, null);
				// The four TextViews are looked up once per inflated row and kept in the view's
				// tag, so a recycled convertView skips the findViewById calls.
				holder = new ViewHolder();
				holder.tvBorrowName = (TextView) convertView
						.findViewById(R.id.tvBorrowName);
				holder.tvTenderTime = (TextView) convertView
						.findViewById(R.id.tvTenderTime);
				holder.tvAccount = (TextView) convertView
						.findViewById(R.id.tvAccount);
				holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvBorrowName.setText(StringUtil.getStrValue(tempObj
					.getBorrowName()));
			holder.tvTenderTime.setText(StringUtil.getStrValue(tempObj
					.getTenderTime()));
			// The amount is formatted through double2RMB and the status code through
			// getInvestResult rather than shown raw.
			holder.tvAccount.setText(StringUtil.double2RMB(tempObj
					.getAccount()));
			holder.tvStatus.setText(VFundingUtil.getInvestResult(tempObj.getStatus()));

			return convertView;
		}

		class ViewHolder {
			TextView tvBorrowName;
			TextView tvTenderTime;
			TextView tvAccount;
			TextView tvStatus;
		}
	}
}
