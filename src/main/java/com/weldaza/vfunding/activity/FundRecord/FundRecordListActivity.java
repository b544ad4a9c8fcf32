/*
 * Shows the user's fund records as a paged, filterable list and opens a detail screen when a row
 * is tapped. Refresh, load-more and a pick from the pull-down menu all go through
 * requestRecordWithType, which posts one page of 20 rows. processResponseResult then adopts the
 * returned array or appends it. recordArray is the single store the adapter reads, so it is
 * cleared before a reload and grows with each page.
 */
package com.weldaza.vfunding.activity.FundRecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseXListViewActivity;
import com.weldaza.vfunding.common.PullDownListMenu;
import com.weldaza.vfunding.common.VFundingUtil;
import com.weldaza.vfunding.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundRecordListActivity
        extends AqueryBaseXListViewActivity {

    /**
     * menus and types are parallel by index: entry i of menus is the label shown for the filter
     * that sends types[i], so both arrays must keep the same order and length.
     */
    private static final String[] menus = new String[]{"全部", "充值", "提现", "投资V享定投", "V享定投回款", "余额生息", "使用红包", "非锁定V计划购买", "V计划赎回", "锁定V计划购买"};
    private static final String[] types = new String[]{"", "recharge", "cash", "tender", "collection", "settlement", "giftbox", "demandTender", "demandRedeem", "demandLockTender"};

    private static final String[] typeChineses = new String[]{"全部", "充值", "提现", "投资V享定投", "V享定投回款", "余额生息", "红包", "加入活期V计划", "活期赎回", "加入活期锁定V计划"};
    /**
     * Row labels that the tap handler matches against logType to find a types index; their order
     * follows types, so a match at index 8 sends types[8].
     */
    private static final String[] typeChineses_modify = new String[]{"全部", "充值", "提现", "投资V享定投", "V享定投回款", "余额生息", "红包", "加入活期V计划", "v计划赎回", "加入锁定V计划"};

    @InjectView(R.id.text_select_type)
    TextView mTextSelectType;

    @InjectView(R.id.list_record)
    XListView mListRecord;

    private RecordAdapter recordAdapter;

    private PullDownListMenu pullDownListMenu;

    private int curPage = 1;

    /**
     * Index into menus and types of the active filter; 0 is the first entry, whose type is empty.
     */
    private int selectIndex = 0;

    /**
     * Rows held so far across all loaded pages; null means nothing is loaded, which getCount
     * treats as zero rows.
     */
    private JSONArray recordArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_record_list);
        // Must come after setContentView, since injection looks the views up in the layout just
        // set.
        ButterKnife.inject(this);

        initActionbarView(true, "资金记录");
        pullDownListMenu = new PullDownListMenu(this, menus, new PullDownListMenu.OnMenuItemClickedListener() {
            @Override
            public void onItemClicked(int index) {
                // selectIndex is set before the request because requestRecordWithType reads
                // types[selectIndex] to build the filter.
                selectIndex = index;
                requestRecordWithType(1);
                mTextSelectType.setText(menus[index]);
            }
        });
        // Load-more starts enabled; processResponseResult turns it off once a page comes back with
        // fewer than 20 rows.
        mListRecord.setPullLoadEnable(true);
        mListRecord.setXListViewListener(this);

        recordAdapter = new RecordAdapter();
        mListRecord.setAdapter(recordAdapter);
        mListRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                JSONObject json = (JSONObject) adapterView.getItemAtPosition(i);
                Intent intent = new Intent(FundRecordListActivity.this, FundDetailActivity.class);
                String logType = json.optString("logType");
                // map the displayed log type label back to its request type index
                int j;
                // If no label matches, the loop ends with j equal to the array length (10), past
                // the end of types: the row is then sent with no type.
                for(j = 0 ; j < typeChineses_modify.length ; ++j) {
                   // Two labels that are not in typeChineses_modify are forced to index 7, which
                   // is demandTender in types. The check runs on every pass, but only the first
                   // pass can reach it.
                   if("加入V计划".equals(logType) || "加入活期V计划".equals(logType)){
                       j = 7;
                       break;
                   }
                    if(typeChineses_modify[j].equals(logType)){
                        break;
                    }

                }
                intent.putExtra("logType", j < types.length ? types[j] : "");
                intent.putExtra("recordId", json.optString("id"));
                FundRecordListActivity.this.startActivity(intent);
            }
        });
        requestRecordWithType(1);
    }

    @OnClick(R.id.text_select_type)
    public void onClickType() {
        pullDownListMenu.show(mTextSelectType);
    }

    /**
     * loadType 1 resets to page 1 and clears the list; 2 asks for the page after the rows held,
     * so a page whose load failed is asked for again and a load-more on an empty list re-requests
     * page 1.
     */
    private void requestRecordWithType(int loadType) {
        if (1 == loadType) {
            curPage = 1;
            recordArray = null;
            recordAdapter.notifyDataSetChanged();
        } else if (2 == loadType) {
            if (recordArray != null) {
                // Example: with 40 rows held, 40 / 20 + 1 = 3, so page 3 is asked for next.
                curPage = recordArray.length() / 20 + 1;
            }
        }
        JSONObject params = VFundingUtil.getRequestBaseParams(sp, "accountLogList");
        try {
            params.put("page", curPage);
            // This 20 is the same page size used to derive curPage and to detect the last page, so
            // all three must change together.
            params.put("rows", 20);
            // types[0] is empty, so the all-records filter sends no logType.
            if (!TextUtils.isEmpty(types[selectIndex])) {
                params.put("logType", types[selectIndex]);
            }
            postRequest(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processResponseResult(String actionName, String json) {
        // Both spinners are stopped for any response, whichever pull started the request.
        mListRecord.stopRefresh();
        mListRecord.stopLoadMore();
        if (actionName.equals("accountLogList")) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONArray array = new JSONArray(json);
                    // A page shorter than 20 rows is taken as the last one, so pull-to-load is
                    // switched off; a full page keeps it on.
                    if (array.length() < 20) {
                        mListRecord.setPullLoadEnable(false);
                    } else {
                        mListRecord.setPullLoadEnable(true);
                    }

                    // After a reload recordArray is null, so the new page becomes the list;
                    // otherwise each returned row is appended in order.
                    if(recordArray == null){
                        recordArray = array;
                    }else{
                        for(int i = 0 ; i < array.length() ; ++i){
                            recordArray.put(array.opt(i));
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
        requestRecordWithType(1);
    }

    @Override
    public void onLoadMore() {
        requestRecordWithType(2);
    }

    public class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return recordArray != null ? recordArray.length() : 0;
        }

        @Override
        public Object getItem(int i) {
            Object result = null;
            try {
                result = recordArray.get(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused view
            // gets its holder back from the tag.
            if (view == null) {
                view = LayoutInflater.from(FundRecordListActivity.this).inflate(R.layout.list_item_fund_record, viewGroup, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            try {
                JSONObject json = recordArray.getJSONObject(i);
                viewHolder.mTextTitle.setText(json.optString("logType"));
                viewHolder.mTextMoney.setText(json.optString("accountStr"));
                viewHolder.mTextTime.setText(json.optString("addTimeStr"));
                viewHolder.mTextResult.setText(json.optString("status"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Holds one row's text views. The constructor binds them through the matching injector, so it
     * must be given a view inflated from the row layout.
     */
    public static class ViewHolder {
        @InjectView(R.id.text_title)
        public TextView mTextTitle;

        @InjectView(R.id.text_money)
        public TextView mTextMoney;
        @InjectView(R.id.text_time)
        public TextView mTextTime;
        @InjectView(R.id.text_result)
        public TextView mTextResult;

        @InjectView(R.id.text_middle_status)
        public TextView mTextMiddleStatus;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
