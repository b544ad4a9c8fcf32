/*
 * Stand-in for the app's backend server, which can't be had (see Backend.java): the account tab
 * and its records. The user's figures (FragmentAccount, AssetInfoActivity), the fund records
 * (FundRecordListActivity, FundDetailActivity, TradeHistoryActivity), the investments and their
 * repayment schedules (InvestRecordListActivity, CollectionDetailActivity, MyInvestActivity).
 *
 * Fund records are the user's movements in State.logs plus the history seeded in data.json
 * "accountLogs"; investments are the user's bids (TenderCalls.bids). Once a tender is lent
 * (93 repaying, 94 repaid) a bid has a schedule, worked out from the tender: style 0 equal
 * installments, 2 all at maturity, 3 monthly interest, at the tender's rate plus the bid's rate-up;
 * a period is paid when the tender is repaid or within the bid's paid periods (seeded in
 * "repaidPeriods" {bidId, paidPeriods}).
 * Field names are the ones the callers send and read (named beside each call).
 */
package backend;

import backend.Backend.Fail;
import backend.Backend.Reply;
import backend.Backend.Request;
import backend.State.AccountLog;
import backend.State.Tender;
import backend.State.User;
import backend.TenderCalls.Bid;

import com.google.gson.JsonArray;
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

    /** The periods of a bid's schedule already repaid. */
    static final class Repaid {
        int bidId;
        int paidPeriods;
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

    private static int paidPeriods(State st, Bid b) {
        List<Repaid> all = st.seededList("repaidPeriods", "repaidPeriods", new TypeToken<List<Repaid>>() {});
        for (Repaid r : all) {
            if (r.bidId == b.id) {
                return r.paidPeriods;
            }
        }
        return 0;
    }

    /** u's bids, newest first. */
    private static List<Bid> bidsOf(State st, User u) {
        List<Bid> l = new ArrayList<Bid>();
        for (Bid b : TenderCalls.bids(st)) {
            if (b.userId == u.userId) {
                l.add(b);
            }
        }
        l.sort(Comparator.comparing((Bid b) -> b.addtime).thenComparingInt(b -> b.id).reversed());
        return l;
    }

    /** Whether the tender is lent, so that its bids have a schedule. */
    private static boolean lent(Tender t) {
        return t.status == 93 || t.status == 94;
    }

    /** u's movements of the balance, newest first: the seeded history and State.logs. */
    private static List<AccountLog> logsOf(State st, User u) {
        List<AccountLog> seeded = st.seededList("accountLogs", "accountLogs", new TypeToken<List<AccountLog>>() {});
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

    /** Other modules' names of the same movements. */
    private static final String[][] ALIASES = {
        {"cash_frost", "cash"}, {"hongbao", "giftbox"}, {"demand", "demandTender"}, {"demandCash", "demandRedeem"},
    };

    private static String[] type(String key) {
        for (String[] a : ALIASES) {
            key = a[0].equals(key) ? a[1] : key;
        }
        for (String[] t : TYPES) {
            if (t[0].equals(key)) {
                return t;
            }
        }
        return null;
    }

    /** The schedule of a bid on a lent tender. */
    static List<Period> schedule(State st, Bid b) {
        Tender t = st.tender(b.tenderId);
        List<Period> l = new ArrayList<Period>();
        String start = t.successTime != null ? t.successTime : t.tenderEndtime;
        LocalDate from = LocalDate.parse(start.substring(0, 10));
        double p = b.account;
        double apr = t.apr + b.hikesRate;
        double rate = apr / 100 / 12;
        if (t.isday == 1 || t.style == 2) {
            Period x = new Period();
            x.order = 1;
            x.repayTime = (t.isday == 1 ? from.plusDays(t.daylimit) : from.plusMonths(t.timeLimit)).toString();
            x.capital = p;
            x.interest = Backend.round2(t.isday == 1 ? p * apr / 100 * t.daylimit / 365 : p * rate * t.timeLimit);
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
        int paid = paidPeriods(st, b);
        for (Period x : l) {
            x.paid = t.status == 94 || x.order <= paid;
        }
        return l;
    }

    /** Capital and interest still to come to u, from the schedules of the successful bids. */
    private static double[] pending(State st, User u) {
        double[] sum = new double[2];
        for (Bid b : bidsOf(st, u)) {
            if (!lent(st.tender(b.tenderId))) {
                continue;
            }
            for (Period x : schedule(st, b)) {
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
            if (type(a.type)[0].equals(type)) {
                s += a.money;
            }
        }
        return Backend.round2(s);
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

    /** POST /user/baseInfo/ {userId, password} (FragmentAccount): the bean UserMobile; the gift
     *  box's unread items (giftboxMessageCount) and usable red packets (hongbao), and the unread
     *  messages, from GiftCalls. */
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
        double hongbao = 0;
        int gifts = 0;
        for (String kind : new String[] {"hongbao", "jiaxi", "dikou", "other"}) {
            for (GiftCalls.Gift g : GiftCalls.of(req.state(), u, kind)) {
                hongbao += kind.equals("hongbao") && g.usable() ? g.money : 0;
                gifts += g.isLook == 0 ? 1 : 0;
            }
        }
        int messages = 0;
        for (GiftCalls.Gift g : GiftCalls.of(req.state(), u, "message")) {
            messages += g.isLook == 0 ? 1 : 0;
        }
        o.addProperty("hongbao", Backend.round2(hongbao));
        o.addProperty("giftboxMessageCount", gifts);
        o.addProperty("systemMessageCount", messages);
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
        for (Bid b : bidsOf(st, u)) {
            if (lent(st.tender(b.tenderId))) {
                for (Period x : schedule(st, b)) {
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
            if (key.isEmpty() || type(a.type)[0].equals(key)) {
                l.add(a);
            }
        }
        JsonArray rows = new JsonArray();
        for (AccountLog a : req.page(l, 20)) {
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
            if (type(a.type)[0].equals("recharge") || type(a.type)[0].equals("cash")) {
                l.add(a);
            }
        }
        JsonArray rows = new JsonArray();
        for (AccountLog a : req.page(l, 20)) {
            JsonObject o = new JsonObject();
            o.addProperty("actionType", type(a.type)[1]);
            o.addProperty("money", Math.abs(a.money));
            o.addProperty("addtime", a.addtime);
            o.addProperty("status", 1);
            rows.add(o);
        }
        return Backend.listPage(l.size(), rows);
    }

    /** POST /user/userTenderInfo {userId, password, page, rows} (MyInvestActivity):
     *  {total, rows: [Investment {borrowName, tenderTime, account, status}]}. */
    static Object tenderInfo(Request req) {
        User u = beanUser(req);
        State st = req.state();
        List<Bid> l = bidsOf(st, u);
        JsonArray rows = new JsonArray();
        for (Bid b : req.page(l, 20)) {
            JsonObject o = new JsonObject();
            o.addProperty("borrowName", st.tender(b.tenderId).name);
            o.addProperty("tenderTime", b.addtime);
            o.addProperty("account", b.account);
            o.addProperty("status", b.status);
            rows.add(o);
        }
        return Backend.listPage(l.size(), rows);
    }

    /** userTenderRecordToubiao {token, page, rows, searchStatus 0 all, 1 success, 2 failed}
     *  (InvestRecordListActivity): [{borrowName, account (got in), addtimeStr, money (asked),
     *  borrowAgreementUrl}]. */
    static Object bidList(Request req) {
        User u = req.user();
        State st = req.state();
        int status = req.integer("searchStatus", 0);
        List<Bid> l = new ArrayList<Bid>();
        for (Bid b : bidsOf(st, u)) {
            if (status == 0 || b.status == status) {
                l.add(b);
            }
        }
        JsonArray rows = new JsonArray();
        for (Bid b : req.page(l, 20)) {
            JsonObject o = new JsonObject();
            o.addProperty("borrowName", st.tender(b.tenderId).name);
            o.addProperty("account", Backend.money(b.account));
            o.addProperty("addtimeStr", b.addtime);
            o.addProperty("money", Backend.money(b.money));
            o.addProperty("borrowAgreementUrl", "https://mobile.example/utilPage/borrowAgreement.html?borrowId=" + b.tenderId);
            rows.add(o);
        }
        return Backend.ok(rows);
    }

    /** userTenderRecordShoukuan {token, page, rows, searchStatus 3 all, 0 to come, 1 settled}
     *  (InvestRecordListActivity): a row per bid on a lent tender, [{tenderId (the bid's id),
     *  borrowName, repayAccount (all it brings), orderStr (periods paid/all), statusStr,
     *  repayTime (the next or last)}]. */
    static Object collectionList(Request req) {
        User u = req.user();
        State st = req.state();
        int status = req.integer("searchStatus", 3);
        Map<Bid, List<Period>> l = new LinkedHashMap<Bid, List<Period>>();
        for (Bid b : bidsOf(st, u)) {
            if (!lent(st.tender(b.tenderId))) {
                continue;
            }
            List<Period> s = schedule(st, b);
            boolean settled = s.get(s.size() - 1).paid;
            if (status == 3 || (status == 1) == settled) {
                l.put(b, s);
            }
        }
        JsonArray rows = new JsonArray();
        for (Bid b : req.page(new ArrayList<Bid>(l.keySet()), 20)) {
            List<Period> s = l.get(b);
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
            o.addProperty("tenderId", String.valueOf(b.id));
            o.addProperty("borrowName", st.tender(b.tenderId).name);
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
        for (Bid b : bidsOf(st, u)) {
            Tender t = st.tender(b.tenderId);
            if (String.valueOf(b.id).equals(id) && lent(t)) {
                JsonArray rows = new JsonArray();
                for (Period x : req.page(schedule(st, b), 20)) {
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
