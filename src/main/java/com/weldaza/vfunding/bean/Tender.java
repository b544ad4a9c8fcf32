/*
 * Describes one product row: identity, amounts, rate, term and several int type flags.
 * getSoldoutPercent is the only member that computes anything. The boxed amounts, rate and term
 * can be null, while the int flags default to 0 when absent. borrowType and tenderType have
 * getters only.
 */
package com.weldaza.vfunding.bean;

/**
 * 首页理财产品列表项（/borrowListPage 的 rows 中的一项）
 */
public class Tender {

    private String id; // 标 id
    private String name; // 标题
    private Double account; // 借款总额
    private Double accountYes; // 已投标金额
    private Double expectApr; // 预期年化收益
    private Integer timeLimit; // 投资期限（月）
    private int isday; // 1 为按天，其他按月
    private int daylimit; // 天数
    private int status; // 标的状态，见 VFundingConstants.TENDER_STATUS_*
    private int borrowType; // 2 为保理标
    private int tenderType; // 1 为体验标

    /**
     * 已售百分比，向下取整并限制在 0..100：accountYes 2500、account 10000 得到 25。
     * 任一金额缺失或总额为 0 时为 0。
     */
    public int getSoldoutPercent() {
        // account <= 0 catches zero, which would otherwise divide to Infinity or NaN; the null
        // checks come first because unboxing a null Double throws.
        if (account == null || accountYes == null || account <= 0) {
            return 0;
        }
        // The int cast truncates toward zero: 3333 of 10000 gives 33.33, returned as 33, and a
        // share below 1 percent, such as 50 of 10000, gives 0.
        int percent = (int) (accountYes / account * 100);
        // Clamping covers overfunded or negative sums: 12000 of 10000 gives 120, returned as 100,
        // and -500 gives -5, returned as 0.
        return Math.max(0, Math.min(100, percent));
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getAccount() {
        return account;
    }

    public void setAccount(Double account) {
        this.account = account;
    }

    public Double getAccountYes() {
        return accountYes;
    }

    public void setAccountYes(Double accountYes) {
        this.accountYes = accountYes;
    }

    public Double getExpectApr() {
        return expectApr;
    }

    public void setExpectApr(Double expectApr) {
        this.expectApr = expectApr;
    }

    public Integer getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(Integer timeLimit) {
        this.timeLimit = timeLimit;
    }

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBorrowType() {
        return borrowType;
    }

    public int getTenderType() {
        return tenderType;
    }

}
