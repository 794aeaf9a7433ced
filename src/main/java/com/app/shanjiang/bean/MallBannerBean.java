/*
 * One banner of the mall reply. MallBannerAdapter reads only imgUrl from it to load the picture;
 * link and type are only stored and returned here.
 */
package com.app.shanjiang.bean;

public class MallBannerBean {
    private String link;
    private int type;
    private String imgUrl;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
