/*
 * One product row of the goods list: a plain holder of id, image, title, price and click count,
 * with a getter and a setter for each field.
 */
package com.jallara.jueke.shop.bean;

import com.xm.shop.common.node.IHttpNode;

import java.io.Serializable;

/**
 * 商品列表的一项（/api/v1/goods/list）
 */
public class GoodsList implements IHttpNode, Serializable {

    private int id;
    private String img;
    private String title;
    /**
     * The price is kept as text, so any arithmetic or numeric sorting needs it parsed first.
     */
    private String price;
    /**
     * An unset count reads 0, the same as a real count of zero.
     */
    private int click_count;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getClick_count() {
        return click_count;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }
}
