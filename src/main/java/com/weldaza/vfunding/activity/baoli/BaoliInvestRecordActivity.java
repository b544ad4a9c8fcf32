/*
 * Lists the investments made in one loan, identified by the "borrowId" extra. onCreate installs an
 * adapter over a list that is still null and posts a single request. The reply is parsed with Gson
 * into investUserEntities, and the adapter is then told to redraw. The adapter always shows a
 * header row at position 0, followed by one row per record, each with a status label derived from
 * the record's status code and amounts.
 */
package com.weldaza.vfunding.activity.baoli;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.reflect.TypeToken;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.activity.invest.InvestResponses;
import com.weldaza.vfunding.common.VFundingUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaoliInvestRecordActivity extends AqueryBaseActivity {
    private String borrowId;
    /**
     * Null until the reply is parsed; the adapter treats null as having no records.
     */
    private List<InvestResponses.InvestUserEntity> investUserEntities;
    private DetailInfoAdapter detailInfoAdapter;

    @InjectView(R.id.list_record)
    ListView mListRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoli_invest_record);
        ButterKnife.inject(this);
        initActionbarView(true, "投资记录");

        borrowId = getIntent().getStringExtra("borrowId");
        detailInfoAdapter= new DetailInfoAdapter();
        mListRecord.setAdapter(detailInfoAdapter);

        getBorrowInvestDetail();
    }

    private void getBorrowInvestDetail() {
        JSONObject json = VFundingUtil.getRequestBaseParams(sp, "borrowInvestDetail");
        try {
            json.put("borrowId", borrowId);
            postRequest(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processResponseResult(String url, String json) {
        // Every reply is parsed as the record list whatever its url, since this screen sends only
        // the borrowInvestDetail request. A null parse result leaves only the header row.
        investUserEntities = gson.fromJson(json, new TypeToken<List<InvestResponses.InvestUserEntity>>(){}.getType());
        detailInfoAdapter.notifyDataSetChanged();
    }

    static class InvestRecordViewHolder {
        @InjectView(R.id.text_user)
        TextView mTextUser;
        @InjectView(R.id.text_money)
        TextView mTextMoney;
        @InjectView(R.id.text_time)
        TextView mTextTime;
        @InjectView(R.id.text_status)
        TextView mTextStatus;

        InvestRecordViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    class DetailInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra slot is reserved for the header, so a null list shows just the header.
            return investUserEntities != null ? (investUserEntities.size() + 1) : 1;
        }

        @Override
        public Object getItem(int position) {
            // Shifts by one past the header, so position 3 maps to record index 2; position 0
            // returns an empty string and never a record.
            return position == 0 ? "" : investUserEntities.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so each row starts
            // from the layout defaults; both branches still set background and gravity explicitly.
            View view = LayoutInflater.from(BaoliInvestRecordActivity.this).inflate(R.layout.list_item_invest_record, null);
            InvestRecordViewHolder viewHolder = new InvestRecordViewHolder(view);

            // The header row shows the titles bidder, valid amount, bid time and status on a light
            // blue background, with the outer two columns centered.
            if (position == 0) {
                viewHolder.mTextUser.setText("投标人");
                viewHolder.mTextMoney.setText("有效金额");
                viewHolder.mTextTime.setText("投标时间");
                viewHolder.mTextStatus.setText("状态");
                viewHolder.mTextStatus.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                viewHolder.mTextUser.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                view.setBackgroundColor(Color.parseColor("#EBF6FF"));
            } else {
                InvestResponses.InvestUserEntity investUserEntity = (InvestResponses.InvestUserEntity) getItem(position);
                view.setBackgroundColor(Color.WHITE);
                viewHolder.mTextStatus.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                viewHolder.mTextUser.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                viewHolder.mTextUser.setText(investUserEntity.getUsername());
                viewHolder.mTextMoney.setText(investUserEntity.getAccount());
                String time = investUserEntity.getTendertime();
                // Spaces in the bid time become line breaks so its parts stack within the column;
                // a null time shows as blank.
                viewHolder.mTextTime.setText(time != null ? time.replace(" ", "\n") : "");

                int status = investUserEntity.getStatus();
                // Amount bid (money) minus amount counted (account): money 1000 with account 600
                // leaves 400, which with status 1 marks the bid as partly invested.
                double leftInvestMoney = Double.valueOf(investUserEntity.getMoney()) - Double.valueOf(investUserEntity.getAccount());
                // Status codes other than 1, 5 and 20 keep this pending label, the same one as
                // code 5.
                String statusStr = "投资待审";
                if (status == 5) {
                    statusStr = "投资待审";
                } else if (status == 1) {
                    // A difference of 0.0001 or less is treated as fully invested.
                    if (leftInvestMoney > 0.0001f) {
                        statusStr = "部分投资";
                    } else {
                        statusStr = "投资成功";
                    }
                } else if (status == 20) {
                    statusStr = "投资失败";
                }

                viewHolder.mTextStatus.setText(statusStr);
            }
            return view;
        }
    }

}
