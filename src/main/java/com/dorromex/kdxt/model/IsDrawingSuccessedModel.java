/*
 * Mutable holder for two int flags. The constants 0 and 1 give the failed and succeeded values for
 * isSuccessed.
 */
package com.dorromex.kdxt.model;

public class IsDrawingSuccessedModel {
    public static final int FALSE_DRAWING=0;//抽奖失败
    public static final int SUCCESSED_DRAWING=1;//抽奖成功
    private int isSuccessed;
    /**
     * isOneTimeDay has no named constants here, and like isSuccessed it reads 0 until set.
     */
    private int isOneTimeDay;

    public int getIsOneTimeDay() {
        return isOneTimeDay;
    }

    public void setIsOneTimeDay(int isOneTimeDay) {
        this.isOneTimeDay = isOneTimeDay;
    }

    public int getIsSuccessed() {
        return isSuccessed;
    }

    public void setIsSuccessed(int isSuccessed) {
        this.isSuccessed = isSuccessed;
    }
}
