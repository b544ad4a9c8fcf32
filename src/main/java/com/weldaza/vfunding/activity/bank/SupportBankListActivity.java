/*
 * Shows the banks that a server request returns, with each bank's icon, name and payment limits,
 * and can let the user pick one. onCreate binds the views and posts one request for up to 1000
 * rows. When the extra asks for selection, onCreate also installs a click listener.
 * DataLoadCallback stores the returned array in mJson and attaches a BankAdapter, or shows an
 * error message and toast. The adapter draws rows from mJson and tags each row view with a
 * BANKINFO, which the click listener reads back and returns as the activity result.
 */
package com.weldaza.vfunding.activity.bank;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.BaseActivity;
import com.weldaza.vfunding.bean.BankList;
import com.weldaza.vfunding.common.StringUtil;
import com.weldaza.vfunding.common.VFundingConstants;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportBankListActivity extends BaseActivity {
  @InjectView(R.id.list_area)
  ListView mListArea;
  @InjectView(R.id.tv_message)
  TextView mTvMessage;
  @InjectView(R.id.layout_header)
  LinearLayout mLayoutHeader;
  private boolean isSelectable;
  private JSONArray mJson;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_area_list);
    initActionbarView(true, getString(R.string.title_activity_support_bank_list));
    // Injection must follow setContentView because it looks views up in the inflated layout, and
    // mLayoutHeader is used on the next line.
    ButterKnife.inject(this);

    mLayoutHeader.setVisibility(View.VISIBLE);
    // Defaults to false, so a caller that passes no extra gets a read-only list with no click
    // handling.
    isSelectable = getIntent().getBooleanExtra("IP_BANK_ITEM_SELECTABLE", false);

    JSONObject json = VFundingUtil.getRequestBaseParams(sp, "selectAllBankLimit");
    try {
      json.put("page", 1);
      // Page 1 with 1000 rows lets one response hold the whole list, and no further pages are
      // requested.
      json.put("rows", 1000);
      // The post runs asynchronously with the progress dialog shown, and its result arrives in
      // DataLoadCallback.
      aq.progress(progressDialog)
          .post("https://mobile.app-server.example/mobile", json, JSONObject.class,
              new DataLoadCallback());
    } catch (JSONException e) {
      // If building the parameters fails, no request is sent and the list stays empty.
      e.printStackTrace();
    }

    if (isSelectable) {
      mListArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // The bank comes from the tag that BankAdapter.getView set on the row view, not from the
          // adapter's data.
          BankList.BANKINFO bank = (BankList.BANKINFO) view.getTag();
          Intent ret = new Intent();
          ret.putExtra("IP_RESULT_SELECTED_BANK", bank);
          // The caller gets the chosen bank under IP_RESULT_SELECTED_BANK with RESULT_OK, and then
          // the activity closes.
          setResult(RESULT_OK, ret);
          finish();
        }
      });
    }

  }

  class DataLoadCallback extends AjaxCallback<JSONObject> {

    @Override
    public void callback(String url, JSONObject json, AjaxStatus status) {
      // Requires both HTTP 200 and a parsed body; any other case shows only a toast.
      if (status.getCode() == 200 && json != null) {
        if (json.optString(VFundingConstants.RESPONSE_CODE, "").equals(
            VFundingConstants.RESPONSE_SUCCESS_CODE)) {
          JSONArray list = json.optJSONArray(VFundingConstants.RESPONSE_OBJECT);
          if (list != null) {
            // Storing the array and setting a new adapter redraws the whole list, and the message
            // view is hidden.
            mJson = list;
            mListArea.setAdapter(new BankAdapter());
            mTvMessage.setVisibility(View.GONE);
          } else {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText("\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002");
            Toast.makeText(context, "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\u3002",
                Toast.LENGTH_SHORT).show();
          }
        } else {
          // A non-success code shows the message view and a toast with the server's text only when
          // the response carries a message; otherwise the screen is left unchanged.
          if (json.optString(VFundingConstants.RESPONSE_MESSAGE, null) != null) {
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage.setText("\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002");
            Toast.makeText(context, json.optString(VFundingConstants.RESPONSE_MESSAGE, ""),
                Toast.LENGTH_SHORT).show();
          }
        }
      } else {
        Toast.makeText(context, "\u6570\u636e\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\u3002", Toast.LENGTH_SHORT)
            .show();
      }
    }
  }

  private class BankAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      // Reports zero rows until the callback has stored data.
      return mJson == null ? 0 : mJson.length();
    }

    @Override
    public Object getItem(int position) {
      Object item = null;
      try {
        // JSONArray.get throws for an out-of-range position, which leaves item null.
        item = mJson.get(position);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return item;
    }

    @Override
    public long getItemId(int position) {
      // Uses the position as the id, so ids change whenever the list does.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      // Reuses a recycled row view and inflates a new one only when none is passed in.
      if (view == null) {
        view = LayoutInflater.from(SupportBankListActivity.this).inflate(
            R.layout.bank_supported_item, parent, false);
      }

      ImageView imageIcon = (ImageView) view.findViewById(R.id.image_bank);
      TextView textBankName = (TextView) view.findViewById(R.id.text_bank_name);
      TextView textLimitFirstTime = (TextView) view
          .findViewById(R.id.text_limit_first_time);
      TextView textLimitOneDay = (TextView) view.findViewById(R.id.text_limit_one_day);

      try {
        JSONObject jo = mJson.getJSONObject(position);
        // getString throws when bankName or bankCode is missing, which skips the rest of this
        // row's binding, including setting its tag.
        String bankName = jo.getString("bankName");
        String bankCode = jo.getString("bankCode");
        textBankName.setText(bankName);
        imageIcon.setImageResource(BankList.getBankIcon(bankCode));
        // optDouble yields NaN instead of throwing when a limit field is absent.
        textLimitFirstTime.setText(StringUtil.double2CommaString(jo
            .optDouble("bindingpayFirstLimit")));
        // single-payment limit and daily limit share one view, one per line
        textLimitOneDay
            .setText(StringUtil.double2CommaString(jo
                .optDouble("bindingpaySingleLimit"))
                + "\n"
                + StringUtil.double2CommaString(jo
                    .optDouble("bindingpayDayLimit")));
        // The tag carries the code and name that the click listener in onCreate returns to the
        // caller.
        view.setTag(new BankList.BANKINFO(bankCode, bankName));
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return view;
    }

  }

}
