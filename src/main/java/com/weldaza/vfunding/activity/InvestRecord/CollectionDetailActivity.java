/*
 * Shows the repayment schedule for one tender. onCreate reads tenderId from the launching intent
 * and posts a single request for up to 2000 rows. processResponseResult stores the returned array
 * for the adapter and fills the header from its first entry. detailArray is the state the adapter
 * reads, and each response replaces it wholesale.
 */
package com.weldaza.vfunding.activity.InvestRecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionDetailActivity extends AqueryBaseActivity {

    @InjectView(R.id.text_title)
    TextView mTextTitle;

    @InjectView(R.id.text_money)
    TextView mTextMoney;

    @InjectView(R.id.list_record)
    ListView mListRecord;


    /**
     * Taken from the intent extra tenderId; if the extra is absent this is null, and org.json's
     * put then stores no tenderId key.
     */
    private String tenderId;

    private RecordAdapter recordAdapter;

    private JSONArray detailArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);
        ButterKnife.inject(this);

        initActionbarView(true, "收款详情");

        tenderId = getIntent().getStringExtra("tenderId");

        recordAdapter = new RecordAdapter();
        mListRecord.setAdapter(recordAdapter);

        requestCollectionDetail();
    }

    private void requestCollectionDetail(){
        JSONObject params = VFundingUtil.getRequestBaseParams(sp, "userTenderRecordShoukuanDetail");
        try {
            params.put("tenderId", tenderId);
            // One page of up to 2000 rows is requested so the whole schedule arrives at once; this
            // screen has no load-more.
            params.put("page", 1);
            params.put("rows", 2000);
            postRequest(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processResponseResult(String actionName, String json) {
        // actionName is not checked, so any response this screen handles is parsed as the detail
        // array.
        if(!TextUtils.isEmpty(json)){
            try {
                detailArray = new JSONArray(json);
                // The list is refreshed before the header, so rows still show if reading the first
                // entry fails.
                recordAdapter.notifyDataSetChanged();

                // On an empty array getJSONObject(0) throws JSONException, which is caught and
                // printed, leaving the header texts as they were.
                JSONObject firstJson = detailArray.getJSONObject(0);
                mTextTitle.setText(firstJson.optString("borrowName"));
                mTextMoney.setText(firstJson.optString("repayAccount"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    public class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return detailArray == null ? 0 : detailArray.length();
        }

        @Override
        public Object getItem(int i) {
            Object result = null;
            try {
                result = detailArray.get(i);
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
            if (view == null) {
                // Recycled rows keep their ViewHolder in the tag, so only new views are inflated
                // and bound.
                view = LayoutInflater.from(CollectionDetailActivity.this).inflate(R.layout.item_collection_record,
                        viewGroup, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            JSONObject json = (JSONObject) getItem(i);
            viewHolder.mTextOrderNo.setText(json.optString("orderStr"));
            viewHolder.mTextMoney.setText(json.optString("repayAccount"));
            viewHolder.mTextTime.setText(json.optString("repayTime"));
            viewHolder.mTextStatus.setText(json.optString("statusStr"));

            viewHolder.mTextPrincipal.setText(json.optString("capital"));

            // optDouble yields NaN when lateInterest is missing or not a number, and NaN > 0 is
            // false, so such rows take the else branch.
            double late = json.optDouble("lateInterest");
            // Example: with lateInterest 1.5, interest shows in mTextInterest and 1.5 in
            // mTextCompensational; with 0 the interest view is hidden and interest moves into
            // mTextCompensational.
            if(late > 0) {
                viewHolder.mTextInterest.setVisibility(View.VISIBLE);
                viewHolder.mTextInterest.setText(json.optString("interest"));
                viewHolder.mTextCompensational.setText(json.optString("lateInterest"));
            }else{
                viewHolder.mTextInterest.setVisibility(View.GONE);
                viewHolder.mTextCompensational.setText(json.optString("interest"));
            }
            return view;
        }
    }

    /**
     * Holds one row's seven text views, bound through ButterKnife.inject from the row view passed
     * to the constructor.
     */
    static class ViewHolder {
        @InjectView(R.id.text_order_no)
        TextView mTextOrderNo;
        @InjectView(R.id.text_status)
        TextView mTextStatus;

        @InjectView(R.id.text_money)
        TextView mTextMoney;
        @InjectView(R.id.text_principal)
        TextView mTextPrincipal;

        @InjectView(R.id.text_interest)
        TextView mTextInterest;
        @InjectView(R.id.text_time)
        TextView mTextTime;
        @InjectView(R.id.text_compensational)
        TextView mTextCompensational;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }


}
