/*
 * Describes one goods return for its detail screen: the consignee block, a list of StatusData
 * entries, one ReturnGoodsData item, a list of ReturnPriceData lines, the payment and invoice
 * fields, a list of StepData entries and the delivery fields. Nothing is computed here, and every
 * getter hands back exactly what was set. Lists and objects are null when absent rather than
 * empty, and the int fields read 0, so a screen should null-check the lists before iterating and
 * treat 0 as the unset value.
 */
package com.app.shanjiang.bean;

import java.util.List;

/**
 * Detail of one return: consignee, status steps, goods, prices and tracking. submitTime is the seconds left to submit a delivery number.
 */
public class ReturnGoodsDetailResponce extends BaseResponce {
    /**
     * Consignee, mobile and address together form the receiving-address block; none of them is
     * checked or formatted here.
     */
    private String consignee;
    private String mobile;
    private String address;
    private String info;
    /**
     * Seconds held as a String, while MainApp.refreshLimitedWlTime counts an int, so a value such
     * as "90061" must be parsed first; it then shows as 1 day and 01:01:01. Null or non-numeric
     * text makes Integer.parseInt throw.
     */
    private String submitTime;
    /**
     * Kept in the order received; each entry carries its own activate and showStatus values rather
     * than the response holding one shared current index.
     */
    private List<StatusData> status;
    /**
     * A single item, not a list, so one return here covers one goods entry.
     */
    private ReturnGoodsData goods;
    /**
     * Name and price pairs, both held as text, kept in the order received.
     */
    private List<ReturnPriceData> returnPrice;
    private String payName;
    private String bestTime;
    /**
     * Int flag; it stays 0 when the value was never set.
     */
    private int isInvoice;
    private String invoiceTitle;
    private String remark;
    /**
     * Int flag that reads 0 when never set, unlike the boolean showStatus of StatusData.
     */
    private int showDelivery;
    private List<StepData> step;
    /**
     * An int, unlike the String submitTime, so it needs no parsing before use.
     */
    private int deliveryTime;
    private String deliveryName;
    private String deliveryInnerNo;

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public List<StatusData> getStatus() {
        return status;
    }

    public void setStatus(List<StatusData> status) {
        this.status = status;
    }

    public ReturnGoodsData getGoods() {
        return goods;
    }

    public void setGoods(ReturnGoodsData goods) {
        this.goods = goods;
    }

    public List<ReturnPriceData> getReturnPrice() {
        return returnPrice;
    }

    public void setReturnPrice(List<ReturnPriceData> returnPrice) {
        this.returnPrice = returnPrice;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getBestTime() {
        return bestTime;
    }

    public void setBestTime(String bestTime) {
        this.bestTime = bestTime;
    }

    public int getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(int isInvoice) {
        this.isInvoice = isInvoice;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getShowDelivery() {
        return showDelivery;
    }

    public void setShowDelivery(int showDelivery) {
        this.showDelivery = showDelivery;
    }

    public List<StepData> getStep() {
        return step;
    }

    public void setStep(List<StepData> step) {
        this.step = step;
    }

    public int getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(int deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public String getDeliveryInnerNo() {
        return deliveryInnerNo;
    }

    public void setDeliveryInnerNo(String deliveryInnerNo) {
        this.deliveryInnerNo = deliveryInnerNo;
    }

    /**
     * One status entry; activate is an int while showStatus is a boolean, and they default to 0
     * and false.
     */
    public static class StatusData {
        private int activate;
        private String statusName;
        private boolean showStatus;

        public int getActivate() {
            return activate;
        }

        public void setActivate(int activate) {
            this.activate = activate;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public boolean isShowStatus() {
            return showStatus;
        }

        public void setShowStatus(boolean showStatus) {
            this.showStatus = showStatus;
        }
    }

    /**
     * The returned goods; price and num are strings while isSale is an int, so working out price
     * times num needs both parsed first.
     */
    public static class ReturnGoodsData {
        private String goodsId;
        private String goodsName;
        private int isSale;
        private String imgUrl;
        private String price;
        private String num;
        private String skuSize;
        private String color;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public int getIsSale() {
            return isSale;
        }

        public void setIsSale(int isSale) {
            this.isSale = isSale;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getSkuSize() {
            return skuSize;
        }

        public void setSkuSize(String skuSize) {
            this.skuSize = skuSize;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /**
     * One priced line; price is text, so summing the lines needs each one parsed.
     */
    public static class ReturnPriceData {
        private String name;
        private String price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * One timeline entry; times is kept as a String, not as a parsed time value.
     */
    public static class StepData {
        private String times;
        private String text;

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
