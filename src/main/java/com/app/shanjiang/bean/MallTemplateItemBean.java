/*
 * One tile of a template block: MallRecycleAdapter loads imgUrl into an image, sets name as its
 * content description and passes the whole bean to the template click listener, where type and
 * link can be read.
 */
package com.app.shanjiang.bean;

public class MallTemplateItemBean {
    private String type;
    private String link;
    private String name;
    private String imgUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
