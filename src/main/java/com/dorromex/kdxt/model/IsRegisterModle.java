/*
 * Mutable holder for one int isRegister flag, which reads 0 until set.
 */
package com.dorromex.kdxt.model;

public class IsRegisterModle {
    private int isRegister;

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

}
