/*
 * Holds the data types for the gift box screens. GiftBoxEntity carries the flags and strings of
 * the giftIndex reply, and four Serializable list-item classes and HongBaoPageEntity carry
 * per-item and total figures. TYPE names the list kinds. GiftBoxActivity fills a GiftBoxEntity
 * with Gson and reads its four boolean flags to show or hide each row's prompt image, and it sends
 * a TYPE to GiftListViewActivity in the "type" extra. Each class is a plain holder of private
 * fields with setters and getters, with no shared state and no required call order.
 */
package com.weldaza.vfunding.activity.giftbox;

import java.io.Serializable;

public class GiftBoxManager {
    /**
     * 礼品盒获取数据实体类
     */
    public static class GiftBoxEntity {
        /**
         * Gson fills this class in GiftBoxActivity.processResponseResult by writing the fields
         * directly through reflection, so the setters are not needed for parsing. A key missing
         * from the JSON leaves its field at the Java default: null for the Strings and false for
         * the flags. A flag the server omits therefore keeps that row's prompt hidden.
         */
        private String cashHongbao;
        private String hikesUseRate;
        /**
         * Read only for row 1 of the gift box list, whose title is itemTitles[1]. true makes that
         * row's prompt image VISIBLE and false makes it GONE.
         */
        private boolean hikesFlag;
        /**
         * Drives the prompt image of row 2, itemTitles[2], in the same way.
         */
        private boolean cashFlag;
        /**
         * Drives the prompt image of row 0, itemTitles[0], even though its name differs from that
         * row's TYPE, HONGBAO.
         */
        private boolean giftFlag;
        /**
         * Kept as a String here, while HongBaoPageEntity holds a field of the same name as a
         * double. Comparing the two means parsing this one first.
         */
        private String sumUseMoney;
        /**
         * Drives the prompt image of row 3, itemTitles[3].
         */
        private boolean otherFlag;
        private String otherGift;

        /**
         * 设置可提现的红包数量
         *
         * @param cashHongbao
         */
        public void setCashHongbao(String cashHongbao) {
            this.cashHongbao = cashHongbao;
        }

        /**
         * 设置用于加息的利率
         *
         * @param hikesUseRate
         */
        public void setHikesUseRate(String hikesUseRate) {
            this.hikesUseRate = hikesUseRate;
        }

        /**
         * 设置加息是否有新内容……true为有新内容，false为没有
         *
         * @param hikesFlag
         */
        public void setHikesFlag(boolean hikesFlag) {
            this.hikesFlag = hikesFlag;
        }

        /**
         * 设置现金券标识……true为有，false为没有
         *
         * @param cashFlag
         */
        public void setCashFlag(boolean cashFlag) {
            this.cashFlag = cashFlag;
        }

        /**
         * 设置礼品的标识……true为有，false为没有
         *
         * @param giftFlag
         */
        public void setGiftFlag(boolean giftFlag) {
            this.giftFlag = giftFlag;
        }

        /**
         * 设置红包的总金额
         *
         * @param sumUseMoney
         */
        public void setSumUseMoney(String sumUseMoney) {
            this.sumUseMoney = sumUseMoney;
        }

        /**
         * 设置其他奖品的标识……true为有，false为没有
         *
         * @param otherFlag
         */
        public void setOtherFlag(boolean otherFlag) {
            this.otherFlag = otherFlag;
        }

        /**
         * 设置其他奖品
         *
         * @param otherGift
         */
        public void setOtherGift(String otherGift) {
            this.otherGift = otherGift;
        }

        public String getCashHongbao() {
            return cashHongbao;
        }

        public String getHikesUseRate() {
            return hikesUseRate;
        }

        public boolean isHikesFlag() {
            return hikesFlag;
        }

        public boolean isCashFlag() {
            return cashFlag;
        }

        public boolean isGiftFlag() {
            return giftFlag;
        }

        public String getSumUseMoney() {
            return sumUseMoney;
        }

        public boolean isOtherFlag() {
            return otherFlag;
        }

        public String getOtherGift() {
            return otherGift;
        }
    }

    /**
     * 红包列表数据实体类
     */
    public static class HongbaoListItemEntity implements Serializable {

        /**
         * Implements Serializable, so an instance can be written into an Intent extra or a Bundle
         * and rebuilt from it. The times, id and addip are Strings kept as given. The int fields
         * isLook, status, type, receiveUser and sendUser hold codes whose meanings are not fixed
         * here, and an unset one reads as 0.
         */
        private String addip;
        private String addtime;
        private String content;
        private String id;
        private int isLook;
        private String loseTime;
        /**
         * A double, so an amount such as 0.1 is stored in binary and can show rounding residue
         * unless it is formatted before display.
         */
        private double money;
        private String updateTime;
        private int receiveUser;
        private int sendUser;
        private int status;
        private String takeTime;
        private String title;
        /**
         * An int code, separate from the GiftBoxManager.TYPE enum; nothing in this class links the
         * two.
         */
        private int type;

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setAddip(String addip) {
            this.addip = addip;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTakeTime(String takeTime) {
            this.takeTime = takeTime;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setLoseTime(String loseTime) {
            this.loseTime = loseTime;
        }

        public void setReceiveUser(int receiveUser) {
            this.receiveUser = receiveUser;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSendUser(int sendUser) {
            this.sendUser = sendUser;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setIsLook(int isLook) {
            this.isLook = isLook;
        }

        public String getAddip() {
            return addip;
        }

        public int getStatus() {
            return status;
        }

        public String getTakeTime() {
            return takeTime;
        }

        public int getType() {
            return type;
        }

        public String getLoseTime() {
            return loseTime;
        }

        public int getReceiveUser() {
            return receiveUser;
        }

        public String getContent() {
            return content;
        }

        public String getId() {
            return id;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getTitle() {
            return title;
        }

        public int getSendUser() {
            return sendUser;
        }

        public double getMoney() {
            return money;
        }

        public int getIsLook() {
            return isLook;
        }
    }

    /**
     * 加息卡列表数据实体类
     */
    public static class JiaxiListItemEntity implements Serializable {

        /**
         * Has the same shape as HongbaoListItemEntity, but carries a double rate in place of money
         * and has no status, type or addip.
         */
        private String addtime;
        private String content;
        private String id;
        private int isLook;
        private double rate;
        private int receiveUser;
        private String title;
        /**
         * If this class is filled by field name, as Gson does for GiftBoxEntity, the JSON key must
         * be spelled exactly lwostTime for the value to be read.
         */
        private String lwostTime;

        public String getLwostTime() {
            return lwostTime;
        }

        public void setLwostTime(String lwostTime) {
            this.lwostTime = lwostTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public void setIsLook(int isLook) {
            this.isLook = isLook;
        }

        public void setReceiveUser(int receiveUser) {
            this.receiveUser = receiveUser;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public double getRate() {
            return rate;
        }

        public int getIsLook() {
            return isLook;
        }

        public int getReceiveUser() {
            return receiveUser;
        }
    }

    /**
     * 提现抵扣券列表数据实体类
     */
    public static class DikouListItemEntity implements Serializable {

        /**
         * A subset of HongbaoListItemEntity's fields, without loseTime, updateTime, status,
         * takeTime or type. money is again a double amount, and each unset int reads as 0.
         */
        private String addip;
        private String addtime;
        private String content;
        private String id;
        private int isLook;
        /**
         * Same double caveat as HongbaoListItemEntity.money: format it before display, or binary
         * rounding residue can appear.
         */
        private double money;
        private int receiveUser;
        private int sendUser;
        private String title;

        public void setId(String id) {
            this.id = id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setAddip(String addip) {
            this.addip = addip;
        }

        public void setSendUser(int sendUser) {
            this.sendUser = sendUser;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setIsLook(int isLook) {
            this.isLook = isLook;
        }

        public void setReceiveUser(int receiveUser) {
            this.receiveUser = receiveUser;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getAddip() {
            return addip;
        }

        public int getSendUser() {
            return sendUser;
        }

        public double getMoney() {
            return money;
        }

        public int getIsLook() {
            return isLook;
        }

        public int getReceiveUser() {
            return receiveUser;
        }
    }

    /**
     * 其他礼品列表数据实体类
     */
    public static class OtherGiftListItemEntity implements Serializable {
        /**
         * Carries no amount or rate at all, only text, addtime and int codes. Its type is an int
         * code, like HongbaoListItemEntity.type, and is unrelated to the TYPE enum.
         */
        private String id;
        private String content;
        private String title;
        private String addtime;
        private int sendUser;
        private int type;
        private int isLook;
        private int receiveUser;

        public void setId(String id) {
            this.id = id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setSendUser(int sendUser) {
            this.sendUser = sendUser;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setIsLook(int isLook) {
            this.isLook = isLook;
        }

        public void setReceiveUser(int receiveUser) {
            this.receiveUser = receiveUser;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getAddtime() {
            return addtime;
        }

        public int getSendUser() {
            return sendUser;
        }

        public int getType() {
            return type;
        }

        public int getIsLook() {
            return isLook;
        }

        public int getReceiveUser() {
            return receiveUser;
        }
    }

    /**
     * 红包的数据实体类
     */
    public static class HongBaoPageEntity implements Serializable {
        /**
         * Four totals as doubles; a missing value reads as 0.0. Nothing here checks that the used,
         * unused and expired totals add up to sumUseMoney, so each should be taken as given.
         */
        private double sumNoUseMoney;
        private double sumUsed;
        private double sumUseMoney;
        private double sumExpire;

        /**
         * 可用余额
         *
         * @param sumNoUseMoney
         */
        public void setSumNoUseMoney(double sumNoUseMoney) {
            this.sumNoUseMoney = sumNoUseMoney;
        }

        /**
         * 已使用
         *
         * @param sumUsed
         */
        public void setSumUsed(double sumUsed) {
            this.sumUsed = sumUsed;
        }

        /**
         * 总额
         *
         * @param sumUseMoney
         */
        public void setSumUseMoney(double sumUseMoney) {
            this.sumUseMoney = sumUseMoney;
        }

        /**
         * 已失效
         *
         * @param sumExpire
         */
        public void setSumExpire(double sumExpire) {
            this.sumExpire = sumExpire;
        }

        public double getSumNoUseMoney() {
            return sumNoUseMoney;
        }

        public double getSumUsed() {
            return sumUsed;
        }

        public double getSumUseMoney() {
            return sumUseMoney;
        }

        public double getSumExpire() {
            return sumExpire;
        }
    }

    /**
     * 列表样式
     */
    public static enum TYPE {

        /**
         * GiftBoxActivity's click switch names HONGBAO, JIAXI, DIKOU and OTHER for rows 0 to 3. It
         * uses constant names rather than ordinals, so reordering the constants does not change
         * which row sends which constant. No row sends MESSAGE. As an enum constant, each value
         * comes back from the "type" extra as the same single instance, so == comparison still
         * works.
         */
        HONGBAO,
        JIAXI,
        DIKOU,
        OTHER,
        MESSAGE,
    }
}
