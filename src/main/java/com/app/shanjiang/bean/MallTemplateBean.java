/*
 * Models the mall home reply for one page: a banner list with its ratio, two brand sections,
 * template blocks and a goods section, with the parts held in static nested classes. MallTemplates
 * holds one block's items, MallGoodsItemBean the goods section and MallGoodsBean one goods entry.
 * Every goods field here is a String, whereas MallTemplateDataBean keeps goodsId and stocknum as
 * int, so moving a goods entry into a row means parsing those two.
 */
package com.app.shanjiang.bean;

import java.util.List;

/**
 * Answer to the mall home request of one sex page.
 */
public class MallTemplateBean extends BaseResponce {
    private List<MallBannerBean> banners;
    /**
     * Kept as text, not a number, so it must be parsed before any use.
     */
    private String bannerRatio;
    /**
     * brands and downBrands share the MallBrandBean shape, each with its own icon, title and item
     * list.
     */
    private MallBrandBean brands;
    /**
     * Each entry pairs a MallTemplateItemBean list with an int tType, the same two fields
     * MallTemplateDataBean holds as templateItem and tType.
     */
    private List<MallTemplates> templates;
    private MallBrandBean downBrands;
    private MallGoodsItemBean goods;

    public List<MallBannerBean> getBanners() {
        return banners;
    }

    public void setBanners(List<MallBannerBean> banners) {
        this.banners = banners;
    }

    public String getBannerRatio() {
        return bannerRatio;
    }

    public void setBannerRatio(String bannerRatio) {
        this.bannerRatio = bannerRatio;
    }

    public MallBrandBean getBrands() {
        return brands;
    }

    public void setBrands(MallBrandBean brands) {
        this.brands = brands;
    }

    public List<MallTemplates> getTemplates() {
        return templates;
    }

    public void setTemplates(List<MallTemplates> templates) {
        this.templates = templates;
    }

    public MallBrandBean getDownBrands() {
        return downBrands;
    }

    public void setDownBrands(MallBrandBean downBrands) {
        this.downBrands = downBrands;
    }

    public MallGoodsItemBean getGoods() {
        return goods;
    }

    public void setGoods(MallGoodsItemBean goods) {
        this.goods = goods;
    }

    /**
     * The accessors are getTType and setTType, while MallTemplateDataBean spells its setter
     * settType, so code copying between them must use both names.
     */
    public static class MallTemplates {
        private List<MallTemplateItemBean> item;
        private int tType;

        public List<MallTemplateItemBean> getItem() {
            return item;
        }

        public void setItem(List<MallTemplateItemBean> item) {
            this.item = item;
        }

        public int getTType() {
            return tType;
        }

        public void setTType(int tType) {
            this.tType = tType;
        }
    }

    /**
     * The goods section has a heading icon and title like MallBrandBean, with MallGoodsBean
     * entries instead of brands.
     */
    public static class MallGoodsItemBean {
        private String icon;
        private String title;
        private List<MallGoodsBean> items;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<MallGoodsBean> getItems() {
            return items;
        }

        public void setItems(List<MallGoodsBean> items) {
            this.items = items;
        }

        /**
         * One goods entry with three prices (crazyPrice, flashPrice and shopPrice), all kept as
         * text; MallRecycleAdapter shows a flashPrice after a ¥ sign, reading it from
         * MallTemplateDataBean.
         */
        public static class MallGoodsBean {
            private String goodsId;
            private String goodsName;
            /**
             * stocknum is a String here but an int in MallTemplateDataBean, so copying it needs
             * Integer.parseInt, which throws on null or non-numeric text.
             */
            private String stocknum;
            private String label;
            private String discount;
            private String saleType;
            private String crazyPrice;
            private String flashPrice;
            private String shopPrice;
            /**
             * Two image URLs are kept here, while a MallTemplateDataBean row has a single
             * imageUrl.
             */
            private String img320url;
            private String img640url;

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

            public String getStocknum() {
                return stocknum;
            }

            public void setStocknum(String stocknum) {
                this.stocknum = stocknum;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getSaleType() {
                return saleType;
            }

            public void setSaleType(String saleType) {
                this.saleType = saleType;
            }

            public String getCrazyPrice() {
                return crazyPrice;
            }

            public void setCrazyPrice(String crazyPrice) {
                this.crazyPrice = crazyPrice;
            }

            public String getFlashPrice() {
                return flashPrice;
            }

            public void setFlashPrice(String flashPrice) {
                this.flashPrice = flashPrice;
            }

            public String getShopPrice() {
                return shopPrice;
            }

            public void setShopPrice(String shopPrice) {
                this.shopPrice = shopPrice;
            }

            public String getImg320url() {
                return img320url;
            }

            public void setImg320url(String img320url) {
                this.img320url = img320url;
            }

            public String getImg640url() {
                return img640url;
            }

            public void setImg640url(String img640url) {
                this.img640url = img640url;
            }
        }
    }
}
