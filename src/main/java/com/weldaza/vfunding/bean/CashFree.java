/*
 * Holds the three figures of a withdrawal fee answer. Every field is a primitive double, so any
 * missing figure reads as 0.0 rather than null.
 */
package com.weldaza.vfunding.bean;

/**
 * 提现手续费（/account/cashFee 的 obj）
 */
public class CashFree {

    private double fee; // 手续费
    private double real; // 实际到账
    private double hongbaoResult; // 使用红包后剩余

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public double getReal() {
        return real;
    }

    public void setReal(double real) {
        this.real = real;
    }

    public double getHongbaoResult() {
        return hongbaoResult;
    }

    public void setHongbaoResult(double hongbaoResult) {
        this.hongbaoResult = hongbaoResult;
    }
}
