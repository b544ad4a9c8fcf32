/*
 * Holds the figures for one user's account centre as plain fields with getters and setters, with
 * no logic of its own. The money fields are boxed Doubles, so an amount that was never set reads
 * back as null, and callers must check before unboxing. The message counts and typeId are
 * primitives, so an unset value reads as 0. userId is boxed, so an unset id stays null and is not
 * confused with 0.
 */
package com.weldaza.vfunding.bean;

/**
 * 用户中心实体
 */
public class UserMobile {
    /**
     * All amounts from here down are boxed, so each getter can return null; for example, adding
     * getTotal to a number without a check throws on unboxing.
     */
    private Double collection;//待收本金
    private Double useFeelMoney;//可使用体验标
    private Double hongbao;//可使用红包
    private Double noUseMoney;//未提现金额
    private Double sumYield;//体验金待收利息

    private Double total;//总资产
    private Double useMoney;//可用余额
    private Integer userId;
    private String userName;
    private Double feelMoney;//待收本金和投资中理财产品
    private Double endYieldMoney;//按月付息待收利息
    private String endYieldTime;

    /**
     * Primitive counts default to 0, so a missing count reads as no messages instead of null.
     */
    private int giftboxMessageCount;
    private int systemMessageCount;
    private int typeId;
    private String userCashUrl;

    public int getGiftboxMessageCount() {
        return giftboxMessageCount;
    }

    public void setGiftboxMessageCount(int giftboxMessageCount) {
        this.giftboxMessageCount = giftboxMessageCount;
    }

    public int getSystemMessageCount() {
        return systemMessageCount;
    }

    public void setSystemMessageCount(int systemMessageCount) {
        this.systemMessageCount = systemMessageCount;
    }

    public Double getCollection() {
        return collection;
    }

    public void setCollection(Double collectionMoney) {
        this.collection = collectionMoney;
    }

    public Double getUseFeelMoney() {
        return useFeelMoney;
    }

    public void setUseFeelMoney(Double useFeelMoney) {
        this.useFeelMoney = useFeelMoney;
    }

    public String getEndYieldTime() {
        return endYieldTime;
    }

    public void setEndYieldTime(String endYieldTime) {
        this.endYieldTime = endYieldTime;
    }

    public Double getHongbao() {
        return hongbao;
    }

    public void setHongbao(Double hongbao) {
        this.hongbao = hongbao;
    }

    public Double getNoUseMoney() {
        return noUseMoney;
    }

    public void setNoUseMoney(Double noUseMoney) {
        this.noUseMoney = noUseMoney;
    }

    public Double getSumYield() {
        return sumYield;
    }

    public void setSumYield(Double sumYield) {
        this.sumYield = sumYield;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    /**
     * Returns the stored Double unchanged, so null passes straight to the caller.
     */
    public Double getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(Double useMoney) {
        this.useMoney = useMoney;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Double getFeelMoney() {
        return feelMoney;
    }

    public void setFeelMoney(Double feelMoney) {
        this.feelMoney = feelMoney;
    }

    public Double getEndYieldMoney() {
        return endYieldMoney;
    }

    public void setEndYieldMoney(Double endYieldMoney) {
        this.endYieldMoney = endYieldMoney;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getUserCashUrl() {
        return userCashUrl;
    }

    public void setUserCashUrl(String userCashUrl) {
        this.userCashUrl = userCashUrl;
    }
}
