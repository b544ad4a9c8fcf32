/*
 * Stand-in for the app's backend server, which can't be had (see Backend.java): the gift box (red
 * packets, rate cards, withdrawal vouchers, other gifts) and the system messages. Seeded from the
 * data.json section "gifts" (one list; "kind" tells hongbao, jiaxi, dikou, other or message).
 * Field names are the ones the callers send and read: GiftBoxActivity, GiftListViewActivity,
 * GiftDetailActivity (beans in GiftBoxManager), MessageListActivity (MessageItem). Registers the
 * invitation calls (InviteCalls) too.
 */
package backend;

import backend.Backend.Fail;
import backend.Backend.Request;
import backend.State.User;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class GiftCalls {
    private GiftCalls() {
    }

    /** One gift or message of a user. Dates as "yyyy-MM-dd HH:mm:ss". */
    static final class Gift {
        String kind;
        int id;
        int receiveUser;
        int sendUser;
        /** Red packets: 1 activity, 2 invitation rebate (FragmentInvite's sums). */
        int type;
        String title;
        String content;
        double money;
        /** Rate cards: the added annual rate, in percent. */
        double rate;
        String addtime;
        /** Red packets: usable from takeTime until loseTime (rate cards: until loseTime). */
        String takeTime;
        String loseTime;
        /** When a red packet was used. */
        String updateTime;
        /** Red packets: 0 unused, 1 used (expiry is read from loseTime). */
        int status;
        /** 0 unread. */
        int isLook;

        /** A red packet's tab: 0 unused, 1 used, 2 expired. */
        int tab() {
            return status == 1 ? 1 : loseTime != null && loseTime.compareTo(Backend.now()) < 0 ? 2 : 0;
        }

        boolean usable() {
            return tab() == 0 && (takeTime == null || takeTime.compareTo(Backend.now()) <= 0);
        }
    }

    static void register(Backend b) {
        b.mobile("giftIndex", GiftCalls::giftIndex);
        b.mobile("hongbaoPage", GiftCalls::hongbaoPage);
        b.mobile("jiaxiPage", GiftCalls::jiaxiPage);
        b.mobile("dikouPage", GiftCalls::dikouPage);
        b.mobile("hongbaoList", req -> list(req, "hongbao"));
        b.mobile("jiaxiList", req -> list(req, "jiaxi"));
        b.mobile("dikouList", req -> list(req, "dikou"));
        b.mobile("otherList", req -> list(req, "other"));
        b.mobile("hongbaoDetail", req -> detail(req, "hongbao", "hongbaoId"));
        b.mobile("jiaxiDetail", req -> detail(req, "jiaxi", "jiaxiId"));
        b.mobile("dikouDetail", req -> detail(req, "dikou", "dikouId"));
        b.mobile("otherDetail", req -> detail(req, "other", "otherId"));
        b.mobile("useHongbao", GiftCalls::useHongbao);
        b.mobile("useHongbaoAny", GiftCalls::useHongbaoAny);
        b.mobile("systemMessageList", GiftCalls::messageList);
        b.mobile("systemMessageDetail", req -> detail(req, "message", "systemMessageId"));
        b.mobile("systemMessageSetLook", GiftCalls::messageSetLook);
        b.mobile("deleteSystemMessage", GiftCalls::deleteMessages);
        InviteCalls.register(b);
    }

    static List<Gift> all(State st) {
        return st.seededList("gifts", "gifts", new TypeToken<List<Gift>>() {});
    }

    /** u's gifts of one kind, newest first. */
    static List<Gift> of(State st, User u, String kind) {
        List<Gift> l = new ArrayList<Gift>();
        for (Gift g : all(st)) {
            if (g.receiveUser == u.userId && g.kind.equals(kind)) {
                l.add(g);
            }
        }
        l.sort((a, c) -> c.addtime.compareTo(a.addtime));
        return l;
    }

    static double sum(List<Gift> l) {
        double s = 0;
        for (Gift g : l) {
            s += g.money;
        }
        return Backend.round2(s);
    }

    /** giftIndex (GiftBoxActivity): GiftBoxEntity; a flag is true while its kind has unread items. */
    static Object giftIndex(Request req) {
        User u = req.user();
        State st = req.state();
        List<Gift> usable = new ArrayList<Gift>();
        for (Gift g : of(st, u, "hongbao")) {
            if (g.usable()) {
                usable.add(g);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("giftFlag", unread(of(st, u, "hongbao")));
        o.addProperty("hikesFlag", unread(of(st, u, "jiaxi")));
        o.addProperty("cashFlag", unread(of(st, u, "dikou")));
        o.addProperty("otherFlag", unread(of(st, u, "other")));
        o.addProperty("sumUseMoney", String.valueOf(sum(usable)));
        o.addProperty("cashHongbao", String.valueOf(sum(of(st, u, "dikou"))));
        o.addProperty("hikesUseRate", String.valueOf(bestRate(st, u)));
        o.addProperty("otherGift", String.valueOf(of(st, u, "other").size()));
        return Backend.ok(o);
    }

    private static boolean unread(List<Gift> l) {
        for (Gift g : l) {
            if (g.isLook == 0) {
                return true;
            }
        }
        return false;
    }

    /** hongbaoPage (GiftListViewActivity): HongBaoPageEntity. sumUseMoney is what "use all" would
     *  credit now; sumNoUseMoney what is not usable yet. */
    static Object hongbaoPage(Request req) {
        User u = req.user();
        double[] sums = new double[4];
        for (Gift g : of(req.state(), u, "hongbao")) {
            sums[g.usable() ? 0 : g.tab() + 1] += g.money;
        }
        JsonObject o = new JsonObject();
        o.addProperty("sumUseMoney", Backend.round2(sums[0]));
        o.addProperty("sumNoUseMoney", Backend.round2(sums[1]));
        o.addProperty("sumUsed", Backend.round2(sums[2]));
        o.addProperty("sumExpire", Backend.round2(sums[3]));
        return Backend.ok(o);
    }

    private static double bestRate(State st, User u) {
        double r = 0;
        for (Gift g : of(st, u, "jiaxi")) {
            if (g.loseTime == null || g.loseTime.compareTo(Backend.now()) >= 0) {
                r = Math.max(r, g.rate);
            }
        }
        return r;
    }

    /** jiaxiPage: {hikesUseRate, lwostTime} (the best live rate card and when the last one ends). */
    static Object jiaxiPage(Request req) {
        User u = req.user();
        String last = null;
        for (Gift g : of(req.state(), u, "jiaxi")) {
            if (g.loseTime != null && (last == null || g.loseTime.compareTo(last) > 0)) {
                last = g.loseTime;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("hikesUseRate", bestRate(req.state(), u));
        if (last != null) {
            o.addProperty("lwostTime", last.substring(0, 4) + "年" + last.substring(5, 7) + "月"
                    + last.substring(8, 10) + "号");
        }
        return Backend.ok(o);
    }

    /** dikouPage: {cashHongbao}, the vouchers' total. */
    static Object dikouPage(Request req) {
        JsonObject o = new JsonObject();
        o.addProperty("cashHongbao", sum(of(req.state(), req.user(), "dikou")));
        return Backend.ok(o);
    }

    /** hongbaoList {status (0 unused, 1 used, 2 expired), page, rows}, jiaxiList, dikouList,
     *  otherList {page, rows}: the items as the list beans read them. */
    static Object list(Request req, String kind) {
        List<Gift> l = new ArrayList<Gift>();
        for (Gift g : of(req.state(), req.user(), kind)) {
            if (!kind.equals("hongbao") || g.tab() == req.integer("status", 0)) {
                l.add(g);
            }
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (Gift g : req.page(l, 10)) {
            out.add(item(g));
        }
        return Backend.ok(out);
    }

    static JsonObject item(Gift g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(g.id));
        o.addProperty("title", g.title);
        o.addProperty("content", g.content == null ? "" : g.content);
        o.addProperty("addtime", g.addtime);
        o.addProperty("isLook", g.isLook);
        o.addProperty("receiveUser", g.receiveUser);
        o.addProperty("sendUser", g.sendUser);
        o.addProperty("type", g.type);
        if (g.kind.equals("hongbao") || g.kind.equals("dikou")) {
            o.addProperty("money", g.money);
        }
        if (g.kind.equals("hongbao")) {
            o.addProperty("status", g.tab());
            o.addProperty("takeTime", g.takeTime);
            o.addProperty("loseTime", g.loseTime);
            o.addProperty("updateTime", g.updateTime == null ? g.addtime : g.updateTime);
        }
        if (g.kind.equals("jiaxi")) {
            o.addProperty("rate", g.rate);
            o.addProperty("lwostTime", g.loseTime);
        }
        return o;
    }

    static Gift find(Request req, String kind, String idKey) {
        String id = req.need(idKey);
        for (Gift g : of(req.state(), req.user(), kind)) {
            if (String.valueOf(g.id).equals(id)) {
                return g;
            }
        }
        throw new Fail(kind.equals("message") ? "消息不存在" : "礼品不存在");
    }

    /** hongbaoDetail {hongbaoId}, jiaxiDetail {jiaxiId}, dikouDetail {dikouId}, otherDetail
     *  {otherId}, systemMessageDetail {systemMessageId}: the item, now read. */
    static Object detail(Request req, String kind, String idKey) {
        Gift g = find(req, kind, idKey);
        g.isLook = 1;
        return Backend.ok(item(g));
    }

    private static void use(State st, User u, Gift g) {
        st.move(u, "hongbao", g.money, "使用红包：" + g.title);
        g.status = 1;
        g.isLook = 1;
        g.updateTime = Backend.now();
    }

    /** useHongbao {hongbaoId} (GiftDetailActivity): credits the red packet to the balance. */
    static Object useHongbao(Request req) {
        Gift g = find(req, "hongbao", "hongbaoId");
        if (g.tab() == 1) {
            throw new Fail("该红包已使用");
        }
        if (g.tab() == 2) {
            throw new Fail("该红包已过期");
        }
        if (!g.usable()) {
            throw new Fail("该红包尚未生效");
        }
        use(req.state(), req.user(), g);
        return Backend.envelope(Backend.SUCCESS, "红包已使用", null);
    }

    /** useHongbaoAny (GiftListViewActivity): credits every usable red packet. */
    static Object useHongbaoAny(Request req) {
        User u = req.user();
        int n = 0;
        for (Gift g : of(req.state(), u, "hongbao")) {
            if (g.usable()) {
                use(req.state(), u, g);
                n++;
            }
        }
        if (n == 0) {
            throw new Fail("没有可使用的红包");
        }
        return Backend.envelope(Backend.SUCCESS, "红包已使用", null);
    }

    /** systemMessageList {page, rows}: MessageItem {id, title, isLook, addtime}, newest first. */
    static Object messageList(Request req) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (Gift g : req.page(of(req.state(), req.user(), "message"), 10)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(g.id));
            o.addProperty("title", g.title);
            o.addProperty("isLook", g.isLook);
            o.addProperty("addtime", g.addtime);
            out.add(o);
        }
        return Backend.ok(out);
    }

    /** systemMessageSetLook: every message of the user read. */
    static Object messageSetLook(Request req) {
        for (Gift g : of(req.state(), req.user(), "message")) {
            g.isLook = 1;
        }
        return Backend.ok(null);
    }

    /** deleteSystemMessage {systemMessageIds: "7,12,30"}. */
    static Object deleteMessages(Request req) {
        List<String> ids = Arrays.asList(req.need("systemMessageIds").split(","));
        List<Gift> mine = of(req.state(), req.user(), "message");
        int n = 0;
        for (Gift g : mine) {
            if (ids.contains(String.valueOf(g.id))) {
                all(req.state()).remove(g);
                n++;
            }
        }
        if (n == 0) {
            throw new Fail("消息不存在");
        }
        return Backend.envelope(Backend.SUCCESS, "删除成功", null);
    }
}
