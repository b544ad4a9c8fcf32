/*
 * Exercises the gift box under Robolectric: the gift kinds, the unused, used and expired tabs of
 * red packets, and using a packet. Results are checked both on screen and in the backend state of
 * user 1. Lists are reached by clicking a kind in the gift box or, for red packets, by starting
 * the list activity directly with the HONGBAO type. Each helper waits until the list or its head
 * sum has loaded, and the balance starts at 50,000.00 and grows by each packet used.
 */
package com.weldaza.vfunding.gift;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaza.vfunding.AppTest;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.giftbox.GiftBoxActivity;
import com.weldaza.vfunding.activity.giftbox.GiftBoxManager;
import com.weldaza.vfunding.activity.giftbox.GiftDetailActivity;
import com.weldaza.vfunding.activity.giftbox.GiftListViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GiftBoxTest extends AppTest {

    /** The titles the list shows, row by row. */
    static List<String> titles(ListView list) {
        List<String> l = new ArrayList<String>();
        // Starting at the header count skips header rows, because a ListView with headers returns
        // an adapter that counts them.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            l.add(((TextView) row.findViewById(R.id.text_title)).getText().toString());
        }
        return l;
    }

    private GiftListViewActivity open(GiftBoxActivity box, int row, int rows) {
        ListView kinds = (ListView) box.findViewById(R.id.gift_list);
        // The view may be null, since the click needs only the position and the id to start the
        // list.
        kinds.performItemClick(null, row, row);
        GiftListViewActivity list = next(box, GiftListViewActivity.class);
        ListView gifts = (ListView) list.findViewById(R.id.list_gift);
        // The list counts as loaded only once it holds exactly the expected number of rows.
        until("gift list", () -> gifts.getAdapter().getCount() == rows);
        return list;
    }

    private GiftListViewActivity redPackets() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftListViewActivity.class);
        intent.putExtra("type", GiftBoxManager.TYPE.HONGBAO);
        GiftListViewActivity list = start(GiftListViewActivity.class, intent);
        // The head sum stays empty until it loads, then starts with the currency sign.
        until("red packets", () -> text(list, R.id.text_head).startsWith("￥"));
        return list;
    }

    @Test
    public void aUsedRedPacketAddsToTheBalanceAndLeavesTheUnusedList() {
        MainActivity2 main = login();
        click(main, R.id.dash_gift);
        GiftBoxActivity box = next(main, GiftBoxActivity.class);
        GiftListViewActivity list = open(box, 0, 3);
        // Three unused packets sum to 70.00. Using the 50.00 one leaves 20.00 and raises the
        // balance from 50,000 to 50,050.
        until("sums", () -> text(list, R.id.text_head).equals("￥70.00"));
        ListView gifts = (ListView) list.findViewById(R.id.list_gift);
        int row = titles(gifts).indexOf("新手注册红包");
        gifts.performItemClick(null, row, row);
        GiftDetailActivity detail = next(list, GiftDetailActivity.class);
        assertEquals("新手注册红包", text(detail, R.id.text_title));
        click(detail, R.id.button_use);
        // The bottom bar disappearing is the screen's sign that the packet was used.
        until("used", () -> detail.findViewById(R.id.layout_bottom).getVisibility() == View.GONE);
        assertEquals(50050.0, Backend.state().userById(1).useMoney, 0.001);

        // A freshly opened list reflects the use: 20.00 left across the two unused packets.
        GiftListViewActivity again = redPackets();
        assertEquals("￥20.00", text(again, R.id.text_head));
        ListView unused = (ListView) again.findViewById(R.id.list_gift);
        until("unused list", () -> unused.getAdapter().getCount() == 2);
        assertFalse(titles(unused).contains("新手注册红包"));

        // The list's own use button uses every remaining packet. The head drops to 0.00, the
        // balance reaches 50,070, and the button is disabled.
        click(again, R.id.button_use);
        until("all used", () -> text(again, R.id.text_head).equals("￥0.00"));
        assertEquals(50070.0, Backend.state().userById(1).useMoney, 0.001);
        assertFalse(again.findViewById(R.id.button_use).isEnabled());
    }

    @Test
    public void eachKindAndTabListsItsOwnGifts() {
        MainActivity2 main = login();
        click(main, R.id.dash_gift);
        GiftBoxActivity box = next(main, GiftBoxActivity.class);

        GiftListViewActivity list = open(box, 0, 3);
        ListView gifts = (ListView) list.findViewById(R.id.list_gift);
        click(list, R.id.radio_button_used);
        // Switching tabs reloads the same ListView, so its rows are read again until they match.
        until("used tab", () -> titles(gifts).equals(java.util.Arrays.asList("端午节红包")));
        assertEquals("已使用红包：10.00元", text(list, R.id.item_tip));
        click(list, R.id.radio_button_expire);
        until("expired tab", () -> titles(gifts).equals(java.util.Arrays.asList("春节红包")));

        // Kinds 1 to 3 each hold a single gift, which is identified by its title.
        assertEquals("0.5%加息卡", titles((ListView) open(box, 1, 1).findViewById(R.id.list_gift)).get(0));
        assertEquals("提现抵扣券", titles((ListView) open(box, 2, 1).findViewById(R.id.list_gift)).get(0));
        assertEquals("微积金定制U盘", titles((ListView) open(box, 3, 1).findViewById(R.id.list_gift)).get(0));
    }

    @Test
    public void aRedPacketNotYetValidIsRefused() {
        login();
        GiftListViewActivity list = redPackets();
        ListView gifts = (ListView) list.findViewById(R.id.list_gift);
        until("list", () -> gifts.getAdapter().getCount() == 3);
        int row = titles(gifts).indexOf("周年庆红包");
        gifts.performItemClick(null, row, row);
        GiftDetailActivity detail = next(list, GiftDetailActivity.class);
        click(detail, R.id.button_use);
        // A packet that is not yet valid is refused by a toast. The use bar stays visible and the
        // balance remains at 50,000.
        until("refused", () -> "该红包尚未生效".equals(toast()));
        assertTrue(detail.findViewById(R.id.layout_bottom).getVisibility() == View.VISIBLE);
        assertEquals(50000.0, Backend.state().userById(1).useMoney, 0.001);
    }
}
