/*
 * Holds the logged-in user's id, name, password hash and token. token has only a getter; this
 * class declares no setter for it.
 */
package com.weldaza.vfunding.bean;

/**
 * 登录用户信息：登录、注册成功后 responseObject 中返回，也由 VFundingUtil 从本地保存的登录信息还原
 */
public class LoginedUserInfo {

    /**
     * A boxed Integer, so an absent id is null and unboxing it throws a NullPointerException.
     */
    private Integer userId;
    private String userName;
    private String password; // 密码 MD5
    private String token; // 接口令牌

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

}
