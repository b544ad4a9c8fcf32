/*
 * Holds the withdrawal account answer: available red packets, balance and user name, with plain
 * getters and setters.
 */
package com.weldaza.vfunding.bean;

/**
 * 提现账户信息（/account/cash）
 */
public class AccountCash {

    private int hongbao; // 可用红包
    /**
     * A primitive double, so an unset balance reads as 0.0, and amounts may carry binary rounding.
     */
    private double useMoney; // 可用余额
    private String userName; // 用户姓名

    public int getHongbao() {
        return hongbao;
    }

    public void setHongbao(int hongbao) {
        this.hongbao = hongbao;
    }

    public double getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(double useMoney) {
        this.useMoney = useMoney;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
