/*
 * Lists past plans page by page. getHistory builds a selectDemandBorrowList request for 20 rows of
 * one page. processResponseResult handles a reply: it shows the accumulated sold amount and
 * appends the rows to historyArray. Pull-to-refresh and load-more on the XListView call getHistory
 * with 1 or 2, which resets or advances curPage. RecordAdapter reads historyArray directly, so
 * each change to it is followed by notifyDataSetChanged.
 */
package com.weldaza.vfunding.activity.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseXListViewActivity;
import com.weldaza.vfunding.common.VFundingUtil;
import com.weldaza.vfunding.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestHistoryActivity extends AqueryBaseXListViewActivity {

    @InjectView(R.id.text_accum_sold_money)TextView mTextAccumSoldMoney;
    @InjectView(R.id.list_history)XListView mListHistory;

    private int curPage = 1;
    /**
     * Rows loaded so far across pages; null before the first reply with data and again right after
     * a refresh.
     */
    private JSONArray historyArray;
    private RecordAdapter recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_history);
        ButterKnife.inject(this);
        initActionbarViewForMenuText(true, "往期V计划", null, null);

        // Load-more starts on and is switched off once a reply brings fewer than 20 rows.
        mListHistory.setPullLoadEnable(true);
        mListHistory.setXListViewListener(this);
        recordAdapter = new RecordAdapter();
        mListHistory.setAdapter(recordAdapter);
        getHistory(1);
    }

    private void getHistory(int type) {
        if (1 == type) {        //下拉刷新
            curPage = 1;
            historyArray = null;
            // Emptying the array and notifying at once clears the shown rows before the new page
            // arrives, and keeps the ListView from seeing its count change without a notification.
            recordAdapter.notifyDataSetChanged();
        }else if (2 == type) {  //上拉加载更多
            // The page after the rows held, so a page whose load failed is asked for again; if the
            // first load failed, load more asks for page 1 again.
            if (historyArray != null) {
                // For example, 40 rows held gives 40 / 20 + 1 = page 3.
                curPage = historyArray.length() / 20 + 1;
            }
        }

        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "selectDemandBorrowList");
        try {
            json.put("page", curPage);
            // This page size must match the 20 used in the page arithmetic and in the end-of-data
            // test.
            json.put("rows", 20);
            postRequest(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processResponseResult(String url, String json) {
        // Both indicators stop first, so they end even when the reply is null or fails to parse.
        mListHistory.stopRefresh();
        mListHistory.stopLoadMore();

        try {
            // A null reply leaves the header and rows unchanged.
            if (json != null) {
                JSONObject historyJson = new JSONObject(json);
                mTextAccumSoldMoney.setText(historyJson.optString("oldTotalSaleMoenyStr"));

                JSONArray jsonArray = historyJson.optJSONArray("oldDemandBorrowVos");
                if (jsonArray == null) {    // a reply without the list holds no rows
                    jsonArray = new JSONArray();
                }
                // For example, a 7-row reply ends paging, while exactly 20 keeps it on, so a final
                // full page needs one more short reply to switch it off.
                if (jsonArray.length() < 20) {      //当不满一页，所有数据加载完毕后，上拉加载更多将不可用
                    mListHistory.setPullLoadEnable(false);
                }else {
                    mListHistory.setPullLoadEnable(true);
                }

                // After a refresh the reply array becomes the list itself; otherwise its rows are
                // appended in order.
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

    @Override
    public void onRefresh() {
        //下拉刷新
        getHistory(1);
    }

    @Override
    public void onLoadMore() {
        //上拉加载
        getHistory(2);
    }

    class RecordAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null array counts as zero rows, which is how a refresh empties the list.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated, and its holder stored in the tag, only when no recycled view
            // is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(InvestHistoryActivity.this).inflate(R.layout.list_item_finance_history_record, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            try {
                // If the entry is not a JSON object, the exception is printed and a recycled row
                // keeps its previous row's text.
                JSONObject jsonObject = historyArray.getJSONObject(position);
                viewHolder.mTextBorrowName.setText(jsonObject.optString("borrowName"));
                viewHolder.mTextDate.setText(jsonObject.optString("createTime"));
                viewHolder.mTextColumn1Value.setText(jsonObject.optString("totalMoneyStr"));
                // The rate gets a percent sign appended, e.g. "8.5" shows as 8.5%; a missing rate
                // shows just %.
                viewHolder.mTextColumn2Value.setText(jsonObject.optString("annualInterestRateStr") + "%");
                viewHolder.mTextColumn3Value.setText(jsonObject.optString("tenderCount"));
                // optInt gives 0 when currentStatus is missing, so only an explicit 2 shows the
                // image.
                if (jsonObject.optInt("currentStatus") == 2) {
                    viewHolder.mImageNewUser.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.mImageNewUser.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        class ViewHolder{
            @InjectView(R.id.text_borrow_name)TextView mTextBorrowName;
            @InjectView(R.id.text_date)TextView mTextDate;

            @InjectView(R.id.text_column1_name)TextView mTextColumn1Name;
            @InjectView(R.id.text_column1_value)TextView mTextColumn1Value;
            @InjectView(R.id.text_column2_name)TextView mTextColumn2Name;
            @InjectView(R.id.text_column2_value)TextView mTextColumn2Value;
            @InjectView(R.id.text_column3_name)TextView mTextColumn3Name;
            @InjectView(R.id.text_column3_value)TextView mTextColumn3Value;

            @InjectView(R.id.image_new_user)ImageView mImageNewUser;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
