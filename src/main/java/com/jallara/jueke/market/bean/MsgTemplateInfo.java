/*
 * Sample template text with its list of tags, both settable. tags is null when absent, not an
 * empty list.
 */
package com.jallara.jueke.market.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 短信模板参考
 */
public class MsgTemplateInfo implements Serializable {

    private String content;
    private List<String> tags;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
