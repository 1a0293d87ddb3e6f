/*
 * One list entry with a title, a kouhao string and an int titleImage. The constructor requires all
 * three, and setters can change them later without checks.
 */
package com.dorromex.kdxt.model;

public class ShouyeListInfoModel {
    private String title;
    private int titleImage;
    private String kouhao;

    /**
     * The argument order is title, kouhao, then image, which differs from the field order. The int
     * goes last, and swapping the two strings still compiles.
     */
    public ShouyeListInfoModel(String _title,String _kouhao, int _titleImage) {
        title = _title;
        kouhao=_kouhao;
        titleImage = _titleImage;
    }

    public String getKouhao() {
        return kouhao;
    }

    public void setKouhao(String kouhao) {
        this.kouhao = kouhao;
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
