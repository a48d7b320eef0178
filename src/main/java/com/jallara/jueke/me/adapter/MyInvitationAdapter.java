package com.jallara.jueke.me.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.me.bean.MyInvitationInfo;
import com.xm.shop.common.util.XmImageLoader;

import org.jetbrains.annotations.NotNull;

/**
 * Binds each MyInvitationInfo.ListBean entry to an item_my_invitation row. convert fills in the
 * avatar, name, bind time, status text, commission and level name. It uses the entry's status to
 * choose which views show: with status 0, rl_open_vip and rl_vip are hidden and tv_no_open is
 * shown, and with any other status it is the other way round.
 */
public class MyInvitationAdapter extends BaseQuickAdapter<MyInvitationInfo.ListBean, BaseViewHolder> {
    /**
     * Kept for XmImageLoader, which needs a context to load each avatar.
     */
    Context context;

    public MyInvitationAdapter(Context context) {
        super(R.layout.item_my_invitation);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, MyInvitationInfo.ListBean item) {
        // The same default user icon is passed for both trailing image arguments of the loader.
        XmImageLoader.loadImage(context, ((ImageView) helper.getView(R.id.iv_head)), item.getFace(), R.mipmap.icon_user_defult, R.mipmap.icon_user_defult);
        helper.setText(R.id.tv_name, item.getName());
        // Appends the fixed suffix to whatever created_at holds, so a value X is shown as "X完成绑定".
        helper.setText(R.id.tv_time_bind,item.getCreated_at() + "完成绑定");
        // setGone hides a view when its flag is true, so these three lines make tv_no_open and the
        // two VIP views exclusive for every status value.
        helper.setGone(R.id.rl_open_vip,item.getStatus() == 0);
        helper.setGone(R.id.tv_no_open,item.getStatus() != 0);
        helper.setGone(R.id.rl_vip,item.getStatus() == 0);
        // A null or empty status text is shown as an empty string.
        helper.setText(R.id.tv_no_open,TextUtils.isEmpty(item.getStatus_text()) ? "" : item.getStatus_text());
        helper.setText(R.id.tv_money,item.getCommission());
        helper.setText(R.id.tv_vip_desc,item.getLevel_name());
    }
}
