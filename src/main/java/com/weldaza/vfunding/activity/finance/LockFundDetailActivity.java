/*
 * Shows the user's locked-fund records in a pull-to-refresh list that loads 20 rows per page.
 * onCreate wires the list and asks for page 1. getHistory builds the selectDemandLockTenderCash
 * request, and processResponseResult, called with the reply, appends the rows to historyArray and
 * redraws. historyArray is the one store shared by the request logic and RecordAdapter, which
 * reads it by position. The list listener's onRefresh and onLoadMore map to request types 1 and 2.
 */
package com.weldaza.vfunding.activity.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class LockFundDetailActivity extends AqueryBaseXListViewActivity {
    @InjectView(R.id.list_detail)
    XListView mListDetail;

    private RecordAdapter recordAdapter;

    /**
     * Rows received so far, in page order. It is null before the first reply and right after a
     * refresh, and the adapter then reports zero rows.
     */
    private JSONArray historyArray;

    private int curPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lock_fund_detail);
        ButterKnife.inject(this);

        initActionbarViewForMenuText(true, "锁定资金详情", null, null);

        mListDetail.setPullLoadEnable(true);
        mListDetail.setXListViewListener(this);

        recordAdapter = new RecordAdapter();
        mListDetail.setAdapter(recordAdapter);

        getHistory(1);
    }

    /**
     * Type 1 starts over from page 1, type 2 fetches the next page, and any other value resends
     * curPage unchanged.
     */
    private void getHistory(int type) {
        if (1 == type) {
            curPage = 1;
            // Dropping the rows and notifying empties the list at once. It also makes
            // processResponseResult take the reply as the new array rather than append it to old
            // rows.
            historyArray = null;
            recordAdapter.notifyDataSetChanged();
        } else if (2 == type) {
            // The page after the rows held, so a page whose load failed is asked for again; while
            // no data has arrived yet, a load-more re-requests the current page.
            if (historyArray != null) {
                // Example: with 40 rows held, this gives 40 / 20 + 1 = 3.
                curPage = historyArray.length() / 20 + 1;
            }
        }

        // Page and rows are added to the base parameters; rows matches the 20 used in the page
        // maths and in the short-page test.
        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "selectDemandLockTenderCash");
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
        // Both indicators stop on any reply, a null body included.
        mListDetail.stopRefresh();
        mListDetail.stopLoadMore();

        try {
            if (json != null) {
                JSONArray jsonArray = new JSONArray(json);
                // A page shorter than 20 rows is taken as the last, so pulling up to load more is
                // turned off; a full page of 20 turns it back on.
                if (jsonArray.length() < 20) {
                    mListDetail.setPullLoadEnable(false);
                } else {
                    mListDetail.setPullLoadEnable(true);
                }

                // After a refresh the reply becomes the array; otherwise its rows are appended in
                // order after those already held.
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
        getHistory(1);
    }

    @Override
    public void onLoadMore() {
        getHistory(2);
    }

    class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is 0 while historyArray is null, so getItem and getView, which read it
            // without a check, are reached only once rows exist.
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
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(LockFundDetailActivity.this).inflate(R.layout.list_item_finance_history_record, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The labels and the hidden date are set on every call, because a recycled row keeps
            // its views' earlier state.
            viewHolder.mTextColumn1Name.setText("剩余锁定期(天)");
            viewHolder.mTextColumn2Name.setText("年化收益率");
            viewHolder.mTextColumn3Name.setText(" 锁定资金(元)");
            viewHolder.mTextDate.setVisibility(View.GONE);

            try {
                // getJSONObject throws JSONException when the element is not an object, and the
                // row's value views then keep their earlier text. optString fills a missing key
                // with a blank instead of throwing.
                JSONObject jsonObject = historyArray.getJSONObject(position);
                viewHolder.mTextBorrowName.setText(jsonObject.optString("borrowName"));
                viewHolder.mTextColumn1Value.setText(jsonObject.optString("dateDue"));
                viewHolder.mTextColumn2Value.setText(jsonObject.optString("annualInterestRateStr"));
                viewHolder.mTextColumn3Value.setText(jsonObject.optString("operateMoneyStr"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Caches an inflated row's views. It is stored as the row's tag, so a recycled row skips
         * the id lookups.
         */
        class ViewHolder {
            @InjectView(R.id.text_borrow_name)
            TextView mTextBorrowName;

            @InjectView(R.id.text_date)
            TextView mTextDate;

            @InjectView(R.id.text_column1_name)
            TextView mTextColumn1Name;
            @InjectView(R.id.text_column1_value)
            TextView mTextColumn1Value;
            @InjectView(R.id.text_column2_name)
            TextView mTextColumn2Name;
            @InjectView(R.id.text_column2_value)
            TextView mTextColumn2Value;
            @InjectView(R.id.text_column3_name)
            TextView mTextColumn3Name;
            @InjectView(R.id.text_column3_value)
            TextView mTextColumn3Value;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
