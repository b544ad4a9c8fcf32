/*
 * One tender record: investor, time and amount. tenderAccount has only a getter and, being a boxed
 * Double, can be null.
 */
package com.weldaza.vfunding.bean;

/**
 * 投标记录
 */
public class TenderHistory {

    private String userName; // 投资人
    private String tenderTime; // 投标时间
    private Double tenderAccount; // 投标金额

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTenderTime() {
        return tenderTime;
    }

    public void setTenderTime(String tenderTime) {
        this.tenderTime = tenderTime;
    }

    public Double getTenderAccount() {
        return tenderAccount;
    }

}
