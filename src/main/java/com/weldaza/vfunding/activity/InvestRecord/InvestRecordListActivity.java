/*
 * Shows a user's investment records as a paged list filtered by two menu levels: the first picks
 * collection or bid records, the second a status within that kind. Each menu choice,
 * pull-to-refresh and load-more goes through requestRecordWithType, which builds a request from
 * menu1SelectIndex, menu2SelectIndex and curPage and posts it. processResponseResult then replaces
 * or extends recordArray and has RecordAdapter redraw. The adapter and the item-click handler both
 * read menu1SelectIndex to pick which JSON fields to show and where a tap leads, and every menu
 * change reloads from page 1 so the rows match that choice.
 */
package com.weldaza.vfunding.activity.InvestRecord;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseXListViewActivity;
import com.weldaza.vfunding.activity.FundRecord.FundRecordListActivity;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.common.PullDownListMenu;
import com.weldaza.vfunding.common.VFundingUtil;
import com.weldaza.vfunding.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资记录列表：2级Menu
 */
public class InvestRecordListActivity extends AqueryBaseXListViewActivity {

    /**
     * menus2 has one row per entry of menus1, and menus2[menu1SelectIndex][menu2SelectIndex] is
     * the label shown in the second-level text, so each index must stay inside its array.
     */
    private static final String[] menus1 = {"收款记录","投标记录"};
    private static final String[][] menus2 = {{"全部", "待收", "结清"}, {"全部", "成功", "失败"}};

    /**
     * Both indexes start at 0, matching the first labels; menu2SelectIndex is a position within
     * the row of menus2 chosen by menu1SelectIndex.
     */
    private int menu1SelectIndex = 0;
    private int menu2SelectIndex = 0;

    private PullDownListMenu pullDownListMenu1;
    private PullDownListMenu pullDownListMenu21;
    private PullDownListMenu pullDownListMenu22;

    @InjectView(R.id.text_menu_level_1)
    TextView mTextMenuLevel1;
    @InjectView(R.id.text_menu_level_2)
    TextView mTextMenuLevel2;
    @InjectView(R.id.list_record)
    XListView mListRecord;
    @InjectView(R.id.layout_pull_down_menu)
    LinearLayout mLayoutPullDownMenu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_record_list);
        ButterKnife.inject(this);
        this.initActionbarView(true, "投资记录");

        // A first-level choice resets the second level to 0 because the two second-level menus
        // list different statuses. It then reloads from page 1, closes the other menus and
        // rewrites both labels.
        pullDownListMenu1 = new PullDownListMenu(this, menus1, new PullDownListMenu.OnMenuItemClickedListener() {
            @Override
            public void onItemClicked(int selectIndex) {
                menu1SelectIndex = selectIndex;
                menu2SelectIndex = 0;
                requestRecordWithType(1);
                pullDownListMenu21.dismiss();
                pullDownListMenu22.dismiss();
                mTextMenuLevel1.setText(menus1[menu1SelectIndex]);
                mTextMenuLevel2.setText(menus2[menu1SelectIndex][menu2SelectIndex]);
            }
        });
        // pullDownListMenu21 lists the collection statuses and pullDownListMenu22 the bid
        // statuses. Both keep the first-level choice and change only the status before reloading.
        pullDownListMenu21 = new PullDownListMenu(this, menus2[0], new PullDownListMenu.OnMenuItemClickedListener() {
            @Override
            public void onItemClicked(int selectIndex) {
                menu2SelectIndex = selectIndex;
                requestRecordWithType(1);
                pullDownListMenu1.dismiss();
                pullDownListMenu22.dismiss();
                mTextMenuLevel2.setText(menus2[menu1SelectIndex][menu2SelectIndex]);
            }
        });
        pullDownListMenu22 = new PullDownListMenu(this, menus2[1], new PullDownListMenu.OnMenuItemClickedListener() {
            @Override
            public void onItemClicked(int selectIndex) {
                menu2SelectIndex = selectIndex;
                requestRecordWithType(1);
                pullDownListMenu1.dismiss();
                pullDownListMenu21.dismiss();
                mTextMenuLevel2.setText(menus2[menu1SelectIndex][menu2SelectIndex]);
            }
        });

        mListRecord.setPullLoadEnable(true);
        mListRecord.setXListViewListener(this);
        // The adapter must exist before the requestRecordWithType call at the end of onCreate,
        // because a fresh load calls notifyDataSetChanged on it.
        recordAdapter = new RecordAdapter();
        mListRecord.setAdapter(recordAdapter);

        // 列表项点击事件
        mListRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Collection rows open CollectionDetailActivity with their tenderId; if that key
                // is missing, getString throws, the exception is only printed and no screen opens.
                if (menu1SelectIndex == 0) {
                    // 收款记录
                    JSONObject jsonObject = (JSONObject) parent.getItemAtPosition(position);
                    Intent intent = new Intent(InvestRecordListActivity.this, CollectionDetailActivity.class);
                    try {
                        intent.putExtra("tenderId", jsonObject.getString("tenderId"));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    // 投标记录
                    JSONObject jsonObject = (JSONObject) parent.getItemAtPosition(position);
                    String agreeMentUrl = jsonObject.optString("borrowAgreementUrl");
                    // optString returns "" rather than null for a missing key: a record without an
                    // agreement URL opens nothing.
                    if(!TextUtils.isEmpty(agreeMentUrl)){
                        SharedPreferences prefer = getSharedPreferences("VFUNDING", Context.MODE_PRIVATE);
                        String token = prefer.getString("SharePreference_Logged_In_Token", "");
                        // The stored token is appended as query parameters: "a/b" becomes
                        // "a/b?token=T&osType=android" and "a/b?x=1" becomes
                        // "a/b?x=1&token=T&osType=android". With no token stored the value is
                        // empty.
                        if (agreeMentUrl.contains("?")) {
                            agreeMentUrl = String.format("%s&token=%s&osType=android", agreeMentUrl, token);
                        } else {
                            agreeMentUrl = String.format("%s?token=%s&osType=android", agreeMentUrl, token);
                        }
                        Intent intentWebView = new Intent(context, WebViewActivity.class);
                        intentWebView.putExtra("INTENT_PARAM_TITLE", "借款协议");
                        intentWebView.putExtra("INTENT_PARAM_URL", agreeMentUrl);
                        context.startActivity(intentWebView);
                    }
                }
            }
        });
        requestRecordWithType(1);
    }

    // 顶部一级菜单点击
    @OnClick(R.id.text_menu_level_1)
    public void onClickeMenu1() {
        pullDownListMenu1.show(mLayoutPullDownMenu);
    }

    // 顶部二级菜单点击
    @OnClick(R.id.text_menu_level_2)
    public void onClickeMenu2() {
        // Shows the status menu that matches the current record kind, so the chosen position
        // indexes the row of menus2 that is in use.
        if (menu1SelectIndex == 0) {
            pullDownListMenu21.show(mLayoutPullDownMenu);
        } else {
            pullDownListMenu22.show(mLayoutPullDownMenu);
        }
    }

    // 请求记录
    private void requestRecordWithType(int requestType) {
        // Type 1 is a fresh load (page 1, list cleared). Type 2 is load-more: the page after the
        // rows held, so a page whose load failed is asked for again; with nothing loaded yet it
        // requests the current page again.
        if (requestType == 1) {
            curPage = 1;
            recordArray = null;
            recordAdapter.notifyDataSetChanged();
        } else if (requestType == 2 && recordArray != null) {
            // With 40 rows held this asks for page 3; the page size is fixed at 20 here, in the
            // rows parameter below and in the length check in processResponseResult.
            curPage = recordArray.length() / 20 + 1;
        }

        // For bid records the status sent is the menu position itself (0, 1 or 2); for collection
        // records positions 0, 1 and 2 are sent as 3, 0 and 1.
        int status = menu2SelectIndex;

        // The request name depends on the first-level choice, and the reply is handled later in
        // processResponseResult.
        JSONObject params = VFundingUtil.getRequestBaseParams(sp, menu1SelectIndex ==0 ? "userTenderRecordShoukuan" : "userTenderRecordToubiao");
        try {
            params.put("page", curPage);
            params.put("rows", 20);
            if(menu1SelectIndex ==0)
            {
                if(menu2SelectIndex ==0){
                    status = 3;
                }
                else if(menu2SelectIndex==1){
                    status = 0;
                }
                else if(menu2SelectIndex==2){
                    status = 1;
                }
            }
            params.put("searchStatus", status);
            postRequest(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processResponseResult(String url, String result) {
        // Both spinners stop first, so an empty or unparsable result still ends the refresh or
        // load-more and leaves the list as it was.
        mListRecord.stopRefresh();
        mListRecord.stopLoadMore();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONArray array = new JSONArray(result);
                // A page shorter than 20 rows is taken as the last and turns load-more off. A full
                // page keeps it on, so a total that is a multiple of 20 needs one more load that
                // returns fewer rows.
                if (array.length() < 20) {
                    mListRecord.setPullLoadEnable(false);
                } else {
                    mListRecord.setPullLoadEnable(true);
                }
                // recordArray is null after a fresh load, so the first page replaces it and later
                // pages are appended one item at a time.
                if (recordArray == null) {
                    recordArray = array;
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        recordArray.put(array.opt(i));
                    }
                }
                recordAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pull-to-refresh restarts at page 1; load-more asks for the page after the rows already held.
     */
    @Override
    public void onRefresh() {
        requestRecordWithType(1);
    }

    @Override
    public void onLoadMore() {
        requestRecordWithType(2);
    }

    /**
     * curPage is set only in requestRecordWithType, and recordArray holds every row loaded since
     * the last fresh load.
     */
    private int curPage = 1;
    private JSONArray recordArray;
    private RecordAdapter recordAdapter;

    public class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Before any response, or right after a fresh load clears the rows, the list shows no
            // items.
            return recordArray != null ? recordArray.length() : 0;
        }

        @Override
        public Object getItem(int position) {
            Object item = null;
            try {
                // A position past the end makes get throw; the exception is printed and null is
                // returned.
                item = recordArray.get(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows reuse the fund record layout and its ViewHolder. A recycled view carries its
            // holder in its tag, so each row view is inflated only once.
            FundRecordListActivity.ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(InvestRecordListActivity.this).inflate(R.layout.list_item_fund_record, parent, false);
                viewHolder = new FundRecordListActivity.ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FundRecordListActivity.ViewHolder) convertView.getTag();
            }

            try {
                JSONObject jsonObject = recordArray.getJSONObject(position);
                viewHolder.mTextTitle.setText(jsonObject.optString("borrowName"));
                // Field names differ by record kind. The middle status is set VISIBLE for
                // collection rows because a recycled row may still be GONE from a bid record.
                if(menu1SelectIndex ==0){
                    viewHolder.mTextMoney.setText(jsonObject.optString("repayAccount"));
                    viewHolder.mTextTime.setText(jsonObject.optString("orderStr"));
                    viewHolder.mTextMiddleStatus.setVisibility(View.VISIBLE);
                    viewHolder.mTextMiddleStatus.setText(jsonObject.optString("statusStr"));
                    viewHolder.mTextResult.setText(jsonObject.optString("repayTime"));
                }
                else{
                    viewHolder.mTextMoney.setText(jsonObject.optString("account"));
                    viewHolder.mTextTime.setText(jsonObject.optString("addtimeStr"));
                    viewHolder.mTextMiddleStatus.setVisibility(View.GONE);
                    viewHolder.mTextResult.setText(jsonObject.optString("money"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }
}
