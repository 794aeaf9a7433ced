/*
 * Carries the user returned by a third-party login as one nested UserData object on top of the
 * common BaseResponce fields. Every user value, even the price, stock, wealth and level ones, is
 * kept as a String, so a caller that needs a number must parse it and handle null.
 */
package com.app.shanjiang.bean;

/**
 * Answer to a third-party login.
 */
public class OtherLoginResponce extends BaseResponce {
    /**
     * Stays null when the answer carries no user, so check it before reading any UserData field.
     */
    private UserData data;

    public UserData getData() {
        return data;
    }

    public void setData(UserData data) {
        this.data = data;
    }

    /**
     * Static so it can be built without an outer response instance; every field starts null and is
     * only filled through its setter.
     */
    public static class UserData {
        private String userId;
        private String userName;
        private String hxId;
        private String hxPsd;
        private String headIcon;
        /**
         * Text, not a number: parse it before doing any arithmetic, and expect null when it was
         * never set.
         */
        private String sharePrice;
        private String myStock;
        private String myWealth;
        private String level;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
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
    }
}
