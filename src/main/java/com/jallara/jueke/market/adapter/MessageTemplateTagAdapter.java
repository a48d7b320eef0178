/*
 * Binds each tag string of a message template into the tv_tag view of a msg_item_tag row.
 * MessageTemplateListAdapter creates one of these for every bound row that has tags.
 */
package com.jallara.jueke.market.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;

import org.jetbrains.annotations.NotNull;

public class MessageTemplateTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MessageTemplateTagAdapter() {
        super(R.layout.msg_item_tag);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, String s) {
        helper.setText(R.id.tv_tag,s);
    }

}
