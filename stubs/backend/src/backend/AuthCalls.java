/*
 * Stand-in for the app's backend server, which can't be had (see Backend.java): verification
 * codes, registration, login, password reset and phone change. Field names are the ones the
 * callers send and read (named beside each call).
 */
package backend;

import backend.Backend.Fail;
import backend.Backend.Reply;
import backend.Backend.Request;
import backend.State.Code;
import backend.State.User;

import com.google.gson.JsonObject;

final class AuthCalls {
    private AuthCalls() {
    }

    static void register(Backend b) {
        b.mobile("phoneCode", AuthCalls::phoneCode);
        b.mobile("getTakeMoneyVerifyCodeByVoice", AuthCalls::voiceCode);
        b.mobile("checkCode", AuthCalls::checkCode);
        b.mobile("checkRegisterInfo", AuthCalls::checkRegisterInfo);
        b.mobile("register", AuthCalls::register);
        b.mobile("login", AuthCalls::login);
        b.mobile("updateUserPhone", AuthCalls::updateUserPhone);
        b.path("/forgetPassword", AuthCalls::forgetPassword);
        b.path("/changePassword", AuthCalls::changePassword);
    }

    /** phoneCode {phone} (Register2Activity, CommonVerifyCodeActivity): sends a code and keeps
     *  it here, where the next step checks it; the answer holds no code. Asked again within the
     *  wait: "0001" with the seconds left as the message. */
    static Object phoneCode(Request req) {
        String phone = req.need("phone");
        if (!Backend.isPhone(phone)) {
            throw new Fail("请输入正确的手机号码");
        }
        int wait = req.state().codeWait(phone);
        if (wait > 0) {
            return Backend.fail(Backend.WAIT, String.valueOf(wait));
        }
        req.state().sendCode(phone, "SMS");
        return Backend.envelope(Backend.SUCCESS, "验证码已发送", null);
    }

    /** getTakeMoneyVerifyCodeByVoice {mobile} (Register2Activity, CommonVerifyCodeActivity):
     *  the same code by a voice call. Without a mobile, the logged-in user's phone. */
    static Object voiceCode(Request req) {
        String phone = req.has("mobile") ? req.need("mobile") : req.user().phone;
        if (!Backend.isPhone(phone)) {
            throw new Fail("请输入正确的手机号码");
        }
        int wait = req.state().codeWait(phone);
        if (wait > 0) {
            return Backend.fail(Backend.WAIT, String.valueOf(wait));
        }
        req.state().sendCode(phone, "voice");
        return Backend.envelope(Backend.SUCCESS, "请注意接听语音电话", null);
    }

    /** checkCode {phone, userCode} (CommonVerifyCodeActivity): the typed code. Leaves the code
     *  live, marked verified: the next step (changePassword, updateUserPhone) uses it up. */
    static Object checkCode(Request req) {
        String phone = req.need("phone");
        String given = req.need("userCode");
        State st = req.state();
        if (st.liveCode(phone) == null) {
            throw new Fail("验证码已失效，请重新获取");
        }
        if (!st.codeMatches(phone, given)) {
            throw new Fail("验证码错误");
        }
        st.liveCode(phone).verified = true;
        return Backend.ok(null);
    }

    /** checkRegisterInfo {mobile, password, userName, inviteUserid} (RegisterActivity, before
     *  the SMS step): fails when the name or phone is taken or the inviter is unknown. */
    static Object checkRegisterInfo(Request req) {
        checkRegistration(req);
        return Backend.ok(null);
    }

    /** register {mobile, password, userName, inviteUserid, userCode} (Register2Activity). The
     *  password comes as typed (the app hashes it nowhere on this path), so it is hashed here.
     *  userCode must be the code sent to the phone.
     *  Answers the LoginedUserInfo that FragmentLogin's login answers, and logs the user in. */
    static Object register(Request req) {
        Integer inviter = checkRegistration(req);
        State st = req.state();
        String phone = req.need("mobile");
        if (st.liveCode(phone) == null) {
            throw new Fail("请先获取手机验证码");
        }
        if (!st.codeMatches(phone, req.str("userCode", null))) {
            throw new Fail("验证码错误");
        }
        User u = st.addUser(phone, req.str("userName", "").trim(), Crypto.md5(req.need("password")), inviter);
        st.useCode(phone);
        st.login(u);
        return Backend.envelope(Backend.SUCCESS, "注册成功", userInfo(u));
    }

    /** The checks of registration; the inviter's userId, or null when none was given. */
    private static Integer checkRegistration(Request req) {
        State st = req.state();
        String phone = req.need("mobile");
        String name = req.str("userName", "").trim();
        String password = req.need("password");
        if (!Backend.isPhone(phone)) {
            throw new Fail("请输入正确的手机号码");
        }
        if (password.length() < 6) {
            throw new Fail("密码不能少于6位字符");
        }
        if (!name.isEmpty() && st.userByLogin(name) != null) {
            throw new Fail("用户名已存在");
        }
        if (st.userByLogin(phone) != null) {
            throw new Fail("该手机号已注册");
        }
        if (!req.has("inviteUserid")) {
            return null;
        }
        String who = req.need("inviteUserid");
        User inviter = who.matches("\\d{1,9}") ? st.userById(Integer.parseInt(who)) : null;
        if (inviter == null) {
            inviter = st.userByLogin(who);
        }
        if (inviter == null) {
            throw new Fail("邀请人不存在");
        }
        return inviter.userId;
    }

    /** login {userName, password (MD5)} (FragmentLogin); userName may be the phone. A new token
     *  each time. Answers LoginedUserInfo: userId, userName, password, token. */
    static Object login(Request req) {
        String name = req.need("userName");
        String password = req.need("password");
        State st = req.state();
        User u = st.userByLogin(name);
        if (u == null) {
            throw new Fail("用户不存在");
        }
        if (!u.password.equalsIgnoreCase(password)) {
            throw new Fail("密码错误");
        }
        st.login(u);
        return Backend.envelope(Backend.SUCCESS, "登录成功", userInfo(u));
    }

    static JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("userName", u.userName);
        o.addProperty("password", u.password);
        o.addProperty("token", u.token);
        o.addProperty("phone", u.phone);
        return o;
    }

    /** updateUserPhone {token, phone} (CommonVerifyCodeActivity, last step of the phone change):
     *  both the current and the new phone must have passed checkCode, in the app's two steps. */
    static Object updateUserPhone(Request req) {
        User u = req.user();
        String phone = req.need("phone");
        State st = req.state();
        if (!Backend.isPhone(phone)) {
            throw new Fail("请输入正确的手机号码");
        }
        if (phone.equals(u.phone)) {
            throw new Fail("新手机号码与原手机号码相同");
        }
        User other = st.userByLogin(phone);
        if (other != null && other != u) {
            throw new Fail("该手机号已被使用");
        }
        Code old = st.liveCode(u.phone);
        if (old == null || !old.verified) {
            throw new Fail("请先验证原手机号码");
        }
        Code fresh = st.liveCode(phone);
        if (fresh == null || !fresh.verified) {
            throw new Fail("请先验证新手机号码");
        }
        st.useCode(u.phone);
        st.useCode(phone);
        if (u.phone.equals(u.userName)) {
            u.userName = phone;
        }
        u.phone = phone;
        return Backend.envelope(Backend.SUCCESS, "手机号码更改成功", null);
    }

    /** POST /forgetPassword/ {phone, desphone} (ForgetPasswordActivity, VerifyCodeActivity):
     *  desphone must be DES of phone. Sends a code (within the wait, the live one again, without a
     *  new SMS) and answers the bean VerifyCode: {userId, phone}, which ForgetPasswordActivity
     *  reads with getUserId(); the code is checked by /changePassword. Errors: HTTP 600 with the
     *  message as the body, which the screens show (status.getError()). */
    static Object forgetPassword(Request req) {
        String phone = req.need("phone");
        State st = req.state();
        if (!phone.equals(Crypto.desDecrypt(req.need("desphone")))) {
            throw refusal("请求校验失败");
        }
        User u = st.userByPhone(phone);
        if (u == null) {
            throw refusal("该手机号未注册");
        }
        if (st.codeWait(phone) <= 0 || st.liveCode(phone) == null) {
            st.sendCode(phone, "SMS");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("phone", phone);
        return o;
    }

    private static Fail refusal(String msg) {
        return new Fail(Reply.text(600, msg));
    }

    /** POST /changePassword {userId, password (MD5), code} (ResetPasswordActivity): answers the
     *  text "true"; a refusal is HTTP 600 with the message, which the screen shows. userId is the
     *  phone when coming from CommonVerifyCodeActivity (code as typed), and the user's id when
     *  coming from VerifyCodeActivity (code as MD5). Logs the user out. */
    static Object changePassword(Request req) {
        State st = req.state();
        String code = req.need("code");
        String password = req.need("password");
        String id = req.need("userId");
        User u = id.matches("\\d{1,9}") ? st.userById(Integer.parseInt(id)) : null;
        if (u == null) {
            u = st.userByLogin(id);
        }
        if (u == null) {
            throw refusal("用户不存在");
        }
        if (!st.codeMatches(u.phone, code)) {
            throw refusal("验证码错误");
        }
        u.password = Crypto.password(password);
        u.token = null;
        st.useCode(u.phone);
        return Reply.text("true");
    }
}
