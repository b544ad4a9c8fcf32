package com.weldaza.vfunding.bean.response;

/**
 * 非 /mobile 接口（账户、银行卡、充值、实名等）的统一返回：
 * {"success": true, "msg": "...", "resultObject": ...}
 *
 * @param <T> resultObject 的类型
 */
public class APIResponse<T> {

    /**
     * Primitive, so a body without "success" reads as false.
     */
    private boolean success; // 是否成功
    private String msg; // 提示信息
    /**
     * Null when the body has no resultObject; its type is the caller's T.
     */
    private T resultObject; // 返回对象

    public boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public T getResultObject() {
        return resultObject;
    }

    /**
     * 绑卡、开通快捷支付等操作的结果：result 为 "success" 时，scId 与 bankBindResult.ticket 用于短信确认
     */
    public static class ActionResult {

        /**
         * Compared as text; any value other than "success" means the operation was not accepted.
         */
        private String result; // "success" 表示操作已受理
        /**
         * int, so a missing scId reads as 0.
         */
        private int scId; // 快捷支付卡 id
        /**
         * Null when absent, so check it before reading its ticket.
         */
        private BankBindResult bankBindResult; // 绑卡结果

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public int getScId() {
            return scId;
        }

        public void setScId(int scId) {
            this.scId = scId;
        }

        public BankBindResult getBankBindResult() {
            return bankBindResult;
        }

    }

    /**
     * 绑卡结果，ticket 为短信确认票据
     */
    public static class BankBindResult {

        private String ticket;

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }
    }
}
