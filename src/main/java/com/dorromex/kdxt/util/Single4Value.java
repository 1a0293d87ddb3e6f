/*
 * Holds one shared instance with the send-from (fahuo) place, the receiving (quhuo) place and the
 * user's last reported location. The address screens write through the setters, and other screens
 * read the same object. Values therefore last as long as the process and are never reset here.
 * getInstance and getSingle return the same object, and access to it isn't synchronized.
 */
package com.dorromex.kdxt.util;

/**
 * The places chosen on the address screens and the user's own location, shared by the order forms.
 * Jingdu is the longitude, Weidu the latitude. Names start empty; coordinates start at 0.
 */
public class Single4Value {

    /**
     * Created when the class loads, so every caller gets the one object without a null check.
     */
    private static final Single4Value single = new Single4Value();

    /**
     * Names start as empty strings, so an unchosen place reads as empty text rather than null.
     */
    private String fahuoName = "";
    /**
     * An unset coordinate reads 0.0, which is also a possible real value, so 0 alone doesn't show
     * whether a place was chosen.
     */
    private double fahuoJingdu;
    private double fahuoWeidu;
    private String quhuoName = "";
    private double quhuoJingdu;
    private double quhuoWeidu;
    private double userJingdu;
    private double userWeidu;

    private Single4Value() {
    }

    public static Single4Value getInstance() {
        return single;
    }

    public static Single4Value getSingle() {
        return single;
    }

    public String getFahuoName() {
        return fahuoName;
    }

    public void setFahuoName(String fahuoName) {
        this.fahuoName = fahuoName;
    }

    public double getFahuoJingdu() {
        return fahuoJingdu;
    }

    public void setFahuoJingdu(double fahuoJingdu) {
        this.fahuoJingdu = fahuoJingdu;
    }

    public double getFahuoWeidu() {
        return fahuoWeidu;
    }

    public void setFahuoWeidu(double fahuoWeidu) {
        this.fahuoWeidu = fahuoWeidu;
    }

    public String getQuhuoName() {
        return quhuoName;
    }

    public void setQuhuoName(String quhuoName) {
        this.quhuoName = quhuoName;
    }

    public double getQuhuoJingdu() {
        return quhuoJingdu;
    }

    public void setQuhuoJingdu(double quhuoJingdu) {
        this.quhuoJingdu = quhuoJingdu;
    }

    public double getQuhuoWeidu() {
        return quhuoWeidu;
    }

    public void setQuhuoWeidu(double quhuoWeidu) {
        this.quhuoWeidu = quhuoWeidu;
    }

    public double getUserJingdu() {
        return userJingdu;
    }

    public void setUserJingdu(double userJingdu) {
        this.userJingdu = userJingdu;
    }

    public double getUserWeidu() {
        return userWeidu;
    }

    public void setUserWeidu(double userWeidu) {
        this.userWeidu = userWeidu;
    }
}
