/*
 * Drives the account tab and the screens it opens as a user would, against the test backend's demo
 * data. Helpers translate data indexes into ListView positions by skipping headers, pick items in
 * the latest popup menu, and consume started intents in order. Each test logs in first, then waits
 * with until for answers that arrive on the main looper before checking displayed text.
 */
package com.weldaza.vfunding.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.RadioButton;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldaza.vfunding.AppTest;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.AssetInfoActivity;
import com.weldaza.vfunding.activity.FundRecord.FundDetailActivity;
import com.weldaza.vfunding.activity.FundRecord.FundRecordListActivity;
import com.weldaza.vfunding.activity.InvestRecord.CollectionDetailActivity;
import com.weldaza.vfunding.activity.InvestRecord.InvestRecordListActivity;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.MyInvestActivity;
import com.weldaza.vfunding.activity.TradeHistoryActivity;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.activity.bank.MyBankActivity;
import com.weldaza.vfunding.activity.cunqianguan.CunqianguanActivity;
import com.weldaza.vfunding.activity.finance.FinanceHomeActivity;
import com.weldaza.vfunding.activity.giftbox.GiftBoxActivity;
import com.weldaza.vfunding.activity.message.MessageListActivity;
import com.weldaza.vfunding.activity.personauth.PersonAuthActivity;
import com.weldaza.vfunding.activity.personinfo.PersonInfoActivity;
import com.weldaza.vfunding.activity.recharge.RechargeQuickPayActivity;
import com.weldaza.vfunding.activity.withdraw.WithdrawActivity;
import com.weldaza.vfunding.bean.UserMobile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /** Text of the view id in row i of a list, as its adapter draws it. */
    private static String row(ListView list, int i, int id) {
        // Adds the header count because the adapter of a list with headers counts them in its
        // positions. A null convertView makes the adapter build a fresh view.
        View v = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int rows(ListView list) {
        // For example, one header, one footer and 14 records gives a count of 16, so this returns
        // 14.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Clicks the item of the pull-down menu or list that is shown last. */
    private void pick(int index) {
        // Treats the menu as having no headers, so index serves as both position and id.
        ListView menu = (ListView) popup().getContentView().findViewById(R.id.list_menu);
        menu.performItemClick(null, index, index);
        idle();
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void tap(ListView list, int i) {
        // Position is offset past headers, while the id passed is the data index.
        list.performItemClick(null, i + list.getHeaderViewsCount(), i);
        idle();
    }

    /** Waits for the dialog with this message to be the latest shown, and gives it. */
    private AlertDialog alert(String message) {
        // String.valueOf turns a missing message into text, so the comparison simply fails and
        // polling goes on.
        until(message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so successive calls check started
        // screens in order.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private String startedIfAny(Activity from) {
        // Peeks first, so it returns null instead of failing while until is still polling.
        return shadowOf(from).peekNextStartedActivity() == null ? null : started(from);
    }

    /** Gets what FragmentAccount posts on the EventBus. */
    public static class Sink {
        /**
         * EventBus calls public onEvent methods matched by parameter type. This keeps the last
         * UserMobile posted.
         */
        UserMobile user;

        public void onEvent(UserMobile user) {
            this.user = user;
        }
    }

    @Test
    public void accountTabShowsTheFiguresAndOpensEachEntry() {
        Sink sink = new Sink();
        // Registered before login so events posted while the tab loads are caught. It is
        // unregistered once the figures have arrived.
        EventBus.getDefault().register(sink);
        MainActivity2 main = login();
        until("figures", () -> text(main, R.id.tvTotalValue).equals("86707.59")
                && !text(main, R.id.text_finance_money).isEmpty() && sp.contains("SharePreference_Auth_Done"));
        EventBus.getDefault().unregister(sink);
        assertEquals(86707.59, sink.user.getTotal(), 0.001);
        assertEquals("50,000.00", text(main, R.id.tv_available_money));
        assertEquals("989.15", text(main, R.id.tv_pending_money));
        assertEquals("2,000.00", text(main, R.id.text_finance_money));
        assertEquals(View.VISIBLE, main.findViewById(R.id.image_gift_new).getVisibility());
        int[] entries = {R.id.layout_invest_record, R.id.dash_account_detail, R.id.layout_fund_record, R.id.dash_gift,
                R.id.dash_person_id, R.id.dash_cunqianguan, R.id.dash_personal, R.id.layout_finance, R.id.dash_bank_card};
        Class<?>[] screens = {InvestRecordListActivity.class, AssetInfoActivity.class, FundRecordListActivity.class,
                GiftBoxActivity.class, PersonAuthActivity.class, CunqianguanActivity.class, PersonInfoActivity.class,
                FinanceHomeActivity.class, MyBankActivity.class};
        // entries and screens are parallel arrays; each click must start the screen at the same
        // index.
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals(screens[i].getName(), started(main));
        }
        // the first-visit check, when it answers after a tap, opens the tapped screen once more
        click(main, R.id.dash_recharge);
        // Polled, because the answer that triggers the recharge screen can come after the click.
        until("recharge", () -> RechargeQuickPayActivity.class.getName().equals(startedIfAny(main)));
        click(main, R.id.dash_withdraw);
        until("withdraw", () -> WithdrawActivity.class.getName().equals(startedIfAny(main)));
        click(main, R.id.dash_invest);
        // The invest entry switches to the home tab instead of starting a screen.
        assertTrue(((RadioButton) main.findViewById(R.id.tab_home)).isChecked());
    }

    @Test
    public void withdrawWithoutTheUsersFiguresOpensTheWithdrawScreen() {
        login();
        // After the server-side password changes, the app's saved credentials stop matching. A
        // fresh account tab is then started so it asks again.
        Backend.state().userById(1).password = "changed elsewhere"; // the figures are refused
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class).putExtra("TabPageIndex", MainActivity2.TAB_ACCOUNT);
        MainActivity2 main = start(MainActivity2.class, intent);
        until("refused", () -> "用户信息取得失败".equals(toast()));
        click(main, R.id.dash_withdraw);
        until("withdraw", () -> WithdrawActivity.class.getName().equals(startedIfAny(main)));
    }

    @Test
    public void withoutRealNameTheTabAsksForItAndThenForThePayPassword() throws Exception {
        // Clearing these leaves the demo user without real-name data or a pay password for this
        // test.
        State.User u = Backend.state().userById(1);
        u.realName = null;
        u.cardId = null;
        u.payPassword = null;
        MainActivity2 main = login();
        AlertDialog alert = alert("您尚未实名认证，请先完成实名认证");
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("auth state", () -> text(main, R.id.tvTotalValue).length() > 0);
        click(main, R.id.dash_bank_card);
        // The bank-card entry opens the real-name form as the latest dialog.
        Dialog auth = ShadowDialog.getLatestDialog();
        ((TextView) auth.findViewById(R.id.et_person_name)).setText("李四");
        ((TextView) auth.findViewById(R.id.et_person_id)).setText("110101199203031234");
        auth.findViewById(R.id.btn_confirm).performClick();
        until("real name", () -> "实名认证成功".equals(toast()));
        // Checks the backend's record was updated, not just the toast.
        assertEquals("110101199203031234", u.cardId);
        assertTrue(sp.getBoolean("SharePreference_Auth_Done", false));
        click(main, R.id.dash_recharge);
        // With the real name done, recharge now stops at the missing pay password.
        AlertDialog ask = alert("您尚未设置支付密码，请先设置支付密码");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("INTENT_PARAM_URL");
        assertTrue(url.startsWith("https://mobile.example/sina/payPassword?type=0&token="));
        // Fetches the URL the way a web view would: a GET gives the form, mismatched passwords are
        // refused, and matching ones return the app callback link.
        assertTrue(page(url, null).contains("name=\"rePayPassword\""));
        assertTrue(page(url, "newPayPassword=112233&rePayPassword=112244").contains("两次输入的密码不一致"));
        assertTrue(page(url, "newPayPassword=112233&rePayPassword=112233").contains("vfunding://open?jump=page_callback"));
        // With the pay password set, recharge now opens its screen.
        click(main, R.id.dash_recharge);
        until("recharge", () -> RechargeQuickPayActivity.class.getName().equals(startedIfAny(main)));
    }

    @Test
    public void assetInfoShowsTheAccountsFigures() {
        MainActivity2 main = login();
        click(main, R.id.dash_account_detail);
        AssetInfoActivity a = next(main, AssetInfoActivity.class);
        until("assets", () -> text(a, R.id.tvTotal).equals("86707.59") && !text(a, R.id.tvInterest).isEmpty()
                && !text(a, R.id.tvFinance).isEmpty());
        assertEquals("50000.00", text(a, R.id.tvUseMoney));
        assertEquals("2000.00", text(a, R.id.tvFinance));
        assertEquals("92271.36", text(a, R.id.tvSumRechargeMoney));
        assertEquals("34707.59", text(a, R.id.tvSumWaitAccount));
        assertEquals("1397.08", text(a, R.id.tvAccumEarn));
        assertEquals("1384.74", text(a, R.id.tvInterest));
        assertEquals("989.15", text(a, R.id.tvSumWaitSonInterest));
        ((View) a.findViewById(R.id.tvUseMoney).getParent()).performClick();
        assertEquals(FundRecordListActivity.class.getName(), started(a));
        ((View) a.findViewById(R.id.tvSumWaitAccount).getParent()).performClick();
        assertEquals(InvestRecordListActivity.class.getName(), started(a));
    }

    @Test
    public void fundRecordsFilterAndOpenADetail() {
        MainActivity2 main = login();
        click(main, R.id.layout_fund_record);
        FundRecordListActivity a = next(main, FundRecordListActivity.class);
        ListView list = (ListView) a.findViewById(R.id.list_record);
        until("records", () -> rows(list) == 14);
        assertEquals("充值", row(list, 0, R.id.text_title));
        click(a, R.id.text_select_type);
        // The third menu entry filters to withdrawals, and the selector then shows that label.
        pick(2);
        until("withdrawals", () -> rows(list) == 2);
        assertEquals("提现", text(a, R.id.text_select_type));
        // The list shows withdrawals as negative amounts; the detail screen shows them unsigned.
        assertEquals("-3,000.00", row(list, 0, R.id.text_money));
        tap(list, 0);
        FundDetailActivity d = next(a, FundDetailActivity.class);
        until("detail", () -> text(d, R.id.text_log_type).equals("提现"));
        assertEquals("3,000.00", text(d, R.id.text_money));
        assertEquals("2015-07-15 10:00:00", text(d, R.id.text_time));
    }

    @Test
    public void investRecordsShowCollectionsScheduleAndBids() {
        MainActivity2 main = login();
        click(main, R.id.layout_invest_record);
        InvestRecordListActivity a = next(main, InvestRecordListActivity.class);
        ListView list = (ListView) a.findViewById(R.id.list_record);
        until("collections", () -> rows(list) == 2);
        click(a, R.id.text_menu_level_2);
        pick(1);
        until("to come", () -> rows(list) == 1);
        assertEquals("车贷宝 V0105", row(list, 0, R.id.text_title));
        assertEquals("2/6", row(list, 0, R.id.text_time));
        tap(list, 0);
        CollectionDetailActivity d = next(a, CollectionDetailActivity.class);
        ListView schedule = (ListView) d.findViewById(R.id.list_record);
        // This schedule list's raw count is compared directly, while row still offsets past its
        // headers.
        until("schedule", () -> schedule.getCount() == 6);
        assertEquals("车贷宝 V0105", text(d, R.id.text_title));
        assertEquals("8,676.90", text(d, R.id.text_money));
        assertEquals("已收", row(schedule, 1, R.id.text_status));
        assertEquals("待收", row(schedule, 2, R.id.text_status));

        click(a, R.id.text_menu_level_1);
        pick(1);
        // Also checks the first row's amount, so a two-row list of another kind does not satisfy
        // the wait.
        until("bids", () -> rows(list) == 2 && row(list, 0, R.id.text_result).equals("50,000.00"));
        assertEquals("投标记录", text(a, R.id.text_menu_level_1));
        assertEquals("车贷宝 V0105", row(list, 0, R.id.text_title));
        tap(list, 0);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // A bid opens a web view whose URL carries the borrow id and the session token.
        assertTrue(web.getStringExtra("INTENT_PARAM_URL").contains("borrowId=105&token="));
    }

    @Test
    public void myInvestmentsListTheBids() {
        login();
        // Started directly after login; it relies on the stored login state.
        MyInvestActivity a = start(MyInvestActivity.class);
        ListView list = (ListView) a.findViewById(R.id.commonListView);
        until("bids", () -> rows(list) == 2);
        assertEquals("车贷宝 V0105", row(list, 0, R.id.tvBorrowName));
        assertEquals("50000.00元", row(list, 0, R.id.tvAccount));
        assertEquals("投资成功", row(list, 0, R.id.tvStatus));
        assertEquals("2015-03-02 10:00:00", row(list, 1, R.id.tvTenderTime));
    }

    @Test
    public void tradeHistoryLoadsPageByPage() {
        login();
        TradeHistoryActivity a = start(TradeHistoryActivity.class);
        ListView list = (ListView) a.findViewById(R.id.commonListView);
        until("first page", () -> rows(list) == 5);
        assertEquals("充值", row(list, 0, R.id.tvActionType));
        assertEquals("17271.36元", row(list, 0, R.id.tvMoney));
        assertEquals("提现", row(list, 1, R.id.tvActionType));
        assertEquals("交易成功", row(list, 1, R.id.tvStatus));
        // a refused load of page 2 is asked for again on the next pull
        String password = sp.getString("SharePreference_Logged_In_Password", null);
        sp.edit().putString("SharePreference_Logged_In_Password", "changed elsewhere").commit();
        // Calling onLoadMore directly stands for the pull. The swapped saved password makes the
        // page-2 request fail.
        a.onLoadMore();
        until("refused", () -> "获取数据失败，请重试。".equals(toast()));
        sp.edit().putString("SharePreference_Logged_In_Password", password).commit();
        a.onLoadMore();
        // Page 2 adds one row to the five already shown.
        until("second page", () -> rows(list) == 6);
        assertEquals("35000.00元", row(list, 5, R.id.tvMoney));
    }

    @Test
    public void overflowMenuGoesHomeToMessagesAndMarksThemRead() {
        MainActivity2 main = login();
        click(main, R.id.dash_account_detail);
        AssetInfoActivity a = next(main, AssetInfoActivity.class);
        click(a, R.id.tvOverflowMenu);
        // Read-all is hidden on screens other than the message list.
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.layout_read_all_message).getVisibility());
        popup().getContentView().findViewById(R.id.layout_home).performClick();
        idle();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), home.getComponent().getClassName());
        assertEquals(MainActivity2.TAB_HOME, home.getIntExtra("TabPageIndex", -1));
        // Choosing an item dismisses the popup.
        assertFalse(popup().isShowing());
        click(a, R.id.tvOverflowMenu);
        popup().getContentView().findViewById(R.id.layout_message).performClick();
        idle();
        MessageListActivity m = next(a, MessageListActivity.class);
        ListView list = (ListView) m.findViewById(R.id.list_message);
        // Compares the raw count, without removing header or footer rows.
        until("messages", () -> list.getCount() == 3);
        assertTrue(bold(list, 1));
        click(m, R.id.tvOverflowMenu);
        // On the message list, its own entry is hidden and read-all is offered.
        assertEquals(View.GONE, popup().getContentView().findViewById(R.id.layout_message).getVisibility());
        popup().getContentView().findViewById(R.id.layout_read_all_message).performClick();
        // Bold titles mark unread messages; after read-all, neither tested row is bold.
        until("all read", () -> !bold(list, 1) && !bold(list, 2));
    }

    private static boolean bold(ListView list, int i) {
        TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_title);
        // A null typeface counts as not bold. Here i is passed as the adapter position, with no
        // header offset.
        return title.getTypeface() != null && title.getTypeface().getStyle() == Typeface.BOLD;
    }
}
