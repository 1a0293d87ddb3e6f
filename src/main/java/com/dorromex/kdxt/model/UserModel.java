/*
 * Mutable account record with Name, Passward, Money and Credit as ints, HeadUrl, and an int
 * state4Login, each with a plain getter and setter. Int fields default to 0 and strings to null.
 * Setters store values without checks, so negative Money or Credit is accepted. Field names are
 * capitalized except state4Login, which matters for any mapping by field name.
 */
package com.dorromex.kdxt.model;

public class UserModel {
    private String Name;
    private String Passward;
    private int Money;
    private int Credit;
    private String HeadUrl;
    private int state4Login;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPassward() {
        return Passward;
    }

    public void setPassward(String passward) {
        Passward = passward;
    }

    public int getMoney() {
        return Money;
    }

    public void setMoney(int money) {
        Money = money;
    }

    public int getCredit() {
        return Credit;
    }

    public void setCredit(int credit) {
        Credit = credit;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public void setHeadUrl(String headUrl) {
        HeadUrl = headUrl;
    }

    public int getState4Login() {
        return state4Login;
    }

    public void setState4Login(int state4Login) {
        this.state4Login = state4Login;
    }
}
