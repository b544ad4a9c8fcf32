/*
 * Runs the recharge, withdrawal and piggy-bank flows against the test backend, each after login,
 * and follows each flow through the screens it starts. go waits until a given screen is started
 * from another one, dropping intents for other screens on the way, because the account tab can
 * start a screen twice. url reads what a web view last loaded, and the cashier and rule-page
 * checks use it. smsRecharge starts the SMS-code recharge for 500, waits out the resend delay,
 * asks for a code and confirms it. applyCash runs GetCashActivity's fee dialog and then its
 * submission.
 */
package com.weldaza.vfunding.money;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.weldaza.vfunding.AppTest;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.GetCashActivity;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.activity.bank.SupportBankListActivity;
import com.weldaza.vfunding.activity.cunqianguan.CqgRechargeResultActivity;
import com.weldaza.vfunding.activity.cunqianguan.CunqianguanActivity;
import com.weldaza.vfunding.activity.recharge.RechargeQuickPayActivity;
import com.weldaza.vfunding.activity.recharge.RechargeSMSActivity;
import com.weldaza.vfunding.activity.withdraw.WithdrawActivity;
import com.weldaza.vfunding.bean.response.BankItem;
import com.weldaza.vfunding.bean.response.RechargeResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.Serializable;
import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge, withdraw and the piggy bank, logged in as the demo user (balance 50000). */
public class MoneyTest extends AppTest {

    @Test
    public void rechargeFromTheAccountTab() {
        MainActivity2 main = login();
        click(main, R.id.dash_recharge);
        RechargeQuickPayActivity pay = go(main, RechargeQuickPayActivity.class);
        until("balance", () -> text(pay, R.id.text_available_money).equals("可用余额: 50000.00元"));
        click(pay, R.id.text_check_support_bank);
        ListView banks = (ListView) next(pay, SupportBankListActivity.class).findViewById(R.id.list_area);
        until("bank limits", () -> banks.getCount() == 4);
        View icbc = banks.getAdapter().getView(0, null, banks);
        // The first bank row's limit field holds two lines, and both are 50,000.00.
        assertEquals("50,000.00\n50,000.00", ((TextView) icbc.findViewById(R.id.text_limit_one_day)).getText().toString());
        type(pay, R.id.edit_cash_value, "500");
        // The 50000 available plus the 500 typed gives the 50500.00 total, shown before anything
        // is paid.
        assertEquals("充值后总额: 50500.00元", text(pay, R.id.text_total_money));
        click(pay, R.id.btn_recharge);
        // Tapping recharge hands off to the cashier web page; only the path and the outTradeNo
        // parameter name are checked.
        assertTrue(url(go(pay, WebViewActivity.class)).contains("/sinaCashier/recharge?outTradeNo="));

        // quick pay with an SMS code (RechargeSMSActivity, opened by nothing in the app)
        RechargeSMSActivity sms = smsRecharge(null, "000000");
        // smsRecharge has already confirmed with the wrong code 000000, so the first answer is the
        // refusal toast; the code last sent to PHONE is then typed into the same screen.
        until("wrong code", () -> "验证码错误".equals(toast()));
        type(sms, R.id.edit_verify_code, Backend.lastCode(PHONE));
        click(sms, R.id.btn_confirm);
        // The default of -1 makes a missing TabPageIndex extra fail the comparison with the home
        // tab.
        assertEquals(MainActivity2.TAB_HOME, go(sms, MainActivity2.class).getIntent().getIntExtra("TabPageIndex", -1));
        RechargeQuickPayActivity again = start(RechargeQuickPayActivity.class);
        // Reopening quick pay shows 50000 + 500 = 50500.
        until("balance", () -> text(again, R.id.text_available_money).equals("可用余额: 50500.00元"));
    }

    @Test
    public void piggyBankRecharge() {
        MainActivity2 main = login();
        click(main, R.id.dash_cunqianguan);
        CunqianguanActivity pot = go(main, CunqianguanActivity.class);
        until("piggy bank", () -> text(pot, R.id.text_left_money).equals("￥50000.00"));
        assertEquals("4.125%", text(pot, R.id.text_earn_percent));
        assertEquals("0.42", text(pot, R.id.text_money_yesterday));
        click(pot, R.id.image_introduction);
        // The rules page opens in a web view and is checked by the ending of the URL it loaded.
        assertTrue(url(go(pot, WebViewActivity.class)).endsWith("/utilPage/potRule.html"));
        click(pot, R.id.text_recharge);
        RechargeQuickPayActivity pay = go(pot, RechargeQuickPayActivity.class);

        // The quick-pay screen's IP_FROM_WHERE extra is passed on, and with it the SMS recharge
        // ends on CqgRechargeResultActivity, not on the main screen.
        RechargeSMSActivity sms = smsRecharge(pay.getIntent().getSerializableExtra("IP_FROM_WHERE"), null);
        CqgRechargeResultActivity done = go(sms, CqgRechargeResultActivity.class);
        assertEquals("500.00", text(done, R.id.text_result));
        click(done, R.id.button_confirm);
        CunqianguanActivity back = next(done, CunqianguanActivity.class);
        // After the recharge the piggy bank holds 50000 + 500 = 50500.
        until("new balance", () -> text(back, R.id.text_left_money).equals("￥50500.00"));
    }

    @Test
    public void withdrawWithTheFeeVoucher() throws InterruptedException {
        MainActivity2 main = login();
        click(main, R.id.dash_withdraw);
        WithdrawActivity w = go(main, WithdrawActivity.class);
        until("balance", () -> text(w, R.id.text_balance).equals("可用余额：￥50000.00"));
        type(w, R.id.edit_withdraw_money, "100");
        // The fee quote is asked after a delay, so 300 ms on the main looper are let pass before
        // the fee is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // 100 − 2.00 fee = 98.00 reaches the card.
        until("fee", () -> text(w, R.id.text_final_got_money).equals("￥98.00"));
        assertEquals("￥2.00", text(w, R.id.text_withdraw_fee));
        ((SwitchButton) w.findViewById(R.id.toggle_use)).setChecked(true);
        // With the voucher on, the voucher pays the 2.00 fee, so the full 100.00 arrives; this is
        // also why the cashier URL carries fee=0.0 and real=100.0.
        until("fee paid by voucher", () -> text(w, R.id.text_final_got_money).equals("￥100.00"));
        assertEquals("剩余提现抵扣券：￥8.00", text(w, R.id.text_left_quan));
        click(w, R.id.btn_confirm);
        assertTrue(url(go(w, WebViewActivity.class)).contains("/sinaCashier/cash?money=100.0&fee=0.0&real=100.0"));

        WithdrawActivity again = start(WithdrawActivity.class);
        // Withdrawing 100 leaves 50000 − 100 = 49900 available and 100 frozen.
        until("balance", () -> text(again, R.id.text_balance).equals("可用余额：￥49900.00"));
        assertEquals("提现冻结金额：￥100.00", text(again, R.id.text_frozen));

        // confirm tapped before the typed amount's quote is asked: that quote is asked while the
        // confirm's account check is under way, and both quotes' answers come; one withdrawal
        type(again, R.id.edit_withdraw_money, "50");
        synchronized (Backend.class) { // the backend answers once the clock has passed the quote's delay
            // Inside the block the confirm tap and the 300 ms advance happen together, so the
            // typed amount's quote comes due while the confirm's check is still pending.
            click(again, R.id.btn_confirm);
            ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        }
        go(again, WebViewActivity.class);
        settle();
        // A second started screen would mean a second withdrawal; nothing may be queued after the
        // one WebViewActivity.
        assertNull(shadowOf(again).peekNextStartedActivity());
    }

    @Test
    public void getCashWithThePayPassword() {
        login();
        GetCashActivity cash = start(GetCashActivity.class);
        until("cards", () -> ((ListView) cash.findViewById(R.id.scList)).getCount() == 2);
        // The balance is shown in plain double format, 50000.0, not with two decimals.
        assertEquals("50000.0", text(cash, R.id.txtCancellation));
        shadowOf((ListView) cash.findViewById(R.id.scList)).performItemClick(0);
        applyCash(cash, PAY_PASSWORD, "200");
        // On 200 the fee is 2.0, and 200 − 2.0 = 198.0 arrives.
        assertEquals("2.0", text(cash, R.id.txtShouXuFei));
        assertEquals("198.0", text(cash, R.id.txtShijiDaoZhang));
        until("applied", () -> "提现申请已提交".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        GetCashActivity again = start(GetCashActivity.class);
        // 50000.0 − 200 = 49800.0 after the withdrawal.
        until("balance", () -> text(again, R.id.txtCancellation).equals("49800.0"));
    }

    @Test
    public void withdrawRefusals() {
        login();
        WithdrawActivity w = start(WithdrawActivity.class);
        until("balance", () -> text(w, R.id.text_balance).equals("可用余额：￥50000.00"));
        // Unlike the whole-yuan amount on the tender detail, this field accepts decimals.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                ((TextView) w.findViewById(R.id.edit_withdraw_money)).getInputType());
        // One cent over the 50000 balance.
        type(w, R.id.edit_withdraw_money, "50000.01");
        click(w, R.id.btn_confirm);
        assertEquals("账户余额不足！", toast());

        GetCashActivity cash = start(GetCashActivity.class);
        until("cards", () -> ((ListView) cash.findViewById(R.id.scList)).getCount() == 2);
        // The second card is used this time.
        shadowOf((ListView) cash.findViewById(R.id.scList)).performItemClick(1);
        applyCash(cash, "111111", "100");
        until("wrong pay password", () -> "交易密码错误".equals(toast()));
        applyCash(cash, PAY_PASSWORD, "60000");
        until("too much", () -> "账户余额不足".equals(toast()));

        // the stored password refused: an answer without the card list shows no cards
        Backend.state().userById(1).password = "changed elsewhere";
        GetCashActivity refused = start(GetCashActivity.class);
        ListView none = (ListView) refused.findViewById(R.id.scList);
        // A non-null adapter shows that the answer has arrived, even though it holds no rows.
        until("answer", () -> none.getAdapter() != null);
        assertEquals(0, none.getCount());
    }

    /** The amount and pay password typed; the fee asked, confirmed, then the withdrawal asked. */
    private void applyCash(GetCashActivity cash, String payPassword, String money) {
        type(cash, R.id.txtJiaoYiMiMa, payPassword);
        type(cash, R.id.txtTiXianJinE, money);
        // The dialog shown before the tap is kept, so that the wait can tell the new fee dialog
        // from an older one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(cash, R.id.btnTiXianJin);
        until("fee", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the work posted by accepting the fee before the second tap, which asks for the
        // withdrawal.
        idle();
        click(cash, R.id.btnTiXianJin);
    }

    /** RechargeSMSActivity for 500 on the ICBC card: a code asked once the resend wait is over,
     *  then the code typed and confirmed. */
    private RechargeSMSActivity smsRecharge(Serializable from, String code) {
        BankItem card = new BankItem();
        card.setBank("ICBC");
        card.setCardId("6222020200112345678");
        card.setScId(1);
        RechargeResult r = new RechargeResult();
        // The card and the amount of 500 form the recharge response that the screen reads from
        // IP_RECHARGE_RESPONSE_INFO.
        r.setMoney(500);
        r.setBankItem(card);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RechargeSMSActivity.class);
        // from may be null, for a recharge that was not started from the piggy bank.
        RechargeSMSActivity sms = start(RechargeSMSActivity.class,
                i.putExtra("IP_RECHARGE_RESPONSE_INFO", r).putExtra("IP_FROM_WHERE", from));
        // Sixty seconds pass on the main looper first, so the resend wait is over before the code
        // is asked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(sms, R.id.btn_get_sms_code);
        // The button turns off once a code is sent, which marks that the request was answered.
        until("code sent", () -> !sms.findViewById(R.id.btn_get_sms_code).isEnabled());
        // A null code means the code the backend last sent to PHONE.
        type(sms, R.id.edit_verify_code, code == null ? Backend.lastCode(PHONE) : code);
        click(sms, R.id.btn_confirm);
        return sms;
    }

    /** The screen that from starts, once the backend has answered. Skips a screen started twice
     *  by the account tab (its first-visit check answering after the tap). */
    private <T extends Activity> T go(Activity from, Class<T> screen) {
        until(screen.getSimpleName(), () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            // An intent for another screen is taken off the queue and the wait goes on, so a
            // screen started first by the account tab does not block the one asked for.
            if (i != null && !i.getComponent().getClassName().equals(screen.getName())) {
                shadowOf(from).getNextStartedActivity();
                return false;
            }
            return i != null;
        });
        return next(from, screen);
    }

    private static String url(WebViewActivity page) {
        // This reads what the web view actually loaded, whereas HomeTest's url reads the intent
        // extra.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
