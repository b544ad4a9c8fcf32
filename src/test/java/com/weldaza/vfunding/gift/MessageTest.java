/*
 * Tests the message list reached from the gift box's overflow menu: unread messages in bold,
 * opening one, marking all read, and deleting a ticked message after confirmation. unread counts
 * the bold titles across every adapter row. The titles helper shared from GiftBoxTest reads the
 * rows in order.
 */
package com.weldaza.vfunding.gift;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaza.vfunding.AppTest;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.giftbox.GiftBoxActivity;
import com.weldaza.vfunding.activity.giftbox.GiftDetailActivity;
import com.weldaza.vfunding.activity.message.MessageListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MessageTest extends AppTest {

    /** How many rows show their title in bold, as unread. */
    static int unread(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Typeface t = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_title)).getTypeface();
            // A null typeface counts as not bold, so rows that have no typeface set are counted as
            // read.
            n += t != null && (t.getStyle() & Typeface.BOLD) != 0 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void readMarkAllReadAndDeleteMessages() {
        MainActivity2 main = login();
        click(main, R.id.dash_gift);
        GiftBoxActivity box = next(main, GiftBoxActivity.class);
        click(box, R.id.tvOverflowMenu);
        box.getMessageMenuLayout().performClick();
        idle();
        MessageListActivity messages = next(box, MessageListActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.list_message);
        until("messages", () -> list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("还款通知", "系统维护公告", "红包到账通知"), GiftBoxTest.titles(list));
        // Two of the three messages start unread.
        assertEquals(2, unread(list));

        // Position 2 is the third message, and its detail opens in the gift detail screen.
        list.performItemClick(null, 2, 2);
        GiftDetailActivity detail = next(messages, GiftDetailActivity.class);
        assertEquals("红包到账通知", text(detail, R.id.text_title));
        assertTrue(text(detail, R.id.text_content).contains("50元新手注册红包"));

        click(messages, R.id.tvOverflowMenu);
        messages.getMarkAllMessageMenuLayout().performClick();
        // Marking all read shows as every title losing its bold.
        until("all read", () -> unread(list) == 0);

        click(messages, R.id.text_edit);
        // Edit mode shows a tick box on each row, and ticking the one at position 1 selects the
        // second message.
        list.getAdapter().getView(1, null, list).findViewById(R.id.radio_select).performClick();
        click(messages, R.id.text_delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the confirmed delete, the list keeps the first and third messages and edit mode
        // stays open.
        until("deleted", () -> GiftBoxTest.titles(list).equals(Arrays.asList("还款通知", "红包到账通知")));
        assertEquals(View.VISIBLE, messages.findViewById(R.id.layout_edit).getVisibility());
        // Clearing the recorded dialogs means any dialog seen next was opened by the second
        // delete, and with nothing ticked, no dialog opens.
        ShadowAlertDialog.reset();
        click(messages, R.id.text_delete);
        assertNull("nothing ticked after the delete", ShadowAlertDialog.getLatestAlertDialog());
    }
}
