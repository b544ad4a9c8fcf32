/*
 * Lists the user's fund records in the paged list provided by BaseXListViewActivity. The subclass
 * supplies only the title, the endpoint, the POST choice, the empty-list message, the Gson mapping
 * from each JSON item to a Trade, and the adapter. The base class fetches the items and stores
 * them in commonList, which the inner adapter reads for its count and its rows.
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
import com.weldaza.vfunding.bean.Trade;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.view.XListView;

import org.json.JSONObject;

/**
 * @Description:资金记录
 */
public class TradeHistoryActivity extends BaseXListViewActivity implements XListView.IXListViewListener {
    @Override
    protected void initTitle() {
        initActionbarView(true, "资金记录");
    }

    @Override
    protected String getURL() {
        return "https://mobile.p2p-lending.example/user/userRechargeCash";
    }

    @Override
    protected Object getBean(JSONObject json) {
        // A new Gson is built per item; JSON keys map to Trade fields by name, and keys with no
        // matching field are ignored.
        return new Gson().fromJson(json.toString(), Trade.class);
    }

    @Override
    protected BaseAdapter newAdapter(Context context) {
        return new TradeHistoryListViewAdapter(context);
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    protected String getText() {
        return "您还没有相关资金记录！";
    }

    private class TradeHistoryListViewAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public TradeHistoryListViewAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        /**
         * commonList belongs to the outer activity and the adapter keeps no list of its own, so
         * its count follows whatever the base class has loaded.
         */
        public int getCount() {
            return commonList.size();
        }

        /**
         * Returns the position rather than the Trade, so code that needs the record must read
         * commonList itself.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final Trade trade = (Trade) commonList.get(position);
            ViewHolder holder;
            // Rows are inflated once and then recycled; the ViewHolder kept in the tag avoids
            // repeating findViewById on reused rows.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.list_item_trade_history, null);
                holder = new ViewHolder();
				/*得到各个控件的对象*/
                holder.tvActionType = (TextView) convertView.findViewById(R.id.tvActionType);
                holder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
                holder.tvAddtime = (TextView) convertView.findViewById(R.id.tvAddtime);
                holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
			/*设置资源 */
            holder.tvActionType.setText(StringUtil.getStrValue(trade.getActionType()));
            holder.tvMoney.setText(StringUtil.double2RMB(trade.getMoney()));
            holder.tvAddtime.setText(StringUtil.getStrValue(trade.getAddtime()));
            // Only status 1 counts as success; every other value, such as 0 or 2, is shown as
            // failed.
            String statusText = 1 == trade.getStatus() ? "交易成功" : "交易失败";
            holder.tvStatus.setText(statusText);
            return convertView;
        }

        class ViewHolder {
            TextView tvActionType;
            TextView tvMoney;
            TextView tvAddtime;
            TextView tvStatus;
        }
    }
}
