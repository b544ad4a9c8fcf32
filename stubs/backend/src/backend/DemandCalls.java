/*
 * Stand-in for the app's backend server, which can't be had (see Backend.java): the savings
 * product (V计划, "demand"). The product is State.demand; the money a user holds in it is
 * User.demandMoney. What else a user's savings account holds (locked parts, daily earnings,
 * transactions, experience principal, the loans matched to the money) is kept here, seeded from
 * the "demandSavings" section of data.json.
 */
package backend;

import backend.Backend.Fail;
import backend.Backend.Request;
import backend.State.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

final class DemandCalls {
    private DemandCalls() {
    }

    /** A part of a user's savings locked for a time at a higher rate (a lock card). */
    static final class Lock {
        String borrowName;
        double operateMoney;
        /** The rate while locked, in percent. */
        double annualInterestRate;
        int lockDay;
        /** Days the lock still runs; in the seed. The end, from it, on load or when bought. */
        int daysLeft;
        long endsAt;

        int daysLeft() {
            return (int) Math.max(0, Math.ceil((endsAt - System.currentTimeMillis()) / 86400000.0));
        }
    }

    /** One day's earnings of a user's savings. */
    static final class Interest {
        String interestTime;
        double interest;
        double lockInterest;
        double feelInterest;

        double total() {
            return Backend.round2(interest + lockInterest + feelInterest);
        }
    }

    /** A movement of a user's savings: operateType 1 in, 2 out (redeemed), 3 earnings. */
    static final class Record {
        String borrowName;
        double operateMoney;
        int operateType;
        String statusStr;
        String operateTime;
    }

    /** Experience principal (体验本金) lent to a user's savings for a time: it earns, and is
     *  taken back at the end (status 3: ended, its earnings paid). */
    static final class Feel {
        String sourceName;
        double feelMoney;
        String validStartTime;
        String validEndTime;
        int status;
    }

    /** A loan that a part of a user's savings is matched to (the user's claim, 债权). */
    static final class Match {
        int id;
        String borrowUserName;
        String borrowUserIdCard;
        double borrowMoney;
        String cycle;
        String repaymentTime;
        double matchMoney;
        /** The claim's contract; empty when there is none to show. */
        String matchUrl;
        /** Matched to the locked part, else to the redeemable part. */
        boolean lock;
    }

    /** A lock card: lock a purchase for lockDay days for increaseInterestRate more. */
    static final class LockCard {
        int id;
        int lockDay;
        double increaseInterestRate;
        String imgSelUrl;
        String imgNotSelUrl;
    }

    /** A past issue of the product (往期). */
    static final class Issue {
        String borrowName;
        String createTime;
        double totalMoney;
        double annualInterestRate;
        int tenderCount;
        int currentStatus;
    }

    /** A user's savings account (besides User.demandMoney). */
    static final class Account {
        List<Lock> locks = new ArrayList<Lock>();
        List<Interest> interests = new ArrayList<Interest>();
        List<Record> records = new ArrayList<Record>();
        List<Feel> feels = new ArrayList<Feel>();
        List<Match> matches = new ArrayList<Match>();
    }

    static final class Savings {
        List<LockCard> lockCards = new ArrayList<LockCard>();
        List<Issue> history = new ArrayList<Issue>();
        Map<Integer, Account> accounts = new HashMap<Integer, Account>();
    }

    static void register(Backend b) {
        b.mobile("selectDemandAccount", DemandCalls::selectDemandAccount);
        b.mobile("selectDemandBorrowDetail", DemandCalls::borrowDetail);
        b.mobile("selectVPlanInfo", req -> page(req, "info"));
        b.mobile("selectVPlanServiceInfo", req -> page(req, "service"));
        b.mobile("toVLockCardAgreementPage", req -> page(req, "lockCard"));
        b.path("/utilPage/vplan", DemandCalls::html);
        b.mobile("selectDemandBorrowList", DemandCalls::borrowList);
        b.mobile("selectDemandTenderPageInfo", DemandCalls::tenderPageInfo);
        b.mobile("demandTenderAction", DemandCalls::tender);
        b.mobile("caculatorDemandIntrest", DemandCalls::calculator);
        b.mobile("demandCashAction", DemandCalls::cash);
        b.mobile("selectDemandInterest", req -> rows(req, account(req).interests, DemandCalls::interestRow));
        b.mobile("selectDemandTenderCash", req -> rows(req, account(req).records, DemandCalls::recordRow));
        b.mobile("selectDemandFeel", req -> rows(req, account(req).feels, DemandCalls::feelRow));
        b.mobile("selectDemandFeelTotal", DemandCalls::feelTotal);
        b.mobile("selectDemandLockTenderCash", req -> rows(req, activeLocks(account(req)), DemandCalls::lockRow));
        b.mobile("selectLockMatch", req -> matches(req, true));
        b.mobile("selectMatch", req -> matches(req, false));
        b.mobile("queryMatchDetail", DemandCalls::matchDetail);
    }

    // ------------------------------------------------------------------ state

    static Savings savings(State st) {
        return st.module("demandSavings", () -> {
            JsonElement seed = st.seed("demandSavings");
            Savings s = seed == null ? new Savings() : Backend.GSON.fromJson(seed, Savings.class);
            for (Account a : s.accounts.values()) {
                for (Lock l : a.locks) {
                    l.endsAt = System.currentTimeMillis() + l.daysLeft * 86400000L;
                }
            }
            return s;
        });
    }

    static Account account(Request req) {
        return account(req.state(), req.user());
    }

    static Account account(State st, User u) {
        Savings s = savings(st);
        Account a = s.accounts.get(u.userId);
        if (a == null) {
            a = new Account();
            s.accounts.put(u.userId, a);
        }
        return a;
    }

    /** The part of u's savings still locked. */
    static double lockMoney(State st, User u) {
        double sum = 0;
        for (Lock l : account(st, u).locks) {
            if (l.daysLeft() > 0) {
                sum += l.operateMoney;
            }
        }
        return Backend.round2(sum);
    }

    /** The part of u's savings that may be redeemed: all but the locked part. */
    static double useMoney(State st, User u) {
        return Backend.round2(u.demandMoney - lockMoney(st, u));
    }

    static String rate(double percent) {
        return String.format("%.2f", percent);
    }

    // ------------------------------------------------------------------ calls

    /** selectDemandAccount {token} (FinanceHomeActivity, RefundActivity, FragmentAccount,
     *  AssetInfoActivity): the user's savings: totalMoney (all held), useMoney (redeemable),
     *  lockMoney, totalInterest (all earned), each also as a "...Str" text. */
    static Object selectDemandAccount(Request req) {
        User u = req.user();
        State st = req.state();
        double total = 0;
        for (Interest i : account(st, u).interests) {
            total += i.total();
        }
        JsonObject o = new JsonObject();
        put(o, "totalMoney", u.demandMoney);
        put(o, "useMoney", useMoney(st, u));
        put(o, "lockMoney", lockMoney(st, u));
        put(o, "totalInterest", Backend.round2(total));
        return Backend.ok(o);
    }

    /** The savings product named by dbId, or Fail. */
    static State.Demand demand(Request req) {
        State.Demand d = req.state().demand;
        if (!String.valueOf(d.id).equals(req.need("dbId"))) {
            throw new Fail("产品不存在");
        }
        return d;
    }

    /** selectDemandBorrowDetail {dbId} (FinanceDetailActivity): the product. status 2: open. */
    static Object borrowDetail(Request req) {
        State.Demand d = demand(req);
        int holders = 0;
        for (User u : req.state().users) {
            if (u.demandMoney > 0) {
                holders++;
            }
        }
        JsonObject o = d.info.deepCopy();
        o.addProperty("id", d.id);
        o.addProperty("borrowName", d.borrowName);
        o.addProperty("annualInterestRateStr", rate(d.annualInterestRate));
        put(o, "totalMoney", d.account);
        put(o, "purchasedMoney", d.accountYes);
        put(o, "remainderMoney", d.account - d.accountYes);
        put(o, "dayLimitMoney", d.dayLimitMoney);
        o.addProperty("peopleLimitMoneyStr", "立即加入（个人限额" + Backend.money(d.peopleLimitMoney) + "元）");
        o.addProperty("tenderCount", holders);
        o.addProperty("currentStatus", d.currentStatus);
        o.addProperty("status", d.status);
        return Backend.ok(o);
    }

    /** selectVPlanInfo, selectVPlanServiceInfo {id}, toVLockCardAgreementPage: {url} of the page
     *  that /utilPage/vplan serves (it also serves the claims' contracts, matchUrl). */
    static Object page(Request req, String which) {
        JsonObject o = new JsonObject();
        o.addProperty("url", "https://mobile.example/utilPage/vplan/" + which + ".html");
        return Backend.ok(o);
    }

    static Object html(Request req) {
        String title = req.tail().equals("info.html") ? "V计划产品说明书"
                : req.tail().equals("service.html") ? "V计划产品服务协议"
                : req.tail().equals("lockCard.html") ? "V计划产品锁定加息用户协议"
                : req.tail().matches("match\\d+\\.html") ? "债权协议" : null;
        if (title == null) {
            throw new Fail(Backend.Reply.html("<html><body>404</body></html>"));
        }
        State.Demand d = req.state().demand;
        return Backend.Reply.html(Backend.page(title, d.borrowName + "：年化收益率" + rate(d.annualInterestRate) + "%～"
                + rate(d.maxAnnualInterestRate) + "%，" + Backend.money(d.lowestAccount) + "元起投，随存随取。"));
    }

    /** selectDemandBorrowList {page, rows} (InvestHistoryActivity): the past issues and their
     *  total sales ("oldTotalSaleMoenyStr", so spelled by the app). */
    static Object borrowList(Request req) {
        List<Issue> h = savings(req.state()).history;
        double total = 0;
        for (Issue i : h) {
            total += i.totalMoney;
        }
        JsonObject o = new JsonObject();
        o.addProperty("oldTotalSaleMoenyStr", Backend.money(total));
        o.add("oldDemandBorrowVos", Backend.GSON.toJsonTree(pageOf(req, h, i -> {
            JsonObject r = new JsonObject();
            r.addProperty("borrowName", i.borrowName);
            r.addProperty("createTime", i.createTime);
            put(r, "totalMoney", i.totalMoney);
            r.addProperty("annualInterestRateStr", rate(i.annualInterestRate));
            r.addProperty("tenderCount", i.tenderCount);
            r.addProperty("currentStatus", i.currentStatus);
            return r;
        })));
        return Backend.ok(o);
    }

    /** What u may still put in today: the product's room, the per-person limit less what u
     *  holds, and the daily limit less what u put in today; never below 0. */
    static double quota(State st, User u) {
        State.Demand d = st.demand;
        double today = 0;
        for (Record r : account(st, u).records) {
            if (r.operateType == 1 && r.operateTime.startsWith(Backend.today())) {
                today += r.operateMoney;
            }
        }
        double q = Math.min(d.account - d.accountYes, Math.min(d.peopleLimitMoney - u.demandMoney, d.dayLimitMoney - today));
        return Backend.round2(Math.max(0, q));
    }

    /** selectDemandTenderPageInfo {dbId, token} (FinanceDetailActivity's check before buying,
     *  FinanceInvestActivity): the product, the user's balance (vfUserUseMoney), what they may
     *  still put in (useTenderMoney) and the lock cards. */
    static Object tenderPageInfo(Request req) {
        State.Demand d = demand(req);
        User u = req.user();
        if (d.status != 2) {
            throw new Fail("V计划暂未开放");
        }
        JsonObject o = new JsonObject();
        o.addProperty("borrowName", d.borrowName);
        o.addProperty("annualInterestRateStr", rate(d.annualInterestRate));
        put(o, "remainderMoney", d.account - d.accountYes);
        put(o, "vfUserUseMoney", u.useMoney);
        put(o, "useTenderMoney", quota(req.state(), u));
        o.add("demandLockCards", Backend.GSON.toJsonTree(savings(req.state()).lockCards));
        return Backend.ok(o);
    }

    /** demandTenderAction {dbId, operateMoney, lcId} (FinanceInvestActivity): puts money from the
     *  balance into the savings, locked when a lock card (lcId) is given. The screen shows the
     *  answer's message. */
    static Object tender(Request req) {
        State st = req.state();
        State.Demand d = demand(req);
        User u = req.user();
        double money = Backend.round2(req.num("operateMoney"));
        if (d.status != 2) {
            throw new Fail("V计划暂未开放");
        }
        if (money < d.lowestAccount) {
            throw new Fail("最低加入金额为" + Backend.money(d.lowestAccount) + "元");
        }
        if (money > quota(st, u)) {
            throw new Fail("超过剩余可投额度");
        }
        LockCard card = null;
        if (req.has("lcId")) {
            for (LockCard c : savings(st).lockCards) {
                if (String.valueOf(c.id).equals(req.need("lcId"))) {
                    card = c;
                }
            }
            if (card == null) {
                throw new Fail("锁定卡不存在");
            }
        }
        st.move(u, "demand", -money, "加入" + d.borrowName);
        u.demandMoney = Backend.round2(u.demandMoney + money);
        d.accountYes = Backend.round2(d.accountYes + money);
        Account a = account(st, u);
        a.records.add(0, record(d, money, 1, "加入成功"));
        String msg = "成功加入" + d.borrowName + Backend.money(money) + "元";
        if (card != null) {
            Lock l = new Lock();
            l.borrowName = d.borrowName;
            l.operateMoney = money;
            l.annualInterestRate = d.annualInterestRate + card.increaseInterestRate;
            l.lockDay = card.lockDay;
            l.endsAt = System.currentTimeMillis() + card.lockDay * 86400000L;
            a.locks.add(0, l);
            msg += "，锁定" + card.lockDay + "天";
        }
        return Backend.envelope(Backend.SUCCESS, msg, null);
    }

    static Record record(State.Demand d, double money, int type, String status) {
        Record r = new Record();
        r.borrowName = d.borrowName;
        r.operateMoney = money;
        r.operateType = type;
        r.statusStr = status;
        r.operateTime = Backend.now();
        return r;
    }

    /** caculatorDemandIntrest {day, money} (FinanceCalculatorDialog): the earnings of money kept
     *  day days at the base rate (realInterest). */
    static Object calculator(Request req) {
        double money = req.has("money") ? req.num("money") : 0;
        if (money <= 0) {
            throw new Fail("请输入正确的投资金额");
        }
        int day = req.has("day") ? req.integer("day") : 0;
        if (day <= 0) {
            throw new Fail("请输入正确的投资天数");
        }
        JsonObject o = new JsonObject();
        o.addProperty("realInterest", Backend.round2(money * req.state().demand.annualInterestRate / 100 * day / 365));
        return Backend.ok(o);
    }

    /** demandCashAction {operateMoney} (RefundActivity): redeems into the balance; no more than
     *  the redeemable part. */
    static Object cash(Request req) {
        State st = req.state();
        User u = req.user();
        State.Demand d = st.demand;
        double money = Backend.round2(req.num("operateMoney"));
        if (money <= 0) {
            throw new Fail("请输入正确的赎回金额");
        }
        if (money > useMoney(st, u)) {
            throw new Fail("可赎回资金不足");
        }
        u.demandMoney = Backend.round2(u.demandMoney - money);
        d.accountYes = Backend.round2(d.accountYes - money);
        st.move(u, "demandCash", money, d.borrowName + "赎回");
        account(st, u).records.add(0, record(d, money, 2, "赎回成功"));
        return Backend.envelope(Backend.SUCCESS, "赎回成功", null);
    }

    /** A page of list (page, rows: 1-based, 20 by default) as JSON objects. */
    static <T> List<JsonObject> pageOf(Request req, List<T> list, Function<T, JsonObject> row) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (T t : req.page(list, 20)) {
            l.add(row.apply(t));
        }
        return l;
    }

    /** selectDemandInterest, selectDemandTenderCash, selectDemandFeel, selectDemandLockTenderCash
     *  {token, page, rows}: a page of the user's list, newest first, as the responseObject. */
    static <T> Object rows(Request req, List<T> list, Function<T, JsonObject> row) {
        return Backend.ok(pageOf(req, list, row));
    }

    static JsonObject interestRow(Interest i) {
        JsonObject r = new JsonObject();
        r.addProperty("interestTime", i.interestTime);
        put(r, "totalInterest", i.total());
        put(r, "interest", i.interest);
        put(r, "lockInterest", i.lockInterest);
        put(r, "feelInterest", i.feelInterest);
        return r;
    }

    static JsonObject recordRow(Record x) {
        JsonObject r = new JsonObject();
        r.addProperty("borrowName", x.borrowName);
        put(r, "operateMoney", x.operateMoney);
        r.addProperty("operateType", x.operateType);
        r.addProperty("statusStr", x.statusStr);
        r.addProperty("operateTime", x.operateTime);
        return r;
    }

    static JsonObject feelRow(Feel f) {
        JsonObject r = new JsonObject();
        r.addProperty("sourceName", f.sourceName);
        put(r, "feelMoney", f.feelMoney);
        r.addProperty("validStartTime", f.validStartTime);
        r.addProperty("validEndTime", f.validEndTime);
        r.addProperty("status", f.status);
        return r;
    }

    static List<Lock> activeLocks(Account a) {
        List<Lock> l = new ArrayList<Lock>();
        for (Lock x : a.locks) {
            if (x.daysLeft() > 0) {
                l.add(x);
            }
        }
        return l;
    }

    static JsonObject lockRow(Lock l) {
        JsonObject r = new JsonObject();
        r.addProperty("borrowName", l.borrowName);
        r.addProperty("dateDue", l.daysLeft());
        r.addProperty("annualInterestRateStr", rate(l.annualInterestRate));
        put(r, "operateMoney", l.operateMoney);
        return r;
    }

    /** selectDemandFeelTotal {token} (ExperienceActivity): the experience principal now lent,
     *  today's estimated earnings on it, and all it has earned. */
    static Object feelTotal(Request req) {
        Account a = account(req);
        double feel = 0;
        for (Feel f : a.feels) {
            if (f.status != 3) {
                feel += f.feelMoney;
            }
        }
        double earned = 0;
        for (Interest i : a.interests) {
            earned += i.feelInterest;
        }
        JsonObject o = new JsonObject();
        put(o, "feelMoney", feel);
        put(o, "todayEstimateIncome", feel * req.state().demand.annualInterestRate / 100 / 365);
        put(o, "totalFeelMoneyIncome", earned);
        return Backend.ok(o);
    }

    /** selectLockMatch / selectMatch {token, page, rows} (LockFundActivity): the locked or the
     *  redeemable part, the rate, and the loans that part is matched to (matchList). */
    static Object matches(Request req, boolean lock) {
        State st = req.state();
        User u = req.user();
        List<Match> l = new ArrayList<Match>();
        for (Match m : account(st, u).matches) {
            if (m.lock == lock) {
                l.add(m);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("annualInterestRateStr", rate(st.demand.annualInterestRate));
        put(o, "lockMoney", lockMoney(st, u));
        put(o, "useMoney", useMoney(st, u));
        o.add("matchList", Backend.GSON.toJsonTree(pageOf(req, l, m -> {
            JsonObject r = new JsonObject();
            r.addProperty("id", m.id);
            r.addProperty("borrowUserName", m.borrowUserName);
            put(r, "matchMoney", m.matchMoney);
            r.addProperty("matchUrl", m.matchUrl);
            return r;
        })));
        return Backend.ok(o);
    }

    /** queryMatchDetail {token, matchId} (UnlockAgreementActivity): one of the user's claims. */
    static Object matchDetail(Request req) {
        String id = req.need("matchId");
        for (Match m : account(req).matches) {
            if (String.valueOf(m.id).equals(id)) {
                JsonObject o = new JsonObject();
                o.addProperty("borrowUserName", m.borrowUserName);
                o.addProperty("borrowUserIdCard", m.borrowUserIdCard);
                put(o, "borrowMoney", m.borrowMoney);
                o.addProperty("cycle", m.cycle);
                o.addProperty("repaymentTimeStr", m.repaymentTime);
                o.addProperty("matchUrl", m.matchUrl);
                return Backend.ok(o);
            }
        }
        throw new Fail("债权不存在");
    }

    /** Adds name (a number) and nameStr (as the screens show money: "1,234.50"). */
    static void put(JsonObject o, String name, double money) {
        o.addProperty(name, Backend.round2(money));
        o.addProperty(name + "Str", Backend.money(money));
    }
}
