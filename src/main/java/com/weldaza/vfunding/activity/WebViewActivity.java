package com.weldaza.vfunding.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.common.ExtraConstants;

/**
 * Shows a web page: the title comes from "INTENT_PARAM_TITLE", the address from
 * "INTENT_PARAM_URL".
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initActionbarView(true, getIntent().getStringExtra(ExtraConstants.INTENT_PARAM_TITLE));

        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web pages open in this view; a jump back into the app (e.g. the
                // "lendhub://open?jump=page_callback" address given to the account pages) ends it.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // false lets the WebView load the page itself.
                    return false;
                }
                // Any other scheme closes this screen without being loaded or handed to another
                // app.
                finish();
                return true;
            }
        });

        String url = getIntent().getStringExtra(ExtraConstants.INTENT_PARAM_URL);
        // Without the extra the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages first, then leaves.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
