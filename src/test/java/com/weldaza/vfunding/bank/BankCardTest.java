/*
 * Tests the bank card screens under Robolectric against the test Backend: listing and deleting
 * cards, opening quick pay from a card's detail, adding a card with an SMS code, and picking a
 * card for a recharge or as a selection result. Screens that answer with a result do not hand it
 * back here by themselves, so back passes each finished screen's result to its starter with
 * receiveResult. fill chains the bank, province and city pickers in that order. Lists load from
 * the server, so cards and pick wait for rows before reading them; row builds a row view from the
 * adapter, and confirm presses the positive button of the latest dialog. recharge reads the last
 * screen started and returns the card it carries.
 */
package com.weldaza.vfunding.bank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaza.vfunding.AppTest;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.area.CityListActivity;
import com.weldaza.vfunding.activity.area.ProvinceListActivity;
import com.weldaza.vfunding.activity.bank.AddBankCardActivity;
import com.weldaza.vfunding.activity.bank.AddBankSMSActivity;
import com.weldaza.vfunding.activity.bank.BankDetailActivity;
import com.weldaza.vfunding.activity.bank.MyBankActivity;
import com.weldaza.vfunding.activity.bank.SelectBankActivity;
import com.weldaza.vfunding.activity.bank.SelectMyQuickPayCardActivity;
import com.weldaza.vfunding.activity.bank.SupportBankListActivity;
import com.weldaza.vfunding.activity.personauth.PersonAuthActivity;
import com.weldaza.vfunding.activity.recharge.RechargeQuickPayActivity;
import com.weldaza.vfunding.bean.response.BankItem;
import com.weldaza.vfunding.bean.response.MyBankList;
import com.weldaza.vfunding.common.VFundingUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bank cards: my cards, a card's detail, adding one with an SMS code, picking one. */
public class BankCardTest extends AppTest {
    /** A card number that passes VFundingUtil.isBankCardValid and is nobody's yet. */
    private static final String CARD = "6225880137654324";

    @Test
    public void myBankListsAndDeletesCards() {
        MainActivity2 main = login();
        until("real name", () -> sp.getBoolean("SharePreference_Auth_Done", false));
        click(main, R.id.dash_bank_card);
        MyBankActivity my = next(main, MyBankActivity.class);
        ListView list = cards(my, 2);
        assertEquals("工商银行", text(row(list, 0), R.id.text_bank_name));
        assertEquals("**** **** ****5679", text(row(list, 0), R.id.text_bank_card_NO));
        // Deleting row 0 after the dialog leaves one card, and the other bank moves up to row 0.
        row(list, 0).findViewById(R.id.text_delete).performClick();
        confirm();
        until("deleted", () -> list.getCount() == 1);
        assertEquals("建设银行", text(row(list, 0), R.id.text_bank_name));
    }

    @Test
    public void bankDetailOpensQuickPayWithSmsThenDeletes() {
        login();
        ListView list = cards(start(MyBankActivity.class), 2);
        BankDetailActivity detail = start(BankDetailActivity.class, detail(list, 1));
        assertEquals("开通快捷支付", text(detail, R.id.btn_operation));
        click(detail, R.id.btn_operation);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) shadowOf(d).getView()).getChildAt(0)).setText(PHONE);
        confirm();
        AddBankSMSActivity sms = next(detail, AddBankSMSActivity.class);
        type(sms, R.id.edit_verify_code, Backend.lastCode(PHONE));
        click(sms, R.id.btn_confirm);
        list = cards(next(sms, MyBankActivity.class), 2);
        // Back on the list, the open-type icon marks row 1 as a quick pay card.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.image_open_type).getVisibility());

        detail = start(BankDetailActivity.class, detail(list, 1));
        assertEquals("删除", text(detail, R.id.btn_operation));
        click(detail, R.id.btn_operation);
        confirm();
        cards(next(detail, MyBankActivity.class), 1);
    }

    @Test
    public void addsACardWithSms() {
        login();
        until("real name", () -> sp.getBoolean("SharePreference_Auth_Done", false));
        AddBankCardActivity add = start(AddBankCardActivity.class);
        assertEquals("张三", text(add, R.id.edit_name));
        fill(add, 2, CARD, "13900000000");
        assertEquals("招商银行", text(add, R.id.edit_bank_name));
        assertEquals("广东省\t深圳市", text(add, R.id.edit_bank_area));
        click(add, R.id.btn_next_step);
        AddBankSMSActivity sms = next(add, AddBankSMSActivity.class);
        // The SMS screen repeats the bank and masks the card down to its last four digits.
        assertEquals("招商银行\t*******4324", text(sms, R.id.edit_bank_name));
        // The code goes to the phone typed on the card form, not to the account's phone.
        type(sms, R.id.edit_verify_code, Backend.lastCode("13900000000"));
        click(sms, R.id.btn_confirm);
        ListView list = cards(next(sms, MyBankActivity.class), 3);
        assertEquals("招商银行", text(row(list, 2), R.id.text_bank_name));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.image_open_type).getVisibility());
    }

    @Test
    public void bindingRefusesABadNumberABoundCardAndAWrongCodeAndTakesAResentOne() {
        login();
        until("real name", () -> sp.getBoolean("SharePreference_Auth_Done", false));
        AddBankCardActivity add = start(AddBankCardActivity.class);
        // This number differs from CARD only in its last digit and fails the local card check, so
        // the toast is checked at once.
        fill(add, 0, "6225880137654325", PHONE);
        click(add, R.id.btn_next_step);
        assertEquals("请输入正确的银行卡号", toast());
        // A valid number already bound on the server is refused only after the request.
        type(add, R.id.edit_bank_card, "6222020200112345679");
        click(add, R.id.btn_next_step);
        until("refused", () -> "该银行卡已绑定".equals(toast()));
        type(add, R.id.edit_bank_card, CARD);
        click(add, R.id.btn_next_step);
        AddBankSMSActivity sms = next(add, AddBankSMSActivity.class);
        type(sms, R.id.edit_verify_code, wrongCode(PHONE));
        click(sms, R.id.btn_confirm);
        until("wrong code", () -> "验证码错误".equals(toast()));
        // Sixty seconds on the main looper let the resend countdown run out, so the get-code
        // button can be clicked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        click(sms, R.id.btn_get_sms_code);
        // The button is disabled again while the new countdown runs, which shows the code was
        // resent.
        until("code sent again", () -> !sms.findViewById(R.id.btn_get_sms_code).isEnabled());
        type(sms, R.id.edit_verify_code, Backend.lastCode(PHONE));
        click(sms, R.id.btn_confirm);
        cards(next(sms, MyBankActivity.class), 3);
    }

    @Test
    public void picksAQuickPayCardForRecharge() {
        login();
        // opened for a savings purchase: the recharge keeps where it came from and the product
        Intent forFinance = new Intent(RuntimeEnvironment.getApplication(), SelectMyQuickPayCardActivity.class)
                .putExtra("IP_FROM_WHERE", RechargeQuickPayActivity.FROMWHERE.FINANCE_INVEST).putExtra("borrowId", "8");
        SelectMyQuickPayCardActivity select = start(SelectMyQuickPayCardActivity.class, forFinance);
        LinearLayout cards = (LinearLayout) select.findViewById(R.id.layout_card_list);
        until("cards", () -> cards.getChildCount() == 1);
        // The add button is hidden because the user already has a card.
        assertEquals(View.GONE, select.findViewById(R.id.btn_add_bank_card).getVisibility());
        cards.getChildAt(0).performClick();
        // peek leaves the started intent in place, so recharge can still take it afterwards.
        Intent recharge = shadowOf(select).peekNextStartedActivity();
        assertEquals(RechargeQuickPayActivity.FROMWHERE.FINANCE_INVEST, recharge.getSerializableExtra("IP_FROM_WHERE"));
        assertEquals("8", recharge.getStringExtra("borrowId"));
        assertEquals("6222020200112345679", recharge(select).getCardId());
    }

    @Test
    public void unverifiedUserVerifiesAndAddsACardForRecharge() {
        // The start extra opens the account tab directly, so the login fields are there without
        // clicking the tab.
        MainActivity2 main = start(MainActivity2.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity2.class).putExtra("TabPageIndex", MainActivity2.TAB_ACCOUNT));
        type(main, R.id.etUsername, "13700000010");
        type(main, R.id.etPassword, PASSWORD);
        click(main, R.id.btnLogin);
        until("login", () -> VFundingUtil.isLogined(sp));
        SelectMyQuickPayCardActivity select = start(SelectMyQuickPayCardActivity.class);
        until("no card", () -> select.findViewById(R.id.layout_cards).getVisibility() == View.GONE);
        click(select, R.id.btn_add_bank_card);
        AddBankCardActivity add = next(select, AddBankCardActivity.class);
        // This user has no real-name record, so the add-card screen first sends them to personal
        // verification.
        PersonAuthActivity auth = next(add, PersonAuthActivity.class);
        type(auth, R.id.et_person_name, "李四");
        type(auth, R.id.et_person_id, "110101199202023456");
        click(auth, R.id.btn_confirm);
        until("verified", auth::isFinishing);
        type(add, R.id.edit_name, "李四");
        type(add, R.id.edit_person_id, "110101199202023456");
        fill(add, 0, CARD, "13700000010");
        click(add, R.id.btn_next_step);
        AddBankSMSActivity sms = next(add, AddBankSMSActivity.class);
        type(sms, R.id.edit_verify_code, Backend.lastCode("13700000010"));
        click(sms, R.id.btn_confirm);
        until("bound", sms::isFinishing);
        // Results are handed back in the order the screens finish, SMS to the form and then the
        // form to the picker, and only then does the picker start the recharge with the new card.
        back(sms, add);
        back(add, select);
        until("recharge", () -> shadowOf(select).peekNextStartedActivity() != null);
        assertEquals(CARD, recharge(select).getCardId());
    }

    @Test
    public void selectBankTicksTheSelectedCardAndReturnsThePickedOne() {
        login();
        ListView list = cards(start(MyBankActivity.class), 2);
        ArrayList<MyBankList.Bank> banks = new ArrayList<MyBankList.Bank>();
        banks.add((MyBankList.Bank) list.getAdapter().getItem(0));
        banks.add((MyBankList.Bank) list.getAdapter().getItem(1));
        // The list and the bank to mark as selected both arrive in extras, and the selected bank
        // is the first row.
        SelectBankActivity select = start(SelectBankActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SelectBankActivity.class).putExtra("IP_BANK_LIST", banks).putExtra("IP_BANK_SELECT_AS_SELECTOR", banks.get(0)));
        ListView shown = (ListView) select.findViewById(R.id.list_bank);
        assertEquals(View.VISIBLE, row(shown, 0).findViewById(R.id.image_go).getVisibility());
        assertEquals(View.INVISIBLE, row(shown, 1).findViewById(R.id.image_go).getVisibility());
        // Picking a row finishes the screen with that row's bank as the result; row 1 holds the
        // second card.
        pick(select, R.id.list_bank, 1);
        assertTrue(select.isFinishing());
        assertEquals("6217000010012345677", ((MyBankList.Bank) shadowOf(select).getResultIntent()
                .getSerializableExtra("IP_RESULT_SELECTED_BANK")).getAccount());
    }

    // ---------------------------------------------------------------- helpers

    /** Picks the bank (row of the supported banks), 广东省 深圳市, and types the card and phone. */
    private void fill(AddBankCardActivity add, int bank, String card, String phone) {
        click(add, R.id.layout_select_bank);
        SupportBankListActivity banks = next(add, SupportBankListActivity.class);
        pick(banks, R.id.list_area, bank);
        back(banks, add);
        click(add, R.id.layout_select_area);
        ProvinceListActivity provinces = next(add, ProvinceListActivity.class);
        pick(provinces, R.id.list_area, 1);
        CityListActivity cities = next(provinces, CityListActivity.class);
        pick(cities, R.id.list_area, 1);
        back(cities, provinces);
        back(provinces, add);
        type(add, R.id.edit_bank_card, card);
        type(add, R.id.edit_phone, phone);
    }

    /**
     * Waits until the list holds exactly count cards, since they arrive from the server after the
     * screen starts.
     */
    private ListView cards(MyBankActivity my, int count) {
        ListView list = (ListView) my.findViewById(R.id.list_bank);
        until(count + " cards", () -> list.getCount() == count);
        return list;
    }

    /**
     * A null convertView makes the adapter build a fresh row, so the row can be read even before
     * the ListView has laid out its children.
     */
    private View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void pick(Activity a, int listId, int i) {
        ListView list = (ListView) a.findViewById(listId);
        // The adapter is set only after the server answers, so this waits for both the adapter and
        // row i before clicking.
        until("row " + i, () -> list.getAdapter() != null && list.getCount() > i);
        // The row's position doubles as its id, then idle runs what the click started.
        list.performItemClick(row(list, i), i, i);
        idle();
    }

    private Intent detail(ListView list, int i) {
        // Builds the intent the detail screen expects, carrying the card under the same extra key
        // as the picker result.
        return new Intent(RuntimeEnvironment.getApplication(), BankDetailActivity.class)
                .putExtra("IP_RESULT_SELECTED_BANK", (MyBankList.Bank) list.getAdapter().getItem(i));
    }

    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private void back(Activity finished, Activity to) {
        // The finished screen's own start intent tells the starter which request the result
        // answers, with the code and data it set.
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    private BankItem recharge(Activity from) {
        // get rather than peek removes the started intent, so each call reads the next recharge in
        // turn.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(RechargeQuickPayActivity.class.getName(), i.getComponent().getClassName());
        return (BankItem) i.getSerializableExtra("IP_RESULT_SELECTED_BANK");
    }
}
