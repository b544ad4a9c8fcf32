/*
 * Stand-in for the app's backend server, which can't be had (see Backend.java): money in and out.
 * Recharge (online bank through the payment custodian's cashier page, or quick pay with an SMS
 * code), withdrawal (two generations of screens: WithdrawActivity and GetCashActivity), and the
 * piggy bank (存钱罐: the balance as kept by the custodian, with its yield). Field names are the
 * ones the callers send and read (named beside each call).
 *
 * Withdrawal fee: data.json cash.fee per withdrawal, taken out of the amount (real = money - fee),
 * unless the user's withdrawal vouchers (cash.vouchers, "提现抵扣券") pay it. The whole amount
 * leaves the balance for freezeMoney until the bank pays it out.
 * The user's bank cards are BankCalls' (withdrawals go to one, quick pay uses an open one).
 */
package backend;

import backend.Backend.Fail;
import backend.Backend.Reply;
import backend.Backend.Request;
import backend.State.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class MoneyCalls {
    private MoneyCalls() {
    }

    /** A recharge order, paid on the cashier page (online bank) or with the SMS code (quick pay). */
    static final class Order {
        String outTradeNo;
        String ticket;
        int userId;
        double money;
        boolean paid;
    }

    /** A withdrawal waiting for the bank. */
    static final class Cash {
        int userId;
        double money;
        double fee;
        double real;
        String addtime;
    }

    static void register(Backend b) {
        b.path("/account/cash", MoneyCalls::accountCash);
        b.path("/account/cashFee", MoneyCalls::accountCashFee);
        b.path("/account/applyCash", MoneyCalls::accountApplyCash);
        b.path("/accountCash/cash", MoneyCalls::withdrawInfo);
        b.path("/accountCash/getCashFee", MoneyCalls::getCashFee);
        b.mobile("applyCash", MoneyCalls::applyCash);
        b.mobile("getUserAccountDetail", MoneyCalls::accountDetail);
        b.mobile("sinaRechargeByOnlineBank", MoneyCalls::onlineBank);
        b.path("/sinaCashier", MoneyCalls::cashier);
        b.path("/accountRecharge/recharge", MoneyCalls::quickPay);
        b.path("/accountRecharge/rechargeAdvance", MoneyCalls::quickPayAdvance);
        b.mobile("piggybankInfo", MoneyCalls::piggybankInfo);
        b.path("/utilPage/potRule.html", req -> Reply.html(Backend.page("存钱罐规则",
                "存钱罐中的可用余额由托管方代为申购货币基金，每日计算收益，随时可用于投资或提现。")));
        b.path("/utilPage/potAgreement.html", req -> Reply.html(Backend.page("存钱罐服务协议",
                "用户同意将账户可用余额存入存钱罐，由托管方按约定代为管理。")));
    }

    // ------------------------------------------------------------------ state

    private static JsonObject cashSeed(State st) {
        JsonElement e = st.seed("cash");
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }

    /** Withdrawal vouchers left, by userId (seeded from data.json cash.vouchers). */
    private static Map<Integer, Double> vouchers(State st) {
        return st.module("cashVouchers", () -> {
            Map<Integer, Double> m = new HashMap<Integer, Double>();
            JsonObject c = cashSeed(st);
            if (c.has("vouchers")) {
                for (JsonElement v : c.getAsJsonArray("vouchers")) {
                    m.put(v.getAsJsonObject().get("userId").getAsInt(), v.getAsJsonObject().get("amount").getAsDouble());
                }
            }
            return m;
        });
    }

    private static double voucher(State st, User u) {
        Double d = vouchers(st).get(u.userId);
        return d == null ? 0 : d;
    }

    private static List<Cash> cashes(State st) {
        return st.module("cashes", ArrayList::new);
    }

    private static List<Order> orders(State st) {
        return st.module("rechargeOrders", ArrayList::new);
    }

    // ------------------------------------------------------------------ withdrawal

    /** The fee of withdrawing money: {fee (left to pay), real (to the card), hongbaoResult
     *  (vouchers left)}; with useVoucher, the vouchers pay what they can of the fee. */
    static JsonObject fee(State st, User u, double money, boolean useVoucher) {
        if (!(money > 0)) {
            throw new Fail("请输入正确的取现金额");
        }
        JsonObject c = cashSeed(st);
        double fee = c.has("fee") ? c.get("fee").getAsDouble() : 0;
        double left = voucher(st, u);
        if (useVoucher) {
            double paid = Math.min(left, fee);
            fee = Backend.round2(fee - paid);
            left = Backend.round2(left - paid);
        }
        JsonObject o = new JsonObject();
        o.addProperty("fee", fee);
        o.addProperty("takeMoney", Backend.round2(money));
        o.addProperty("real", Math.max(0, Backend.round2(money - fee)));
        o.addProperty("hongbaoResult", left);
        return o;
    }

    /** Takes money out of the balance into freezeMoney, to be paid to the card less the fee. */
    static Cash withdraw(State st, User u, double money, boolean useVoucher) {
        JsonObject f = fee(st, u, money, useVoucher);
        if (f.get("real").getAsDouble() <= 0) {
            throw new Fail("到账金额不可为0");
        }
        if (BankCalls.cardsOf(st, u).isEmpty()) {
            throw new Fail("请先绑定银行卡");
        }
        st.move(u, "cash_frost", -money, "提现冻结");
        u.freezeMoney = Backend.round2(u.freezeMoney + money);
        vouchers(st).put(u.userId, f.get("hongbaoResult").getAsDouble());
        Cash c = new Cash();
        c.userId = u.userId;
        c.money = Backend.round2(money);
        c.fee = f.get("fee").getAsDouble();
        c.real = f.get("real").getAsDouble();
        c.addtime = Backend.now();
        cashes(st).add(c);
        return c;
    }

    private static double pendingCash(State st, User u) {
        double d = 0;
        for (Cash c : cashes(st)) {
            if (c.userId == u.userId) {
                d += c.money;
            }
        }
        return Backend.round2(d);
    }

    /** POST /account/cash {userId, password} (GetCashActivity; FragmentAccount): the bean
     *  AccountCash plus listBanks of {id, branch, accountInfo}. */
    static Object accountCash(Request req) {
        State st = req.state();
        User u = req.userByPassword();
        JsonObject o = new JsonObject();
        o.addProperty("hongbao", (int) voucher(st, u));
        o.addProperty("useMoney", u.useMoney);
        o.addProperty("userName", u.realName == null ? u.userName : u.realName);
        JsonArray banks = new JsonArray();
        for (BankCalls.Card c : BankCalls.cardsOf(st, u)) {
            JsonObject b = new JsonObject();
            b.addProperty("id", c.id);
            State.Bank bank = st.bank(c.bank);
            b.addProperty("branch", (bank == null ? c.bank : bank.bankName) + " " + c.cityName);
            b.addProperty("accountInfo", "尾号" + c.account.substring(Math.max(0, c.account.length() - 4)));
            banks.add(b);
        }
        o.add("listBanks", banks);
        return o;
    }

    /** POST /account/cashFee {userId, password, takeMoney, hongbaoStatus "1"/"0"}
     *  (GetCashActivity): {success, msg, obj: CashFree}. "password" carries the typed pay
     *  password here; /account/applyCash checks it. */
    static Object accountCashFee(Request req) {
        State st = req.state();
        User u = st.userById(req.integer("userId", -1));
        if (u == null) {
            throw new Fail("用户不存在");
        }
        JsonObject o = Backend.api(true, "成功", null);
        o.add("obj", fee(st, u, req.num("takeMoney"), "1".equals(req.str("hongbaoStatus"))));
        return o;
    }

    /** POST /account/applyCash {userId, payPassword (MD5), money, bankId, hongbaoStatus}
     *  (GetCashActivity): {success, msg}. */
    static Object accountApplyCash(Request req) {
        State st = req.state();
        User u = st.userById(req.integer("userId", -1));
        if (u == null) {
            throw new Fail("用户不存在");
        }
        if (u.payPassword == null || !u.payPassword.equalsIgnoreCase(req.str("payPassword", ""))) {
            throw new Fail("交易密码错误");
        }
        BankCalls.Card card = null;
        for (BankCalls.Card c : BankCalls.cardsOf(st, u)) {
            if (String.valueOf(c.id).equals(req.str("bankId"))) {
                card = c;
            }
        }
        if (card == null) {
            throw new Fail("请选择提现银行卡");
        }
        double money = req.num("money");
        if (money > u.useMoney) {
            throw new Fail("账户余额不足");
        }
        withdraw(st, u, money, "1".equals(req.str("hongbaoStatus")));
        return Backend.api(true, "提现申请已提交", null);
    }

    /** POST /accountCash/cash {userId, password} (WithdrawActivity): the bean WithdrawInfo. */
    static Object withdrawInfo(Request req) {
        State st = req.state();
        User u = req.userByPassword();
        JsonObject o = new JsonObject();
        o.addProperty("hongbao", voucher(st, u));
        JsonArray banks = new JsonArray();
        for (BankCalls.Card c : BankCalls.cardsOf(st, u)) {
            JsonObject b = new JsonObject();
            b.addProperty("id", c.id);
            b.addProperty("account", c.account);
            b.addProperty("bank", c.bank);
            b.addProperty("ktkjfs", c.ktkjfs);
            b.addProperty("scId", c.scId);
            banks.add(b);
        }
        o.add("listBanks", banks);
        o.addProperty("userName", u.realName == null ? u.userName : u.realName);
        o.addProperty("useMoney", u.useMoney);
        o.addProperty("noUseMoney", pendingCash(st, u));
        return o;
    }

    /** POST /accountCash/getCashFee {userId, password, takeMoney, hongbao "yes"/"no"}
     *  (WithdrawActivity): APIResponse of WithdrawFeeInfo {fee, takeMoney, real, hongbaoResult}. */
    static Object getCashFee(Request req) {
        User u = req.userByPassword();
        return Backend.apiOk(fee(req.state(), u, req.num("takeMoney"), "yes".equals(req.str("hongbao"))));
    }

    /** applyCash {token, money, useHongbao "yes"/"no", ip} (WithdrawActivity): takes the money,
     *  and answers the address of the custodian's page that shows the withdrawal. */
    static Object applyCash(Request req) {
        State st = req.state();
        User u = req.user();
        double money = req.num("money");
        if (money > u.useMoney) {
            throw new Fail("账户余额不足");
        }
        if (money > 50000) {
            throw new Fail("单笔提现金额不可大于50000元");
        }
        Cash c = withdraw(st, u, money, "yes".equals(req.str("useHongbao")));
        return Backend.ok("https://mobile.example/sinaCashier/cash?money=" + c.money + "&fee=" + c.fee
                + "&real=" + c.real);
    }

    // ------------------------------------------------------------------ recharge

    /** getUserAccountDetail {token} (RechargeQuickPayActivity): {useMoney}. */
    static Object accountDetail(Request req) {
        User u = req.user();
        JsonObject o = new JsonObject();
        o.addProperty("useMoney", u.useMoney);
        o.addProperty("freezeMoney", u.freezeMoney);
        return Backend.ok(o);
    }

    private static Order order(State st, User u, double money) {
        if (!(money > 0)) {
            throw new Fail("请正确输入金额");
        }
        Order o = new Order();
        o.outTradeNo = "R" + st.nextId("recharge");
        o.ticket = UUID.randomUUID().toString();
        o.userId = u.userId;
        o.money = Backend.round2(money);
        orders(st).add(o);
        return o;
    }

    private static Order openOrder(State st, User u, String outTradeNo) {
        for (Order o : orders(st)) {
            if (o.userId == u.userId && o.outTradeNo.equals(outTradeNo)) {
                if (o.paid) {
                    throw new Fail("该订单已支付");
                }
                return o;
            }
        }
        throw new Fail("订单不存在");
    }

    private static void pay(State st, User u, Order o) {
        o.paid = true;
        st.move(u, "recharge", o.money, "充值 " + o.outTradeNo);
    }

    /** sinaRechargeByOnlineBank {token, money, ip} (RechargeQuickPayActivity): an order, and the
     *  address of its cashier page (opened in WebViewActivity), where paying credits the balance. */
    static Object onlineBank(Request req) {
        State st = req.state();
        User u = req.user();
        Order o = order(st, u, req.num("money"));
        return Backend.ok("https://mobile.example/sinaCashier/recharge?outTradeNo=" + o.outTradeNo
                + "&ticket=" + o.ticket);
    }

    /** The custodian's cashier pages: /sinaCashier/recharge shows the order with a pay link,
     *  /sinaCashier/pay pays it and goes back to the app, /sinaCashier/cash shows a withdrawal. */
    static Object cashier(Request req) {
        State st = req.state();
        if (req.tail().equals("cash")) {
            return Reply.html(Backend.page("提现", "提现申请已提交：" + req.str("money", "") + " 元，手续费 "
                    + req.str("fee", "") + " 元，到账 " + req.str("real", "") + " 元。"));
        }
        Order order = null;
        for (Order o : orders(st)) {
            if (o.outTradeNo.equals(req.str("outTradeNo")) && o.ticket.equals(req.str("ticket"))) {
                order = o;
            }
        }
        if (order == null || order.paid) {
            return Reply.html(Backend.page("充值", "订单不存在或已支付"));
        }
        if (req.tail().equals("pay")) {
            pay(st, st.userById(order.userId), order);
            return Reply.html(Backend.page("充值", "支付成功 <script>location.href='vfunding://open?jump=page_callback'</script>"));
        }
        return Reply.html(Backend.page("充值", "充值金额 " + Backend.money(order.money) + " 元　<a href=\"/sinaCashier/pay?outTradeNo="
                + order.outTradeNo + "&ticket=" + order.ticket + "\">确认支付</a>"));
    }

    /** POST /accountRecharge/recharge {userId, password, scId, money} (RechargeSMSActivity, a
     *  code sent again): an order on the quick-pay card, within its bank's single limit; sends
     *  an SMS code to the user's phone. APIResponse of RechargeResult {ticket, outTradeNo}. */
    static Object quickPay(Request req) {
        State st = req.state();
        User u = req.userByPassword();
        BankCalls.Card card = null;
        for (BankCalls.Card c : BankCalls.cardsOf(st, u)) {
            if ("Y".equals(c.ktkjfs) && String.valueOf(c.scId).equals(req.str("scId"))) {
                card = c;
            }
        }
        if (card == null) {
            throw new Fail("请选择快捷支付银行卡");
        }
        double money = req.num("money");
        State.Bank bank = st.bank(card.bank);
        if (bank != null && money > bank.bindingpaySingleLimit) {
            throw new Fail("超过" + bank.bankName + "单笔限额" + Backend.money(bank.bindingpaySingleLimit) + "元");
        }
        Order o = order(st, u, money);
        st.sendCode(u.phone, "SMS");
        JsonObject r = new JsonObject();
        r.addProperty("ticket", o.ticket);
        r.addProperty("outTradeNo", o.outTradeNo);
        return Backend.apiOk(r);
    }

    /** POST /accountRecharge/rechargeAdvance {userId, password, captcha, ticket, outTradeNo}
     *  (RechargeSMSActivity): the SMS code pays the order; the balance grows. */
    static Object quickPayAdvance(Request req) {
        State st = req.state();
        User u = req.userByPassword();
        Order o = openOrder(st, u, req.need("outTradeNo"));
        if (!o.ticket.equals(req.str("ticket"))) {
            throw new Fail("订单校验失败");
        }
        if (!st.codeMatches(u.phone, req.need("captcha"))) {
            throw new Fail("验证码错误");
        }
        st.useCode(u.phone);
        pay(st, u, o);
        return Backend.api(true, "充值成功", "充值成功");
    }

    // ------------------------------------------------------------------ piggy bank

    /** piggybankInfo {token} (CunqianguanActivity): CunqianguanInfo {servenDayOfYearYieldsStr,
     *  useMoney, accountSinabonus {sinaBonusTotal, sinaBonusPrevious, updatetime, userId}}, from
     *  data.json piggybank (yield, and each user's bonus). */
    static Object piggybankInfo(Request req) {
        State st = req.state();
        User u = req.user();
        JsonElement seed = st.seed("piggybank");
        JsonObject p = seed == null ? new JsonObject() : seed.getAsJsonObject();
        JsonObject bonus = new JsonObject();
        bonus.addProperty("sinaBonusTotal", 0);
        bonus.addProperty("sinaBonusPrevious", 0);
        bonus.addProperty("updatetime", Backend.now());
        if (p.has("bonus")) {
            for (JsonElement e : p.getAsJsonArray("bonus")) {
                if (e.getAsJsonObject().get("userId").getAsInt() == u.userId) {
                    bonus = e.getAsJsonObject();
                }
            }
        }
        bonus.addProperty("userId", u.userId);
        JsonObject o = new JsonObject();
        o.add("servenDayOfYearYieldsStr", p.get("servenDayOfYearYieldsStr"));
        o.addProperty("useMoney", u.useMoney);
        o.add("accountSinabonus", bonus);
        return Backend.ok(o);
    }
}
