/*
 * Holds one page of search results: a paging marker, a goods list and a specials list. Both lists
 * are null when absent, so a caller picks the non-empty one after a null check; nothing here
 * decides between them.
 */
package com.app.shanjiang.bean;

import java.util.List;

/**
 * One page of search results: goods, or the specials when no goods match.
 */
public class SearchSpecialGoodsBean extends BaseResponce {
    /**
     * Held as a String rather than an int, so any page arithmetic needs it parsed first.
     */
    private String nextPage;
    private List<SearchGoodData> goods;
    private List<SearchSpecailData> specials;

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public List<SearchGoodData> getGoods() {
        return goods;
    }

    public void setGoods(List<SearchGoodData> goods) {
        this.goods = goods;
    }

    public List<SearchSpecailData> getSpecials() {
        return specials;
    }

    public void setSpecials(List<SearchSpecailData> specials) {
        this.specials = specials;
    }

    /**
     * goodsId is an int here, while ReturnGoodsData keeps its goodsId as a String.
     * GoodsDetailActivity reads its id with getStringExtra, which gives null for an int extra, so
     * convert with String.valueOf before putting it into that intent.
     */
    public static class SearchGoodData {
        private int goodsId;
        private String goodsName;
        private String imgUrl;
        private String price;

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
    }

    /**
     * Kept with the SearchSpecailData spelling; linkId and saleType are strings used as given, and
     * no field is checked here.
     */
    public static class SearchSpecailData {
        private String linkId;
        private String saleType;
        private String title;
        private String imgUrl;

        public String getLinkId() {
            return linkId;
        }

        public void setLinkId(String linkId) {
            this.linkId = linkId;
        }

        public String getSaleType() {
            return saleType;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
