/*
 * Stand-in for the app's backend server, which can't be had (see Backend.java): the home screen
 * (savings product, tender list, slides) and the tenders with their bids. Field names are the ones
 * the callers send and read (named beside each call).
 *
 * Bids ("tenders" of a user) are shared: bids(st) lists them all, seeded from data.json "bids";
 * invest(...) places one (balance, tender and bid list change together). Record screens of other
 * modules read bids(st), e.g. a user's: bid.userId == u.userId.
 */
package backend;

import backend.Backend.Fail;
import backend.Backend.Request;
import backend.State.Tender;
import backend.State.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class TenderCalls {
    private TenderCalls() {
    }

    /** One bid of a user on a tender. */
    static final class Bid {
        int id;
        int tenderId;
        /** 0 for investors of the seed who are no users of the stand-in (userName says who). */
        int userId;
        String userName;
        /** The amount asked, and the amount that got in (less when the tender filled up). */
        double money;
        double account;
        /** 1 done (the app's "投资成功"; "部分投资" when account < money). */
        int status;
        /** Rate-up (加息) used on it, in percent; 0 when none. */
        double hikesRate;
        String addtime;
    }

    static void register(Backend b) {
        b.mobile("selectFirstPageDemandBorrow", TenderCalls::homeDemand);
        b.path("/borrowListPage", TenderCalls::borrowListPage);
        b.path("/scrollpic", TenderCalls::scrollpic);
        b.mobile("selectCompanyBorrowInformationDetail", TenderCalls::factoringDetail);
        b.mobile("borrowInvestDetail", TenderCalls::borrowInvestDetail);
        b.mobile("tenderPageDetail", TenderCalls::tenderPageDetail);
        b.mobile("tenderAction", TenderCalls::tenderAction);
        b.mobile("calProfitMgt", TenderCalls::calProfitMgt);
        b.path("/borrowDetails", TenderCalls::borrowDetails);
        b.path("/tenderBorrowByIdListPage", TenderCalls::tenderHistory);
        b.path("/user/userUserMoney", req -> userMoney(req, false));
        b.path("/user/userUserFeelMoney", req -> userMoney(req, true));
        b.path("/userTenderAction", TenderCalls::userTenderAction);
        b.path("/utilPage/borrowAgreement.html", TenderCalls::agreement);
        b.path("/utilPage/newUser.html", req -> Backend.Reply.html(Backend.page("新手专享",
                "新用户注册即得体验金，可投资新手体验标，体验收益归您所有。")));
        b.path("/utilPage/taiPingYang.html", req -> Backend.Reply.html(Backend.page("太平洋保险保障资金安全",
                "平台账户资金由保险公司承保，因盗刷造成的资金损失由保险赔付。")));
    }

    /** A user's rate-up (加息) for investments: useRate in all, useHikesRate taken by one. */
    static final class Hikes {
        int userId;
        double useRate;
        double useHikesRate;
    }

    /** u's rate-up, seeded from data.json "hikes" (none: zero). */
    static Hikes hikes(State st, User u) {
        List<Hikes> all = st.seededList("tenderHikes", "hikes", new TypeToken<List<Hikes>>() {});
        for (Hikes h : all) {
            if (h.userId == u.userId) {
                return h;
            }
        }
        Hikes h = new Hikes();
        h.userId = u.userId;
        all.add(h);
        return h;
    }

    /** All bids, seeded from data.json "bids". */
    static List<Bid> bids(State st) {
        return st.seededList("tenderBids", "bids", new TypeToken<List<Bid>>() {});
    }

    static List<Bid> bidsOn(State st, Tender t) {
        List<Bid> l = new ArrayList<Bid>();
        for (Bid b : bids(st)) {
            if (b.tenderId == t.id) {
                l.add(b);
            }
        }
        return l;
    }

    /** Whether the tender takes bids: open (1) or experience open (11), with money left. */
    static boolean open(Tender t) {
        return (t.status == 1 || t.status == 11) && t.left() > 0;
    }

    /** u bids money on t: at most what is left (the bid is then partial). Money comes from the
     *  experience money on experience tenders (tenderType 1), else from the balance, into the
     *  frozen money until the tender ends. A full tender must be refused by the caller (open()).
     *  Fails when below the least bid (unless it takes the rest), above the most, or short. */
    static Bid invest(State st, User u, Tender t, double money, double hikesRate) {
        double left = t.left();
        if (money <= 0) {
            throw new Fail("请输入正确的投资金额");
        }
        if (money < t.lowestAccount && money < left) {
            throw new Fail("投资金额不能低于" + Backend.money(t.lowestAccount) + "元");
        }
        if (t.mostAccount > 0 && money > t.mostAccount) {
            throw new Fail("单笔投资不能超过" + Backend.money(t.mostAccount) + "元");
        }
        double pay = Backend.round2(Math.min(money, left));
        if (t.tenderType == 1) {
            if (u.feelMoney < pay) {
                throw new Fail("体验金余额不足");
            }
            u.feelMoney = Backend.round2(u.feelMoney - pay);
            st.log(u, "feel", -pay, "体验投标 " + t.name);
        } else {
            if (u.useMoney < pay) {
                throw new Fail("可用余额不足");
            }
            st.move(u, "tender", -pay, "投标冻结 " + t.name);
            u.freezeMoney = Backend.round2(u.freezeMoney + pay);
        }
        t.accountYes = Backend.round2(t.accountYes + pay);
        if (t.left() <= 0) {
            t.status = 92;
        }
        Bid b = new Bid();
        for (Bid x : bids(st)) {
            b.id = Math.max(b.id, x.id);
        }
        b.id++;
        b.tenderId = t.id;
        b.userId = u.userId;
        b.userName = u.userName;
        b.money = Backend.round2(money);
        b.account = pay;
        b.status = 1;
        b.hikesRate = hikesRate;
        b.addtime = Backend.now();
        bids(st).add(b);
        return b;
    }

    /** A name as the lists show it: the first character, then stars. */
    static String masked(String name) {
        return name == null || name.isEmpty() ? "" : name.substring(0, 1) + "***";
    }

    /** selectFirstPageDemandBorrow {} (FragmentHome): the savings product on the home tab; the
     *  app reads id, borrowName, descStr, annualInterestRateStr, maxAnnualInterestRateStr,
     *  currentStatus, taiPingYangUrl. */
    static Object homeDemand(Request req) {
        State.Demand d = req.state().demand;
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("borrowName", d.borrowName);
        o.addProperty("annualInterestRateStr", String.format("%.2f", d.annualInterestRate));
        o.addProperty("maxAnnualInterestRateStr", String.format("%.2f", d.maxAnnualInterestRate));
        o.addProperty("currentStatus", d.currentStatus);
        for (Map.Entry<String, JsonElement> e : d.info.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return Backend.ok(o);
    }

    /** GET /borrowListPage?page=&rows=[&token=] (FragmentHome): {total, rows}, rows with the
     *  fields of the app's bean Tender, open tenders first. */
    static Object borrowListPage(Request req) {
        List<Tender> all = new ArrayList<Tender>();
        for (Tender t : req.state().tenders) {
            if (open(t)) {
                all.add(t);
            }
        }
        for (Tender t : req.state().tenders) {
            if (!open(t)) {
                all.add(t);
            }
        }
        JsonArray a = new JsonArray();
        for (Tender t : req.page(all, 10)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", t.id);
            o.addProperty("name", t.name);
            o.addProperty("account", t.account);
            o.addProperty("accountYes", t.accountYes);
            o.addProperty("expectApr", t.expectApr);
            o.addProperty("timeLimit", t.timeLimit);
            o.addProperty("isday", t.isday);
            o.addProperty("daylimit", t.daylimit);
            o.addProperty("status", t.status);
            o.addProperty("borrowType", t.borrowType);
            o.addProperty("tenderType", t.tenderType);
            a.add(o);
        }
        return Backend.listPage(all.size(), a);
    }

    /** GET /scrollpic (FragmentHome): {total, rows} of the bean Picture (id, name, pic, url). */
    static Object scrollpic(Request req) {
        return Backend.listPage(req.state().pictures.size(), Backend.GSON.toJsonTree(req.state().pictures));
    }

    static String repayment(int style) {
        return style == 0 ? "等额本息" : style == 2 ? "到期还本付息" : style == 3 ? "按月付息，到期还本" : "其他";
    }

    static String term(Tender t) {
        return t.isday == 1 ? t.daylimit + "天" : t.timeLimit + "个月";
    }

    /** selectCompanyBorrowInformationDetail {cbId} (BaoliDetailActivity): a factoring tender, with
     *  the display texts of its data.json "info" (projectDescription, borrowPics...). */
    static Object factoringDetail(Request req) {
        State st = req.state();
        Tender t = st.tender(req.need("cbId"));
        JsonObject o = new JsonObject();
        o.addProperty("annualInterestRateStr", String.format("%.2f", t.expectApr));
        o.addProperty("totalMoney", t.account);
        o.addProperty("totalMoneyStr", Backend.money(t.account) + "元");
        o.addProperty("remainderMoney", t.left());
        o.addProperty("remainderMoneyStr", Backend.money(t.left()) + "元");
        o.addProperty("timeLimitStr", term(t));
        o.addProperty("repaymentMethod", repayment(t.style));
        o.addProperty("tenderMoneyStr", Backend.money(t.lowestAccount) + "元");
        o.addProperty("tenderCount", bidsOn(st, t).size());
        o.addProperty("startDateDescription", "满标审核后计息");
        o.addProperty("dueDateStr", t.tenderEndtime);
        o.addProperty("agreementUrl", "https://mobile.example/utilPage/borrowAgreement.html?borrowId=" + t.id);
        for (Map.Entry<String, JsonElement> e : t.info.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return Backend.ok(o);
    }

    /** GET /utilPage/borrowAgreement.html?borrowId= (the agreement BaoliDetailActivity opens). */
    static Object agreement(Request req) {
        Tender t = req.state().tender(req.need("borrowId"));
        return Backend.Reply.html(Backend.page("借款协议", t.name + "，借款方" + t.userName
                + "，借款金额" + Backend.money(t.account) + "元，年化利率" + t.expectApr + "%，期限" + term(t)
                + "，还款方式" + repayment(t.style) + "。"));
    }

    /** borrowInvestDetail {borrowId} (BaoliInvestRecordActivity): the bids, newest first, as
     *  {username, allUsername, tendertime, status, money (asked), account (got in)}. */
    static Object borrowInvestDetail(Request req) {
        State st = req.state();
        List<Bid> l = bidsOn(st, st.tender(req.need("borrowId")));
        JsonArray a = new JsonArray();
        for (int i = l.size() - 1; i >= 0; i--) {
            Bid b = l.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("username", masked(b.userName));
            o.addProperty("allUsername", b.userName);
            o.addProperty("tendertime", b.addtime);
            o.addProperty("status", b.status);
            o.addProperty("money", String.format("%.2f", b.money));
            o.addProperty("account", String.format("%.2f", b.account));
            a.add(o);
        }
        return Backend.ok(a);
    }

    /** tenderPageDetail {token, borrowId} (BaoliDetailActivity, before InvestActivity): the
     *  tender and the user's balance and rate-up; account as a grouped string ("500,000.00"). */
    static Object tenderPageDetail(Request req) {
        State st = req.state();
        User u = req.user();
        Tender t = st.tender(req.need("borrowId"));
        Hikes h = hikes(st, u);
        JsonObject o = new JsonObject();
        o.addProperty("name", t.name);
        o.addProperty("account", Backend.money(t.account));
        o.addProperty("accountYes", t.accountYes);
        o.addProperty("lowestAccount", t.lowestAccount);
        o.addProperty("useMoney", u.useMoney);
        o.addProperty("useRate", h.useRate);
        o.addProperty("useHikesRate", Math.min(h.useHikesRate, h.useRate));
        return Backend.ok(o);
    }

    /** tenderAction {token, borrowId, payMoney, isUseHikes "1"/"0"} (InvestActivity): answers
     *  {status, realPayMoney}: status 3 when the tender is full, else 1 (2 when only the rest got
     *  in). Other refusals are errors with their message. */
    static Object tenderAction(Request req) {
        State st = req.state();
        User u = req.user();
        Tender t = st.tender(req.need("borrowId"));
        JsonObject o = new JsonObject();
        if (!open(t)) {
            o.addProperty("status", 3);
            return Backend.ok(o);
        }
        double money = req.num("payMoney");
        Hikes h = hikes(st, u);
        double rate = 0;
        if ("1".equals(req.str("isUseHikes"))) {
            rate = Math.min(h.useHikesRate, h.useRate);
            if (rate <= 0) {
                throw new Fail("您没有可用的加息");
            }
        }
        Bid b = invest(st, u, t, money, rate);
        h.useRate = Backend.round2(h.useRate - rate);
        o.addProperty("status", b.account < b.money ? 2 : 1);
        o.addProperty("realPayMoney", b.account);
        return Backend.ok(o);
    }

    /** calProfitMgt {borrowId, money} (CalculatorDialog): the expected interest of money on the
     *  tender, over its term at its rate, as "12.34". */
    static Object calProfitMgt(Request req) {
        Tender t = req.state().tender(req.need("borrowId"));
        if (!req.has("money")) {
            throw new Fail("请输入投资金额");
        }
        double money = req.num("money");
        if (money <= 0) {
            throw new Fail("请输入正确的投资金额");
        }
        double years = t.isday == 1 ? t.daylimit / 365.0 : t.timeLimit / 12.0;
        return Backend.ok(String.format("%.2f", money * t.expectApr / 100 * years));
    }

    /** GET /borrowDetails/{id} (TenderDetailActivity): the bean TenderDetail. */
    static Object borrowDetails(Request req) {
        State st = req.state();
        Tender t = st.tender(req.tail());
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(t.id));
        o.addProperty("userName", t.userName);
        o.addProperty("name", t.name);
        o.addProperty("account", t.account);
        o.addProperty("accountYes", t.accountYes);
        o.addProperty("timeLimit", t.timeLimit);
        o.addProperty("isday", t.isday);
        o.addProperty("daylimit", t.daylimit);
        o.addProperty("expectApr", t.expectApr);
        o.addProperty("apr", t.apr);
        o.addProperty("lowestAccount", t.lowestAccount);
        o.addProperty("mostAccount", t.mostAccount);
        o.addProperty("style", t.style);
        o.addProperty("tenderEndtime", t.tenderEndtime);
        o.addProperty("successTime", t.successTime);
        o.addProperty("tenderborrowCount", bidsOn(st, t).size());
        return o;
    }

    /** GET /tenderBorrowByIdListPage?page=&rows=&id= (TenderHistoryActivity): {total, rows} of
     *  the bean TenderHistory (userName, tenderTime, tenderAccount), newest first. */
    static Object tenderHistory(Request req) {
        State st = req.state();
        List<Bid> l = bidsOn(st, st.tender(req.need("id")));
        Collections.reverse(l);
        JsonArray a = new JsonArray();
        for (Bid b : req.page(l, 10)) {
            JsonObject o = new JsonObject();
            o.addProperty("userName", masked(b.userName));
            o.addProperty("tenderTime", b.addtime);
            o.addProperty("tenderAccount", b.account);
            a.add(o);
        }
        return Backend.listPage(l.size(), a);
    }

    /** POST /user/userUserMoney and /user/userUserFeelMoney {userId, password}
     *  (TenderDetailActivity): the bean UserMobile with useMoney, or with useFeelMoney. */
    static Object userMoney(Request req, boolean feel) {
        User u = req.userByPassword();
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("userName", u.userName);
        o.addProperty(feel ? "useFeelMoney" : "useMoney", feel ? u.feelMoney : u.useMoney);
        return o;
    }

    /** POST /userTenderAction {borrowId, payMoney, paypassword (MD5), userId}
     *  (TenderDetailActivity): the bean UserTenderActionResultVO {status, payMoney}: 1 all got
     *  in, 2 only the rest, 3 the tender is full, 4 wrong pay password; other refusals are an
     *  APIResponse with the message. */
    static Object userTenderAction(Request req) {
        State st = req.state();
        User u = st.userById(req.integer("userId"));
        if (u == null) {
            throw new Fail("用户不存在");
        }
        Tender t = st.tender(req.need("borrowId"));
        JsonObject o = new JsonObject();
        if (!open(t)) {
            o.addProperty("status", 3);
        } else if (u.payPassword == null || !u.payPassword.equalsIgnoreCase(req.str("paypassword", ""))) {
            o.addProperty("status", 4);
        } else {
            Bid b = invest(st, u, t, req.num("payMoney"), 0);
            o.addProperty("status", b.account < b.money ? 2 : 1);
            o.addProperty("payMoney", b.account);
        }
        return o;
    }
}
