/*
 * Holds a key, a display value and a nullable Boolean state, plus four optional strings (expiry
 * time, brief text, condition amount and value amount) that only the seven-argument constructor or
 * the setters fill. All fields are plain getter and setter pairs with no checks, so null or empty
 * strings pass through unchanged.
 */
package com.xm.shop.common.node;

public class KeyValueInfo {
    private String key;
    private String value;
    /**
     * Boxed Boolean, so it can be null as well as true or false; callers that unbox it must handle
     * null.
     */
    private Boolean state;

    private String expired_time;

    private String brief;

    private String condition_money;

    private String value_money;

    public String getValue_money() {
        return value_money;
    }

    public void setValue_money(String value_money) {
        this.value_money = value_money;
    }

    public String getCondition_money() {
        return condition_money;
    }

    public void setCondition_money(String condition_money) {
        this.condition_money = condition_money;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * Leaves expired_time, brief, condition_money and value_money null until their setters are
     * called.
     */
    public KeyValueInfo(String key, String value, Boolean state) {
        this.key = key;
        this.value = value;
        this.state = state;
    }

    public KeyValueInfo(String key, String value, Boolean state,String expired_time,String brief,String condition_money,String value_money) {
        this.key = key;
        this.value = value;
        this.state = state;
        this.expired_time = expired_time;
        this.brief = brief;
        this.condition_money = condition_money;
        this.value_money = value_money;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
}
