/*
 * Carries one row of the msg table between DBMsgManager and its callers. The table's id isn't
 * kept, so a model can't be matched back to its row.
 */
package com.dorromex.kdxt.model;

/**
 * One local message: type 0 system, 1 nearby, 2 order; isFlash 1 while it counts as new.
 */
public class MsgModel {
    private String title;
    private String info;
    private int type;
    private int isFlash;
    /**
     * Stored as plain text, so its format is whatever the creator wrote.
     */
    private String createTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsFlash() {
        return isFlash;
    }

    public void setIsFlash(int isFlash) {
        this.isFlash = isFlash;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
