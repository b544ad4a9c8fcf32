/*
 * Holds a tender's result status and paid amount; payMoney has only a getter.
 */
package com.weldaza.vfunding.bean;

/**
 * 投标结果（/userTenderAction）；status 取值见 VFundingConstants.TENDER_RESULT_*，缺失时为 null
 */
public class UserTenderActionResultVO {

    private Integer status; // 投标结果
    /**
     * A boxed Double, so null when the answer omits it.
     */
    private Double payMoney; // 实际支付金额

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Double getPayMoney() {
        return payMoney;
    }

}
