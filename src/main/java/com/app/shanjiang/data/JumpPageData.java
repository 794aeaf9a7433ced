/*
 * Plain jump-target properties with no logic; type is an int that reads 0 when never set, and
 * every String field stays null until it is set.
 */
package com.app.shanjiang.data;

/**
 * Where a tapped banner, template item or special leads: CommJumpPage opens the page its type names.
 */
public class JumpPageData {
    private boolean mall;
    private String sex;
    /**
     * Kept as text; GoodsDetailActivity and SpecialGoodsActivity read their ids with
     * getStringExtra, so a String value goes into their intents without conversion.
     */
    private String linkId;
    private int type;
    private String name;
    private String imgUrl;

    public boolean isMall() {
        return mall;
    }

    public void setMall(boolean mall) {
        this.mall = mall;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
