package com.weldaza.vfunding.bean;

/**
 * 提现银行卡（/account/cash 的 listBanks 中的一项）
 */
public class Banks {

    /**
     * Integer, so a missing id stays null and unboxing it throws.
     */
    private Integer id; // 银行卡记录 id，提现时作为 bankId 上送
    private String branch; // 开户行
    private String accountInfo; // 卡号信息

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getBranch() {
        return branch;
    }

    public String getAccountInfo() {
        return accountInfo;
    }

}
