/*
 * A flat row model for MallRecycleAdapter: one class carries the fields of every row type, and
 * getType decides which of them are read. Title rows use hideSeparate, titleIcon and
 * templateTitle; brand rows use imageUrl and brandName; template rows use templateItem; goods rows
 * use imageUrl, goodsName and flashPrice. Fields outside a row's type stay null, false or 0.
 */
package com.app.shanjiang.bean;

import java.util.List;

/**
 * One row of the mall page: type 1 section title, 2 brand, 3 template block, 4 goods.
 */
public class MallTemplateDataBean {
    /**
     * Must not be 0, which clashes with the adapter's header type; values other than 1 to 3 bind
     * as a goods row.
     */
    private int type;
    /**
     * Read only on title rows, where it hides the separator view.
     */
    private boolean hideSeparate;
    private String titleIcon;
    private String templateTitle;
    private String brandId;
    private String brandName;
    /**
     * Shared by two row types: brand rows load the brand image from it and goods rows the goods
     * image.
     */
    private String imageUrl;
    private boolean down;
    private int likeNum;
    private int max;
    private boolean more;
    private boolean zanBrand;
    private boolean likeBrand;
    private List<MallTemplateItemBean> templateItem;
    private int tType;
    private int position;
    /**
     * goodsId and stocknum are int here, while the goods beans of the mall reply keep them as
     * String.
     */
    private int goodsId;
    private String goodsName;
    private int stocknum;
    private String label;
    private String discount;
    private String saleType;
    private String crazyPrice;
    private String flashPrice;
    private String shopPrice;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isHideSeparate() {
        return hideSeparate;
    }

    public void setHideSeparate(boolean hideSeparate) {
        this.hideSeparate = hideSeparate;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setZanBrand(boolean zanBrand) {
        this.zanBrand = zanBrand;
    }

    public boolean isLikeBrand() {
        return likeBrand;
    }

    public void setLikeBrand(boolean likeBrand) {
        this.likeBrand = likeBrand;
    }

    /**
     * MallRecycleAdapter.bindTemplate turns this list into one image per item; a null list throws
     * NullPointerException when a template row is bound.
     */
    public List<MallTemplateItemBean> getTemplateItem() {
        return templateItem;
    }

    public void setTemplateItem(List<MallTemplateItemBean> templateItem) {
        this.templateItem = templateItem;
    }

    /**
     * Spelled settType, unlike the getTType and setTType pair in MallTemplateBean.MallTemplates.
     */
    public void settType(int tType) {
        this.tType = tType;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setStocknum(int stocknum) {
        this.stocknum = stocknum;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public void setCrazyPrice(String crazyPrice) {
        this.crazyPrice = crazyPrice;
    }

    /**
     * MallRecycleAdapter shows it after a ¥ sign as plain text, so a null value prints as "¥null".
     */
    public String getFlashPrice() {
        return flashPrice;
    }

    public void setFlashPrice(String flashPrice) {
        this.flashPrice = flashPrice;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }
}
