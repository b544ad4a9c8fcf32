package com.weldaza.vfunding.bean.response;

/**
 * /mobile 接口的统一返回：{"responseCode": "0000", "responseMessage": "...", "responseObject": {...}}。
 * 键名与 VFundingConstants.RESPONSE_CODE / RESPONSE_MESSAGE / RESPONSE_OBJECT 一致。
 *
 * @param <T> responseObject 的类型
 */
public class Response<T> {

    private String responseCode; // 返回码，"0000" 为成功
    private String responseMessage; // 提示信息；等待时间类返回码时为剩余秒数
    private T responseObject; // 返回对象

    /**
     * Compare against VFundingConstants.RESPONSE_SUCCESS_CODE with the constant first, because
     * this field stays null when nothing sets it.
     */
    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public T getResponseObject() {
        return responseObject;
    }

    /**
     * 获取短信验证码（phoneCode）的返回对象
     * The code stays on the server, which checks it.
     */
    public static class VerifyCodeEntity {
    }
}
