/*
 * Wraps the bank card list in a single field that has a getter but no setter, so only whatever
 * builds the object from the response data can fill it. The nested Bank type holds one card
 * record. Only its id, account, bank and scId fields have setters; bankName, provinceName,
 * cityName and ktkjfs are read-only.
 */
package com.weldaza.vfunding.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 我的银行卡（/accountBank/myBank）：{"banks": [...]}
 */
public class MyBankList {

    private List<Bank> banks; // 银行卡列表

    public List<Bank> getBanks() {
        return banks;
    }

    /**
     * 一张银行卡；在银行卡页面之间以 Serializable 传递
     */
    public static class Bank implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Boxed Integer, so it is null when absent, and unboxing it to int without a check throws
         * NullPointerException; scId below follows the same rule.
         */
        private Integer id; // 银行卡记录 id，删除时作为 accountId 上送
        private String account; // 卡号
        private String bank; // 银行代码，如 ICBC
        private String bankName; // 银行名称
        private String provinceName; // 开户省份
        private String cityName; // 开户城市
        private String ktkjfs; // 是否已开通快捷支付，"Y" / "N"
        private Integer scId; // 快捷支付卡 id

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getBankName() {
            return bankName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityName() {
            return cityName;
        }

        public String getKtkjfs() {
            return ktkjfs;
        }

        public Integer getScId() {
            return scId;
        }

        public void setScId(Integer scId) {
            this.scId = scId;
        }
    }
}
