/*
 * Android calls filter before each edit. It re-checks the inserted text one character at a time
 * against the whole field that would result, then returns null to accept the edit or the kept
 * characters as a replacement.
 */
package com.weldaza.vfunding.common;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：只允许数字和一个小数点，小数点后最多两位。
 * 不合规的字符被丢弃（粘贴时保留其中合规的部分），在开头输入小数点时补成 "0."；删除总是允许。
 */
public class MoneyNumberInputFilter implements InputFilter {

    /** 小数位数 */
    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        if (start >= end) {
            // 删除等操作直接放行
            return null;
        }
        // This is the text outside dstart..dend; that range is being overwritten, so it is left
        // out of the check.
        String before = dest.subSequence(0, dstart).toString();
        String after = dest.subSequence(dend, dest.length()).toString();

        StringBuilder accepted = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            String piece;
            // This applies only at the very start of the field. For example, with field "5", the
            // cursor before it and "." typed, the check sees "0.5" and "0." is inserted.
            if (c == '.' && before.length() + accepted.length() == 0) {
                piece = "0.";
            } else {
                piece = String.valueOf(c);
            }
            if (isValid(before + accepted + piece + after)) {
                accepted.append(piece);
            }
        }

        // Typing "45" after "12.3": "4" gives "12.34" and is kept, and "5" gives "12.345" and is
        // dropped, so "4" is returned.
        if (accepted.toString().equals(source.subSequence(start, end).toString())) {
            // 原样接受
            return null;
        }
        return accepted.toString();
    }

    /**
     * 空串、纯数字、数字加一个小数点及至多两位小数为合法，如 ""、"12"、"12."、"12.3"、"0.05"
     */
    static boolean isValid(String text) {
        int dot = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '.') {
                if (dot >= 0) {
                    return false;
                }
                dot = i;
            } else if (c < '0' || c > '9') {
                return false;
            }
        }
        // Digits after the dot are length - dot - 1; "12.345" gives 6 - 2 - 1 = 3, above the
        // limit.
        return dot < 0 || text.length() - dot - 1 <= DECIMAL_DIGITS;
    }
}
