/*
 * Starts each screen that mainly shows fixed content and checks it by its visible words or by the
 * URL its web view last loaded. shown walks a view tree depth-first and joins the text of every
 * TextView, one per line, so that a screen's words can be searched with contains. The
 * advertisement and web screens are started with intents that carry the URL, and the title, they
 * must show.
 */
package com.weldaza.vfunding.gift;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.weldaza.vfunding.AppTest;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AdvertisementActivity;
import com.weldaza.vfunding.activity.ComQuestionActivity;
import com.weldaza.vfunding.activity.ContractActivity;
import com.weldaza.vfunding.activity.IntroduceAcitivty;
import com.weldaza.vfunding.activity.RegisterActivity;
import com.weldaza.vfunding.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlainScreensTest extends AppTest {

    /** All the words a screen shows. */
    static String shown(View v) {
        // A TextView ends the walk, and that includes Buttons and EditTexts as subclasses: its own
        // text is taken and any children are not visited.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder s = new StringBuilder();
        // The instanceof test sits in the loop condition, so a view that is neither text nor group
        // yields an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    static String shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }

    @Test
    public void plainScreensShowTheirContent() {
        assertTrue(shown(start(IntroduceAcitivty.class)).contains("微积金是一家"));
        assertTrue(shown(start(ComQuestionActivity.class)).contains("红包如何使用"));
        RegisterActivity register = start(RegisterActivity.class);
        // The contract screen is reached through the register screen's contract link rather than
        // started directly, so the link's wiring is checked too.
        click(register, R.id.btnContract);
        assertTrue(shown(next(register, ContractActivity.class)).contains("微积金注册服务协议"));

        Intent ad = new Intent(RuntimeEnvironment.getApplication(), AdvertisementActivity.class);
        ad.putExtra("AdvertisementUrl", "http://mobile.example/utilPage/newUser.html");
        // AdvertisementActivity takes its URL from the AdvertisementUrl extra; the assertion reads
        // what the Robolectric WebView shadow last loaded, not any rendered page.
        WebView adView = (WebView) start(AdvertisementActivity.class, ad).findViewById(R.id.wvAdvertisement);
        assertEquals("http://mobile.example/utilPage/newUser.html", shadowOf(adView).getLastLoadedUrl());

        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        page.putExtra("INTENT_PARAM_TITLE", "新手专享");
        page.putExtra("INTENT_PARAM_URL", "http://mobile.example/utilPage/newUser.html");
        WebViewActivity web = start(WebViewActivity.class, page);
        // The title passed in INTENT_PARAM_TITLE must appear among the words that shown finds
        // through the decor view.
        assertTrue(shown(web).contains("新手专享"));
        assertEquals("http://mobile.example/utilPage/newUser.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
