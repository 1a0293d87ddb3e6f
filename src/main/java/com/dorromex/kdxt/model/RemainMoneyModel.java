/*
 * Mutable holder for one int remainMoney amount, which reads 0 until set.
 */
package com.dorromex.kdxt.model;

public class RemainMoneyModel {
    private int remainMoney;

    public int getRemainMoney() {
        return remainMoney;
    }

    public void setRemainMoney(int remainMoney) {
        this.remainMoney = remainMoney;
    }
}
