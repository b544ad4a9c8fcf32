package com.weldaza.vfunding.activity.area;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weldaza.vfunding.R;

/**
 * First step of area selection: lists the provinces; the picked one opens CityListActivity, whose
 * result ("IP_RESULT_SELECTED_PROVINCE", "IP_RESULT_SELECTED_CITY") is handed back to the caller
 * as it is.
 */
public class ProvinceListActivity extends AreaListBaseActivity {
    /**
     * Only this request code is acted on in onActivityResult.
     */
    private static final int REQUEST_CITY = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionbarView(true, getString(R.string.title_activity_province_list));

        mListArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row tag holds the "province" value set by the base adapter.
                String province = (String) view.getTag();
                Intent intent = new Intent(ProvinceListActivity.this, CityListActivity.class);
                intent.putExtra("IP_SELECT_PROVINCE", province);
                startActivityForResult(intent, REQUEST_CITY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A city back from the list ends the selection; a cancelled city list leaves the
        // provinces shown for another pick.
        if (requestCode == REQUEST_CITY && resultCode == RESULT_OK) {
            // data is handed on unchanged, so the caller reads both the province and the city keys
            // from it.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Names the field the base activity uses for this list. The row tag read in onItemClick holds
     * this field's value.
     */
    @Override
    String getField() {
        return "province";
    }
}
