/*
 * Stand-in for the app's backend server, which can't be had (see Backend.java): the account tab
 * and its records. The user's figures (FragmentAccount, AssetInfoActivity), the fund records
 * (FundRecordListActivity, FundDetailActivity, TradeHistoryActivity), the investments and their
 * repayment schedules (InvestRecordListActivity, CollectionDetailActivity, MyInvestActivity).
 *
 * Fund records are the user's movements in State.logs plus the history seeded in data.json
 * "accountLogs"; investments are the ones seeded in "investRecords" (userId, tenderId, account,
 * addtime, status 1 success / 2 failed, paidPeriods) plus any added with addInvestment(). A
 * schedule is worked out from the tender: style 0 equal installments, 2 all at maturity,
 * 3 monthly interest; a period is paid when the tender is repaid (94) or within paidPeriods.
 * Field names are the ones the callers send and read (named beside each call).
 */
package backend;

import backend.Backend.Fail;
import backend.Backend.Reply;
import backend.Backend.Request;
import backend.State.AccountLog;
import backend.State.Tender;
import backend.State.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AccountCalls {
    private AccountCalls() {
    }

    /** A bid of a user on a tender. */
    public static final class Investment {
        public int id;
        public int userId;
        public int tenderId;
        public double account;
        public String addtime;
        /** 1 success, 2 failed (VFundingUtil.getInvestResult). */
        public int status;
        /** Periods of the schedule already repaid (all of them once the tender is repaid). */
        public int paidPeriods;
    }

    /** One period of a schedule. */
    static final class Period {
        int order;
        String repayTime;
        double capital;
        double interest;
        boolean paid;
    }

    /** Fund record types: the filter's key (FundRecordListActivity.types), the row's label (matched
     *  by the screen against its typeChineses_modify) and the detail's label (FundDetailActivity). */
    private static final String[][] TYPES = {
        {"recharge", "充值", "充值"},
        {"cash", "提现", "提现"},
        {"tender", "投资V享定投", "投资"},
        {"collection", "V享定投回款", "回款"},
        {"settlement", "余额生息", "余额生息"},
        {"giftbox", "红包", "红包"},
        {"demandTender", "加入活期V计划", "活期购买"},
        {"demandRedeem", "v计划赎回", "活期赎回"},
        {"demandLockTender", "加入锁定V计划", "活期锁定购买"},
    };

    static void register(Backend b) {
        b.mobile("accountFirstClick", AccountCalls::accountFirstClick);
        b.path("/user/baseInfo", AccountCalls::baseInfo);
        b.path("/user/userAssetsInfo", AccountCalls::assetsInfo);
        b.mobile("selectUserIncomeDetail", AccountCalls::incomeDetail);
        b.mobile("accountLogList", AccountCalls::accountLogList);
        b.mobile("accountLogDetail", AccountCalls::accountLogDetail);
        b.path("/user/userRechargeCash", AccountCalls::rechargeCash);
        b.mobile("userTenderRecordShoukuan", AccountCalls::collectionList);
        b.mobile("userTenderRecordShoukuanDetail", AccountCalls::collectionDetail);
        b.mobile("userTenderRecordToubiao", AccountCalls::bidList);
        b.path("/user/userTenderInfo", AccountCalls::tenderInfo);
    }

    // ------------------------------------------------------------------ state

    private static List<Investment> investments(State st) {
        return st.module("investRecords", () -> {
            JsonElement seed = st.seed("investRecords");
            List<Investment> l = seed == null ? null
                    : Backend.GSON.<List<Investment>>fromJson(seed, new TypeToken<List<Investment>>() {}.getType());
            return l == null ? new ArrayList<Investment>() : l;
        });
    }

    /** Records a bid of u on t (status 1 success, 2 failed), for the invest records. */
    public static Investment addInvestment(State st, User u, Tender t, double account, int status) {
        Investment i = new Investment();
        i.id = 1000 + st.nextId("investRecord");
        i.userId = u.userId;
        i.tenderId = t.id;
        i.account = Backend.round2(account);
        i.addtime = Backend.now();
        i.status = status;
        investments(st).add(i);
        return i;
    }

    private static List<Investment> investmentsOf(State st, User u) {
        List<Investment> l = new ArrayList<Investment>();
        for (Investment i : investments(st)) {
            if (i.userId == u.userId) {
                l.add(i);
            }
        }
        l.sort(Comparator.comparing((Investment i) -> i.addtime).thenComparingInt(i -> i.id).reversed());
        return l;
    }

    /** u's movements of the balance, newest first: the seeded history and State.logs. */
    private static List<AccountLog> logsOf(State st, User u) {
        List<AccountLog> seeded = st.module("accountLogs", () -> {
            JsonElement seed = st.seed("accountLogs");
            List<AccountLog> l = seed == null ? null
                    : Backend.GSON.<List<AccountLog>>fromJson(seed, new TypeToken<List<AccountLog>>() {}.getType());
            return l == null ? new ArrayList<AccountLog>() : l;
        });
        List<AccountLog> l = new ArrayList<AccountLog>();
        for (AccountLog a : seeded) {
            if (a.userId == u.userId) {
                l.add(a);
            }
        }
        for (AccountLog a : st.logsOf(u)) {
            if (type(a.type) != null) {
                l.add(a);
            }
        }
        l.sort(Comparator.comparing((AccountLog a) -> a.addtime).thenComparingInt(a -> a.id).reversed());
        return l;
    }

    private static String[] type(String key) {
        for (String[] t : TYPES) {
            if (t[0].equals(key)) {
                return t;
            }
        }
        return null;
    }

    /** The schedule of a successful bid, worked out from its tender. */
    static List<Period> schedule(Tender t, Investment inv) {
        List<Period> l = new ArrayList<Period>();
        String start = t.successTime != null ? t.successTime : t.tenderEndtime;
        LocalDate from = LocalDate.parse(start.substring(0, 10));
        double p = inv.account;
        double rate = t.apr / 100 / 12;
        if (t.isday == 1 || t.style == 2) {
            Period x = new Period();
            x.order = 1;
            x.repayTime = (t.isday == 1 ? from.plusDays(t.daylimit) : from.plusMonths(t.timeLimit)).toString();
            x.capital = p;
            x.interest = Backend.round2(t.isday == 1 ? p * t.apr / 100 * t.daylimit / 365 : p * rate * t.timeLimit);
            l.add(x);
        } else {
            int n = t.timeLimit;
            double pay = p * rate * Math.pow(1 + rate, n) / (Math.pow(1 + rate, n) - 1);
            double left = p;
            for (int k = 1; k <= n; k++) {
                Period x = new Period();
                x.order = k;
                x.repayTime = from.plusMonths(k).toString();
                if (t.style == 0) {
                    x.interest = Backend.round2(left * rate);
                    x.capital = k < n ? Backend.round2(pay - x.interest) : Backend.round2(left);
                } else {
                    x.interest = Backend.round2(p * rate);
                    x.capital = k < n ? 0 : p;
                }
                left = Backend.round2(left - x.capital);
                l.add(x);
            }
        }
        for (Period x : l) {
            x.paid = t.status == 94 || x.order <= inv.paidPeriods;
        }
        return l;
    }

    /** Capital and interest still to come to u, from the schedules of the successful bids. */
    private static double[] pending(State st, User u) {
        double[] sum = new double[2];
        for (Investment i : investmentsOf(st, u)) {
            if (i.status != 1) {
                continue;
            }
            for (Period x : schedule(st.tender(i.tenderId), i)) {
                if (!x.paid) {
                    sum[0] += x.capital;
                    sum[1] += x.interest;
                }
            }
        }
        return new double[] {Backend.round2(sum[0]), Backend.round2(sum[1])};
    }

    private static double sumOf(State st, User u, String type) {
        double s = 0;
        for (AccountLog a : logsOf(st, u)) {
            if (a.type.equals(type)) {
                s += a.money;
            }
        }
        return Backend.round2(s);
    }

    private static <T> List<T> page(List<T> all, Request req) {
        int rows = Math.max(1, req.integer("rows", 20));
        int from = Math.max(0, (req.integer("page", 1) - 1) * rows);
        return all.subList(Math.min(from, all.size()), Math.min(from + rows, all.size()));
    }

    /** The user of a bean call ({userId, password}); a refusal is HTTP 401, so that the screen
     *  gets no object and shows its own failure message. */
    private static User beanUser(Request req) {
        try {
            return req.userByPassword();
        } catch (Fail f) {
            throw new Fail(Reply.json(401, Backend.apiFail(f.getMessage())));
        }
    }

    // ------------------------------------------------------------------ calls

    /** accountFirstClick {token} (FragmentAccount.onResume): true the first time the user opens
     *  the account tab, which then checks the payment account (sinaUserFlag). */
    static Object accountFirstClick(Request req) {
        User u = req.user();
        Set<Integer> seen = req.state().module("accountFirstClick", HashSet::new);
        return Backend.ok(seen.add(u.userId));
    }

    /** POST /user/baseInfo/ {userId, password} (FragmentAccount): the bean UserMobile. */
    static Object baseInfo(Request req) {
        User u = beanUser(req);
        double[] pending = pending(req.state(), u);
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("userName", u.userName);
        o.addProperty("useMoney", u.useMoney);
        o.addProperty("noUseMoney", u.freezeMoney);
        o.addProperty("collection", pending[0]);
        o.addProperty("endYieldMoney", pending[1]);
        o.addProperty("total", total(u, pending));
        o.addProperty("useFeelMoney", u.feelMoney);
        o.addProperty("feelMoney", Backend.round2(pending[0] + u.demandMoney));
        o.addProperty("sumYield", 0);
        o.addProperty("hongbao", 0);
        o.addProperty("giftboxMessageCount", 0);
        o.addProperty("systemMessageCount", 0);
        o.addProperty("typeId", 0);
        return o;
    }

    private static double total(User u, double[] pending) {
        return Backend.round2(u.useMoney + u.freezeMoney + u.demandMoney + pending[0] + pending[1]);
    }

    /** POST /user/userAssetsInfo/ {userId, password} (AssetInfoActivity): the bean
     *  UserStatisticsDataMobile. */
    static Object assetsInfo(Request req) {
        User u = beanUser(req);
        double[] pending = pending(req.state(), u);
        JsonObject o = new JsonObject();
        o.addProperty("total", total(u, pending));
        o.addProperty("useMoney", u.useMoney);
        o.addProperty("noUseMoney", u.freezeMoney);
        o.addProperty("sumRechargeMoney", sumOf(req.state(), u, "recharge"));
        o.addProperty("sumWaitAccount", Backend.round2(pending[0] + pending[1]));
        return o;
    }

    /** selectUserIncomeDetail {token} (AssetInfoActivity): interest received (backAllIncome),
     *  still to come (remainderInterest), and all earned with the balance's interest (sumIncome);
     *  money texts with commas. */
    static Object incomeDetail(Request req) {
        User u = req.user();
        State st = req.state();
        double back = 0;
        for (Investment i : investmentsOf(st, u)) {
            if (i.status == 1) {
                for (Period x : schedule(st.tender(i.tenderId), i)) {
                    back += x.paid ? x.interest : 0;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("sumIncome", Backend.money(back + sumOf(st, u, "settlement")));
        o.addProperty("backAllIncome", Backend.money(back));
        o.addProperty("remainderInterest", Backend.money(pending(st, u)[1]));
        return Backend.ok(o);
    }

    /** accountLogList {token, page, rows, logType (a key of TYPES; none for all)}
     *  (FundRecordListActivity): [{id, logType (label), accountStr, addTimeStr, status}]. */
    static Object accountLogList(Request req) {
        User u = req.user();
        String key = req.str("logType", "");
        List<AccountLog> l = new ArrayList<AccountLog>();
        for (AccountLog a : logsOf(req.state(), u)) {
            if (key.isEmpty() || a.type.equals(key)) {
                l.add(a);
            }
        }
        JsonArray rows = new JsonArray();
        for (AccountLog a : page(l, req)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("logType", type(a.type)[1]);
            o.addProperty("accountStr", (a.money >= 0 ? "+" : "-") + Backend.money(Math.abs(a.money)));
            o.addProperty("addTimeStr", a.addtime);
            o.addProperty("status", "成功");
            rows.add(o);
        }
        return Backend.ok(rows);
    }

    /** accountLogDetail {token, logType, id} (FundDetailActivity): {logType (label), money,
     *  statusStr, logTime, name / accountMoney (bids), cname / allOrder (repayments)}. */
    static Object accountLogDetail(Request req) {
        User u = req.user();
        String id = req.need("id");
        for (AccountLog a : logsOf(req.state(), u)) {
            if (String.valueOf(a.id).equals(id)) {
                String[] t = type(a.type);
                JsonObject o = new JsonObject();
                o.addProperty("logType", t[2]);
                o.addProperty("money", Backend.money(Math.abs(a.money)));
                o.addProperty("statusStr", "成功");
                o.addProperty("logTime", a.addtime);
                o.addProperty("name", a.remark);
                o.addProperty("accountMoney", Backend.money(Math.abs(a.money)));
                o.addProperty("cname", a.remark);
                o.addProperty("allOrder", "NO" + a.id);
                return Backend.ok(o);
            }
        }
        throw new Fail("记录不存在");
    }

    /** POST /user/userRechargeCash {userId, password, page, rows} (TradeHistoryActivity):
     *  {total, rows: [Trade {actionType, money, addtime, status}]}, recharges and withdrawals. */
    static Object rechargeCash(Request req) {
        User u = beanUser(req);
        List<AccountLog> l = new ArrayList<AccountLog>();
        for (AccountLog a : logsOf(req.state(), u)) {
            if (a.type.equals("recharge") || a.type.equals("cash")) {
                l.add(a);
            }
        }
        JsonArray rows = new JsonArray();
        for (AccountLog a : page(l, req)) {
            JsonObject o = new JsonObject();
            o.addProperty("actionType", type(a.type)[1]);
            o.addProperty("money", Math.abs(a.money));
            o.addProperty("addtime", a.addtime);
            o.addProperty("status", 1);
            rows.add(o);
        }
        return listPage(l.size(), rows);
    }

    private static JsonObject listPage(int total, JsonArray rows) {
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        o.add("rows", rows);
        return o;
    }

    /** POST /user/userTenderInfo {userId, password, page, rows} (MyInvestActivity):
     *  {total, rows: [Investment {borrowName, tenderTime, account, status}]}. */
    static Object tenderInfo(Request req) {
        User u = beanUser(req);
        State st = req.state();
        List<Investment> l = investmentsOf(st, u);
        JsonArray rows = new JsonArray();
        for (Investment i : page(l, req)) {
            JsonObject o = new JsonObject();
            o.addProperty("borrowName", st.tender(i.tenderId).name);
            o.addProperty("tenderTime", i.addtime);
            o.addProperty("account", i.account);
            o.addProperty("status", i.status);
            rows.add(o);
        }
        return listPage(l.size(), rows);
    }

    /** userTenderRecordToubiao {token, page, rows, searchStatus 0 all, 1 success, 2 failed}
     *  (InvestRecordListActivity): [{borrowName, account, addtimeStr, money (the amount that
     *  counts), borrowAgreementUrl}]. */
    static Object bidList(Request req) {
        User u = req.user();
        State st = req.state();
        int status = req.integer("searchStatus", 0);
        List<Investment> l = new ArrayList<Investment>();
        for (Investment i : investmentsOf(st, u)) {
            if (status == 0 || i.status == status) {
                l.add(i);
            }
        }
        JsonArray rows = new JsonArray();
        for (Investment i : page(l, req)) {
            JsonObject o = new JsonObject();
            o.addProperty("borrowName", st.tender(i.tenderId).name);
            o.addProperty("account", Backend.money(i.account));
            o.addProperty("addtimeStr", i.addtime);
            o.addProperty("money", Backend.money(i.status == 1 ? i.account : 0));
            o.addProperty("borrowAgreementUrl", "http://mobile.example/utilPage/borrowAgreement.html?tenderId=" + i.id);
            rows.add(o);
        }
        return Backend.ok(rows);
    }

    /** userTenderRecordShoukuan {token, page, rows, searchStatus 3 all, 0 to come, 1 settled}
     *  (InvestRecordListActivity): a row per successful bid, [{tenderId (the bid's id),
     *  borrowName, repayAccount (all it brings), orderStr (periods paid/all), statusStr,
     *  repayTime (the next or last)}]. */
    static Object collectionList(Request req) {
        User u = req.user();
        State st = req.state();
        int status = req.integer("searchStatus", 3);
        Map<Investment, List<Period>> l = new LinkedHashMap<Investment, List<Period>>();
        for (Investment i : investmentsOf(st, u)) {
            if (i.status != 1) {
                continue;
            }
            List<Period> s = schedule(st.tender(i.tenderId), i);
            boolean settled = s.get(s.size() - 1).paid;
            if (status == 3 || (status == 1) == settled) {
                l.put(i, s);
            }
        }
        JsonArray rows = new JsonArray();
        for (Investment i : page(new ArrayList<Investment>(l.keySet()), req)) {
            List<Period> s = l.get(i);
            double all = 0;
            int paid = 0;
            Period next = s.get(s.size() - 1);
            for (Period x : s) {
                all += x.capital + x.interest;
                paid += x.paid ? 1 : 0;
                if (!x.paid && x.order < next.order) {
                    next = x;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("tenderId", String.valueOf(i.id));
            o.addProperty("borrowName", st.tender(i.tenderId).name);
            o.addProperty("repayAccount", Backend.money(all));
            o.addProperty("orderStr", paid + "/" + s.size());
            o.addProperty("statusStr", next.paid ? "已结清" : "待收");
            o.addProperty("repayTime", next.repayTime);
            rows.add(o);
        }
        return Backend.ok(rows);
    }

    /** userTenderRecordShoukuanDetail {token, tenderId (the bid's id), page, rows}
     *  (CollectionDetailActivity): the schedule, [{borrowName, orderStr, repayAccount, capital,
     *  interest, lateInterest, repayTime, statusStr}]. */
    static Object collectionDetail(Request req) {
        User u = req.user();
        State st = req.state();
        String id = req.need("tenderId");
        for (Investment i : investmentsOf(st, u)) {
            if (String.valueOf(i.id).equals(id) && i.status == 1) {
                Tender t = st.tender(i.tenderId);
                JsonArray rows = new JsonArray();
                for (Period x : page(schedule(t, i), req)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("borrowName", t.name);
                    o.addProperty("orderStr", "第" + x.order + "期");
                    o.addProperty("repayAccount", Backend.money(x.capital + x.interest));
                    o.addProperty("capital", Backend.money(x.capital));
                    o.addProperty("interest", Backend.money(x.interest));
                    o.addProperty("lateInterest", 0);
                    o.addProperty("repayTime", x.repayTime);
                    o.addProperty("statusStr", x.paid ? "已收" : "待收");
                    rows.add(o);
                }
                return Backend.ok(rows);
            }
        }
        throw new Fail("收款记录不存在");
    }
}
