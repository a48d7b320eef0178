/*
 * Article bean with getters and setters. It is Serializable, so a whole instance can go into an
 * Intent extra or Bundle. add_time and image stay as raw strings, and nothing here parses them.
 */
package com.jallara.jueke.market.bean;

import java.io.Serializable;

/**
 * 精品文章
 */
public class MarketListInfo implements Serializable {

    private String title;
    /**
     * 发布时间
     */
    private String add_time;
    /**
     * 阅读量
     */
    private int click;
    /**
     * Text fields start as null and click starts at 0 until they are set.
     */
    private String image;
    private String description;
    /**
     * Kept exactly as given. Nothing here checks that it is a valid link.
     */
    private String link_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
