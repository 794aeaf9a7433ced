/*
 * Adds login and register fields to BaseResponce's result and message. Each field is a String with
 * a plain getter and setter and stays null if it was never set.
 */
package com.app.shanjiang.bean;

/**
 * Answer to login and register: data holds the user id on login, uid the new user id on register.
 */
public class LoginResponce extends BaseResponce {
    private String data;
    private String uid;
    private String hxId;
    private String hxPsd;
    private String headIcon;
    /**
     * sharePrice, myStock, myWealth, level and newStock are kept as text, never as numbers, so any
     * arithmetic on them needs parsing first.
     */
    private String sharePrice;
    private String myStock;
    private String myWealth;
    private String level;
    private String newStock;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    public String getHxPsd() {
        return hxPsd;
    }

    public void setHxPsd(String hxPsd) {
        this.hxPsd = hxPsd;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getSharePrice() {
        return sharePrice;
    }

    public void setSharePrice(String sharePrice) {
        this.sharePrice = sharePrice;
    }

    public String getMyStock() {
        return myStock;
    }

    public void setMyStock(String myStock) {
        this.myStock = myStock;
    }

    public String getMyWealth() {
        return myWealth;
    }

    public void setMyWealth(String myWealth) {
        this.myWealth = myWealth;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNewStock() {
        return newStock;
    }

    public void setNewStock(String newStock) {
        this.newStock = newStock;
    }
}
