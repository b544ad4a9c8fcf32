/*
 * Groups plain data holders for tender responses. Each nested class is a set of private fields
 * with matching getters and setters and no other logic. TenderPageDetail is Serializable so
 * InvestActivity can receive it as an intent extra. It then reads the detail's name, totals,
 * balance, minimum and rates to fill the screen and to check an amount before sending it.
 */
package com.weldaza.vfunding.activity.invest;

import java.io.Serializable;

public class InvestResponses {
    
    /**
     * Describes a tender by its term, rate, status, progress and end time. Getters return exactly
     * what the setters stored; until set, numbers are 0, the boolean is false and strings are
     * null.
     */
    public static class BaseInvestDetail {
        private int timeLimit;

        private int timeLimitDay;

        private String supervise;

        private int isday;

        private int tenderCount;

        private double expectApr;

        private int allStatus;

        private double accountYes;

        private String tenderEndtime;

        private String username;

        private int style;

        /**
         * account is text while accountYes is a double, so code that subtracts them must parse
         * account first.
         */
        private String account;

        private boolean allBorrowIsRepay;

        public void setTimeLimit(int timeLimit) {
            this.timeLimit = timeLimit;
        }

        public void setTimeLimitDay(int timeLimitDay) {
            this.timeLimitDay = timeLimitDay;
        }

        public void setSupervise(String supervise) {
            this.supervise = supervise;
        }

        public void setIsday(int isday) {
            this.isday = isday;
        }

        public void setTenderCount(int tenderCount) {
            this.tenderCount = tenderCount;
        }

        public void setExpectApr(double expectApr) {
            this.expectApr = expectApr;
        }

        public void setAllStatus(int allStatus) {
            this.allStatus = allStatus;
        }

        public void setAccountYes(double accountYes) {
            this.accountYes = accountYes;
        }

        public void setTenderEndtime(String tenderEndtime) {
            this.tenderEndtime = tenderEndtime;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAllBorrowIsRepay(boolean allBorrowIsRepay) {
            this.allBorrowIsRepay = allBorrowIsRepay;
        }

        public int getTimeLimit() {
            return this.timeLimit;
        }

        public int getTimeLimitDay() {
            return this.timeLimitDay;
        }

        public String getSupervise() {
            return this.supervise;
        }

        public int getIsday() {
            return this.isday;
        }

        public int getTenderCount() {
            return this.tenderCount;
        }

        public double getExpectApr() {
            return this.expectApr;
        }

        public int getAllStatus() {
            return this.allStatus;
        }

        public double getAccountYes() {
            return this.accountYes;
        }

        public String getTenderEndtime() {
            return this.tenderEndtime;
        }

        public String getUsername() {
            return this.username;
        }

        public int getStyle() {
            return this.style;
        }

        public String getAccount() {
            return this.account;
        }

        public boolean getAllBorrowIsRepay() {
            return this.allBorrowIsRepay;
        }

    }

    /**
     * Declares no serialVersionUID, so Java computes one from the class shape; the sending and
     * receiving sides must use the same class definition.
     */
    public static class TenderPageDetail implements Serializable {
        private double accountYes;

        /**
         * InvestActivity shows useHikesRate and useRate minus useHikesRate in its tip, for example
         * 4.0 and 1.5 leave 2.5.
         */
        private double useRate;

        private String name;

        /**
         * InvestActivity rejects amounts above useMoney, and Invest All never fills in more than
         * it.
         */
        private double useMoney;

        /**
         * May contain thousands separators such as "10,000.00"; InvestActivity strips the commas
         * before parsing.
         */
        private String account;

        /**
         * An amount below lowestAccount is rejected with a toast before any request is made.
         */
        private double lowestAccount;

        private double useHikesRate;

        public void setAccountYes(double accountYes) {
            this.accountYes = accountYes;
        }

        public void setUseRate(double useRate) {
            this.useRate = useRate;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUseMoney(double useMoney) {
            this.useMoney = useMoney;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setLowestAccount(double lowestAccount) {
            this.lowestAccount = lowestAccount;
        }

        public void setUseHikesRate(double useHikesRate) {
            this.useHikesRate = useHikesRate;
        }

        public double getAccountYes() {
            return this.accountYes;
        }

        public double getUseRate() {
            return this.useRate;
        }

        public String getName() {
            return this.name;
        }

        public double getUseMoney() {
            return this.useMoney;
        }

        public String getAccount() {
            return this.account;
        }

        public double getLowestAccount() {
            return this.lowestAccount;
        }

        public double getUseHikesRate() {
            return this.useHikesRate;
        }

    }

    /**
     * Holds one investor's record. money and account are kept as strings, so callers must parse
     * them before doing arithmetic.
     */
    public static class InvestUserEntity {
        private String username;

        private String tendertime;

        private int status;

        private String money;

        private String account;

        private String allUsername;

        public void setUsername(String username) {
            this.username = username;
        }

        public void setTendertime(String tendertime) {
            this.tendertime = tendertime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAllUsername(String allUsername) {
            this.allUsername = allUsername;
        }

        public String getUsername() {
            return this.username;
        }

        public String getTendertime() {
            return this.tendertime;
        }

        public int getStatus() {
            return this.status;
        }

        public String getMoney() {
            return this.money;
        }

        public String getAccount() {
            return this.account;
        }

        public String getAllUsername() {
            return this.allUsername;
        }

    }

}
