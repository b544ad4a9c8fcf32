/*
 * Lists the user's transactions 20 per page, grouped under sticky month headers, inside a
 * pull-to-refresh container. Pulling down calls getHistory(1) and pulling up calls getHistory(2).
 * Each call sends selectDemandTenderCash with page and rows, and processResponseResult appends the
 * returned rows to historyArray and redraws. RecordAdapter reads that one array for both rows and
 * headers, taking the month from each row's operateTime.
 */
package com.weldaza.vfunding.activity.finance;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.andview.refreshview.XRefreshView;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.common.VFundingUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class TransactionRecordActivity extends AqueryBaseActivity {


    @InjectView(R.id.xrefresh_view)
    XRefreshView mXrefreshView;

    @InjectView(R.id.list_record)
    StickyListHeadersListView mListRecord;

    private RecordAdapter recordAdapter;

    /**
     * Rows received so far, in page order. It is null before the first reply and right after a
     * refresh.
     */
    private JSONArray historyArray;

    private int curPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transaction_record);
        ButterKnife.inject(this);

        initActionbarViewForMenuText(true, "交易记录", null, null);

        mXrefreshView.setPullLoadEnable(true);
        mXrefreshView.setPullRefreshEnable(true);
        // With auto load-more off, the next page is requested only when the user pulls up.
        mXrefreshView.setAutoLoadMore(false);

        mXrefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                getHistory(1);
            }

            @Override
            public void onLoadMore(boolean b) {
                getHistory(2);
            }

            // The release and header-move callbacks need no action here.
            @Override
            public void onRelease(float v) {

            }

            @Override
            public void onHeaderMove(double v, int i) {

            }
        });

        recordAdapter = new RecordAdapter();
        mListRecord.setAdapter(recordAdapter);
        getHistory(1);
    }

    private void getHistory(int type) {
        if (1 == type) {
            curPage = 1;
            // Clearing the rows before the request empties the list at once and makes the reply
            // replace the array rather than extend it.
            historyArray = null;
            recordAdapter.notifyDataSetChanged();
        } else if (2 == type) {
            // the page after the rows held, so a page whose load failed is asked for again
            if (historyArray != null) {
                // Example: with 40 rows held, this gives 40 / 20 + 1 = 3, and if page 3 fails the
                // next pull asks for page 3 again. While no rows are held, curPage is sent
                // unchanged.
                curPage = historyArray.length() / 20 + 1;
            }
        }

        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "selectDemandTenderCash");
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
        mXrefreshView.stopRefresh();
        mXrefreshView.stopLoadMore();

        try {
            if (json != null) {
                JSONArray jsonArray = new JSONArray(json);
                // Fewer than 20 rows marks the last page and turns off pulling up; a full page
                // turns it back on.
                if (jsonArray.length() < 20) {
                    mXrefreshView.setPullLoadEnable(false);
                } else {
                    mXrefreshView.setPullLoadEnable(true);
                }

                // The first reply after a refresh becomes the array; later pages are appended in
                // order.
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


    class RecordAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        /**
         * Builds one header TextView on first use, styled once: 40 dp tall, 15 dp side padding,
         * left-aligned and vertically centred. A reused header only gets new text.
         */
        @Override
        public View getHeaderView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = new TextView(TransactionRecordActivity.this);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, VFundingUtil.dip2px(TransactionRecordActivity.this, 40)));
                view.setPadding(VFundingUtil.dip2px(TransactionRecordActivity.this, 15), 0, VFundingUtil.dip2px(TransactionRecordActivity.this, 15), 0);
                ((TextView) view).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                ((TextView) view).setTextColor(getResources().getColor(R.color.finance_main_black));
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                view.setBackgroundColor(getResources().getColor(R.color.common_background));
            }
            TextView textView = (TextView) view;
            try {
                // Expects operateTime in the yyyy-MM-dd HH:mm:ss form that getView parses. The
                // first seven characters are then the year and month; the dash between them
                // becomes 年 and 月 is appended.
                String dateInfo = historyArray.getJSONObject(i).getString("operateTime").substring(0, 7);
                // Without a dash, the seven characters are shown as they are.
                if (dateInfo.contains("-")) {
                    dateInfo = dateInfo.replace("-", "年");
                    dateInfo += "月";
                }
                textView.setText(dateInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return textView;
        }

        @Override
        public long getHeaderId(int i) {
            // Rows whose operateTime shares the same first seven characters get the same id, so
            // the sticky list puts them under one header.
            return historyArray.optJSONObject(i).optString("operateTime").substring(0, 7).hashCode();
        }

        @Override
        public int getCount() {
            // The count is zero while historyArray is null, so the other methods, which read it
            // without a check, run only once rows exist.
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
                convertView = LayoutInflater.from(TransactionRecordActivity.this).inflate(R.layout.item_finance_action_record, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            try {
                JSONObject jsonObject = historyArray.getJSONObject(position);
                viewHolder.mTextBorrowName.setText(jsonObject.optString("borrowName"));
                viewHolder.mTextMoney.setText(jsonObject.optString("operateMoneyStr"));
                viewHolder.mTextStatus.setText(jsonObject.optString("statusStr"));

                // Parses operateTime with the same pattern the header code slices. On a parse
                // failure the day and time views keep their earlier text.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                try {
                    Date date = sdf.parse(jsonObject.optString("operateTime"));
                    // Shows the day of the month followed by 日, and hours and minutes padded to
                    // two digits, so 9:05 becomes 09:05.
                    viewHolder.mTextDay.setText(date.getDate() + "日");
                    viewHolder.mTextTime.setText(String.format("%02d:%02d", date.getHours(), date.getMinutes()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // optInt gives 0 for a missing or non-numeric value. Types 1 and 2 have their own
                // icons, and every other value, 0 included, shares the third.
                int operateType = jsonObject.optInt("operateType");
                if (operateType == 1) {
                    viewHolder.mImageAction.setImageResource(R.drawable.finance_record_issue);
                } else if (operateType == 2) {
                    viewHolder.mImageAction.setImageResource(R.drawable.finance_record_refund);
                } else {
                    viewHolder.mImageAction.setImageResource(R.drawable.finance_record_huoqishouyi);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Caches a row's views and is kept as the row's tag, so recycled rows skip the id lookups.
         */
        class ViewHolder {
            @InjectView(R.id.text_day)
            TextView mTextDay;

            @InjectView(R.id.text_time)
            TextView mTextTime;

            @InjectView(R.id.image_action)
            ImageView mImageAction;

            @InjectView(R.id.text_money)
            TextView mTextMoney;

            @InjectView(R.id.text_borrow_name)
            TextView mTextBorrowName;

            @InjectView(R.id.text_status)
            TextView mTextStatus;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
