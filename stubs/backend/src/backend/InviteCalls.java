/*
 * Stand-in for the app's backend server, which can't be had (see Backend.java): invitations, as the
 * invite tab (FragmentInvite) and FriendListActivity read them. A user's invite code is their
 * userId, which registration takes as inviteUserid (AuthCalls); the invite link is
 * http://m.lendingapp.example/toScan/<code>, the one FragmentInvite shares, and /user/getQRCode
 * draws it as a QR code (zxing). Rebates (返利) are the invitation red packets (GiftCalls, type 2).
 */
package backend;

import backend.Backend.Fail;
import backend.Backend.Reply;
import backend.Backend.Request;
import backend.State.User;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

final class InviteCalls {
    private InviteCalls() {
    }

    static void register(Backend b) {
        b.mobile("fpPage", InviteCalls::fpPage);
        b.mobile("friendList", InviteCalls::friendList);
        b.path("/user/getQRCode", InviteCalls::qrCode);
        b.path("/toScan", InviteCalls::toScan);
    }

    static String link(User u) {
        return "http://m.lendingapp.example/toScan/" + u.userId;
    }

    static List<User> friends(State st, User u) {
        List<User> l = new ArrayList<User>();
        for (User f : st.users) {
            if (f.inviteUserid != null && f.inviteUserid == u.userId) {
                l.add(f);
            }
        }
        return l;
    }

    /** fpPage (FragmentInvite): {lastSumFees, sumFees (rebates last month, in all), giftBoxMoney
     *  (red packets usable now), inviteCount, inviteCode}. */
    static Object fpPage(Request req) {
        User u = req.user();
        State st = req.state();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat("yyyy-MM").format(c.getTime());
        double sum = 0;
        double last = 0;
        double usable = 0;
        for (GiftCalls.Gift g : GiftCalls.of(st, u, "hongbao")) {
            if (g.type == 2) {
                sum += g.money;
                last += g.addtime.startsWith(lastMonth) ? g.money : 0;
            }
            usable += g.usable() ? g.money : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("lastSumFees", Backend.round2(last));
        o.addProperty("sumFees", Backend.round2(sum));
        o.addProperty("giftBoxMoney", Backend.round2(usable));
        o.addProperty("inviteCount", friends(st, u).size());
        o.addProperty("inviteCode", String.valueOf(u.userId));
        return Backend.ok(o);
    }

    /** friendList {page, rows} (FriendListActivity): FriendItem of each user registered with the
     *  caller's invite code. */
    static Object friendList(Request req) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (User f : req.page(friends(req.state(), req.user()), 10)) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", f.userId);
            o.addProperty("username", f.userName);
            o.addProperty("realname", f.realName);
            o.addProperty("realnameStr", f.realName == null || f.realName.isEmpty() ? "未认证"
                    : f.realName.charAt(0) + "**");
            o.addProperty("addtime", f.addtime);
            o.addProperty("addtimeStr", f.addtime == null ? "" : f.addtime.substring(0, 10));
            o.addProperty("typeName", "普通会员");
            out.add(o);
        }
        return Backend.ok(out);
    }

    /** GET /user/getQRCode?userId= (FragmentInvite): the user's invite link as a QR code PNG. */
    static Object qrCode(Request req) throws Exception {
        User u = req.state().userById(req.integer("userId", -1));
        if (u == null) {
            throw new Fail(Reply.json(404, Backend.apiFail("用户不存在")));
        }
        BitMatrix m = new QRCodeWriter().encode(link(u), BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                img.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** GET /toScan/<code>: the page the invite link opens, pointing to registration. */
    static Object toScan(Request req) {
        String code = req.tail();
        if (!code.matches("\\d{1,9}") || req.state().userById(Integer.parseInt(code)) == null) {
            throw new Fail(Reply.html(404, "<html><body>邀请链接无效</body></html>"));
        }
        return Reply.html("<html><head><meta charset=\"UTF-8\"><title>微积金</title></head><body>"
                + "<h3>好友邀请您加入微积金</h3><p>下载微积金App注册，邀请人填写：" + code + "</p></body></html>");
    }
}
