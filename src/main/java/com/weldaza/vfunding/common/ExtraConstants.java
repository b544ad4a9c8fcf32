/*
 * Fixed string keys held as public constants, so code that stores a value under a key and code
 * that reads it back share one spelling. Most values are CamelCase words, while the three
 * INTENT_PARAM keys repeat their own constant names as values; changing any value breaks lookups
 * still written with the old text.
 */
package com.weldaza.vfunding.common;

public class ExtraConstants {

    public static final String LOGOUT = "Logout"; // 退出
    public static final String USERNAME = "UserName";

    public static final String TENDER_TITLE = "TenderTitle"; // 标题
    public static final String TENDER_STATUS = "TenderStatus"; // 标状态
    public static final String TENDER_TYPE = "TenderType"; // 标类型
    public static final String INVEST_MONEY = "InvestMoney"; // 投资金额
    public static final String TENDER_ID = "TenderID";  // 标ID
    public static final String USER_ID = "UserID"; // 用户ID

    public static final String VERIFY_CODE = "VerifyCode"; // 验证码
    public static final String NEW_PASSWORD = "NewPassword"; // 新密码

    public static final String MOBILE_PHONE = "MobilePhone"; // 手机号码
    public static final String INVITER = "Inviter"; // 邀请人

    public static final String TAB_PAGE_INDEX = "TabPageIndex"; // 主tab页次

    public static final String EXIT = "Exit";
    public static final String CHANGER_USER = "ChangeUser";

    public static final String ADVERTISEMENT_URL = "AdvertisementUrl";
    public static final String INTENT_PARAM_URL = "INTENT_PARAM_URL";
    public static final String INTENT_PARAM_TITLE = "INTENT_PARAM_TITLE";
    public static final String INTENT_PARAM_MONEY = "INTENT_PARAM_MONEY";

}
