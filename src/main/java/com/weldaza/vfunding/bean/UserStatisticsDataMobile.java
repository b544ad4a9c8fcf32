/*
 * Holds five asset totals for the user, each a boxed Double; sumRechargeMoney and sumWaitAccount
 * have getters only.
 */
package com.weldaza.vfunding.bean;

/**
 * 用户资产统计（/user/userAssetsInfo/）
 */
public class UserStatisticsDataMobile {

    /**
     * Each figure is a Double, not a double, so one missing from the answer stays null; check for
     * null before formatting or adding them.
     */
    private Double total; // 总资产
    private Double useMoney; // 可用余额
    private Double noUseMoney; // 冻结金额
    private Double sumRechargeMoney; // 累计充值
    private Double sumWaitAccount; // 待收总额

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(Double useMoney) {
        this.useMoney = useMoney;
    }

    public Double getNoUseMoney() {
        return noUseMoney;
    }

    public void setNoUseMoney(Double noUseMoney) {
        this.noUseMoney = noUseMoney;
    }

    public Double getSumRechargeMoney() {
        return sumRechargeMoney;
    }

    public Double getSumWaitAccount() {
        return sumWaitAccount;
    }

}
