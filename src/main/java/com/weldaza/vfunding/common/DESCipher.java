/*
 * Each encrypt call builds a new Cipher and DES key from a fixed built-in key, encrypts the text's
 * bytes in one doFinal and passes the result to MD5's hex encoder. No state is kept between calls,
 * so every instance gives the same output for the same input.
 */
package com.weldaza.vfunding.common;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密：找回密码时手机号以密文（desphone）随明文一起提交，服务端用同一密钥解密核对。
 * 算法 DES/ECB/PKCS5Padding，密钥为 8 字节 ASCII 串 "vfunding"，明文按 UTF-8 取字节，
 * 密文输出为小写十六进制串。
 */
public class DESCipher {

    /** 与服务端约定的唯一密钥 */
    private static final String KEY = "vfunding";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /**
     * 加密，例如 11 位手机号得到 32 个十六进制字符（两块）。null 返回 null。
     */
    public String encrypt(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // DESKeySpec needs at least 8 key bytes and uses the first 8; a shorter key fails with
            // a GeneralSecurityException.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(KEY.getBytes("US-ASCII"))));
            return MD5.toHexString(cipher.doFinal(plainText.getBytes("UTF-8")));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
