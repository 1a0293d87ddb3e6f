/*
 * Serializable, mutable description of a shipment. Names, cities, phones, detail text and time are
 * strings, weight and prices are ints, and distances and coordinates are doubles. Getters and
 * setters pass values through unchanged. Nothing here computes the total from the item price or
 * the distances from the coordinates.
 */
package com.dorromex.kdxt.model;

import java.io.Serializable;

public class FormDetailModel implements Serializable {
    private String name;
    /**
     * cityName is separate from fahuoCityName and shouhuoCityName, and setting one leaves the
     * others untouched.
     */
    private String cityName;
    private String fahuoCityName;//发货城市名
    private String shouhuoCityName;//收货城市名
    /**
     * weight and the two prices are ints, so a caller converting from a double loses the fraction:
     * (int) 2.7 gives 2.
     */
    private int weight;
    private int valuePirece;//物品价格
    private int priceToatial;//总价格
    private String phoneNumShouhuo;//收货电话号码
    private String phoneNumFahuo;//发货电话号码
    private String name4Fahuo;//发货人姓名
    private String name4Shouhuo;//收货人姓名
    /**
     * The distances are doubles with no unit fixed here, and they are never computed from the
     * coordinate fields below.
     */
    private double distance4way;//路途距离
    private double distance4user;//到用户距离
    private String detailInfo;
    /**
     * time is free text. No format is parsed or checked.
     */
    private String time;
    /**
     * The explicit =0 initializers match Java's default, so a coordinate that is still 0 cannot be
     * told apart from one that was never set.
     */
    private double fahuoJingdu=0;//发货地经度
    private double fahuoWeidu=0;//发货地纬度
    private double quhuoJingdu=0;//取货地经度
    private double quhuoWeidu=0;//取货地纬度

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

    public double getDistance4way() {
        return distance4way;
    }

    public void setDistance4way(double distance4way) {
        this.distance4way = distance4way;
    }

    public double getDistance4user() {
        return distance4user;
    }

    public void setDistance4user(double distance4user) {
        this.distance4user = distance4user;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getValuePirece() {
        return valuePirece;
    }

    public void setValuePirece(int valuePirece) {
        this.valuePirece = valuePirece;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getFahuoCityName() {
        return fahuoCityName;
    }

    public void setFahuoCityName(String fahuoCityName) {
        this.fahuoCityName = fahuoCityName;
    }

    public String getShouhuoCityName() {
        return shouhuoCityName;
    }

    public void setShouhuoCityName(String shouhuoCityName) {
        this.shouhuoCityName = shouhuoCityName;
    }

    /**
     * Returns the stored int as is. It is not kept in step with valuePirece or the distances.
     */
    public int getPriceToatial() {
        return priceToatial;
    }

    public void setPriceToatial(int priceToatial) {
        this.priceToatial = priceToatial;
    }

    public String getPhoneNumShouhuo() {
        return phoneNumShouhuo;
    }

    public void setPhoneNumShouhuo(String phoneNumShouhuo) {
        this.phoneNumShouhuo = phoneNumShouhuo;
    }

    public String getPhoneNumFahuo() {
        return phoneNumFahuo;
    }

    public void setPhoneNumFahuo(String phoneNumFahuo) {
        this.phoneNumFahuo = phoneNumFahuo;
    }

    public String getName4Fahuo() {
        return name4Fahuo;
    }

    public void setName4Fahuo(String name4Fahuo) {
        this.name4Fahuo = name4Fahuo;
    }

    public String getName4Shouhuo() {
        return name4Shouhuo;
    }

    public void setName4Shouhuo(String name4Shouhuo) {
        this.name4Shouhuo = name4Shouhuo;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }
}
