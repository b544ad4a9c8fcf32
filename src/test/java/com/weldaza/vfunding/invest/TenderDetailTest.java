/*
 * Buys tenders from TenderDetailActivity against the test backend and checks the refusals. detail
 * opens tender i from the logged-in home list and waits for both the least bid and the balance
 * bar; buy types an amount and a pay password and taps buy. The first test follows a bid to the
 * success screen, to the tender's smaller remainder and higher investment count, to the home list
 * reloading once the detail's result is delivered, and to the records screen. The other tests
 * cover a wrong pay password, amounts over the cash or experience balance, a full tender, an
 * unknown tender id and a refused balance request.
 */
package com.weldaza.vfunding.invest;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.TextView;

import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.SuccessActivity;
import com.weldaza.vfunding.activity.TenderDetailActivity;
import com.weldaza.vfunding.activity.TenderHistoryActivity;
import com.weldaza.vfunding.common.VFundingConstants;
import com.weldaza.vfunding.view.DonutProgress;
import com.weldaza.vfunding.view.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TenderDetailTest extends HomeScreens {
    /** Opens the home tab's tender number i in its detail screen, logged in. */
    private TenderDetailActivity detail(MainActivity2 main, int i) {
        XListView list = (XListView) main.findViewById(R.id.tenderListView);
        until("tender list", () -> rows(list) >= 5);
        row(list, i).performClick();
        TenderDetailActivity d = next(main, TenderDetailActivity.class);
        // The least bid and the balance arrive separately, so the wait needs both texts to be
        // non-empty.
        until("detail and balance", () -> !text(d, R.id.tvMinInvest).isEmpty() && !text(d, R.id.tvActionbarMoney).isEmpty());
        return d;
    }

    private void buy(Activity d, String money, String payPassword) {
        type(d, R.id.etInvestAmount, money);
        type(d, R.id.etPayPassword, payPassword);
        click(d, R.id.btnBuy);
    }

    /** A car tender bought with the pay password: the success screen, less left on the tender,
     *  the bid on top of its records, and the home list reloaded on the detail's result. */
    @Test
    public void investsInATenderWithThePayPassword() {
        MainActivity2 main = loggedInHome();
        TenderDetailActivity d = detail(main, 1); // 车贷宝 V0102: 150000 of 200000 left
        assertEquals("可用余额\n50000.00", text(d, R.id.tvActionbarMoney));
        assertEquals("还差 : 150000.00元", text(d, R.id.tvLeftAmount));
        buy(d, "10000", PAY_PASSWORD);
        // The detail screen finishes itself on success; isFinishing is polled because the purchase
        // is answered asynchronously.
        until("bought", d::isFinishing);
        SuccessActivity s = next(d, SuccessActivity.class);
        assertEquals("恭喜您在微积金成功投资\n10000.0元, 坐等收益吧!", text(s, R.id.tvInvestMoney));
        // 150000 − 10000 = 140000 left on the tender after the bid.
        until("left", () -> text(d, R.id.tvLeftAmount).equals("还差 : 140000.00元"));
        assertEquals("3次", text(d, R.id.tvInvestTimes));

        // The detail's result code and intent are handed to the home activity by hand, and that
        // result is what reloads its list.
        shadowOf(main).receiveResult(d.getIntent(), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        XListView home = (XListView) main.findViewById(R.id.tenderListView);
        // Row 1's ring now reads (200000 − 140000) / 200000 = 30%, up from 25%.
        until("home reloaded", () -> rows(home) == 5
                && ((DonutProgress) row(home, 1).findViewById(R.id.progress_status)).getProgress() == 30);

        click(d, R.id.btnInvestHistory);
        TenderHistoryActivity h = next(d, TenderHistoryActivity.class);
        XListView list = (XListView) h.findViewById(R.id.commonListView);
        until("records", () -> rows(list) == 3);
        // Row 0 holds the newest record, the 10000 bid just made.
        assertEquals("10000.00元", text(row(list, 0), R.id.tvTenderAccount));
    }

    /** Wrong pay password, more than the balance or the experience money, and a full tender. */
    @Test
    public void refusesWrongPayPasswordTooMuchAndFullTenders() {
        MainActivity2 main = loggedInHome();
        TenderDetailActivity d = detail(main, 1);
        // whole yuan (read with Integer.parseInt) and a hidden numeric pay password
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((TextView) d.findViewById(R.id.etInvestAmount)).getInputType());
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD,
                ((TextView) d.findViewById(R.id.etPayPassword)).getInputType());
        // 111111 is not PAY_PASSWORD, and the toast is polled because it comes with the backend's
        // answer.
        buy(d, "1000", "111111");
        until("answer", () -> "支付密码错误！".equals(toast()));
        // 50001 is over the 50000 balance, and this toast is read right after the tap, with no
        // wait.
        buy(d, "50001", PAY_PASSWORD);
        assertEquals("您的投资额超过可用余额", toast());

        // Tender 0 is bid with experience money, so the bar shows the experience balance, and
        // 10001 is one over its 10000.
        TenderDetailActivity ti = detail(main, 0); // 新手体验标, experience money 10000
        assertEquals("体验金余额\n10000.00", text(ti, R.id.tvActionbarMoney));
        buy(ti, "10001", PAY_PASSWORD);
        assertEquals("您的投资额超过体验余额", toast());

        TenderDetailActivity full = detail(main, 4); // 车贷宝 V0104, full
        assertEquals("计息时间\n    满标审核时间起", text(full, R.id.tvLeftTime));
        // A full tender shows the interest-start note where the time left would be, and its buy
        // button is disabled.
        assertFalse(full.findViewById(R.id.btnBuy).isEnabled());
    }

    /** A tender that did not load, or a balance that was refused, gets no buy and no crash. */
    @Test
    public void buysNothingWithoutTheTenderOrTheBalance() {
        MainActivity2 main = loggedInHome();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TenderDetailActivity.class);
        // Id 999 names no tender on the backend, so only the balance request answers and the
        // tender's fields stay unloaded.
        intent.putExtra("TenderID", "999");
        intent.putExtra("TenderType", 2);
        intent.putExtra("TenderStatus", VFundingConstants.TENDER_STATUS_BUY);
        TenderDetailActivity none = start(TenderDetailActivity.class, intent);
        until("balance", () -> !text(none, R.id.tvActionbarMoney).isEmpty());
        buy(none, "10000", PAY_PASSWORD);
        // No screen at all may be started by the buy.
        assertNull(shadowOf(none).peekNextStartedActivity());

        // With user 1's password changed on the backend, the balance asked for at buy time is
        // refused, and the buy ends with that toast.
        Backend.state().userById(1).password = "changed elsewhere";
        TenderDetailActivity d = detail(main, 1);
        buy(d, "10000", PAY_PASSWORD);
        assertEquals("可用余额取得失败", toast());
    }

    /**
     * Reads a TextView under any view and is used here for list rows; calls that pass an Activity
     * resolve to another overload, since an Activity is not a View.
     */
    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
