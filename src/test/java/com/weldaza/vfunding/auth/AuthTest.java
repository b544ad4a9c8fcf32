/*
 * Drives the app's sign-in screens end to end under Robolectric against the test Backend:
 * registration, login, password reset by SMS, phone change by voice code, and logout. Each test
 * starts a screen, types into its fields, clicks, and follows each screen it opens with next. It
 * waits with until wherever the answer comes from the server, then checks toasts and the shared
 * preferences in sp. Valid codes are read back with Backend.lastCode for the phone that asked, and
 * wrongCode supplies one the server refuses. The private helpers hold the shared steps: opening
 * the account tab, reading the fragment in the main container, filling the registration form, and
 * setting and then using a reset password.
 */
package com.weldaza.vfunding.auth;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;

import com.weldaza.vfunding.AppTest;
import com.weldaza.vfunding.R;
import com.weldaza.vfunding.activity.CommonVerifyCodeActivity;
import com.weldaza.vfunding.activity.ContractActivity;
import com.weldaza.vfunding.activity.ForgetPasswordActivity;
import com.weldaza.vfunding.activity.LockSetupActivity;
import com.weldaza.vfunding.activity.MainActivity2;
import com.weldaza.vfunding.activity.Register2Activity;
import com.weldaza.vfunding.activity.RegisterActivity;
import com.weldaza.vfunding.activity.ResetPasswordActivity;
import com.weldaza.vfunding.activity.VerifyCodeActivity;
import com.weldaza.vfunding.activity.more.AccountLogoutActivity;
import com.weldaza.vfunding.activity.personinfo.PersonInfoActivity;
import com.weldaza.vfunding.common.VFundingUtil;
import com.weldaza.vfunding.fragment.FragmentAccount;
import com.weldaza.vfunding.fragment.FragmentLogin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, forgot password, verification codes and log out. */
public class AuthTest extends AppTest {
    /**
     * A phone the backend holds no account for, so registering with it succeeds and the
     * forgot-password screen refuses it as unregistered.
     */
    private static final String NEW_PHONE = "13912345678";
    /** 32 hex characters, as an MD5 looks. */
    private static final String NEW_PASSWORD = "0123456789abcdef0123456789abcdef";

    @Test
    public void registersFromTheAccountTabAndSetsTheGesture() {
        // Walks the whole sign-up path: contract page, form, SMS code, then a gesture drawn twice,
        // ending on the account tab and proving the account with a fresh login.
        MainActivity2 main = accountTab();
        click(main, R.id.btnRegister);
        RegisterActivity reg = next(main, RegisterActivity.class);
        click(reg, R.id.btnContract);
        next(reg, ContractActivity.class);
        fillRegister(reg, NEW_PHONE);
        click(reg, R.id.btnRegister);
        Register2Activity r2 = next(reg, Register2Activity.class);
        // The get-code button relabels only once the code request has answered, so lastCode is
        // read after the backend has issued the code.
        until("code sent", () -> text(r2, R.id.btnGetVerifyCode).startsWith("重新获取"));
        type(r2, R.id.etVerifyCode, Backend.lastCode(NEW_PHONE));
        click(r2, R.id.btnSubmit);
        LockSetupActivity setup = next(r2, LockSetupActivity.class);
        // The stored logged-in name is the username typed in fillRegister, not the phone.
        assertEquals("newbie", sp.getString("SharePreference_Logged_In_Username", null));
        // The same pattern is drawn twice, once to enter it and once to confirm it, before the
        // gesture counts as set.
        GestureLockTest.draw(setup, "0124");
        GestureLockTest.draw(setup, "0124");
        assertTrue(VFundingUtil.isGestureLockSet(sp));
        // the registration screens are cleared off, so Back does not return to the form
        assertTrue((shadowOf(setup).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        MainActivity2 back = next(setup, MainActivity2.class);
        click(back, R.id.tab_account);
        assertTrue(tab(back) instanceof FragmentAccount);
        // Logging out and back in with NEW_PHONE and NEW_PASSWORD shows the server stored the
        // account with exactly those values.
        VFundingUtil.logout(sp);
        login(NEW_PHONE, NEW_PASSWORD);
    }

    @Test
    public void registrationRefusesMismatchTakenPhoneAndWrongCode() {
        // fillRegister with PHONE targets an account that already exists, so the server refuses it
        // once the local checks pass.
        RegisterActivity reg = start(RegisterActivity.class);
        fillRegister(reg, PHONE);
        type(reg, R.id.etConfirmPassword, "abcdeg");
        click(reg, R.id.btnRegister);
        // The mismatch is caught on the device: the toast is checked right after the click, with
        // no wait for the server.
        assertEquals("两次输入密码不一致", toast());
        type(reg, R.id.etConfirmPassword, NEW_PASSWORD);
        click(reg, R.id.btnRegister);
        // With the passwords matching again, the request reaches the server, so the test waits for
        // the taken-phone toast.
        until("refused", () -> "该手机号已注册".equals(toast()));
        fillRegister(reg, NEW_PHONE);
        click(reg, R.id.btnRegister);
        Register2Activity r2 = next(reg, Register2Activity.class);
        until("code sent", () -> text(r2, R.id.btnGetVerifyCode).startsWith("重新获取"));
        // the server checks the code: its answer to phoneCode holds none
        type(r2, R.id.etVerifyCode, wrongCode(NEW_PHONE));
        click(r2, R.id.btnSubmit);
        until("refused", () -> "验证码错误".equals(toast()));
        // A refused code must leave nobody logged in.
        assertFalse(VFundingUtil.isLogined(sp));
    }

    @Test
    public void logsInOnTheAccountTab() {
        MainActivity2 main = login();
        assertTrue(tab(main) instanceof FragmentAccount);
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        // The first two refusals are local and checked at once; only the wrong password needs the
        // server, and the login fragment must stay shown afterwards.
        MainActivity2 main = accountTab();
        click(main, R.id.btnLogin);
        assertEquals("请输入用户名", toast());
        type(main, R.id.etUsername, PHONE);
        click(main, R.id.btnLogin);
        assertEquals("请输入密码", toast());
        type(main, R.id.etPassword, "wrong1");
        click(main, R.id.btnLogin);
        until("refused", () -> "密码错误".equals(toast()));
        assertTrue(tab(main) instanceof FragmentLogin);
    }

    @Test
    public void resetsAForgottenPasswordBySms() {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class);
        type(forget, R.id.etMobilePhone, NEW_PHONE);
        click(forget, R.id.btnNext);
        // The forgot-password flow first asks the server whether the phone has an account, which
        // is why the wrong phone is refused only after a wait.
        until("refused", () -> "该手机号未注册".equals(toast()));
        type(forget, R.id.etMobilePhone, PHONE);
        click(forget, R.id.btnNext);
        VerifyCodeActivity verify = next(forget, VerifyCodeActivity.class);
        // the server checks the code when the new password is set
        type(verify, R.id.etVerifyCode, wrongCode(PHONE));
        click(verify, R.id.btnNext);
        // The wrong code passes the code screen and fails only once the new password is sent. The
        // code screen stays alive under the reset screen, so the test types the real code back
        // into it.
        setNewPassword(next(verify, ResetPasswordActivity.class));
        until("refused", () -> "验证码错误".equals(toast()));
        type(verify, R.id.etVerifyCode, Backend.lastCode(PHONE));
        click(verify, R.id.btnNext);
        // A second reset screen is opened from the same code screen, this time with the code the
        // backend really sent.
        loginWithNewPassword(next(verify, ResetPasswordActivity.class));
    }

    @Test
    public void verifyCodeScreenResetsTheLoginPasswordFromTheLoginTab() {
        MainActivity2 main = accountTab();
        click(main, R.id.btnForget);
        CommonVerifyCodeActivity code = next(main, CommonVerifyCodeActivity.class);
        type(code, R.id.edit_phone, PHONE);
        click(code, R.id.btn_get_sms_code);
        until("code sent", () -> text(code, R.id.btn_get_sms_code).startsWith("重新获取"));
        type(code, R.id.edit_verify_code, wrongCode(PHONE));
        click(code, R.id.btn_confirm);
        until("refused", () -> "验证码错误".equals(toast()));
        type(code, R.id.edit_verify_code, Backend.lastCode(PHONE));
        click(code, R.id.btn_confirm);
        // The Forget button on the login tab reaches the same reset as the SMS flow, through the
        // shared code screen with its own field ids.
        loginWithNewPassword(next(code, ResetPasswordActivity.class));
    }

    @Test
    public void verifyCodeScreenChangesThePhoneWithAVoiceCode() {
        login();
        // The old-phone page gets the phone through the intent and shows it masked on screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonVerifyCodeActivity.class);
        intent.putExtra("MobilePhone", PHONE);
        intent.putExtra("page", CommonVerifyCodeActivity.PAGE.ModifyPhone_VerifyOldPhone);
        CommonVerifyCodeActivity old = start(CommonVerifyCodeActivity.class, intent);
        assertEquals("当前手机号码：138*****000", text(old, R.id.text_phone));
        // The voice code also drives the button countdown, and lastCode still returns the code
        // issued for the phone.
        click(old, R.id.text_voice_verify_code);
        until("voice code sent", () -> text(old, R.id.btn_get_sms_code).startsWith("重新获取"));
        type(old, R.id.edit_verify_code, Backend.lastCode(PHONE));
        click(old, R.id.btn_confirm);
        // Once the old phone is verified, a new instance of the same activity asks for the new
        // phone.
        CommonVerifyCodeActivity fresh = next(old, CommonVerifyCodeActivity.class);
        type(fresh, R.id.edit_phone, NEW_PHONE);
        click(fresh, R.id.btn_get_sms_code);
        until("code sent", () -> text(fresh, R.id.btn_get_sms_code).startsWith("重新获取"));
        type(fresh, R.id.edit_verify_code, Backend.lastCode(NEW_PHONE));
        click(fresh, R.id.btn_confirm);
        until("changed", () -> "手机号码更改成功！".equals(toast()));
        // After a successful change the screen opens the personal info page.
        assertEquals(PersonInfoActivity.class.getName(),
                shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
        // Logging in with NEW_PHONE and the unchanged PASSWORD shows the account itself moved to
        // the new phone.
        VFundingUtil.logout(sp);
        MainActivity2 main = accountTab();
        type(main, R.id.etUsername, NEW_PHONE);
        type(main, R.id.etPassword, PASSWORD);
        click(main, R.id.btnLogin);
        until("logged in with the new phone", () -> VFundingUtil.isLogined(sp));
    }

    @Test
    public void logsOutToTheLoggedOutAccountTab() {
        login();
        // The logout screen shows the logged-in account's phone as its name.
        AccountLogoutActivity logout = start(AccountLogoutActivity.class);
        assertEquals(PHONE, text(logout, R.id.text_account_name));
        click(logout, R.id.button_logout);
        MainActivity2 main = next(logout, MainActivity2.class);
        // Runs the work queued by the logout before the preferences and the shown tab are checked.
        idle();
        assertFalse(VFundingUtil.isLogined(sp));
        assertTrue(tab(main) instanceof FragmentLogin);
    }

    /**
     * Starts the main screen and switches to the account tab, which shows the login form when
     * nobody is logged in.
     */
    private MainActivity2 accountTab() {
        MainActivity2 main = start(MainActivity2.class);
        click(main, R.id.tab_account);
        return main;
    }

    /**
     * idle runs pending fragment transactions first, so the lookup sees the fragment the last
     * action put in the container.
     */
    private Fragment tab(MainActivity2 main) {
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Fills every registration field with the same username and password. The agree box is set
     * directly rather than clicked, so it ends up checked even when a test fills the form a second
     * time.
     */
    private void fillRegister(RegisterActivity reg, String phone) {
        type(reg, R.id.etUsername, "newbie");
        type(reg, R.id.etNewPassword, NEW_PASSWORD);
        type(reg, R.id.etConfirmPassword, NEW_PASSWORD);
        type(reg, R.id.etMobilePhone, phone);
        ((CheckBox) reg.findViewById(R.id.cbAgree)).setChecked(true);
    }

    /** Types the new password "newpass1" twice and asks for it to be set. */
    private void setNewPassword(ResetPasswordActivity reset) {
        type(reset, R.id.etNewPassword, "newpass1");
        type(reset, R.id.etConfirmPassword, "newpass1");
        click(reset, R.id.btnReset);
    }

    /** Sets the new password "newpass1", then logs in with it on the account tab it returns to. */
    private void loginWithNewPassword(ResetPasswordActivity reset) {
        setNewPassword(reset);
        MainActivity2 main = next(reset, MainActivity2.class);
        type(main, R.id.etUsername, PHONE);
        type(main, R.id.etPassword, PASSWORD);
        click(main, R.id.btnLogin);
        // The old PASSWORD must be refused first, which proves the reset reached the server before
        // the new one is tried.
        until("old password refused", () -> "密码错误".equals(toast()));
        type(main, R.id.etPassword, "newpass1");
        click(main, R.id.btnLogin);
        until("logged in", () -> VFundingUtil.isLogined(sp));
    }
}
