/*
 * One investment record: title, time, amount and status. Each field has a getter and setter except
 * borrowName, which has only a getter.
 */
package com.weldaza.vfunding.bean;

/**
 * 我的投资记录
 */
public class Investment {

    private String borrowName; // 借款标题
    private String tenderTime; // 投资时间
    /**
     * A boxed Double, so a record without an amount gives null here; check it before unboxing or
     * formatting.
     */
    private Double account; // 投资金额
    private int status; // 投资状态，见 VFundingUtil.getInvestResult

    public String getBorrowName() {
        return borrowName;
    }

    public String getTenderTime() {
        return tenderTime;
    }

    public void setTenderTime(String tenderTime) {
        this.tenderTime = tenderTime;
    }

    public Double getAccount() {
        return account;
    }

    public void setAccount(Double account) {
        this.account = account;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
