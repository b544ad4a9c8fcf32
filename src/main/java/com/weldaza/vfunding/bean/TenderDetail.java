/*
 * Holds one investment product's detail as plain fields with getters and setters. Two values are
 * derived from the total amount (account) and the amount already invested (accountYes): the sold
 * percentage and the amount left. Most numeric fields are boxed, so values that were never set
 * stay null. The derived getters unbox both fields, so they need both to be set.
 */
package com.weldaza.vfunding.bean;

/**
* Description:理财产品详情实体
*/
public class TenderDetail {

    private String id;
    private String userName;
    private String name;
    /**
     * Total amount; the denominator of getSoldoutPercent and the base of getLeftAmount.
     */
    private Double account;
    private Integer timeLimit;//投资期限
    private Double expectApr;//预期年化收益
    private Double accountYes;//已投标金额
    private Double apr;//固定年化收益
    private Double lowestAccount;//起投金额
    private Double mostAccount;//最高投标额
    private Double terraceFee;// 平台管理费
    private Double guaranteeFee;// 担保费

    private String tenderEndtime;//投标结束时间
    private Integer tenderborrowCount;//投标记录条数
    private int style;//是否新手标
    private String successTime;//起息时间
    private int isday;//判断是按天还是按月
    private int daylimit;//天数

    public int getIsday() {
        return isday;
    }

    public void setIsday(int isday) {
        this.isday = isday;
    }

    public int getDaylimit() {
        return daylimit;
    }

    public void setDaylimit(int daylimit) {
        this.daylimit = daylimit;
    }

    public int getSoldoutPercent() {
        // Divides as doubles, then truncates toward zero. 3500 of 10000 gives 35, and 9999 of
        // 10000 gives 99.99, which becomes 99, so 100 appears only when fully sold. A zero account
        // gives NaN for 0/0, which casts to 0. If either field is null, unboxing throws
        // NullPointerException.
        return (int) (accountYes/account*100);
    }

    public Double getLeftAmount() {
        // Plain subtraction: an account of 10000 with 3500 invested gives 6500. The result goes
        // negative if accountYes ever exceeds account, and it needs both fields non-null.
        return account - accountYes;
    }

    public String getLeftTime() {
        return null;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String title) {
        this.name = title;
    }

    public Double getAccount() {
        return account;
    }

    public void setAccount(Double borrowAmount) {
        this.account = borrowAmount;
    }

    public Integer getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(Integer borrowDuration) {
        this.timeLimit = borrowDuration;
    }

    public Double getExpectApr() {
        return expectApr;
    }

    public void setExpectApr(Double prospectiveEarnings) {
        this.expectApr = prospectiveEarnings;
    }

    public Double getAccountYes() {
        return accountYes;
    }

    public void setAccountYes(Double accountYes) {
        this.accountYes = accountYes;
    }

    public Double getApr() {
        return apr;
    }

    public void setApr(Double borrowYearRate) {
        this.apr = borrowYearRate;
    }

    public Double getLowestAccount() {
        return lowestAccount;
    }

    public void setLowestAccount(Double lowestAccount) {
        this.lowestAccount = lowestAccount;
    }

    public Double getMostAccount() {
        return mostAccount;
    }

    public void setMostAccount(Double mostAccount) {
        this.mostAccount = mostAccount;
    }

    public Double getTerraceFee() {
        return terraceFee;
    }

    public void setTerraceFee(Double terraceFee) {
        this.terraceFee = terraceFee;
    }

    public Double getGuaranteeFee() {
        return guaranteeFee;
    }

    public void setGuaranteeFee(Double guaranteeFee) {
        this.guaranteeFee = guaranteeFee;
    }

    public String getTenderEndtime() {
        return tenderEndtime;
    }

    public void setTenderEndtime(String tenderEndtime) {
        this.tenderEndtime = tenderEndtime;
    }

    public Integer getTenderborrowCount() {
        return tenderborrowCount;
    }

    public void setTenderborrowCount(Integer tenderborrowCount) {
        this.tenderborrowCount = tenderborrowCount;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getSuccessTime() {
        return successTime;
    }

    public void setSuccessTime(String successTime) {
        this.successTime = successTime;
    }
}
