/*
 * Robolectric tests drive a logged-in user's personal-information screens end to end. Each test
 * reaches a screen by clicking through the app or by starting it directly, then types into its
 * fields and confirms. It then waits with until for a toast, the next started activity or a
 * changed label. Results are checked on screen and also in the backend's shared State, read
 * through user(id), where passwords are compared as MD5 digests. The private helpers wrap the
 * flows the tests repeat: opening PersonInfoActivity, filling password forms, fetching and typing
 * an SMS code, filling the real-name dialog, and picking areas from the province and city lists.
 */
package com.weldaza.vfunding.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.weldaza.vfunding.AppTest;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.CommonVerifyCodeActivity;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.personauth.PersonAuthDialog;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.activity.area.CityListActivity;
import com.weldaza.vfunding.activity.area.ProvinceListActivity;
import com.weldaza.vfunding.activity.personauth.PersonAuthActivity;
import com.weldaza.vfunding.activity.personinfo.AddAddressActivity;
import com.weldaza.vfunding.activity.personinfo.EmailActivity;
import com.weldaza.vfunding.activity.personinfo.FindPayPasswordPersonIdActivity;
import com.weldaza.vfunding.activity.personinfo.FindPayPasswordResetActivity;
import com.weldaza.vfunding.activity.personinfo.ModifyLoginPasswordActivity;
import com.weldaza.vfunding.activity.personinfo.ModifyPayPasswordActivity;
import com.weldaza.vfunding.activity.personinfo.PersonInfoActivity;
import com.weldaza.vfunding.common.MD5;
import com.weldaza.vfunding.common.VFundingUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Builds on AppTest, which supplies login, click, type, next, start, until, text, toast, page,
 * idle, the preferences sp and the PHONE, PASSWORD and PAY_PASSWORD constants used throughout.
 */
public class PersonalTest extends AppTest {

    /** The demo user's PersonInfoActivity, opened from the account tab, with its info shown. */
    private PersonInfoActivity personInfo() {
        MainActivity2 main = login();
        click(main, R.id.dash_personal);
        PersonInfoActivity info = next(main, PersonInfoActivity.class);
        // Waits for the masked phone label to be filled, so that callers don't read the info
        // labels before the user's data has reached the screen.
        until("user info", () -> !text(info, R.id.text_phone_tip).isEmpty());
        return info;
    }

    /**
     * Reads the record straight from the backend state, so assertions check what was stored rather
     * than what a screen shows. The tests read id 1 after the default login and id 2 after logging
     * in with the second account.
     */
    private State.User user(int id) {
        return Backend.state().userById(id);
    }

    /** Types the old password and the new one twice into a password screen, and confirms. */
    private void changePassword(Activity a, String old, String fresh) {
        type(a, R.id.edit_old_password, old);
        type(a, R.id.edit_new_password, fresh);
        type(a, R.id.edit_new_password_again, fresh);
        click(a, R.id.button_confirm);
    }

    /** Types the code sent to the phone and confirms; the screen checks it with the backend. */
    private void enterCode(CommonVerifyCodeActivity verify, String phone) {
        // The code has to be requested first. until then polls Backend.lastCode for this phone,
        // and the code is read again after the wait so it can be typed.
        click(verify, R.id.btn_get_sms_code);
        until("code sent", () -> Backend.lastCode(phone) != null);
        type(verify, R.id.edit_verify_code, Backend.lastCode(phone));
        click(verify, R.id.btn_confirm);
    }

    /** Types name and id number into the real-name dialog, opened from the bank card entry when
     *  none is given, and confirms. */
    private Dialog confirmId(MainActivity2 main, Dialog dialog, String id) {
        // A null dialog means open it from the bank card entry. Passing back the returned dialog
        // lets a retry reuse the dialog while it is still showing, as realNameDialogChecksTheId
        // does.
        if (dialog == null) {
            click(main, R.id.dash_bank_card);
            // the account tab's first-visit dialog may show after it
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown instanceof PersonAuthDialog) {
                    dialog = shown;
                }
            }
        }
        ((EditText) dialog.findViewById(R.id.et_person_name)).setText("李四");
        ((EditText) dialog.findViewById(R.id.et_person_id)).setText(id);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Lets the confirm click's queued work run before the caller checks isShowing, the toast
        // or the preferences.
        idle();
        return dialog;
    }

    /** Picks the row showing name in the area list that from started, and returns that screen. */
    private <T extends Activity> T pick(Activity from, Class<T> screen, String name) {
        T a = next(from, screen);
        ListView list = a.findViewById(R.id.list_area);
        // The list's adapter is set only once the area data has arrived, so rows can't be read
        // before then.
        until("area list", () -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no recycled view and matched by its tag, not its text.
            // The loop goes on after a match, so duplicate names would each be clicked, and no
            // match leaves the screen without a result.
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(row.getTag())) {
                list.performItemClick(row, i, i);
            }
        }
        return a;
    }

    /** Chooses province and city through the app's lists, handing each result back. */
    private void chooseArea(AddAddressActivity addr, String province, String city) {
        click(addr, R.id.layout_city);
        // The starting intents are kept so that receiveResult can match each result to its
        // original request later.
        Intent toProvinces = shadowOf(addr).peekNextStartedActivity();
        ProvinceListActivity provinces = pick(addr, ProvinceListActivity.class, province);
        Intent toCities = shadowOf(provinces).peekNextStartedActivity();
        CityListActivity cities = pick(provinces, CityListActivity.class, city);
        // The city result goes to the province list first, and only then is the province list's
        // own result handed to the address screen. Done the other way round, the address screen
        // would get the province list's result before the city choice reached it.
        shadowOf(provinces).receiveResult(toCities, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        shadowOf(addr).receiveResult(toProvinces, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
    }

    @Test
    public void addressIsAddedThenChanged() {
        PersonInfoActivity info = personInfo();
        click(info, R.id.layout_address_action);
        AddAddressActivity addr = next(info, AddAddressActivity.class);
        chooseArea(addr, "广东省", "深圳市");
        type(addr, R.id.edit_address, "南山区科技园1号");
        click(addr, R.id.btn_confirm);
        // A newly started activity is taken as the sign that the save has finished.
        until("address added", () -> shadowOf(addr).peekNextStartedActivity() != null);
        assertEquals("地址设置成功！", toast());
        PersonInfoActivity again = next(addr, PersonInfoActivity.class);
        until("user info", () -> "已设置".equals(text(again, R.id.text_address_tip)));
        click(again, R.id.layout_address_action);
        AddAddressActivity change = next(again, AddAddressActivity.class);
        // On reopening, the tip shows the stored address as province, city and detail joined
        // together.
        until("old address", () -> text(change, R.id.text_tip).equals("原地址：广东省深圳市南山区科技园1号"));
        chooseArea(change, "浙江省", "杭州市");
        type(change, R.id.edit_address, "西湖区1号");
        click(change, R.id.btn_confirm);
        until("address changed", () -> shadowOf(change).peekNextStartedActivity() != null);
        // A fresh AddAddressActivity is started to check that the change was stored, not just
        // shown on the screen that made it.
        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class);
        AddAddressActivity shown = start(AddAddressActivity.class, reopen.putExtra("title", "更改地址"));
        until("new address", () -> text(shown, R.id.text_tip).equals("原地址：浙江省杭州市西湖区1号"));
    }

    @Test
    public void personInfoShowsTheUserAndChangesAndFindsThePayPasswordOnItsPage() throws Exception {
        PersonInfoActivity info = personInfo();
        assertEquals("13800000000", text(info, R.id.text_user_name));
        assertEquals("138*****000", text(info, R.id.text_phone_tip));
        assertEquals("已设置", text(info, R.id.text_pay_password_tip));
        assertEquals("未填写", text(info, R.id.text_address_tip));
        click(info, R.id.layout_pay_password_action);
        String url = next(info, WebViewActivity.class).getIntent().getStringExtra("INTENT_PARAM_URL");
        // The pay-password page URL must carry the login token saved in shared preferences.
        assertTrue(url, url.contains("/sina/payPassword?type=1&token=" + sp.getString("SharePreference_Logged_In_Token", "")));
        // A wrong old pay password is refused with an error page. The right one yields a page
        // containing page_callback, and the stored digest changes to the new password.
        assertTrue(page(url, "oldPayPassword=000000&newPayPassword=112233").contains("原支付密码错误"));
        assertTrue(page(url, "oldPayPassword=" + PAY_PASSWORD + "&newPayPassword=112233").contains("page_callback"));
        assertEquals(MD5.ecodeByMD5("112233"), user(1).payPassword);

        click(info, R.id.layout_find_pay_password_action);
        String find = next(info, WebViewActivity.class).getIntent().getStringExtra("INTENT_PARAM_URL");
        // With no form fields the find page just loads, and it must offer a cardId input.
        assertTrue(page(find, null).contains("name=\"cardId\""));
        assertTrue(page(find, "cardId=110101199001019999&newPayPassword=445566").contains("身份证号码不正确"));
        // This is the id number that the demo user's recovery accepts, here and in
        // payPasswordIsFoundByIdAndCode.
        assertTrue(page(find, "cardId=110101199001011234&newPayPassword=445566").contains("page_callback"));
        assertEquals(MD5.ecodeByMD5("445566"), user(1).payPassword);
    }

    @Test
    public void emailIsChangedAndConfirmedFromTheMail() throws Exception {
        PersonInfoActivity info = personInfo();
        assertEquals("更改", text(info, R.id.text_mail_action));
        click(info, R.id.layout_mail_action);
        EmailActivity email = next(info, EmailActivity.class);
        type(email, R.id.edit_original_email, "demo@mail.example");
        type(email, R.id.edit_current_email, "new@mail.example");
        click(email, R.id.btn_confirm);
        until("email set", () -> shadowOf(email).peekNextStartedActivity() != null);
        assertEquals("邮箱设置成功，请登录邮箱完成验证！", toast());
        assertEquals("new@mail.example", user(1).email);
        PersonInfoActivity unconfirmed = next(email, PersonInfoActivity.class);
        until("to confirm", () -> "认证".equals(text(unconfirmed, R.id.text_mail_action)));
        // The last code recorded for the new email is the confirmation link. Opening it confirms
        // the address, so a fresh PersonInfoActivity switches the action label from 认证 back to 更改.
        assertTrue(page(Backend.lastCode("new@mail.example"), null).contains("邮箱验证成功"));
        PersonInfoActivity confirmed = start(PersonInfoActivity.class);
        until("confirmed", () -> "更改".equals(text(confirmed, R.id.text_mail_action)));
    }

    @Test
    public void realNameIsSet() {
        MainActivity2 main = login("13900000000", PASSWORD);
        click(main, R.id.dash_person_id);
        PersonAuthActivity auth = next(main, PersonAuthActivity.class);
        type(auth, R.id.et_person_name, "李四");
        type(auth, R.id.et_person_id, "11010119900101123X");
        click(auth, R.id.btn_confirm);
        // The screen finishing is taken as the sign that the backend accepted the real name.
        until("auth", auth::isFinishing);
        assertEquals("实名认证成功", toast());
        assertEquals("李四", user(2).realName);
        // On success the id number is also kept in shared preferences.
        assertEquals("11010119900101123X", sp.getString("SharePreference_Auth_Person_Id", null));
    }

    @Test
    public void loginPasswordIsChangedAndLogsIn() {
        PersonInfoActivity info = personInfo();
        click(info, R.id.layout_login_password_action);
        changePassword(next(info, ModifyLoginPasswordActivity.class), PASSWORD, "abc123");
        until("password changed", () -> "密码设置成功！".equals(toast()));
        // Logging out and in again with the new password proves that the change was stored.
        VFundingUtil.logout(sp);
        login(PHONE, "abc123");
    }

    @Test
    public void payPasswordIsChanged() {
        login();
        // Started directly, without navigating from PersonInfoActivity.
        changePassword(start(ModifyPayPasswordActivity.class), PAY_PASSWORD, "112233");
        until("pay password changed", () -> "密码设置成功！".equals(toast()));
        assertEquals(MD5.ecodeByMD5("112233"), user(1).payPassword);
    }

    @Test
    public void payPasswordIsFoundByIdAndCode() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPayPasswordPersonIdActivity.class);
        intent.putExtra("MobilePhone", PHONE);
        // Started directly, with the phone number passed as the MobilePhone extra.
        FindPayPasswordPersonIdActivity byId = start(FindPayPasswordPersonIdActivity.class, intent);
        type(byId, R.id.edit_person_id, "110101199001011234");
        click(byId, R.id.button_confirm);
        CommonVerifyCodeActivity verify = next(byId, CommonVerifyCodeActivity.class);
        enterCode(verify, PHONE);
        FindPayPasswordResetActivity reset = next(verify, FindPayPasswordResetActivity.class);
        type(reset, R.id.edit_new_password, "778899");
        type(reset, R.id.edit_new_password_again, "778899");
        click(reset, R.id.button_confirm);
        until("pay password reset", () -> "密码设置成功！".equals(toast()));
        assertEquals(MD5.ecodeByMD5("778899"), user(1).payPassword);
    }

    @Test
    public void phoneIsChanged() {
        PersonInfoActivity info = personInfo();
        click(info, R.id.layout_phone_action);
        CommonVerifyCodeActivity old = next(info, CommonVerifyCodeActivity.class);
        enterCode(old, PHONE);
        // Changing the phone needs two codes. The first is sent to the current phone, and the
        // second goes to the new number typed on the next verify screen.
        CommonVerifyCodeActivity fresh = next(old, CommonVerifyCodeActivity.class);
        type(fresh, R.id.edit_phone, "13700000000");
        enterCode(fresh, "13700000000");
        until("phone changed", () -> "手机号码更改成功！".equals(toast()));
        assertEquals("13700000000", user(1).phone);
    }

    @Test
    public void wrongOriginalsAreRefused() {
        PersonInfoActivity info = personInfo();
        click(info, R.id.layout_mail_action);
        EmailActivity email = next(info, EmailActivity.class);
        type(email, R.id.edit_original_email, "other@mail.example");
        type(email, R.id.edit_current_email, "new@mail.example");
        click(email, R.id.btn_confirm);
        until("email refused", () -> "原邮箱不正确".equals(toast()));
        click(info, R.id.layout_login_password_action);
        changePassword(next(info, ModifyLoginPasswordActivity.class), "000000", "abc123");
        until("login password refused", () -> "原登录密码错误".equals(toast()));
        // The pay-password form is started directly, while the info screen stays where it was.
        changePassword(start(ModifyPayPasswordActivity.class), "000000", "abc123");
        until("pay password refused", () -> "原支付密码错误".equals(toast()));
        // After the three refusals the stored email and both password digests must be unchanged.
        assertEquals("demo@mail.example", user(1).email);
        assertEquals(MD5.ecodeByMD5(PASSWORD), user(1).password);
        assertEquals(MD5.ecodeByMD5(PAY_PASSWORD), user(1).payPassword);
    }

    @Test
    public void findPayPasswordRefusesAWrongIdOrCode() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPayPasswordPersonIdActivity.class);
        FindPayPasswordPersonIdActivity byId = start(FindPayPasswordPersonIdActivity.class, intent.putExtra("MobilePhone", PHONE));
        type(byId, R.id.edit_person_id, "110101199001015678");
        click(byId, R.id.button_confirm);
        until("id refused", () -> "身份证号码不正确".equals(toast()));
        type(byId, R.id.edit_person_id, "110101199001011234");
        click(byId, R.id.button_confirm);
        CommonVerifyCodeActivity verify = next(byId, CommonVerifyCodeActivity.class);
        click(verify, R.id.btn_get_sms_code);
        until("code sent", () -> Backend.lastCode(PHONE) != null);
        // Types a code that is sure to differ from the one sent: 111111 if the sent code is
        // 000000, and 000000 otherwise.
        type(verify, R.id.edit_verify_code, Backend.lastCode(PHONE).equals("000000") ? "111111" : "000000");
        click(verify, R.id.btn_confirm);
        until("code refused", () -> "验证码错误".equals(toast()));
        // A refused code must not move on to the reset screen.
        assertNull(shadowOf(verify).peekNextStartedActivity());
    }

    @Test
    public void realNameDialogChecksTheId() {
        MainActivity2 main = login("13900000000", PASSWORD);
        // An id number too short to be valid is refused with a toast and leaves the dialog open.
        Dialog dialog = confirmId(main, null, "1101011990");
        assertTrue(dialog.isShowing());
        assertEquals("请输入正确的身份证号码", toast());
        // The same dialog is reused with the id number that belongs to the demo user, which the
        // backend refuses as already verified.
        confirmId(main, dialog, "110101199001011234");
        until("id refused", () -> "该身份证号码已被认证".equals(toast()));
        // A null dialog makes confirmId reopen it from the bank card entry. Success then sets the
        // auth-done flag in shared preferences.
        confirmId(main, null, "11010119900101123X");
        until("real name set", () -> sp.getBoolean("SharePreference_Auth_Done", false));
        assertEquals("李四", user(2).realName);
    }
}
