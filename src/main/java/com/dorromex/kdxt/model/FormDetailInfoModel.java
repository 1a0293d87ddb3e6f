/*
 * Serializable record of one form's details, held entirely as strings, with a getter and setter
 * per field and no validation. The implicit no-argument constructor leaves every field null, so
 * readers must handle null until a setter or deserializer fills the field. Field names differ from
 * FormDetailFromServerModel for similar data, for example FahuoPhoneNum here and PhoneNumFahuo
 * there. Copying between the two types is therefore done field by field.
 */
package com.dorromex.kdxt.model;

import java.io.Serializable;

public class FormDetailInfoModel implements Serializable {
    /**
     * Field names are capitalized, so any mapping by field name uses keys such as PriceTotal and
     * Id exactly as spelled.
     */
    private String PriceTotal;
    private String AppointmentTime;
    private String FahuoPhoneNum;
    private String FahuoName;
    private String ShouhuoName;
    private String ShouhuoPhoneNum;
    private String Id;
    private String Detail;
    private String Weidu4EP;
    private String Weidu4SP;
    private String Jingdu4EP;
    private String Jingdu4SP;
    private String Name;
    /**
     * Name, Value and Weight are declared last, and they are the three fields that toString does
     * not print.
     */
    private String Value;
    private String Weight;

    /**
     * Joins the first twelve fields as name='value' pairs in declaration order. A null field
     * prints as null, for example Detail='null'.
     */
    @Override
    public String toString() {
        return "FormDetailInfoModel{" +
                "PriceTotal='" + PriceTotal + '\'' +
                ", AppointmentTime='" + AppointmentTime + '\'' +
                ", FahuoPhoneNum='" + FahuoPhoneNum + '\'' +
                ", FahuoName='" + FahuoName + '\'' +
                ", ShouhuoName='" + ShouhuoName + '\'' +
                ", ShouhuoPhoneNum='" + ShouhuoPhoneNum + '\'' +
                ", Id='" + Id + '\'' +
                ", Detail='" + Detail + '\'' +
                ", Weidu4EP='" + Weidu4EP + '\'' +
                ", Weidu4SP='" + Weidu4SP + '\'' +
                ", Jingdu4EP='" + Jingdu4EP + '\'' +
                ", Jingdu4SP='" + Jingdu4SP + '\'' +
                '}';
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getWeight() {
        return Weight;
    }

    public void setWeight(String weight) {
        Weight = weight;
    }

    /**
     * The coordinate getters return the raw string. Converting with Double.parseDouble throws
     * NullPointerException on null and NumberFormatException on non-numeric text.
     */
    public String getWeidu4EP() {
        return Weidu4EP;
    }

    public void setWeidu4EP(String weidu4EP) {
        Weidu4EP = weidu4EP;
    }

    public String getWeidu4SP() {
        return Weidu4SP;
    }

    public void setWeidu4SP(String weidu4SP) {
        Weidu4SP = weidu4SP;
    }

    public String getJingdu4EP() {
        return Jingdu4EP;
    }

    public void setJingdu4EP(String jingdu4EP) {
        Jingdu4EP = jingdu4EP;
    }

    public String getJingdu4SP() {
        return Jingdu4SP;
    }

    public void setJingdu4SP(String jingdu4SP) {
        Jingdu4SP = jingdu4SP;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPriceTotal() {
        return PriceTotal;
    }

    public void setPriceTotal(String priceTotal) {
        PriceTotal = priceTotal;
    }

    public String getAppointmentTime() {
        return AppointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        AppointmentTime = appointmentTime;
    }

    public String getFahuoPhoneNum() {
        return FahuoPhoneNum;
    }

    public void setFahuoPhoneNum(String fahuoPhoneNum) {
        FahuoPhoneNum = fahuoPhoneNum;
    }

    public String getFahuoName() {
        return FahuoName;
    }

    public void setFahuoName(String fahuoName) {
        FahuoName = fahuoName;
    }

    public String getShouhuoName() {
        return ShouhuoName;
    }

    public void setShouhuoName(String shouhuoName) {
        ShouhuoName = shouhuoName;
    }

    public String getShouhuoPhoneNum() {
        return ShouhuoPhoneNum;
    }

    public void setShouhuoPhoneNum(String shouhuoPhoneNum) {
        ShouhuoPhoneNum = shouhuoPhoneNum;
    }
}
