/*
 * Data holders for a withdrawal screen: the outer class carries balances, an amount of hongbao and
 * the user's bank cards, while the nested class carries the figures of one withdrawal's fee
 * calculation. Both are plain fields with getters and setters, so any value never set stays at
 * zero or null, and no method computes or checks totals.
 */
package com.weldaza.vfunding.bean.response;

import java.util.List;

/**
 * 提现信息
 */
public class WithdrawInfo {

    private double hongbao; // 可用红包
    /**
     * The getter returns this field as stored, so it is null until setListBanks is called and
     * readers must allow for that.
     */
    private List<MyBankList.Bank> listBanks; // 银行卡信息
    private String userName; // 用户姓名
    private double useMoney; // 可用余额
    private double noUseMoney; // 不可用余额

    public void setHongbao(double hongbao) {
        this.hongbao = hongbao;
    }

    public void setListBanks(List<MyBankList.Bank> listBanks) {
        this.listBanks = listBanks;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUseMoney(double useMoney) {
        this.useMoney = useMoney;
    }

    public double getHongbao() {
        return hongbao;
    }

    public List<MyBankList.Bank> getListBanks() {
        return listBanks;
    }

    public String getUserName() {
        return userName;
    }

    public double getUseMoney() {
        return useMoney;
    }

    public double getNoUseMoney() {
        return noUseMoney;
    }

    public void setNoUseMoney(double noUseMoney) {
        this.noUseMoney = noUseMoney;
    }

    /**
     * Fee results are kept apart from the balances above; nothing here ties takeMoney, fee and
     * hongbaoResult together or checks their sum.
     */
    public static class WithdrawFeeInfo {

        private double fee; // 服务费
        private double takeMoney; // 到账金额
        private double real;
        private double hongbaoResult; // 返还

        public void setFee(double fee) {
            this.fee = fee;
        }

        public void setTakeMoney(double takeMoney) {
            this.takeMoney = takeMoney;
        }

        public void setReal(double real) {
            this.real = real;
        }

        public void setHongbaoResult(double hongbaoResult) {
            this.hongbaoResult = hongbaoResult;
        }

        public double getFee() {
            return fee;
        }

        public double getTakeMoney() {
            return takeMoney;
        }

        public double getReal() {
            return real;
        }

        public double getHongbaoResult() {
            return hongbaoResult;
        }
    }

}
