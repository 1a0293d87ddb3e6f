/*
 * Serializable record of one form, with every value held as a String, including coordinates,
 * distances, prices and times. The class uses the implicit no-argument constructor, so every field
 * starts as null. Each field has a getter and a setter that assigns the capitalized field
 * directly, and it can be filled one field at a time. Callers must handle null and parse numbers
 * themselves. equals and hashCode are not overridden, so two instances with the same Id are still
 * unequal.
 */
package com.dorromex.kdxt.model;

import java.io.Serializable;

public class FormDetailFromServerModel implements Serializable {

    /**
     * Field names start with a capital letter, so any serializer that maps by field name uses keys
     * spelled exactly this way, such as Id and OrderID. Renaming a field changes its key.
     */
    private String CustomProperties;
    private String Id;
    private String AppointmentTime;
    private String CreateTime;
    private String Distance4User;
    private String Distance4way;
    private String EndPosition;
    /**
     * The Jingdu and Weidu strings for EP and SP are stored as given. Nothing here checks that
     * they parse as numbers.
     */
    private String Jingdu4EP;
    private String Jingdu4SP;
    private String Name;
    private String Name4Fahuo;
    private String Name4Shouhuo;
    private String OrderID;
    private String PhoneNumFahuo;
    private String PhoneNumShouhuo;
    /**
     * Price and PriceTotal are independent strings, and the class never derives one from the
     * other.
     */
    private String Price;
    private String PriceTotal;
    private String State4want;
    private String StarPosition;
    private String UserID;
    private String Weidu4EP;
    private String Weidu4SP;
    private String Weight;
    private String Detail;
    private String FormType;
    /**
     * GetFormUserName is the only field that toString leaves out.
     */
    private String GetFormUserName;

    /**
     * Builds one line of name='value' pairs in declaration order. String concatenation turns a
     * null field into the text null, so an unset Id prints as Id='null'.
     */
    @Override
    public String toString() {
        return "FormDetailFromServerModel{" +
                "CustomProperties='" + CustomProperties + '\'' +
                ", Id='" + Id + '\'' +
                ", AppointmentTime='" + AppointmentTime + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", Distance4User='" + Distance4User + '\'' +
                ", Distance4way='" + Distance4way + '\'' +
                ", EndPosition='" + EndPosition + '\'' +
                ", Jingdu4EP='" + Jingdu4EP + '\'' +
                ", Jingdu4SP='" + Jingdu4SP + '\'' +
                ", Name='" + Name + '\'' +
                ", Name4Fahuo='" + Name4Fahuo + '\'' +
                ", Name4Shouhuo='" + Name4Shouhuo + '\'' +
                ", OrderID='" + OrderID + '\'' +
                ", PhoneNumFahuo='" + PhoneNumFahuo + '\'' +
                ", PhoneNumShouhuo='" + PhoneNumShouhuo + '\'' +
                ", Price='" + Price + '\'' +
                ", PriceTotal='" + PriceTotal + '\'' +
                ", State4want='" + State4want + '\'' +
                ", StarPosition='" + StarPosition + '\'' +
                ", UserID='" + UserID + '\'' +
                ", Weidu4EP='" + Weidu4EP + '\'' +
                ", Weidu4SP='" + Weidu4SP + '\'' +
                ", Weight='" + Weight + '\'' +
                ", Detail='" + Detail + '\'' +
                ", FormType='" + FormType + '\'' +
                '}';
    }

    /**
     * The getter is named getGetFormUserName because the field itself begins with Get. A
     * bean-style introspector therefore sees the property as getFormUserName.
     */
    public String getGetFormUserName() {
        return GetFormUserName;
    }

    public void setGetFormUserName(String getFormUserName) {
        GetFormUserName = getFormUserName;
    }

    /**
     * Returns FormType as stored. No set of allowed values is enforced.
     */
    public String getFormType() {
        return FormType;
    }

    public void setFormType(String formType) {
        FormType = formType;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    /**
     * StarPosition and EndPosition are stored apart from the Jingdu and Weidu strings. Setting one
     * does not update the others.
     */
    public String getStarPosition() {
        return StarPosition;
    }

    public void setStarPosition(String starPosition) {
        StarPosition = starPosition;
    }

    public String getCustomProperties() {
        return CustomProperties;
    }

    public void setCustomProperties(String customProperties) {
        CustomProperties = customProperties;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAppointmentTime() {
        return AppointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        AppointmentTime = appointmentTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * The distances are strings, so sorting them without parsing uses text order: "10" comes
     * before "9" because '1' sorts before '9'.
     */
    public String getDistance4User() {
        return Distance4User;
    }

    public void setDistance4User(String distance4User) {
        Distance4User = distance4User;
    }

    public String getDistance4way() {
        return Distance4way;
    }

    public void setDistance4way(String distance4way) {
        Distance4way = distance4way;
    }

    public String getEndPosition() {
        return EndPosition;
    }

    public void setEndPosition(String endPosition) {
        EndPosition = endPosition;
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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getName4Fahuo() {
        return Name4Fahuo;
    }

    public void setName4Fahuo(String name4Fahuo) {
        Name4Fahuo = name4Fahuo;
    }

    public String getName4Shouhuo() {
        return Name4Shouhuo;
    }

    public void setName4Shouhuo(String name4Shouhuo) {
        Name4Shouhuo = name4Shouhuo;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getPhoneNumFahuo() {
        return PhoneNumFahuo;
    }

    public void setPhoneNumFahuo(String phoneNumFahuo) {
        PhoneNumFahuo = phoneNumFahuo;
    }

    public String getPhoneNumShouhuo() {
        return PhoneNumShouhuo;
    }

    public void setPhoneNumShouhuo(String phoneNumShouhuo) {
        PhoneNumShouhuo = phoneNumShouhuo;
    }

    /**
     * The price is returned raw. Arithmetic needs a parse first, for example
     * Double.parseDouble("12.5") gives 12.5.
     */
    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getPriceTotal() {
        return PriceTotal;
    }

    public void setPriceTotal(String priceTotal) {
        PriceTotal = priceTotal;
    }

    /**
     * Returns the raw state string. No set of allowed values is checked here.
     */
    public String getState4want() {
        return State4want;
    }

    public void setState4want(String state4want) {
        State4want = state4want;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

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

    public String getWeight() {
        return Weight;
    }

    /**
     * Weight is kept as text here but as an int in FormDetailModel, so copying between the two
     * needs a parse.
     */
    public void setWeight(String weight) {
        Weight = weight;
    }
}
