package com.weldaza.vfunding.bean;

/**
 * 找回密码发送验证码的结果（/forgetPassword/）
 */
public class VerifyCode {

    private int userId; // 手机号对应的用户 id
    private String code; // 验证码的 MD5，与输入的 MD5 比较

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
