/*
 * Plain holder for a card number and a name, each read and written through its own getter and
 * setter with no checks.
 */
package com.weldaza.vfunding.bean.response;

/**
 * 用户信息
 */
public class PersonInfo {

    // 身份认证卡号
    private String card;
    // 姓名
    private String realname;

    public void setCard(String card) {
        this.card = card;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getCard() {
        return card;
    }

    public String getRealname() {
        return realname;
    }

}
