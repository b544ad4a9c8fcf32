/*
 * Stand-in for the app's backend server, which can't be had (see Backend.java): its in-memory
 * state, seeded from one data file (stubs/backend/data.json) and thrown away by Backend.reset().
 *
 * The core entities are below. A call module that needs more keeps it with module(key, init)
 * (cleared on reset) and may seed it from a section of its own in data.json via seed(section)
 * or seededList(key, section, type).
 * Never send an entity as is (User holds passwords and token): build the answer the app reads.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Supplier;

public final class State {

    // ------------------------------------------------------------------ entities

    public static final class Settings {
        /** Seconds before a phone may be sent another code ("0001" with the seconds left). */
        public int codeWaitSeconds = 60;
        /** Minutes a code stays valid. */
        public int codeValidMinutes = 10;
        /** Experience money (体验金) a new user gets on registering. */
        public double registerFeelMoney;
    }

    public static final class User {
        public int userId;
        /** Login name: the one given at registration, else the phone. Login takes either. */
        public String userName;
        public String phone;
        /** MD5 hex of the login password (data.json holds it plain; load() hashes it). */
        public String password;
        /** MD5 hex of the pay password, null until set (plain in data.json, hashed on load). */
        public String payPassword;
        public String realName;
        public String cardId;
        public String email;
        /** Available balance (可用余额). */
        public double useMoney;
        /** Frozen: withdrawals and bids awaiting the tender's end. */
        public double freezeMoney;
        /** Experience money, spent only on experience tenders (tenderType 1). */
        public double feelMoney;
        /** Money in the savings (demand) product. */
        public double demandMoney;
        public Integer inviteUserid;
        public String addtime;
        /** The token of the last login or registration; null when logged out. */
        public String token;
    }

    public static final class Tender {
        public int id;
        public String name;
        /** 1 car loan (车贷); 2 commercial factoring (保理), opened in BaoliDetailActivity. */
        public int borrowType;
        /** 1 experience tender (体验标, bought with feelMoney); 2 ordinary tender. */
        public int tenderType;
        /** 1 open, 11 experience open, 92 full, 93 repaying, 94 repaid (VFundingConstants). */
        public int status;
        /** Total amount, and the amount already bid. */
        public double account;
        public double accountYes;
        /** Expected annual rate, in percent (12.5 means 12.5%). */
        public double expectApr;
        public double apr;
        /** Term: timeLimit months, or daylimit days when isday is 1. */
        public int timeLimit;
        public int isday;
        public int daylimit;
        public double lowestAccount;
        public double mostAccount;
        /** Repayment style: 0 equal installments, 2 all at maturity, 3 monthly interest. */
        public int style;
        /** The borrower's name as shown. */
        public String userName;
        public String addtime;
        public String tenderEndtime;
        public String successTime;
        /** Display-only texts (descriptions, picture URLs) copied into answers as they are. */
        public JsonObject info = new JsonObject();

        public double left() {
            return Backend.round2(account - accountYes);
        }
    }

    /** The savings product (活期, "demand"): one, open for deposits at any time. */
    public static final class Demand {
        public int id;
        public String borrowName;
        /** Base and top annual rates, in percent. */
        public double annualInterestRate;
        public double maxAnnualInterestRate;
        /** Capacity, and the amount deposited by all users. */
        public double account;
        public double accountYes;
        public double lowestAccount;
        /** Most one user may deposit per day, and hold in all. */
        public double dayLimitMoney;
        public double peopleLimitMoney;
        /** 2 marks it as the new-user product (FragmentHome shows the "new" badge). */
        public int currentStatus;
        public int status;
        /** Display-only texts copied into answers as they are. */
        public JsonObject info = new JsonObject();
    }

    /** A bank the platform supports, with its quick-pay limits (selectAllBankLimit's fields). */
    public static final class Bank {
        public String bankCode;
        public String bankName;
        public double bindingpayFirstLimit;
        public double bindingpaySingleLimit;
        public double bindingpayDayLimit;
    }

    public static final class Province {
        public String province;
        public List<String> cities = new ArrayList<String>();
    }

    /** A slide on the home screen (/scrollpic), with the fields of the app's bean Picture. */
    public static final class Picture {
        public int id;
        /** Title, also of the page the slide opens. */
        public String name;
        /** Image URL. */
        public String pic;
        /** Page opened on a tap; may be empty. */
        public String url;
    }

    /** One movement of a user's money, for the fund records. money is signed. */
    public static final class AccountLog {
        public int id;
        public int userId;
        public String type;
        public double money;
        /** useMoney after the movement. */
        public double useMoney;
        public String remark;
        public String addtime;
    }

    /** A verification code sent to a phone. */
    public static final class Code {
        public String phone;
        public String code;
        public long sentAt;
        /** Set by checkCode, for calls that need the phone proven first. */
        public boolean verified;
    }

    // ------------------------------------------------------------------ the state

    public Settings settings = new Settings();
    public List<User> users = new ArrayList<User>();
    public List<Tender> tenders = new ArrayList<Tender>();
    public Demand demand = new Demand();
    public List<Bank> banks = new ArrayList<Bank>();
    public List<Province> provinces = new ArrayList<Province>();
    public List<Picture> pictures = new ArrayList<Picture>();
    public List<AccountLog> logs = new ArrayList<AccountLog>();
    /** Live codes by phone; removed when used. */
    public final Map<String, Code> codes = new HashMap<String, Code>();
    /** The last code sent to each phone, kept after use (Backend.lastCode). */
    final Map<String, String> lastSent = new HashMap<String, String>();

    private JsonObject data = new JsonObject();
    private final Map<String, Object> modules = new HashMap<String, Object>();
    private final Map<String, Integer> sequences = new HashMap<String, Integer>();
    private final Random random = new SecureRandom();

    /** Reads the data file; passwords in it are plain and get hashed here. */
    public static State load(String path) {
        JsonObject d;
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            d = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend data file not readable: " + path + ": " + e, e);
        }
        State s = new State();
        s.data = d;
        if (d.has("settings")) {
            s.settings = Backend.GSON.fromJson(d.get("settings"), Settings.class);
        }
        s.users = s.list(d, "users", new TypeToken<List<User>>() {});
        s.tenders = s.list(d, "tenders", new TypeToken<List<Tender>>() {});
        if (d.has("demand")) {
            s.demand = Backend.GSON.fromJson(d.get("demand"), Demand.class);
        }
        s.banks = s.list(d, "banks", new TypeToken<List<Bank>>() {});
        s.provinces = s.list(d, "provinces", new TypeToken<List<Province>>() {});
        s.pictures = s.list(d, "pictures", new TypeToken<List<Picture>>() {});
        for (User u : s.users) {
            u.password = Crypto.md5(u.password);
            u.payPassword = u.payPassword == null ? null : Crypto.md5(u.payPassword);
            u.token = null;
        }
        return s;
    }

    private <T> List<T> list(JsonObject d, String key, TypeToken<List<T>> type) {
        List<T> l = d.has(key) ? Backend.GSON.<List<T>>fromJson(d.get(key), type.getType()) : null;
        return l == null ? new ArrayList<T>() : l;
    }

    // ------------------------------------------------------------------ for call modules

    /** A section of data.json (a copy), or null: the seed for a module's own state. */
    public JsonElement seed(String section) {
        JsonElement e = data.get(section);
        return e == null ? null : e.deepCopy();
    }

    /** A module's own list, seeded from the data.json section (none: empty) on first use and
     *  dropped on reset. */
    public <T> List<T> seededList(String key, String section, TypeToken<List<T>> type) {
        return module(key, () -> list(data, section, type));
    }

    /** A module's own piece of state, made by init on first use and dropped on reset, e.g.
     *  {@code List<Record> r = st.module("tenderRecords", ArrayList::new);} */
    @SuppressWarnings("unchecked")
    public <T> T module(String key, Supplier<T> init) {
        Object o = modules.get(key);
        if (o == null) {
            o = init.get();
            modules.put(key, o);
        }
        return (T) o;
    }

    /** The next id of a sequence: 1, 2, 3... ("user" and "tender" go on from the data file's). */
    public int nextId(String sequence) {
        Integer last = sequences.get(sequence);
        if (last == null) {
            last = 0;
            if (sequence.equals("user")) {
                for (User u : users) {
                    last = Math.max(last, u.userId);
                }
            } else if (sequence.equals("tender")) {
                for (Tender t : tenders) {
                    last = Math.max(last, t.id);
                }
            }
        }
        sequences.put(sequence, last + 1);
        return last + 1;
    }

    // ------------------------------------------------------------------ users

    public User userById(int id) {
        for (User u : users) {
            if (u.userId == id) {
                return u;
            }
        }
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user who logs in with name: their userName or their phone. */
    public User userByLogin(String name) {
        for (User u : users) {
            if (name.equals(u.userName) || name.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public User userByToken(String token) {
        for (User u : users) {
            if (token.equals(u.token)) {
                return u;
            }
        }
        return null;
    }

    /** A new token for u, replacing the old one (which stops working). */
    public String login(User u) {
        u.token = UUID.randomUUID().toString();
        return u.token;
    }

    public User addUser(String phone, String userName, String passwordMd5, Integer inviteUserid) {
        User u = new User();
        u.userId = nextId("user");
        u.phone = phone;
        u.userName = userName == null || userName.isEmpty() ? phone : userName;
        u.password = passwordMd5;
        u.inviteUserid = inviteUserid;
        u.addtime = Backend.now();
        users.add(u);
        if (settings.registerFeelMoney > 0) {
            u.feelMoney = settings.registerFeelMoney;
            log(u, "feel", settings.registerFeelMoney, "注册赠送体验金");
        }
        return u;
    }

    // ------------------------------------------------------------------ money

    /** Adds money (negative to take) to u's balance and records it; Fail("余额不足") if short. */
    public AccountLog move(User u, String type, double money, String remark) {
        double after = Backend.round2(u.useMoney + money);
        if (after < 0) {
            throw new Backend.Fail("余额不足");
        }
        u.useMoney = after;
        return log(u, type, money, remark);
    }

    /** Records a movement without touching useMoney (for other pots: freeze, feel, demand). */
    public AccountLog log(User u, String type, double money, String remark) {
        AccountLog l = new AccountLog();
        l.id = nextId("log");
        l.userId = u.userId;
        l.type = type;
        l.money = Backend.round2(money);
        l.useMoney = u.useMoney;
        l.remark = remark;
        l.addtime = Backend.now();
        logs.add(l);
        return l;
    }

    public List<AccountLog> logsOf(User u) {
        List<AccountLog> l = new ArrayList<AccountLog>();
        for (AccountLog a : logs) {
            if (a.userId == u.userId) {
                l.add(a);
            }
        }
        return l;
    }

    // ------------------------------------------------------------------ lookups

    public Tender tender(int id) {
        for (Tender t : tenders) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    /** The tender with this id (as the app sends it, a string), or Fail("标的不存在"). */
    public Tender tender(String id) {
        Tender t = null;
        try {
            t = tender(Integer.parseInt(id.trim()));
        } catch (RuntimeException e) {
            // not a number: no such tender
        }
        if (t == null) {
            throw new Backend.Fail("标的不存在");
        }
        return t;
    }

    public Bank bank(String code) {
        for (Bank b : banks) {
            if (b.bankCode.equals(code)) {
                return b;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ verification codes

    /** Seconds phone must still wait before it may be sent another code; 0 when it may. */
    public int codeWait(String phone) {
        Code c = codes.get(phone);
        if (c == null) {
            return 0;
        }
        long left = c.sentAt + settings.codeWaitSeconds * 1000L - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    }

    /** Makes a new 6-digit code for phone and "sends" it: printed on the console, since no SMS
     *  or call can really be made. channel is "SMS" or "voice". */
    public Code sendCode(String phone, String channel) {
        Code c = new Code();
        c.phone = phone;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.sentAt = System.currentTimeMillis();
        codes.put(phone, c);
        lastSent.put(phone, c.code);
        System.out.println("SMS to " + phone + ": " + c.code + ("SMS".equals(channel) ? "" : " (" + channel + ")"));
        return c;
    }

    /** phone's code while still valid, else null. */
    public Code liveCode(String phone) {
        Code c = phone == null ? null : codes.get(phone);
        if (c != null && System.currentTimeMillis() - c.sentAt > settings.codeValidMinutes * 60000L) {
            codes.remove(phone);
            c = null;
        }
        return c;
    }

    /** Whether given is phone's live code, typed (6 digits) or as its MD5 (the app has both). */
    public boolean codeMatches(String phone, String given) {
        Code c = liveCode(phone);
        return c != null && given != null
                && (given.trim().equals(c.code) || given.trim().equalsIgnoreCase(Crypto.md5(c.code)));
    }

    /** Uses up phone's code. */
    public void useCode(String phone) {
        codes.remove(phone);
    }
}
