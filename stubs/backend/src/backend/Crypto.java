/*
 * Stand-in for the app's backend server, which can't be had (see Backend.java): the two ciphers
 * the app uses on the wire. Passwords travel as lowercase hex MD5; "desphone" is the phone number
 * under DES/ECB/PKCS5Padding with the 8-byte ASCII key "vfunding", as lowercase hex.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {
    private static final byte[] DES_KEY = "vfunding".getBytes(StandardCharsets.US_ASCII);

    private Crypto() {
    }

    /** Lowercase hex MD5 of the UTF-8 bytes of s. */
    public static String md5(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isMd5(String s) {
        return s != null && s.matches("[0-9a-fA-F]{32}");
    }

    /** A password as stored (MD5 hex): kept when it already is one, hashed when it came plain. */
    public static String password(String s) {
        return isMd5(s) ? s.toLowerCase() : md5(s);
    }

    /** The plain text of a desphone, or null when it is not one. */
    public static String desDecrypt(String hex) {
        try {
            return new String(des(Cipher.DECRYPT_MODE, unhex(hex)), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] des(int mode, byte[] in) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(mode, new SecretKeySpec(DES_KEY, "DES"));
            return c.doFinal(in);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static byte[] unhex(String s) {
        if (s == null || s.length() % 2 != 0) {
            throw new IllegalArgumentException("not hex");
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
