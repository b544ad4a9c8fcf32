/*
 * Shows matched funds in one of two modes chosen by the is_lock extra: locked funds, with a menu
 * link to the lock details, or redeemable funds, with relabelled headers. The mode picks the
 * request method, selectLockMatch or selectMatch, and which amount fills the second header.
 * getHistory asks for 20 rows of curPage, processResponseResult appends the reply's matchList to
 * historyArray, and the adapter and item clicks read that array. Tapping a row whose matchUrl is
 * set opens UnlockAgreementActivity for that match's id.
 */
package com.weldaza.vfunding.activity.finance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class LockFundActivity extends AqueryBaseXListViewActivity {

    @InjectView(R.id.text_head1_name)TextView mTextHead1Name;
    @InjectView(R.id.text_normal_annual_percent)TextView mTextNormalAnnualPercent;
    @InjectView(R.id.text_head2_name)TextView mTextHead2Name;
    @InjectView(R.id.text_head2_value)TextView mTextHead2Value;

    @InjectView(R.id.list_history)XListView mListHistory;

    private int curPage = 1;
    private JSONArray historyArray;
    private RecordAdapter recordAdapter;

    /**
     * Set once in onCreate from the is_lock extra, where a missing extra means lock mode, and read
     * again for every request and reply.
     */
    private boolean isLockMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_fund);
        ButterKnife.inject(this);

        isLockMode = getIntent().getBooleanExtra("is_lock", true);
        if (isLockMode) {
            initActionbarViewForMenuText(true, "锁定资金", "锁定详情", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LockFundActivity.this, LockFundDetailActivity.class);
                    startActivity(intent);
                }
            });
        }else {
            // Outside lock mode the action bar has no menu text and the two header labels are
            // replaced.
            initActionbarViewForMenuText(true, "可赎回资金", null, null);
            mTextHead1Name.setText("昨日年化收益率");
            mTextHead2Name.setText("可赎回资金(元)");
        }


        mListHistory.setPullLoadEnable(true);
        mListHistory.setXListViewListener(this);
        recordAdapter = new RecordAdapter();
        mListHistory.setAdapter(recordAdapter);

        mListHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The code treats list positions as one ahead of array indices, so position 3
                    // reads row 2; position 0 is clamped to row 0.
                    if (position > 0) {
                        position = position - 1;
                    }else {
                        position = 0;
                    }
                    // A non-object entry or an index past the array's end makes getJSONObject
                    // throw; the exception is printed and nothing opens.
                    JSONObject jsonObject = historyArray.getJSONObject(position);
                    if (!TextUtils.isEmpty(jsonObject.optString("matchUrl"))) {     //matchUrl:匹配合同地址，为空说明无协议
                        // Only rows whose matchUrl is set, the same rows that show the arrow, open
                        // the agreement screen, keyed by the row's id.
                        Intent newIntent = new Intent(context, UnlockAgreementActivity.class);
                        newIntent.putExtra("matchId", jsonObject.optString("id"));
                        startActivity(newIntent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        getHistory(1);
    }

    private void getHistory(int type) {
        if (1 == type) {        //下拉刷新
            curPage = 1;
            historyArray = null;
            recordAdapter.notifyDataSetChanged();
        }else if (2 == type) {  //上拉加载更多
            // the page after the rows held, so a page whose load failed is asked for again
            if (historyArray != null) {
                // For example, 20 rows held after a failed load of page 2 gives 20 / 20 + 1 = page
                // 2 again.
                curPage = historyArray.length() / 20 + 1;
            }
        }
        JSONObject json ;
        // The mode decides which list is requested; both requests carry the same page and rows
        // fields.
        if (isLockMode) {
            json = VFundingUtil.getRequestBaseParams(sp, "selectLockMatch");
        }else {
            json = VFundingUtil.getRequestBaseParams(sp, "selectMatch");
        }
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
        // Both indicators stop before parsing, so a null or unparsable reply still ends them.
        mListHistory.stopRefresh();
        mListHistory.stopLoadMore();

        try {
            if (json != null) {
                JSONObject jsonObject = new JSONObject(json);
                mTextNormalAnnualPercent.setText(jsonObject.optString("annualInterestRateStr"));
                if (isLockMode) {
                    mTextHead2Value.setText(jsonObject.optString("lockMoneyStr"));
                }else {
                    mTextHead2Value.setText(jsonObject.optString("useMoneyStr"));
                }


                // getJSONArray throws when matchList is missing, so such a reply updates the
                // headers but leaves the rows and the load-more state as they were.
                JSONArray jsonArray = jsonObject.getJSONArray("matchList");
                // For example, a 12-row reply switches load-more off; a reply of exactly 20 keeps
                // it on until a later, shorter reply.
                if (jsonArray.length() < 20) {      //当不满一页，所有数据加载完毕后，上拉加载更多将不可用
                    mListHistory.setPullLoadEnable(false);
                }else {
                    mListHistory.setPullLoadEnable(true);
                }

                // After a refresh the reply array is taken whole; later pages are appended row by
                // row in order.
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
            // A null array shows no rows, which the refresh relies on to empty the list at once.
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
            // A new row is inflated, and its holder kept in the tag, only when no recycled view is
            // offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(LockFundActivity.this).inflate(R.layout.list_item_finance_lock_money, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            try {
                // On a non-object entry the exception is printed and a recycled row keeps the
                // previous row's name and amount.
                JSONObject jsonObject = historyArray.getJSONObject(position);
                viewHolder.mTextItemName.setText(jsonObject.optString("borrowUserName"));
                viewHolder.mTextMoney.setText(jsonObject.optString("matchMoneyStr"));

                // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without it
                // line up; this test matches the one the item click uses.
                if (TextUtils.isEmpty(jsonObject.optString("matchUrl"))) {     //matchUrl:匹配合同地址，为空说明无协议
                    viewHolder.mImageGo.setVisibility(View.INVISIBLE);    //隐藏 ">"号
                }else {
                    viewHolder.mImageGo.setVisibility(View.VISIBLE);      //显示 ">"号
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        class ViewHolder{
            @InjectView(R.id.text_item_name)TextView mTextItemName;
            @InjectView(R.id.text_money)TextView mTextMoney;
            @InjectView(R.id.image_go)ImageView mImageGo;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
