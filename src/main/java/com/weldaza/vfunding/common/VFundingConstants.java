/*
 * Shared constants for the server API: the version and OS type strings, the key names of the
 * common response envelope, its result codes as strings, and integer codes for tender status and
 * tender results.
 */
package com.weldaza.vfunding.common;

public class VFundingConstants {
    // 接口版本与系统类型
    public static final String API_VERSION = "1.0";
    public static final String OS_TYPE = "android";

    // 接口返回的键
    public static final String RESPONSE_CODE = "responseCode";
    public static final String RESPONSE_MESSAGE = "responseMessage";
    public static final String RESPONSE_OBJECT = "responseObject";

    // 接口返回码
    public static final String RESPONSE_SUCCESS_CODE = "0000";
    public static final String RESPONSE_WAIT_TIME_CODE = "0001";
    public static final String RESPONSE_ALERT_ONE_BTN = "0002";
    public static final String RESPONSE_ALERT_TWO_BTN = "0003";

    // 标的状态
    public static final int TENDER_STATUS_BUY = 1;
    public static final int TENDER_STATUS_TIYAN_BUY = 11;
    public static final int TENDER_STATUS_FULL = 92;
    public static final int TENDER_STATUS_PAYING = 93;
    public static final int TENDER_STATUS_FINISHED = 94;

    // 投标结果
    public static final int TENDER_RESULT_BUY_FULL = 1;
    public static final int TENDER_RESULT_BUY_PART = 2;
    public static final int TENDER_RESULT_TENDER_FULL = 3;
    public static final int TENDER_RESULT_PASSWORD_ERROR = 4;
}
