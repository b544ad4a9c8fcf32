/*
 * Lists the cities of the province passed in and returns the tapped city, together with that
 * province, to the caller as an OK result.
 */
package com.weldaza.vfunding.activity.area;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weldaza.vfunding.R;

public class CityListActivity extends AreaListBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionbarView(true, getString(R.string.title_activity_city_list));

        mListArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The base adapter stores the city name in the row tag. The listener is set only
                // after super.onCreate, because mListArea is injected there.
                String city = (String) view.getTag();
                Intent data = new Intent();
                data.putExtra("IP_RESULT_SELECTED_PROVINCE", mSelectedProvince);
                data.putExtra("IP_RESULT_SELECTED_CITY", city);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    String getField() {
        return "city";
    }
}
