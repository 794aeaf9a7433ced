/*
 * Holds a brand section of the mall reply: a heading icon and title plus a list of
 * MallBrandItemBean entries. Each entry carries the brand fields that MallTemplateDataBean also
 * has (brandId, brandName, down, likeNum, max, more), with imgUrl here where that row has
 * imageUrl.
 */
package com.app.shanjiang.bean;

import java.util.List;

public class MallBrandBean {
    private String icon;
    private String title;
    private List<MallBrandItemBean> items;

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

    public List<MallBrandItemBean> getItems() {
        return items;
    }

    public void setItems(List<MallBrandItemBean> items) {
        this.items = items;
    }

    /**
     * A static nested class, so it can be created without a MallBrandBean; it holds only plain
     * values with getters and setters and no logic.
     */
    public static class MallBrandItemBean {
        private String brandId;
        private String brandName;
        private String imgUrl;
        /**
         * down, likeNum, max and more stay false or 0 unless they are set.
         */
        private boolean down;
        private int likeNum;
        private int max;
        private boolean more;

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

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public boolean isDown() {
            return down;
        }

        public void setDown(boolean down) {
            this.down = down;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getMax() {
            return max;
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
    }
}
