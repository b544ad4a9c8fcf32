/*
 * Displays a web page in a WebView, taking its address from the launching intent's
 * "AdvertisementUrl" extra, beneath an action bar with a fixed title.
 */
package com.weldaza.vfunding.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.weldaza.vfunding.R;

public class AdvertisementActivity extends BaseActivity {
    private WebView wvAdvertisement;

    private String advertisementUrl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvt_advertisement);
        
        // This line runs before initView so that loadUrl receives the address, and the launching
        // intent must carry extras.
        advertisementUrl = getIntent().getExtras().getString("AdvertisementUrl");
        
        initView();
    }

    private void initView(){

        initActionbarView(true, "微积金");
    	wvAdvertisement = (WebView)findViewById(R.id.wvAdvertisement);
    	wvAdvertisement.loadUrl(advertisementUrl);
    }
}
