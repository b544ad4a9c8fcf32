package com.weldaza.vfunding.personal;

import android.content.Intent;

import com.weldaza.vfunding.AppTest;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.CommonVerifyCodeActivity;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.WebViewActivity;
import com.weldaza.vfunding.activity.personauth.PersonAuthActivity;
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

import backend.Backend;
import backend.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalTest extends AppTest {

    private MainActivity2 login(String phone, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity2.class);
        intent.putExtra("TabPageIndex", 1);
        MainActivity2 main = start(MainActivity2.class, intent);
        type(main, R.id.etUsername, phone);
        type(main, R.id.etPassword, password);
        click(main, R.id.btnLogin);
        until("login", () -> VFundingUtil.isLogined(sp));
        return main;
    }

    /** The demo user's PersonInfoActivity, opened from the account tab, with its info shown. */
    private PersonInfoActivity personInfo() {
        MainActivity2 main = login();
        click(main, R.id.dash_personal);
        PersonInfoActivity info = next(main, PersonInfoActivity.class);
        until("user info", () -> !text(info, R.id.text_phone_tip).isEmpty());
        return info;
    }

    private State.User user(int id) {
        return Backend.state().userById(id);
    }

    /** Types the code sent to the phone and confirms; the screen checks it with the backend. */
    private void enterCode(CommonVerifyCodeActivity verify, String phone) {
        click(verify, R.id.btn_get_sms_code);
        until("code sent", () -> Backend.lastCode(phone) != null);
        type(verify, R.id.edit_verify_code, Backend.lastCode(phone));
        click(verify, R.id.btn_confirm);
    }

    @Test
    public void personInfoShowsTheUserAndOpensThePayPasswordPage() {
        PersonInfoActivity info = personInfo();
        assertEquals("13800000000", text(info, R.id.text_user_name));
        assertEquals("138*****000", text(info, R.id.text_phone_tip));
        assertEquals("已设置", text(info, R.id.text_pay_password_tip));
        assertEquals("未填写", text(info, R.id.text_address_tip));
        click(info, R.id.layout_pay_password_action);
        until("pay password page", () -> shadowOf(info).peekNextStartedActivity() != null);
        String url = next(info, WebViewActivity.class).getIntent().getStringExtra("INTENT_PARAM_URL");
        assertTrue(url, url.contains("/sina/payPassword?type=1&token=" + sp.getString("SharePreference_Logged_In_Token", "")));
    }

    @Test
    public void emailIsChanged() {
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
    }

    @Test
    public void realNameIsSet() {
        MainActivity2 main = login("13900000000", PASSWORD);
        click(main, R.id.dash_person_id);
        PersonAuthActivity auth = next(main, PersonAuthActivity.class);
        type(auth, R.id.et_person_name, "李四");
        type(auth, R.id.et_person_id, "11010119900101123X");
        click(auth, R.id.btn_confirm);
        until("auth", auth::isFinishing);
        assertEquals("实名认证成功", toast());
        assertEquals("李四", user(2).realName);
        assertEquals("11010119900101123X", sp.getString("SharePreference_Auth_Person_Id", null));
    }

    @Test
    public void loginPasswordIsChangedAndLogsIn() {
        PersonInfoActivity info = personInfo();
        click(info, R.id.layout_login_password_action);
        ModifyLoginPasswordActivity modify = next(info, ModifyLoginPasswordActivity.class);
        type(modify, R.id.edit_old_password, PASSWORD);
        type(modify, R.id.edit_new_password, "abc123");
        type(modify, R.id.edit_new_password_again, "abc123");
        click(modify, R.id.button_confirm);
        until("password changed", () -> "密码设置成功！".equals(toast()));
        VFundingUtil.logout(sp);
        login(PHONE, "abc123");
    }

    @Test
    public void payPasswordIsChanged() {
        login();
        ModifyPayPasswordActivity modify = start(ModifyPayPasswordActivity.class);
        type(modify, R.id.edit_old_password, PAY_PASSWORD);
        type(modify, R.id.edit_new_password, "112233");
        type(modify, R.id.edit_new_password_again, "112233");
        click(modify, R.id.button_confirm);
        until("pay password changed", () -> "密码设置成功！".equals(toast()));
        assertEquals(MD5.ecodeByMD5("112233"), user(1).payPassword);
    }

    @Test
    public void payPasswordIsFoundByIdAndCode() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindPayPasswordPersonIdActivity.class);
        intent.putExtra("MobilePhone", PHONE);
        FindPayPasswordPersonIdActivity byId = start(FindPayPasswordPersonIdActivity.class, intent);
        type(byId, R.id.edit_person_id, "110101199001011234");
        click(byId, R.id.button_confirm);
        until("id checked", () -> shadowOf(byId).peekNextStartedActivity() != null);
        CommonVerifyCodeActivity verify = next(byId, CommonVerifyCodeActivity.class);
        enterCode(verify, PHONE);
        until("code checked", () -> shadowOf(verify).peekNextStartedActivity() != null);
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
        until("old phone checked", () -> shadowOf(old).peekNextStartedActivity() != null);
        CommonVerifyCodeActivity fresh = next(old, CommonVerifyCodeActivity.class);
        type(fresh, R.id.edit_phone, "13700000000");
        enterCode(fresh, "13700000000");
        until("phone changed", () -> "手机号码更改成功！".equals(toast()));
        assertEquals("13700000000", user(1).phone);
    }
}
