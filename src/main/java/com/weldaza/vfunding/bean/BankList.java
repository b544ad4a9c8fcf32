/*
 * Maps bank codes to an icon drawable and a Chinese display name, using two static tables filled
 * once when the class loads. Both getters fall back when a code is not in the table. BANKINFO is a
 * plain serializable pair of code and name.
 */
package com.weldaza.vfunding.bean;

import com.weldaza.vfunding.R;

import java.io.Serializable;
import java.util.HashMap;

public class BankList {

    private static HashMap<String, Integer> sBankIcons = new HashMap<String, Integer>();
    private static HashMap<String, String> sBankNames = new HashMap<>();

    static {
        sBankIcons.put("BOC", R.drawable.bank_boc);
        sBankIcons.put("ABC", R.drawable.bank_abc);
        sBankIcons.put("CCB", R.drawable.bank_cbhb);
        sBankIcons.put("ICBC", R.drawable.bank_icbc);
        sBankIcons.put("CMB", R.drawable.bank_cmb);
        sBankIcons.put("CITIC", R.drawable.bank_citic);
        sBankIcons.put("CMBC", R.drawable.bank_cmbc);
        sBankIcons.put("GDB", R.drawable.bank_gdb);
        sBankIcons.put("CIB", R.drawable.bank_cib);
        sBankIcons.put("CEB", R.drawable.bank_ceb);
        sBankIcons.put("BOS", R.drawable.bank_bos);
        sBankIcons.put("PSBC", R.drawable.bank_psbc);
        sBankIcons.put("HXB", R.drawable.bank_hxb);
        sBankIcons.put("SZPAB", R.drawable.bank_szpab);
        sBankIcons.put("COMM", R.drawable.bank_comm);
        sBankIcons.put("SPDB", R.drawable.bank_spdb);
        sBankIcons.put("BCCB", R.drawable.bank_bccb);

        sBankNames.put("BOC", "中国银行");
        sBankNames.put("ABC", "农业银行");
        sBankNames.put("CCB", "建设银行");
        sBankNames.put("ICBC", "工商银行");
        sBankNames.put("CMB", "招商银行");
        sBankNames.put("CITIC", "中信银行");
        sBankNames.put("CMBC", "民生银行");
        sBankNames.put("GDB", "广发银行");
        sBankNames.put("CIB", "兴业银行");
        sBankNames.put("CEB", "光大银行");
        sBankNames.put("BOS", "上海银行");
        sBankNames.put("PSBC", "邮政储蓄");
        sBankNames.put("HXB", "华夏银行");
        sBankNames.put("SZPAB", "平安银行");
        sBankNames.put("COMM", "交通银行");
        sBankNames.put("SPDB", "浦发银行");
        sBankNames.put("BCCB", "北京银行");
    }

    public static int getBankIcon(String bankCode) {
        Integer draw = sBankIcons.get(bankCode);
        // An unknown code, including null or a different letter case such as "boc", gets the BOC
        // icon instead of null.
        return draw != null ? draw : R.drawable.bank_boc;
    }

    public static String getBankName(String bankCode) {
        String result = sBankNames.get(bankCode);
        // An unknown or null code gives the fixed "未知银行" label, so callers always get a non-null
        // name.
        if (result == null) result = "未知银行";
        return result;
    }

    /**
     * Its public fields are set only by the constructor, and being Serializable lets it be written
     * with standard Java serialization.
     */
    public static class BANKINFO implements Serializable {
        public BANKINFO(String bankCode, String bankName) {
            this.bankCode = bankCode;
            this.bankName = bankName;
        }

        public String bankCode;
        public String bankName;
    }
}
