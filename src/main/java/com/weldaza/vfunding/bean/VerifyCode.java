/*
 * Holds only the user id from the code-sending answer; as a primitive int, a missing id reads as
 * 0.
 */
package com.weldaza.vfunding.bean;

/**
 * 找回密码发送验证码的结果（/forgetPassword/）
 */
public class VerifyCode {

    private int userId; // 手机号对应的用户 id

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
