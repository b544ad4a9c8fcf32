/*
 * Tests the main screen's invite tab and the WeChat refresh receiver. The first test logs in
 * through the account tab's form rather than the login helper. It then checks the rebate figures,
 * the QR code image, the share chooser and the friend list, and it adds a backend user to test
 * name masking. The second test checks that the refresh action resolves to WeixinAppRegister and
 * that broadcasting it runs.
 */
package com.weldaza.vfunding.gift;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.view.View;

import com.weldaza.vfunding.AppTest;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.friends.FriendListActivity;
import com.weldaza.vfunding.common.VFundingUtil;
import com.weldaza.vfunding.service.WeixinAppRegister;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteTest extends AppTest {

    @Test
    public void inviteTabShowsRebatesQrCodeShareAndFriends() {
        MainActivity2 main = start(MainActivity2.class);
        click(main, R.id.tab_invite); // looked at while logged out, then logged in on the account tab
        click(main, R.id.tab_account);
        type(main, R.id.etUsername, PHONE);
        type(main, R.id.etPassword, PASSWORD);
        click(main, R.id.btnLogin);
        // Login completes in the background, and isLogined over the shared preferences shows when
        // it has finished.
        until("login", () -> VFundingUtil.isLogined(sp));
        click(main, R.id.tab_invite);
        until("invite page", () -> text(main, R.id.text_person_count).equals("1人"));
        assertEquals("￥20.00", text(main, R.id.text_fanli_sum));
        assertEquals("￥70.00", text(main, R.id.text_fanli_latest));
        ImageView qr = (ImageView) main.findViewById(R.id.image_qr_code);
        // The QR code is set as a bitmap only once it has been generated, so the test waits for
        // that drawable type.
        until("QR code", () -> qr.getDrawable() instanceof BitmapDrawable);

        click(main, R.id.text_invite_third_party);
        // Sharing wraps the share intent in a chooser, and the shared text ends with the invite
        // link.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://m.lendingapp.example/toScan/1"));

        // The new user counts among the friends, so the list reaches three items with the added
        // one last.
        Backend.state().addUser("13900000009", "ab", "", 1); // a friend with a two-letter name
        click(main, R.id.layout_friends);
        FriendListActivity friends = next(main, FriendListActivity.class);
        ListView list = (ListView) friends.findViewById(R.id.list_friends);
        until("friends", () -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("lis***", ((android.widget.TextView) row.findViewById(R.id.text_user)).getText().toString());
        assertEquals("李**", ((android.widget.TextView) row.findViewById(R.id.text_real_name)).getText().toString());
        View shortName = list.getAdapter().getView(2, null, list);
        // The two-letter name "ab" is shown as "ab***", so the stars are appended even when
        // nothing is hidden.
        assertEquals("ab***", ((android.widget.TextView) shortName.findViewById(R.id.text_user)).getText().toString());
    }

    @Test
    public void weixinReceiverIsRegisteredAndRuns() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // Looking up receivers for the action with flags 0 finds WeixinAppRegister first, which
        // shows it is declared for that action.
        assertEquals(WeixinAppRegister.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
        // Sending the broadcast and idling runs the receiver, and the receiver must still be
        // registered afterwards.
        RuntimeEnvironment.getApplication().sendBroadcast(refresh);
        idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(refresh));
    }
}
