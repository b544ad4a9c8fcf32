/*
 * Lets the user add a postal address or change an existing one, choosing the mode from the "title"
 * intent extra. In change mode, onCreate first fetches the current address, and
 * processResponseResult stores it in originalAddress and shows it in the tip. Province and city
 * come back from ProvinceListActivity through onActivityResult. onConfirm checks the three inputs
 * and posts an update carrying the stored address id if an address was loaded, otherwise an add.
 * Every response other than the fetch counts as success and returns to PersonInfoActivity.
 */
package com.weldaza.vfunding.activity.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AqueryBaseActivity;
import com.weldaza.vfunding.activity.area.ProvinceListActivity;
import com.weldaza.vfunding.common.VFundingUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends AqueryBaseActivity {

    @InjectView(R.id.image_area)
    ImageView mImageArea;
    @InjectView(R.id.edit_city)
    TextView mEditCity;
    @InjectView(R.id.image_go)
    ImageView mImageGo;
    @InjectView(R.id.layout_city)
    RelativeLayout mLayoutCity;
    @InjectView(R.id.image_area_1)
    ImageView mImageArea1;
    @InjectView(R.id.edit_address)
    EditText mEditAddress;
    @InjectView(R.id.text_tip)
    TextView mTextTip;
    @InjectView(R.id.btn_confirm)
    Button mBtnConfirm;


    /**
     * Must be present in the intent, since onCreate calls equals on it. It is both the action bar
     * text and the mode switch.
     */
    private String title;
    /**
     * Stays null until a selectUserAddress reply parses. Whether it is null decides between update
     * and add in onConfirm.
     */
    private JSONObject originalAddress;

    /**
     * Set only by onActivityResult. Both this and selectedCity must be non-empty before onConfirm
     * sends anything.
     */
    private String selectedProvince;
    private String selectedCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_address);
        ButterKnife.inject(this);

        title = getIntent().getStringExtra("title");

        initActionbarView(true, title);

        // Only this exact title triggers the fetch. With any other title originalAddress stays
        // null, so confirming always adds a new address.
        if (title.equals("更改地址")) {
            JSONObject json = VFundingUtil.getRequestBaseParams(sp, "selectUserAddress");
            postRequest(json);
        }
    }

    @Override
    protected void processResponseResult(String url, String json) {
        // The fetch reply is told apart by its url. Every other reply, which here can only be the
        // add or the update, is treated as success.
        if (url.equalsIgnoreCase("selectUserAddress")) {
            if (!TextUtils.isEmpty(json)) {
                try {
                    // An empty or unparsable reply leaves originalAddress null, so a later confirm
                    // falls back to adding instead of updating.
                    originalAddress = new JSONObject(json);
                    // optString yields an empty string for a missing key. For example, province
                    // "A", city "B" and detailAddress "C" show as "原地址：ABC".
                    mTextTip.setText(String.format("原地址：%s%s%s", originalAddress.optString("province"), originalAddress.optString("city"), originalAddress.optString("detailAddress")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(this, "地址设置成功！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, PersonInfoActivity.class);
            // With CLEAR_TOP, if PersonInfoActivity is already in the back stack, every activity
            // above it, this one included, is finished instead of a new copy being stacked.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @OnClick(R.id.layout_city)
    public void onSelectArea(){
        Intent intent=new Intent();
        intent.setClass(this, ProvinceListActivity.class);
        // Request code 100 must match the check in onActivityResult, or the picked area is
        // ignored.
        startActivityForResult(intent, 100);
    }

    @OnClick(R.id.btn_confirm)
    public void onConfirm() {
        // The checks run in this order, and only the first missing input is reported.
        if (TextUtils.isEmpty(selectedProvince)) {
            Toast.makeText(context, "请选择省份！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(selectedCity)) {
            Toast.makeText(context, "请选择城市！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEditAddress.getText().toString())) {
            Toast.makeText(context, "请输入详细地址！", Toast.LENGTH_SHORT).show();
        } else {
            if (originalAddress != null) {
                JSONObject json = VFundingUtil.getRequestBaseParams(sp, "updateUserAddress");
                try {
                    // The update targets the fetched record by its id. The province, city and
                    // detail values come entirely from the current inputs, not from the old
                    // address.
                    json.put("id", originalAddress.optString("id"));
                    json.put("province", selectedProvince);
                    json.put("city", selectedCity);
                    json.put("detailAddress", mEditAddress.getText().toString());
                    postRequest(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                JSONObject json = VFundingUtil.getRequestBaseParams(sp, "addUserAddress");
                try {
                    json.put("province", selectedProvince);
                    json.put("city", selectedCity);
                    json.put("detailAddress", mEditAddress.getText().toString());
                    postRequest(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or any other request code, keeps the previous selection. data is only
        // read when the result is OK.
        if (resultCode == RESULT_OK && requestCode == 100) {
            selectedProvince = data.getStringExtra("IP_RESULT_SELECTED_PROVINCE");
            selectedCity = data.getStringExtra("IP_RESULT_SELECTED_CITY");
            
            // The display joins both names with a tab, for example "A\tB", while the two values
            // are kept separately for the request.
            mEditCity.setText(selectedProvince + "\t" + selectedCity);
        }

    }
}
