/*
 * Drives the savings screens under Robolectric for the demo account and checks balances, product
 * figures, buying, redeeming and the history lists. Each test starts from the private helpers,
 * which chain login, the finance tab, the product detail and the buy page. Every helper waits
 * until its screen shows loaded data before it returns. A screen is reached by clicking and then
 * taking the started activity with next. Data loaded in the background is awaited with until
 * before any assertion, and the expected figures follow from the account the class comment gives.
 */
package com.weldaza.vfunding.finance;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldaza.vfunding.AppTest;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.activity.finance.AccumEarnActivity;
import com.weldaza.vfunding.activity.finance.ExperienceActivity;
import com.weldaza.vfunding.activity.finance.FinanceDetailActivity;
import com.weldaza.vfunding.activity.finance.FinanceHomeActivity;
import com.weldaza.vfunding.activity.finance.FinanceInvestActivity;
import com.weldaza.vfunding.activity.finance.FinanceInvestSuccessActivity;
import com.weldaza.vfunding.activity.finance.InvestHistoryActivity;
import com.weldaza.vfunding.activity.finance.LockFundActivity;
import com.weldaza.vfunding.activity.finance.LockFundDetailActivity;
import com.weldaza.vfunding.activity.finance.RefundActivity;
import com.weldaza.vfunding.activity.finance.RefundSuccessActivity;
import com.weldaza.vfunding.activity.finance.TransactionRecordActivity;
import com.weldaza.vfunding.activity.finance.UnlockAgreementActivity;
import com.weldaza.vfunding.activity.personauth.PersonAuthDialog;
import com.weldaza.vfunding.activity.recharge.RechargeQuickPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The savings product (V计划), logged in as the demo user: 2,000.00 held, 500.00 of it locked. */
public class SavingsTest extends AppTest {

    @Test
    public void savingsHomeShowsTheAccount() {
        FinanceHomeActivity home = home();
        assertEquals("2,000.00", text(home, R.id.text_total_money));
        // Usable money is the total less the locked part: 2,000.00 − 500.00 = 1,500.00.
        assertEquals("1,500.00", text(home, R.id.text_use_money));
        assertEquals("6.00", text(home, R.id.text_accum_earn));
    }

    @Test
    public void detailShowsTheProductItsPagesAndPastIssues() {
        FinanceDetailActivity d = detail();
        assertEquals("10,000,000.00", text(d, R.id.text_total_money));
        assertEquals("6,500,000.00元", text(d, R.id.text_left_money));
        // The progress follows from the figures above: 10,000,000 − 6,500,000 = 3,500,000 sold,
        // which is 35% of the total.
        assertEquals(35, ((ProgressBar) d.findViewById(R.id.progress)).getProgress());
        assertTrue(d.findViewById(R.id.btn_invest).isEnabled());

        // The introduction link opens a web page whose URL travels in the INTENT_PARAM_URL extra.
        // Only the path is checked, so the host part may differ.
        click(d, R.id.text_look_introduction);
        WebViewActivity page = next(d, WebViewActivity.class);
        assertTrue(page.getIntent().getStringExtra("INTENT_PARAM_URL").contains("/utilPage/vplan/info.html"));

        // The action bar's right button leads to past issues, and their sold total loads in the
        // background, so it is awaited before the assertions.
        menu(d);
        InvestHistoryActivity h = next(d, InvestHistoryActivity.class);
        until("past issues", () -> !text(h, R.id.text_accum_sold_money).isEmpty());
        assertEquals("10,000,000.00", text(h, R.id.text_accum_sold_money));
        // Passing rowText the value 0 reads the first data row, past the list's header.
        assertEquals("微积金活期 第3期", rowText(h.findViewById(R.id.list_history), 0, R.id.text_borrow_name));
    }

    @Test
    public void buyWithALockCardThenBackToTheAccount() {
        FinanceInvestActivity buy = invest();
        // Choosing the second lock card sets a 90-day lock, which shows beside the amount before
        // anything is bought.
        click(buy, R.id.image_lock_card2);
        assertEquals("(90天)", text(buy, R.id.text_lock_day));
        type(buy, R.id.edit_invest_money, "1000");
        click(buy, R.id.btn_invest);
        // Buying asks for confirmation first, and the success page opens only after the positive
        // button is pressed.
        confirm();
        FinanceInvestSuccessActivity ok = next(buy, FinanceInvestSuccessActivity.class);
        assertEquals("成功加入微积金活期1,000.00元，锁定90天", text(ok, R.id.text_invest_result));

        // Buying again from the success page returns to the product detail with the same product
        // id, 201.
        click(ok, R.id.btn_invest);
        assertEquals("201", next(ok, FinanceDetailActivity.class).getIntent().getStringExtra("borrowId"));
        click(ok, R.id.btn_check_finance_account);
        FinanceHomeActivity home = next(ok, FinanceHomeActivity.class);
        until("account", () -> !text(home, R.id.text_total_money).isEmpty());
        // The 1,000.00 bought is locked, so the total rises from 2,000.00 to 3,000.00 while usable
        // money stays at 1,500.00.
        assertEquals("3,000.00", text(home, R.id.text_total_money));
        assertEquals("1,500.00", text(home, R.id.text_use_money));
    }

    @Test
    public void buyRefusals() {
        FinanceInvestActivity buy = invest();
        // The first two amounts are refused at once by a toast, with no dialog: 0.01 as an invalid
        // amount, and 50,000.01 as exceeding both the balance and the remaining quota.
        type(buy, R.id.edit_invest_money, "0.01");
        click(buy, R.id.btn_invest);
        assertEquals("请输入正确的投资金额！", toast());
        type(buy, R.id.edit_invest_money, "50000.01");
        click(buy, R.id.btn_invest);
        assertEquals("账户余额不足且超过剩余可投额度，请重新输入！", toast());
        // 50 passes those checks and reaches the confirmation, so the 100.00 minimum is reported
        // only after confirming. For that reason the toast is awaited rather than read at once.
        type(buy, R.id.edit_invest_money, "50");
        click(buy, R.id.btn_invest);
        confirm();
        until("refusal", () -> "最低加入金额为100.00元".equals(toast()));

        // The recharge shortcut tells the recharge page, through the IP_FROM_WHERE extra, that it
        // came from buying.
        click(buy, R.id.layout_recharge);
        RechargeQuickPayActivity recharge = next(buy, RechargeQuickPayActivity.class);
        assertEquals(RechargeQuickPayActivity.FROMWHERE.FINANCE_INVEST, recharge.getIntent().getSerializableExtra("IP_FROM_WHERE"));

        // The real-name dialog (opened by nothing on this screen) sends the name to the backend.
        PersonAuthDialog.showPersonAuthDialog(buy, buy);
        idle(); // attached, so its click's debounce is undone (a view posts only once attached)
        Dialog auth = ShadowDialog.getLatestDialog();
        ((TextView) auth.findViewById(R.id.et_person_name)).setText("张三");
        ((TextView) auth.findViewById(R.id.et_person_id)).setText("110101199001011234");
        auth.findViewById(R.id.btn_confirm).performClick();
        // The demo account is expected to be verified already, so the submitted name gets the
        // already-verified toast.
        until("real name refused", () -> "您已通过实名认证".equals(toast()));
    }

    @Test
    public void calculatorShowsTheEarnings() {
        FinanceDetailActivity d = detail();
        click(d, R.id.btn_calculator);
        Dialog c = ShadowDialog.getLatestDialog();
        ((TextView) c.findViewById(R.id.edit_money)).setText("10000");
        ((TextView) c.findViewById(R.id.text_period)).setText("365");
        c.findViewById(R.id.btn_calculator).performClick();
        until("result", () -> ((TextView) c.findViewById(R.id.text_result)).getText().length() > 0);
        // 10,000 over 365 days giving 600.00 means a 6% yearly rate in the calculation: 10,000 ×
        // 6% = 600.
        assertEquals("预期净收益600.00元", ((TextView) c.findViewById(R.id.text_result)).getText().toString());
    }

    @Test
    public void redeemThenBackToTheAccount() {
        FinanceHomeActivity home = home();
        click(home, R.id.btn_refund);
        RefundActivity r = next(home, RefundActivity.class);
        until("redeemable", () -> !text(r, R.id.text_use_money).isEmpty());
        // 1,600 exceeds the 1,500.00 that can be redeemed, so it is refused without a confirmation
        // dialog.
        type(r, R.id.edit_refund_money, "1600");
        click(r, R.id.btn_confirm);
        assertEquals("可赎回资金不足！", toast());

        type(r, R.id.edit_refund_money, "500");
        click(r, R.id.btn_confirm);
        confirm();
        RefundSuccessActivity ok = next(r, RefundSuccessActivity.class);
        click(ok, R.id.btn_check_finance_account);
        FinanceHomeActivity after = next(ok, FinanceHomeActivity.class);
        until("account", () -> !text(after, R.id.text_total_money).isEmpty());
        // Redeeming 500 lowers both figures by that amount: 2,000.00 − 500 = 1,500.00 total, and
        // 1,500.00 − 500 = 1,000.00 usable.
        assertEquals("1,500.00", text(after, R.id.text_total_money));
        assertEquals("1,000.00", text(after, R.id.text_use_money));
    }

    @Test
    public void accumulatedEarningsByDay() {
        FinanceHomeActivity home = home();
        click(home, R.id.btn_accum_earn);
        AccumEarnActivity a = next(home, AccumEarnActivity.class);
        assertEquals("6.00", text(a, R.id.text_accum_money));
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.list_history);
        // The day list fills in the background, and all three groups must be present before group
        // 0 is drawn.
        until("days", () -> list.getExpandableListAdapter().getGroupCount() == 3);
        View day = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("2015-06-30", ((TextView) day.findViewById(R.id.text_date)).getText().toString());
        assertEquals("2.00", ((TextView) day.findViewById(R.id.text_money)).getText().toString());
        // Child 1 is a separate earning line under the first day. Calling getGroupView and
        // getChildView directly means the list never has to be expanded or laid out.
        View lock = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        assertEquals("0.11", ((TextView) lock.findViewById(R.id.text_money)).getText().toString());
    }

    @Test
    public void transactionsUnderMonthHeaders() {
        FinanceHomeActivity home = home();
        click(home, R.id.btn_transaction_record);
        TransactionRecordActivity t = next(home, TransactionRecordActivity.class);
        StickyListHeadersListView list = (StickyListHeadersListView) t.findViewById(R.id.list_record);
        // Four rows must be loaded first. getHeaderView for position 2 returns the month header of
        // the third row.
        until("records", () -> list.getAdapter().getCount() == 4);
        assertEquals("2015年05月", ((TextView) list.getAdapter().getHeaderView(2, null, list.getWrappedList())).getText().toString());
        // Rows are drawn with the inner wrapped ListView as parent, not the sticky-header wrapper
        // around it.
        View row = list.getAdapter().getView(1, null, list.getWrappedList());
        assertEquals("500.00", ((TextView) row.findViewById(R.id.text_money)).getText().toString());
        assertEquals("10日", ((TextView) row.findViewById(R.id.text_day)).getText().toString());
        assertEquals("14:05", ((TextView) row.findViewById(R.id.text_time)).getText().toString());
    }

    @Test
    public void experiencePrincipal() {
        FinanceHomeActivity home = home();
        click(home, R.id.btn_experience);
        ExperienceActivity e = next(home, ExperienceActivity.class);
        // Both the header figure and more than two list items must be loaded, because rowText at
        // row 1 reads adapter position 2, past the header.
        until("principal", () -> !text(e, R.id.text_accum_sold_money).isEmpty()
                && ((ListView) e.findViewById(R.id.list_history)).getAdapter().getCount() > 2);
        assertEquals("10,000.00", text(e, R.id.text_accum_sold_money));
        assertEquals("1.64", text(e, R.id.text_today_earn));
        assertEquals("4.92", text(e, R.id.text_earn_money));
        assertEquals("有效期：2015-05-01至2015-05-31", rowText(e.findViewById(R.id.list_history), 1, R.id.text_time_gap));
    }

    @Test
    public void lockedFundsTheirClaimsAndLocks() {
        FinanceHomeActivity home = home();
        click(home, R.id.btn_lock_money);
        LockFundActivity l = next(home, LockFundActivity.class);
        ListView list = (ListView) l.findViewById(R.id.list_history);
        // More than two items are needed so that adapter position 1 exists, both for the read
        // below and for the click.
        until("claims", () -> list.getAdapter().getCount() > 2);
        assertEquals("500.00", text(l, R.id.text_head2_value));
        assertEquals("王**", rowText(list, 0, R.id.text_item_name));
        // Clicking position 1 opens the unlock agreement for the same first claim that
        // rowText(list, 0, …) read.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        UnlockAgreementActivity u = next(l, UnlockAgreementActivity.class);
        until("claim", () -> !text(u, R.id.text_borrow_user_name).isEmpty());
        assertEquals("100,000.00元", text(u, R.id.text_borrow_money));
        click(u, R.id.text_check_agreement);
        assertTrue(next(u, WebViewActivity.class).getIntent().getStringExtra("INTENT_PARAM_URL").endsWith("match13.html"));

        // The lock list's right menu button opens the details of each lock.
        menu(l);
        LockFundDetailActivity ld = next(l, LockFundDetailActivity.class);
        ListView locks = (ListView) ld.findViewById(R.id.list_detail);
        until("locks", () -> locks.getAdapter().getCount() > 2);
        assertEquals("20", rowText(locks, 0, R.id.text_column1_value));
        assertEquals("500.00", rowText(locks, 0, R.id.text_column3_value));

        // The home activity is still alive under the later screens, so its usable-money button can
        // be clicked directly. It opens the same LockFundActivity, showing the 1,500.00 that can
        // be redeemed instead of the 500.00 locked.
        click(home, R.id.btn_use_money);
        LockFundActivity free = next(home, LockFundActivity.class);
        until("redeemable", () -> !text(free, R.id.text_head2_value).isEmpty());
        assertEquals("1,500.00", text(free, R.id.text_head2_value));
    }

    // ------------------------------------------------------------------ helpers

    private FinanceHomeActivity home() {
        // Logs in, opens the finance tab and waits until usable money is filled in, so callers can
        // assert on account figures right away.
        MainActivity2 main = login();
        click(main, R.id.layout_finance);
        FinanceHomeActivity home = next(main, FinanceHomeActivity.class);
        until("account", () -> !text(home, R.id.text_use_money).isEmpty());
        return home;
    }

    /** The product, from the savings home once it knows the product. */
    private FinanceDetailActivity detail() {
        FinanceHomeActivity home = home();
        // The invest button starts the detail only after home has loaded the product id, so until
        // keeps clicking. peekNextStartedActivity leaves the intent queued for next to take.
        until("product id", () -> {
            click(home, R.id.btn_invest);
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        FinanceDetailActivity d = next(home, FinanceDetailActivity.class);
        until("product", () -> !text(d, R.id.text_borrow_name).isEmpty());
        return d;
    }

    private FinanceInvestActivity invest() {
        FinanceDetailActivity d = detail();
        click(d, R.id.btn_invest);
        FinanceInvestActivity buy = next(d, FinanceInvestActivity.class);
        // The available money is empty until the buy page has loaded its data.
        until("page info", () -> !text(buy, R.id.text_available_money).isEmpty());
        return buy;
    }

    private void confirm() {
        // Presses the latest alert's positive button, then idles so that the work it posts runs
        // before the next step.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The action bar's right button. */
    private void menu(Activity a) {
        ((com.actionbarsherlock.app.SherlockActivity) a).getSupportActionBar().getCustomView()
                .findViewById(R.id.btnMenuRight).performClick();
        // Idling lets the click's posted work, such as starting the next activity, run before the
        // caller looks for it.
        idle();
    }

    /** A text of row (data index) of an XListView, whose header is item 0. */
    private String rowText(View list, int row, int id) {
        ListAdapter adapter = ((ListView) list).getAdapter();
        // Adds one to skip the header at adapter position 0, so row 0 is read from position 1.
        View v = adapter.getView(row + 1, null, (ListView) list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
