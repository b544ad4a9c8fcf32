/*
 * Plain data holder for one quick-pay card, with a getter and setter for each field. Every field
 * is a reference type, so a value missing from the data stays null. RechargeResult keeps one to
 * record the card a recharge used.
 */
package com.weldaza.vfunding.bean.response;

import java.io.Serializable;

/**
 * 快捷支付银行卡（/accountBank/myQuickPayCards 数组中的一项），在充值页面之间以 Serializable 传递
 */
public class BankItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String bank; // 银行代码，如 ICBC
    private String cardId; // 卡号
    private Integer scId; // 快捷支付卡 id

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public Integer getScId() {
        return scId;
    }

    public void setScId(Integer scId) {
        this.scId = scId;
    }
}
