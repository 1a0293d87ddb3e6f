/*
 * One list entry with a title, info text, an int titleImage, a date string and an int messageNum.
 * All five are set by the constructor and can be changed by setters without checks.
 */
package com.dorromex.kdxt.model;

public class XiaoxiListInfoModel {
    private String title;
    private String info;
    private int titleImage;
    private String date;
    private int messageNum;

    /**
     * The arguments go title, info, titleImage, date, messageNum. The two ints sit in the third
     * and fifth positions and the three strings in the other positions. Swapping two ints or two
     * strings still compiles and silently mixes up their values.
     */
    public XiaoxiListInfoModel(String _title, String _info, int _titleImage,String _date,int _messageNum) {
        title = _title;
        info=_info;
        titleImage = _titleImage;
        date=_date;
        messageNum=_messageNum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(int titleImage) {
        this.titleImage = titleImage;
    }
}
