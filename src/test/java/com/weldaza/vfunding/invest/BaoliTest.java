/*
 * Drives the factoring-tender screens against the test backend. factoring opens a tender from the
 * home list and waits until its detail has loaded, and investScreen goes on from there to the
 * invest screen. The tests check the detail figures, the records list and agreement link, the
 * profit calculator dialog, an investment with the rate-up switch, and the refusals for bad
 * amounts and a full tender. invest types an amount, taps invest, waits for the confirmation
 * dialog and accepts it, then resets the dialog shadow so that the next wait can only be met by a
 * new dialog.
 */
package com.weldaza.vfunding.invest;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.activity.baoli.BaoliDetailActivity;
import com.weldaza.vfunding.activity.baoli.BaoliInvestRecordActivity;
import com.weldaza.vfunding.activity.invest.InvestActivity;
import com.weldaza.vfunding.activity.invest.InvestResultActivity;
import com.weldaza.vfunding.activity.recharge.RechargeQuickPayActivity;
import com.weldaza.vfunding.view.XListView;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaoliTest extends HomeScreens {
    /** The home tab's factoring tender 保理宝 B0103 in its detail screen. */
    private BaoliDetailActivity factoring(MainActivity2 main, int i) {
        XListView list = (XListView) main.findViewById(R.id.tenderListView);
        // At least five rows must be present before row i is built, because row reads through the
        // adapter and would fail on a list that has not been filled yet.
        until("tender list", () -> rows(list) >= 5);
        row(list, i).performClick();
        BaoliDetailActivity d = next(main, BaoliDetailActivity.class);
        // An empty remaining-amount text means the detail request has not answered yet, so this
        // field serves as the signal that the screen is ready.
        until("detail", () -> !text(d, R.id.text_left_money).isEmpty());
        return d;
    }

    /** A factoring tender's detail, its invest records and its agreement. */
    @Test
    public void showsAFactoringTenderItsRecordsAndAgreement() {
        BaoliDetailActivity d = factoring(start(MainActivity2.class), 2);
        assertEquals("11.00", text(d, R.id.text_annual_rate));
        assertEquals("375,000.00元", text(d, R.id.text_left_money));
        // 375,000.00 left at 25% progress means 125,000 of a 500,000 tender has been bid: 125000 /
        // 500000 = 25%.
        assertEquals(25, ((ProgressBar) d.findViewById(R.id.progress)).getProgress());
        assertEquals("2人", text(d, R.id.text_tender_count));

        click(d, R.id.text_tender_count);
        BaoliInvestRecordActivity r = next(d, BaoliInvestRecordActivity.class);
        ListView list = (ListView) r.findViewById(R.id.list_record);
        // The records arrive through their own request, so the adapter count is polled until this
        // tender's three items are there.
        until("records", () -> list.getAdapter().getCount() == 3);
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("孙***", ((TextView) newest.findViewById(R.id.text_user)).getText().toString());
        assertEquals("部分投资", ((TextView) newest.findViewById(R.id.text_status)).getText().toString());

        click(d, R.id.text_look_agreement);
        // peekNextStartedActivity reads the intent without taking it off the queue, so next can
        // still open the WebViewActivity afterwards.
        Intent agreement = shadowOf(d).peekNextStartedActivity();
        assertTrue(agreement.getStringExtra("INTENT_PARAM_URL").endsWith("/utilPage/borrowAgreement.html?borrowId=103"));
        next(d, WebViewActivity.class);
    }

    /** The calculator: the expected profit of an amount over the tender's term; no amount is
     *  refused with the backend's message. */
    @Test
    public void calculatesTheExpectedProfit() {
        BaoliDetailActivity d = factoring(start(MainActivity2.class), 2);
        click(d, R.id.btn_calculator);
        Dialog c = ShadowDialog.getLatestDialog();
        assertEquals("6个月", ((TextView) c.findViewById(R.id.text_period)).getText().toString());
        c.findViewById(R.id.btn_calculator).performClick();
        until("refused", () -> "请输入投资金额".equals(toast()));
        ((EditText) c.findViewById(R.id.edit_money)).setText("10000");
        c.findViewById(R.id.btn_calculator).performClick();
        // 10000 at 11.00% a year for the 6-month term gives 10000 × 0.11 × 6 / 12 = 550.00, the
        // expected net profit in the result text.
        until("profit", () -> ((TextView) c.findViewById(R.id.text_result)).getText().toString().equals("预期净收益550.00元"));
    }

    /** The invest screen of the home tab's factoring tender number i, logged in. */
    private InvestActivity investScreen(MainActivity2 main, int i) {
        BaoliDetailActivity d = factoring(main, i);
        click(d, R.id.btn_invest);
        return next(d, InvestActivity.class);
    }

    /** Types the amount, taps invest and confirms it in the dialog. */
    private void invest(InvestActivity inv, String money) {
        type(inv, R.id.edit_invest_money, money);
        click(inv, R.id.btn_invest);
        // The wait needs both a dialog and a message starting with the amount label, so an
        // earlier, unrelated AlertDialog cannot satisfy it.
        until("confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("投资金额"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Reset clears the record of the latest dialog; without it, the next call to invest would
        // accept the old confirmation at once.
        ShadowAlertDialog.reset();
    }

    /** Invests in a factoring tender with the rate-up on: the result screen, then less left on
     *  the tender, less balance and less rate-up. */
    @Test
    public void investsInAFactoringTenderWithRateUp() {
        MainActivity2 main = loggedInHome();
        InvestActivity inv = investScreen(main, 2);
        assertEquals("￥375000.00", text(inv, R.id.text_left_money));
        assertEquals("可用余额：50000.00元", text(inv, R.id.text_available_money));
        ((SwitchButton) inv.findViewById(R.id.toggle_use_jiaxi)).setChecked(true);
        assertEquals(View.VISIBLE, inv.findViewById(R.id.text_user_jiaxi_tip).getVisibility());
        // 0.50% is used per investment and 1.50% would remain, so 2.00% of rate-up is available
        // before this investment.
        assertEquals("可用加息0.50%,使用后剩余1.50%的加息", text(inv, R.id.text_user_jiaxi_tip));
        invest(inv, "2000");
        InvestResultActivity r = next(inv, InvestResultActivity.class);
        assertEquals("恭喜您在示例金融成功投资2000.00元，坐等收益吧！", text(r, R.id.text_result));

        InvestActivity again = investScreen(main, 2);
        // The same home tab now shows both figures down by the 2000 invested: 375000 − 2000 =
        // 373000 left and 50000 − 2000 = 48000 available, while the remaining rate-up falls from
        // 1.50% to 1.00%.
        assertEquals("￥373000.00", text(again, R.id.text_left_money));
        assertEquals("可用余额：48000.00元", text(again, R.id.text_available_money));
        assertEquals("可用加息0.50%,使用后剩余1.00%的加息", text(again, R.id.text_user_jiaxi_tip));
    }

    /** No amount, more than the balance (recharge offered), cents only to two places, less than
     *  the least bid, and a tender that filled up. */
    @Test
    public void refusesBadAmountsAndFullTenders() throws Exception {
        InvestActivity inv = investScreen(loggedInHome(), 3); // 保理宝 B0107: 1000 left
        click(inv, R.id.btn_invest);
        // With no amount typed, the refusal toast is read right after the tap, with no wait.
        assertEquals("请输入正确的投资金额！", toast());
        // 50001 is one yuan over the 50000 balance.
        type(inv, R.id.edit_invest_money, "50001");
        click(inv, R.id.btn_invest);
        assertEquals("账户余额不足！", toast());
        click(inv, R.id.layout_recharge);
        until("recharge", () -> shadowOf(inv).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the recharge intent off the queue, so that later checks of
        // started screens see only what comes after it.
        assertEquals(RechargeQuickPayActivity.class.getName(), shadowOf(inv).getNextStartedActivity().getComponent().getClassName());
        // the recharge comes back to this open screen, with CLEAR_TOP and no extras
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, inv.getPackageManager().getActivityInfo(inv.getComponentName(), 0).launchMode);
        // The field keeps at most two decimal places, so the third 9 is dropped and 999.99 stays
        // under the 1000.00 least bid.
        type(inv, R.id.edit_invest_money, "999.999");
        assertEquals("999.99", text(inv, R.id.edit_invest_money));
        click(inv, R.id.btn_invest);
        assertEquals("投资金额必须大于等于1000.00元!", toast());

        // 1000 fills the remaining 1000 on this tender. The result screen's intent is taken off
        // the queue, so the second attempt meets the full tender and gets its toast.
        invest(inv, "1000");
        until("result", () -> shadowOf(inv).peekNextStartedActivity() != null);
        shadowOf(inv).getNextStartedActivity();
        invest(inv, "1000");
        until("full", () -> "此标已满，请投资其他项目！".equals(toast()));
    }
}
