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

final class PersonalCalls {
    private PersonalCalls() {
    }

    /** The page of the pay account's (Sina's) own site, where its pay password is set. */
    static final String SINA_PAGE = "http://mobile.example/sina/payPassword";

    static void register(Backend b) {
        b.path("/user/setRealName", PersonalCalls::setRealName);
        b.path("/user/queryRealName", PersonalCalls::queryRealName);
        b.mobile("sinaUserFlag", PersonalCalls::sinaUserFlag);
        b.path("/sina", req -> Reply.html("<html><body><h3>新浪支付</h3><p>支付密码请在新浪支付页面设置。</p></body></html>"));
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
}
