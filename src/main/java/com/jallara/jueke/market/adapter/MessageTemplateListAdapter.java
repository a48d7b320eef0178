/*
 * Binds MsgTemplateInfo rows that show a template's content. When the template has tags, a nested
 * list renders them through MessageTemplateTagAdapter. Tapping the edit area opens
 * TheNewTemplateActivity with the template content and a fixed tag marker extra.
 */
package com.jallara.jueke.market.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.market.activity.TheNewTemplateActivity;
import com.jallara.jueke.market.bean.MsgTemplateInfo;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MessageTemplateListAdapter extends BaseQuickAdapter<MsgTemplateInfo, BaseViewHolder> {

    Context context;
    /**
     * Reassigned on every bind that has tags, so it refers only to the adapter of the last such
     * row.
     */
    MessageTemplateTagAdapter adapter;
    List<String> tagList = new ArrayList<>();

    public MessageTemplateListAdapter(Context context) {
        super(R.layout.item_essage_template_list);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, MsgTemplateInfo item) {

        helper.setText(R.id.tv_content,item.getContent());
        TextView tvLoading = helper.getView(R.id.tv_loading);

        goEditClick(helper,item);

        // A null or empty tag list hides the tag block, and no nested adapter is built for that
        // row.
        if (item.getTags() == null || item.getTags().size() == 0){
            helper.setGone(R.id.rl_reason,true);
        }else {
            helper.setGone(R.id.rl_reason,false);
            FamiliarRecyclerView familiarRecyclerView = helper.getView(R.id.recyclerView);
            // Every bind builds a new tag adapter for the row's own RecyclerView, so a recycled
            // row shows only the current item's tags.
            adapter = new MessageTemplateTagAdapter();
            familiarRecyclerView.setAdapter(adapter);
            adapter.setNewInstance(item.getTags());
            adapter.notifyDataSetChanged();
        }
    }

    private void goEditClick(@NotNull BaseViewHolder helper, MsgTemplateInfo item){
        helper.getView(R.id.ll_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the message list, no id is sent here; the extra named tag carries the
                // fixed string tag.
                context.startActivity(new Intent(context, TheNewTemplateActivity.class)
                        .putExtra("content",item.getContent())
                        .putExtra("tag","tag")
                );
            }
        });
    }

}
