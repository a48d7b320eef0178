/*
 * Holds one page of a message category as returned by the list endpoint: the page number for the
 * next request, the last-page flag and the entries. The class has only getters, so its values are
 * filled from outside the class.
 */
package com.jallara.jueke.msg.bean;

import com.xm.shop.common.node.IHttpNode;

import java.io.Serializable;
import java.util.List;

/**
 * 某类消息的分页列表（/api/v1/news/getSystemList）
 */
public class MsgSysListInfo implements IHttpNode, Serializable {

    /**
     * 下一次请求的页码
     */
    private int page;
    /**
     * 是否已是最后一页
     */
    private boolean is_stop;
    /**
     * This is null, not empty, until it is filled, so callers must check it before iterating.
     */
    private List<ListBean> list;

    public int getPage() {
        return page;
    }

    public boolean isIs_stop() {
        return is_stop;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String created_at_sn;
        private String content;

        public String getCreated_at_sn() {
            return created_at_sn;
        }

        public String getContent() {
            return content;
        }
    }
}
