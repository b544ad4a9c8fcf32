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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    /** A user's savings account (besides User.demandMoney). */
    static final class Account {
        List<Lock> locks = new ArrayList<Lock>();
        List<Interest> interests = new ArrayList<Interest>();
    }

    static final class Savings {
        Map<Integer, Account> accounts = new HashMap<Integer, Account>();
    }

    static void register(Backend b) {
        b.mobile("selectDemandAccount", DemandCalls::selectDemandAccount);
    }

    // ------------------------------------------------------------------ state

    static Savings savings(State st) {
        return st.module("demandSavings", () -> {
            Savings s = new Savings();
            JsonElement seed = st.seed("demandSavings");
            if (seed != null && seed.getAsJsonObject().has("accounts")) {
                for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject().getAsJsonObject("accounts").entrySet()) {
                    Account a = Backend.GSON.fromJson(e.getValue(), Account.class);
                    for (Lock l : a.locks) {
                        l.endsAt = System.currentTimeMillis() + l.daysLeft * 86400000L;
                    }
                    s.accounts.put(Integer.parseInt(e.getKey()), a);
                }
            }
            return s;
        });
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

    /** Adds name (a number) and nameStr (as the screens show money: "1,234.50"). */
    static void put(JsonObject o, String name, double money) {
        o.addProperty(name, Backend.round2(money));
        o.addProperty(name + "Str", Backend.money(money));
    }
}
