/*
 * One fund record: type, amount, time and status. actionType has only a getter, and money, a boxed
 * Double, can be null.
 */
package com.weldaza.vfunding.bean;

/**
 * 资金记录
 */
public class Trade {

    private String actionType; // 交易类型
    private Double money; // 金额
    private String addtime; // 交易时间
    /**
     * As an int, a missing status reads as 0 and so counts as failed under the rule beside it.
     */
    private int status; // 1 为成功，其他为失败

    public String getActionType() {
        return actionType;
    }

    public Double getMoney() {
        return money;
    }

    public void setMoney(Double money) {
        this.money = money;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
