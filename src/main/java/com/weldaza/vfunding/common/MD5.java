/*
 * Hashes strings with MD5 and encodes byte arrays as lowercase hex; the package-private encoder is
 * shared with DESCipher.
 */
package com.weldaza.vfunding.common;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具：密码、验证码在提交或比较前都先做 MD5
 */
public class MD5 {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * 取字符串（UTF-8 字节）的 MD5，返回 32 位小写十六进制串，例如 "123456" 得到
     * "e10adc3949ba59abbe56e057f20f883e"。null 返回 null。
     */
    public static String ecodeByMD5(String originString) {
        if (originString == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(originString.getBytes("UTF-8"));
            return toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHexString(byte[] bytes) {
        // Two hex characters per byte, so a 16-byte MD5 digest gives 32 characters and an empty
        // array gives an empty string.
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask is needed because >> keeps the sign: byte 0xE1 is -31, -31 >> 4 is -2, and
            // -2 & 0x0f is 14, giving 'e'.
            out[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
