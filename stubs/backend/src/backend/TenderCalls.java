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
    }

    /** All bids, seeded from data.json "bids". */
    static List<Bid> bids(State st) {
        return st.module("tenderBids", () -> {
            JsonElement seed = st.seed("bids");
            List<Bid> l = seed == null ? null
                    : Backend.GSON.<List<Bid>>fromJson(seed, new TypeToken<List<Bid>>() {}.getType());
            return l == null ? new ArrayList<Bid>() : l;
        });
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
        int rows = Math.max(1, req.integer("rows", 10));
        int from = (Math.max(1, req.integer("page", 1)) - 1) * rows;
        JsonArray a = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + rows); i++) {
            Tender t = all.get(i);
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
        return page(all.size(), a);
    }

    /** GET /scrollpic (FragmentHome): {total, rows} of the bean Picture (id, name, pic, url). */
    static Object scrollpic(Request req) {
        return page(req.state().pictures.size(), Backend.GSON.toJsonTree(req.state().pictures));
    }

    static JsonObject page(int total, JsonElement rows) {
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        o.add("rows", rows);
        return o;
    }
}
