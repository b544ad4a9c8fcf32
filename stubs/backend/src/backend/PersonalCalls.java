/*
 * Stand-in for the app's backend server, which can't be had (see Backend.java): the user's
 * personal settings: real name, the Sina pay account flag, user info, e-mail, address, login and
 * pay passwords. Field names are the ones the callers send and read (named beside each call).
 */
package backend;

import backend.Backend.Fail;
import backend.Backend.Reply;
import backend.Backend.Request;
import backend.State.User;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class PersonalCalls {
    private PersonalCalls() {
    }

    /** The page of the pay account's (Sina's) own site, where its pay password is set. */
    static final String SINA_PAGE = "https://mobile.example/sina/payPassword";

    static void register(Backend b) {
        b.path("/user/setRealName", PersonalCalls::setRealName);
        b.path("/user/queryRealName", PersonalCalls::queryRealName);
        b.mobile("sinaUserFlag", PersonalCalls::sinaUserFlag);
        b.path("/sina/payPassword", PersonalCalls::payPasswordPage);
        b.mobile("selectUserInfo", PersonalCalls::selectUserInfo);
        b.mobile("sinaModifyOrFindPaypassword", PersonalCalls::sinaPayPasswordPage);
        b.mobile("addUserEmail", PersonalCalls::addUserEmail);
        b.mobile("updateUserEmail", PersonalCalls::updateUserEmail);
        b.path("/user/confirmEmail", PersonalCalls::confirmEmail);
        b.mobile("selectUserAddress", PersonalCalls::selectUserAddress);
        b.mobile("addUserAddress", req -> setAddress(req, new Address()));
        b.mobile("updateUserAddress", PersonalCalls::updateUserAddress);
        b.mobile("updateUserLoginPwd", PersonalCalls::updateUserLoginPwd);
        b.mobile("updateUserPayPwd", PersonalCalls::updateUserPayPwd);
        b.mobile("checkCardId", PersonalCalls::checkCardId);
        b.mobile("resetUserPayPwd", PersonalCalls::resetUserPayPwd);
    }

    /** A user's address (one each). */
    static final class Address {
        int id;
        String province;
        String city;
        String detailAddress;
    }

    private static Map<Integer, Address> addresses(State st) {
        return st.module("personal.addresses", HashMap::new);
    }

    /** The users whose e-mail is set but not yet confirmed from the mail (seeded ones are), with
     *  the key of the link mailed to them. */
    private static Map<Integer, String> unconfirmedEmails(State st) {
        return st.module("personal.unconfirmedEmails", HashMap::new);
    }

    /** POST /user/setRealName {userId, password, cardId, realname} (PersonAuthActivity and the
     *  PersonAuthDialog of FragmentAccount, InvestActivity, FinanceInvestActivity,
     *  CunqianguanActivity): APIResponse, its msg shown as a toast. */
    static Object setRealName(Request req) {
        User u = req.userByPassword();
        String name = req.need("realname");
        String card = req.need("cardId");
        if (u.realName != null && !u.realName.isEmpty()) {
            throw new Fail("您已通过实名认证");
        }
        if (!card.matches("[0-9]{15}|[0-9]{17}[0-9xX]")) {
            throw new Fail("请输入正确的身份证号码");
        }
        for (User x : req.state().users) {
            if (x != u && card.equalsIgnoreCase(x.cardId)) {
                throw new Fail("该身份证号码已被认证");
            }
        }
        u.realName = name;
        u.cardId = card;
        JsonObject result = new JsonObject();
        result.addProperty("result", "success");
        return Backend.api(true, "实名认证成功", result);
    }

    /** POST /user/queryRealName {userId, password} (FragmentAccount, AddBankCardActivity):
     *  APIResponse<PersonInfo> {card, realname}; success false when the user has no real name. */
    static Object queryRealName(Request req) {
        User u = req.userByPassword();
        if (u.realName == null || u.realName.isEmpty()) {
            return Backend.apiFail("您尚未实名认证");
        }
        JsonObject o = new JsonObject();
        o.addProperty("card", u.cardId);
        o.addProperty("realname", u.realName);
        return Backend.apiOk(o);
    }

    /** sinaUserFlag {token, notify_url} (AqueryBaseActivity, FragmentAccount): "0000" when the
     *  user's pay account is open (real name and pay password set). Else a dialog:
     *  "0002" {message, leftBtnName, leftBtnUrl} or "0003" with rightBtnName, rightBtnUrl too. */
    static Object sinaUserFlag(Request req) {
        User u = req.user();
        JsonObject d = new JsonObject();
        if (u.realName == null || u.realName.isEmpty()) {
            d.addProperty("message", "您尚未实名认证，请先完成实名认证");
            d.addProperty("leftBtnName", "确定");
            d.addProperty("leftBtnUrl", "");
            return Backend.envelope(Backend.ALERT_ONE_BTN, "请先实名认证", d);
        }
        if (u.payPassword == null) {
            d.addProperty("message", "您尚未设置支付密码，请先设置支付密码");
            d.addProperty("leftBtnName", "取消");
            d.addProperty("leftBtnUrl", "");
            d.addProperty("rightBtnName", "去设置");
            d.addProperty("rightBtnUrl", SINA_PAGE + "?type=0");
            return Backend.envelope(Backend.ALERT_TWO_BTN, "请先设置支付密码", d);
        }
        return Backend.ok(null);
    }

    /** /sina/payPassword?type=&token= (WebViewActivity, from sinaUserFlag's dialog and
     *  sinaModifyOrFindPaypassword): the pay account's form to set (type 0: new, twice), change
     *  (1: old and new) or find (2: id number and new) the token user's pay password. It posts
     *  back to its own address, which sets it as updateUserPayPwd stores it and goes back to the
     *  app, or shows the form again with the refusal. */
    static Object payPasswordPage(Request req) {
        int type = req.integer("type", 0);
        String refusal = "";
        if (req.method.equals("POST")) {
            try {
                User u = req.user();
                String fresh = req.need("newPayPassword");
                if (type == 0 && u.payPassword != null) {
                    throw new Fail("您已设置支付密码");
                }
                if (type == 0 && !fresh.equals(req.need("rePayPassword"))) {
                    throw new Fail("两次输入的密码不一致");
                }
                if (type == 1 && (u.payPassword == null
                        || !u.payPassword.equalsIgnoreCase(Crypto.md5(req.need("oldPayPassword"))))) {
                    throw new Fail("原支付密码错误");
                }
                if (type == 2) {
                    checkCard(req, u);
                }
                u.payPassword = Crypto.md5(fresh);
                return Reply.html(Backend.page("支付密码",
                        "支付密码设置成功 <script>location.href='vfunding://open?jump=page_callback'</script>"));
            } catch (Fail f) {
                refusal = "<b>" + f.getMessage() + "</b><br>";
            }
        }
        String fields = type == 1 ? input("原支付密码", "oldPayPassword") + input("新支付密码", "newPayPassword")
                : type == 2 ? input("身份证号码", "cardId") + input("新支付密码", "newPayPassword")
                : input("支付密码", "newPayPassword") + input("确认支付密码", "rePayPassword");
        return Reply.html(Backend.page(type == 1 ? "修改支付密码" : type == 2 ? "找回支付密码" : "设置支付密码",
                refusal + "<form method=\"post\">" + fields + "<input type=\"submit\" value=\"确定\"></form>"));
    }

    private static String input(String label, String name) {
        return label + " <input type=\"" + (name.equals("cardId") ? "text" : "password") + "\" name=\"" + name + "\"><br>";
    }

    /** selectUserInfo {token} (PersonInfoActivity): {username, email, emailStatus (1 confirmed),
     *  phone, detailAddress, payPasswordStatus (1 set)}. */
    static Object selectUserInfo(Request req) {
        User u = req.user();
        State st = req.state();
        Address a = addresses(st).get(u.userId);
        JsonObject o = new JsonObject();
        o.addProperty("username", u.userName);
        o.addProperty("email", u.email);
        o.addProperty("emailStatus", unconfirmedEmails(st).containsKey(u.userId) ? 0 : 1);
        o.addProperty("phone", u.phone);
        o.addProperty("detailAddress", a == null ? null : a.detailAddress);
        o.addProperty("payPasswordStatus", u.payPassword == null ? 0 : 1);
        return Backend.ok(o);
    }

    /** sinaModifyOrFindPaypassword {token, type (1 change, 2 find), notify_url}
     *  (PersonInfoActivity): the URL of the pay account's page, which the screen opens. */
    static Object sinaPayPasswordPage(Request req) {
        User u = req.user();
        int type = req.integer("type");
        if (type != 1 && type != 2) {
            throw new Fail("参数格式错误 type");
        }
        if (u.payPassword == null) {
            throw new Fail("您尚未设置支付密码");
        }
        return Backend.ok(SINA_PAGE + "?type=" + type);
    }

    /** addUserEmail {token, email} (EmailActivity): for a user without an e-mail. */
    static Object addUserEmail(Request req) {
        User u = req.user();
        if (u.email != null && !u.email.isEmpty()) {
            throw new Fail("您已设置邮箱，请更改邮箱");
        }
        return setEmail(req, u);
    }

    /** Sets the e-mail, to be confirmed from the link mailed to it (printed on the console). */
    static Object setEmail(Request req, User u) {
        String email = req.need("email");
        if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            throw new Fail("请输入正确的邮箱地址");
        }
        for (User x : req.state().users) {
            if (x != u && email.equalsIgnoreCase(x.email)) {
                throw new Fail("该邮箱已被使用");
            }
        }
        u.email = email;
        String key = UUID.randomUUID().toString();
        unconfirmedEmails(req.state()).put(u.userId, key);
        String link = "https://mobile.example/user/confirmEmail?key=" + key;
        req.state().lastSent.put(email, link);
        Backend.log("mail to " + email + ": please confirm your e-mail at " + link);
        return Backend.ok(null);
    }

    /** GET /user/confirmEmail?key= (the link mailed by setEmail): confirms that user's e-mail. */
    static Object confirmEmail(Request req) {
        boolean done = unconfirmedEmails(req.state()).values().remove(req.str("key", ""));
        return Reply.html(Backend.page("邮箱验证", done ? "邮箱验证成功" : "链接无效或已使用"));
    }

    /** updateUserEmail {token, oldEmail, email} (EmailActivity): oldEmail must be the current. */
    static Object updateUserEmail(Request req) {
        User u = req.user();
        if (!req.need("oldEmail").equalsIgnoreCase(u.email)) {
            throw new Fail("原邮箱不正确");
        }
        return setEmail(req, u);
    }

    /** selectUserAddress {token} (AddAddressActivity): {id, province, city, detailAddress}, or
     *  no responseObject when none is set. */
    static Object selectUserAddress(Request req) {
        Address a = addresses(req.state()).get(req.user().userId);
        return Backend.ok(a);
    }

    /** addUserAddress {token, province, city, detailAddress} (AddAddressActivity). */
    static Object setAddress(Request req, Address a) {
        User u = req.user();
        a.province = req.need("province");
        a.city = req.need("city");
        a.detailAddress = req.need("detailAddress");
        if (a.id == 0) {
            a.id = req.state().nextId("address");
        }
        addresses(req.state()).put(u.userId, a);
        return Backend.ok(null);
    }

    /** updateUserAddress {token, id, province, city, detailAddress} (AddAddressActivity): id is
     *  the one selectUserAddress gave. */
    static Object updateUserAddress(Request req) {
        Address a = addresses(req.state()).get(req.user().userId);
        if (a == null || !String.valueOf(a.id).equals(req.need("id"))) {
            throw new Fail("地址不存在");
        }
        return setAddress(req, a);
    }

    /** updateUserLoginPwd {token, oldPassword, newPassword, rePassword} (all MD5)
     *  (ModifyLoginPasswordActivity). The token stays valid. */
    static Object updateUserLoginPwd(Request req) {
        User u = req.user();
        String fresh = newPassword(req, "newPassword", "rePassword");
        if (!u.password.equalsIgnoreCase(req.need("oldPassword"))) {
            throw new Fail("原登录密码错误");
        }
        u.password = fresh;
        return Backend.ok(null);
    }

    /** updateUserPayPwd {token, oldPayPassword, newPayPassword, rePayPassword} (all MD5)
     *  (ModifyPayPasswordActivity): before one is set, the old pay password is the login one. */
    static Object updateUserPayPwd(Request req) {
        User u = req.user();
        String fresh = newPassword(req, "newPayPassword", "rePayPassword");
        String old = u.payPassword == null ? u.password : u.payPassword;
        if (!old.equalsIgnoreCase(req.need("oldPayPassword"))) {
            throw new Fail("原支付密码错误");
        }
        u.payPassword = fresh;
        return Backend.ok(null);
    }

    /** checkCardId {token, cardId} (FindPayPasswordPersonIdActivity): the real-name id number. */
    static Object checkCardId(Request req) {
        checkCard(req, req.user());
        return Backend.ok(null);
    }

    /** resetUserPayPwd {token, cardId, newPayPassword, rePayPassword} (FindPayPasswordResetActivity):
     *  the user's phone must have passed checkCode just before (CommonVerifyCodeActivity). */
    static Object resetUserPayPwd(Request req) {
        User u = req.user();
        State st = req.state();
        checkCard(req, u);
        String fresh = newPassword(req, "newPayPassword", "rePayPassword");
        State.Code c = st.liveCode(u.phone);
        if (c == null || !c.verified) {
            throw new Fail("请先验证手机号码");
        }
        st.useCode(u.phone);
        u.payPassword = fresh;
        return Backend.ok(null);
    }

    private static void checkCard(Request req, User u) {
        if (u.cardId == null) {
            throw new Fail("您尚未实名认证");
        }
        if (!u.cardId.equalsIgnoreCase(req.need("cardId"))) {
            throw new Fail("身份证号码不正确");
        }
    }

    /** The new password (MD5) of the two fields, which must agree. */
    private static String newPassword(Request req, String field, String again) {
        String p = req.need(field);
        if (!p.equalsIgnoreCase(req.need(again))) {
            throw new Fail("两次输入的密码不一致");
        }
        return Crypto.password(p);
    }
}
