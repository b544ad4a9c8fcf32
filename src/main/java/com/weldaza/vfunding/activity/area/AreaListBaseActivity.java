/*
 * Shows a server-supplied list of areas and leaves both the label key and the click handling to
 * subclasses. onCreate injects the views, reads an optional province from the intent and sends the
 * areaList request. The reply arrives in processResponseResult, which parses it into mJson and
 * attaches a fresh ProvinceAdapter. The adapter reads mJson on every call and uses getField to
 * choose the key it shows.
 */
package com.weldaza.vfunding.activity.area;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AreaListBaseActivity extends AqueryBaseActivity {
    /**
     * Province passed in as IP_SELECT_PROVINCE; subclasses read it back, for example to return it
     * with the chosen city.
     */
    protected String mSelectedProvince;

    @InjectView(R.id.list_area)
    ListView mListArea;

    @InjectView(R.id.tv_message)
    TextView mTvMessage;

    /**
     * Parsed reply; while it is null the adapter reports zero rows.
     */
    private JSONArray mJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_list);
        ButterKnife.inject(this);
        mSelectedProvince = getIntent().getStringExtra("IP_SELECT_PROVINCE");

        getList();
    }

    private void getList() {
        JSONObject json = null;
        // With an empty province the base areaList parameters are sent unchanged; otherwise a
        // province key is added first, and a JSONException from that put means no request is sent.
        if (StringUtil.isEmpty(mSelectedProvince)) {
            json = VFundingUtil.getRequestBaseParams(sp, "areaList");
            postRequest(json);
        } else {
            try {
                json = VFundingUtil.getRequestBaseParams(sp, "areaList");
                json.put("province", mSelectedProvince);
                postRequest(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Key read from each array element for both the row text and the row tag, such as city in
     * CityListActivity.
     */
    abstract String getField();

    private class ProvinceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mJson == null ? 0 : mJson.length();
        }

        @Override
        public Object getItem(int position) {
            Object object = null;
            try {
                object = mJson.get(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return object;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView 40 dp high is built only when there is no view to reuse; gravity,
            // padding and text are set again on every call, so recycled rows never keep stale
            // values.
            if (convertView == null) {
                convertView = new TextView(AreaListBaseActivity.this);
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, VFundingUtil.dip2px(AreaListBaseActivity.this, 40)));
            }

            TextView tv = (TextView) convertView;
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv.setPadding(VFundingUtil.dip2px(AreaListBaseActivity.this, 10), 0,
                    VFundingUtil.dip2px(AreaListBaseActivity.this, 10), 0);
            try {
                tv.setText(mJson.getJSONObject(position).getString(getField()));
                // The tag holds the same value as the text, so click listeners can read the
                // selection straight from the clicked view.
                convertView.setTag(mJson.getJSONObject(position).getString(getField()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    @Override
    protected void processResponseResult(String url, String json) {
        if (json != null) {
            try {
                // A reply that is not a JSON array throws here, which leaves the old adapter and
                // the message visibility as they were.
                mJson = new JSONArray(json);
                mListArea.setAdapter(new ProvinceAdapter());

                mTvMessage.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText("获取数据失败，请稍后重试。");
            Toast.makeText(context, "获取数据失败，请重试。", Toast.LENGTH_SHORT).show();
        }
    }
}
