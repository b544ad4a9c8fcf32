/*
 * Serializable record of one recharge order: the ticket and trade number come from the server's
 * result, while the amount and card are attached afterwards through setters. The trade number has
 * no setter, so only deserialization or reflection can fill it.
 */
package com.weldaza.vfunding.bean.response;

import java.io.Serializable;

/**
 * 快捷充值下单结果（/accountRecharge/recharge 的 resultObject），推进短信确认时需要 ticket 与 outTradeNo
 */
public class RechargeResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ticket; // 短信确认票据
    private String outTradeNo; // 交易单号
    /**
     * Primitive, so it reads 0.0, never null, until set.
     */
    private double money; // 充值金额，由客户端补上
    private BankItem bankItem; // 充值所用的卡，由客户端补上

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public BankItem getBankItem() {
        return bankItem;
    }

    public void setBankItem(BankItem bankItem) {
        this.bankItem = bankItem;
    }
}
