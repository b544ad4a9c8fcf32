/*
 * Stand-in for the app's backend server, which can't be had (see Backend.java): provinces and
 * cities, supported banks, and the user's bank cards (bind with an SMS code, open quick pay,
 * delete). Field names are the ones the callers send and read (named beside each call). Cards are
 * seeded from data.json's "bankCards" section.
 */
package backend;

import backend.Backend.Fail;
import backend.Backend.Request;
import backend.State.Bank;
import backend.State.Code;
import backend.State.Province;
import backend.State.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class BankCalls {
    private BankCalls() {
    }

    /** A bank card of a user. Shown (myBank) once bound; a pending one waits for its SMS code. */
    static final class Card {
        int id;
        int userId;
        /** Card number. */
        String account;
        /** Bank code (ICBC...). */
        String bank;
        String provinceName;
        String cityName;
        /** "Y" when quick pay is open on it, else "N". */
        String ktkjfs = "N";
        /** Quick-pay card id. */
        int scId;
        /** The phone the bank holds for it. */
        String mobilePhone;
        boolean bound = true;
        /** A binding or quick-pay opening waiting for its SMS code: ticket, phone, ktkjfs asked. */
        String ticket;
        String pendingPhone;
        String pendingKtkjfs;
    }

    static void register(Backend b) {
        b.mobile("areaList", BankCalls::areaList);
        b.mobile("selectAllBankLimit", BankCalls::selectAllBankLimit);
        b.path("/accountBank/myQuickPayCards", BankCalls::myQuickPayCards);
        b.path("/accountBank/myBank", BankCalls::myBank);
        b.path("/accountBank/deleteBank", BankCalls::deleteBank);
        b.path("/accountBank/sinaBindingBank", BankCalls::sinaBindingBank);
        b.path("/accountBank/openQuickPay", BankCalls::openQuickPay);
        b.path("/accountBank/sinaBindingBankAdvance", BankCalls::sinaBindingBankAdvance);
    }

    static List<Card> cards(State st) {
        return st.seededList("bankCards", "bankCards", new TypeToken<List<Card>>() {});
    }

    /** The user's bound cards. */
    static List<Card> cardsOf(State st, User u) {
        List<Card> l = new ArrayList<Card>();
        for (Card c : cards(st)) {
            if (c.userId == u.userId && c.bound) {
                l.add(c);
            }
        }
        return l;
    }

    /** One more than the highest card id (or scId) so far. */
    private static int nextId(State st, boolean scId) {
        int id = 0;
        for (Card c : cards(st)) {
            id = Math.max(id, scId ? c.scId : c.id);
        }
        return id + 1;
    }

    /** areaList {province?} (ProvinceListActivity, CityListActivity via AreaListBaseActivity):
     *  without a province, [{province}]; with one, its cities [{city}]. */
    static Object areaList(Request req) {
        JsonArray a = new JsonArray();
        String wanted = req.str("province", "").trim();
        for (Province p : req.state().provinces) {
            if (wanted.isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("province", p.province);
                a.add(o);
            } else if (p.province.equals(wanted)) {
                for (String city : p.cities) {
                    JsonObject o = new JsonObject();
                    o.addProperty("city", city);
                    a.add(o);
                }
                return Backend.ok(a);
            }
        }
        if (!wanted.isEmpty()) {
            throw new Fail("省份不存在");
        }
        return Backend.ok(a);
    }

    /** selectAllBankLimit {page, rows} (SupportBankListActivity): the supported banks with their
     *  quick-pay limits, [{bankCode, bankName, bindingpayFirstLimit, bindingpaySingleLimit,
     *  bindingpayDayLimit}]. */
    static Object selectAllBankLimit(Request req) {
        List<Bank> all = req.state().banks;
        int rows = Math.max(1, req.integer("rows", 20));
        int from = Math.max(0, (req.integer("page", 1) - 1) * rows);
        return Backend.ok(all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size())));
    }

    /** POST /accountBank/myQuickPayCards {userId, password} (SelectMyQuickPayCardActivity): a
     *  plain array of the cards with quick pay open, [{bank, cardId, scId}] (bean BankItem). */
    static Object myQuickPayCards(Request req) {
        User u = req.userByPassword();
        JsonArray a = new JsonArray();
        for (Card c : cardsOf(req.state(), u)) {
            if ("Y".equals(c.ktkjfs)) {
                JsonObject o = new JsonObject();
                o.addProperty("bank", c.bank);
                o.addProperty("cardId", c.account);
                o.addProperty("scId", c.scId);
                a.add(o);
            }
        }
        return a;
    }

    /** POST /accountBank/myBank {userId, password} (MyBankActivity): the bean MyBankList,
     *  {banks: [{id, account, bank, bankName, provinceName, cityName, ktkjfs, scId}]}. */
    static Object myBank(Request req) {
        State st = req.state();
        User u = req.userByPassword();
        JsonArray a = new JsonArray();
        for (Card c : cardsOf(st, u)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("account", c.account);
            o.addProperty("bank", c.bank);
            Bank b = st.bank(c.bank);
            o.addProperty("bankName", b == null ? c.bank : b.bankName);
            o.addProperty("provinceName", c.provinceName);
            o.addProperty("cityName", c.cityName);
            o.addProperty("ktkjfs", c.ktkjfs);
            o.addProperty("scId", c.scId);
            a.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("banks", a);
        return o;
    }

    /** POST /accountBank/deleteBank {userId, password, accountId} (MyBankActivity,
     *  BankDetailActivity): APIResponse. */
    static Object deleteBank(Request req) {
        State st = req.state();
        User u = req.userByPassword();
        int id = req.integer("accountId");
        for (Card c : cardsOf(st, u)) {
            if (c.id == id) {
                cards(st).remove(c);
                return Backend.api(true, "删除成功", null);
            }
        }
        throw new Fail("银行卡不存在");
    }

    /** POST /accountBank/sinaBindingBank {userId, password, account, bank, provinceName, cityName,
     *  ktkjfs, mobilePhone} (AddBankCardActivity, AddBankSMSActivity to resend): the user must have
     *  a verified real name. Sends a code to mobilePhone and answers APIResponse with
     *  {result: "success", scId, bankBindResult: {ticket}}; the card is shown once
     *  sinaBindingBankAdvance confirms the code. */
    static Object sinaBindingBank(Request req) {
        State st = req.state();
        User u = req.userByPassword();
        if (u.realName == null || u.realName.isEmpty()) {
            throw new Fail("请先进行实名认证");
        }
        String account = req.need("account").replace(" ", "");
        if (!account.matches("\\d{12,19}")) {
            throw new Fail("请输入正确的银行卡号");
        }
        String bank = req.need("bank");
        if (st.bank(bank) == null) {
            throw new Fail("暂不支持该银行");
        }
        String phone = req.need("mobilePhone");
        if (!Backend.isPhone(phone)) {
            throw new Fail("请输入正确的手机号码");
        }
        Card card = null;
        for (Card c : cards(st)) {
            if (c.account.equals(account) && (c.bound || c.userId != u.userId)) {
                throw new Fail("该银行卡已绑定");
            }
            if (c.account.equals(account)) {
                card = c;
            }
        }
        if (card == null) {
            card = new Card();
            card.id = nextId(st, false);
            card.scId = nextId(st, true);
            card.userId = u.userId;
            card.account = account;
            card.bound = false;
            cards(st).add(card);
        }
        card.bank = bank;
        card.provinceName = req.str("provinceName");
        card.cityName = req.str("cityName");
        return sendCode(st, card, phone, "Y".equals(req.str("ktkjfs")) ? "Y" : "N");
    }

    /** POST /accountBank/openQuickPay {userId, password, scId, bankCode, phone} (BankDetailActivity,
     *  AddBankSMSActivity to resend): opens quick pay on a bound card, after the SMS code; answers
     *  as sinaBindingBank. */
    static Object openQuickPay(Request req) {
        State st = req.state();
        User u = req.userByPassword();
        int scId = req.integer("scId");
        String phone = req.need("phone");
        if (!Backend.isPhone(phone)) {
            throw new Fail("请输入正确的预留手机号码");
        }
        for (Card c : cards(st)) {
            if (c.userId == u.userId && c.scId == scId) {
                if (c.bound && "Y".equals(c.ktkjfs)) {
                    throw new Fail("该银行卡已开通快捷支付");
                }
                return sendCode(st, c, phone, "Y");
            }
        }
        throw new Fail("银行卡不存在");
    }

    /** A new ticket for the card, and the code sent to phone (within the wait, the live one). */
    private static Object sendCode(State st, Card card, String phone, String ktkjfs) {
        if (st.codeWait(phone) == 0 || st.liveCode(phone) == null) {
            st.sendCode(phone, "SMS");
        }
        card.ticket = UUID.randomUUID().toString().replace("-", "");
        card.pendingPhone = phone;
        card.pendingKtkjfs = ktkjfs;
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticket", card.ticket);
        JsonObject o = new JsonObject();
        o.addProperty("result", "success");
        o.addProperty("scId", card.scId);
        o.add("bankBindResult", ticket);
        return Backend.api(true, "验证码已发送", o);
    }

    /** POST /accountBank/sinaBindingBankAdvance {userId, password, ticket, scId, checkCode}
     *  (AddBankSMSActivity): checks the typed code of the card's last ticket, then the card is
     *  bound (and quick pay open when asked). APIResponse. */
    static Object sinaBindingBankAdvance(Request req) {
        State st = req.state();
        User u = req.userByPassword();
        int scId = req.integer("scId");
        String ticket = req.need("ticket");
        String code = req.need("checkCode");
        for (Card c : cards(st)) {
            if (c.userId == u.userId && c.scId == scId) {
                if (!ticket.equals(c.ticket)) {
                    throw new Fail("验证码已失效，请重新获取");
                }
                Code live = st.liveCode(c.pendingPhone);
                if (live == null) {
                    throw new Fail("验证码已失效，请重新获取");
                }
                if (!st.codeMatches(c.pendingPhone, code)) {
                    throw new Fail("验证码错误");
                }
                st.useCode(c.pendingPhone);
                c.bound = true;
                c.ktkjfs = c.pendingKtkjfs;
                c.mobilePhone = c.pendingPhone;
                c.ticket = null;
                return Backend.api(true, "绑定成功", null);
            }
        }
        throw new Fail("银行卡不存在");
    }
}
