/*
 * Shows shared material posts, each with the poster's round avatar, name, time, text and an
 * optional picture, and lets the user copy and share a post. Tapping the picture opens it
 * enlarged; tapping the send button copies the post text to the clipboard, then shares either the
 * text alone through a OnekeyShare panel when there is no picture, or the picture view through
 * ShareUtils. A further method shares straight to WeChat Moments via ShareSDK and reports the
 * outcome in toasts.
 */
package com.jallara.jueke.home.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.xm.shop.common.view.RoundRectLayout;
import com.jallara.jueke.R;
import com.jallara.jueke.home.bean.MaterialSquareInfo;
import com.jallara.jueke.utils.share.ShareUtils;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ToastUtil;
import com.xm.shop.common.util.XmImageLoader;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class MaterialSquareAdapter extends BaseQuickAdapter<MaterialSquareInfo.ListBean, BaseViewHolder> {
    public MaterialSquareAdapter(Activity context) {
        super(R.layout.item_material);
        this.context = context;

    }

    Activity context;

    @Override
    protected void convert(@NotNull BaseViewHolder holder, MaterialSquareInfo.ListBean item) {
        ImageView ivImg = holder.getView(R.id.iv_img);
        XmImageLoader.loadCircleImage(context, ivImg, item.getUser_image(), R.mipmap.icon_user_defult, R.mipmap.icon_user_defult);

        holder.setText(R.id.tv_name, item.getUser_name());
        holder.setText(R.id.tv_time, item.getAdd_time());
        holder.setText(R.id.tv_content, item.getTitle());

        ImageView ivImg2 = holder.getView(R.id.iv_img2);
        XmImageLoader.loadImage(context, ivImg2, item.getImage());

        //圆角
        RoundRectLayout rrlBanner = holder.getView(R.id.rrl_banner);
        rrlBanner.setRound(OtherStatic.dip2px(context, 8));

        // The picture container is hidden when the image URL is null or empty, so a text-only post
        // shows no blank box.
        holder.setGone(R.id.constrain, TextUtils.isEmpty(item.getImage()));
        ivImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog.showBigImg(context, item.getImage());
            }
        });

        holder.getView(R.id.tv_send_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Text is copied only when present; sharing still goes ahead without it.
                if (!TextUtils.isEmpty(item.getTitle())) {
                    cmb.setText(item.getTitle().trim());
                    ToastUtil.showToast("素材复制成功!");
                }

                if (TextUtils.isEmpty(item.getImage())) {
                    shareText(item);
                } else {
                    // The stored Activity is cast here, so it must be a FragmentActivity or this
                    // tap throws ClassCastException.
                    ShareUtils.showShareView((FragmentActivity) context, ivImg2, false);
                }
            }
        });
    }

    /**
     * Builds a OnekeyShare panel with the post text and, when image_arr has entries, the main
     * image URL; the callback sets the same text and image again only when the chosen platform is
     * WechatMoments, so other platforms keep the panel's values.
     */
    private void shareText(MaterialSquareInfo.ListBean item) {
        OnekeyShare oks = new OnekeyShare();
        oks.setText(item.getTitle());
        if (item.getImage_arr() != null && item.getImage_arr().size() > 0) {
            oks.setImageUrl(item.getImage());
        }
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setText(item.getTitle());
                    if (item.getImage_arr() != null && item.getImage_arr().size() > 0) {
                        paramsToShare.setImageUrl(item.getImage());
                    }
                }
            }
        });
        oks.show(context);
    }


    /**
     * Shares to WeChat Moments without a panel: the text plus, when image_arr has entries, its
     * first entry as the image, with a listener that shows a toast on completion, error or cancel.
     */
    private void share(MaterialSquareInfo.ListBean item) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(item.getTitle());

        if (item.getImage_arr() != null && item.getImage_arr().size() > 0) {
            sp.setImageUrl(item.getImage_arr().get(0));
        }
        // The platform object is fetched from ShareSDK by WechatMoments.NAME before the listener
        // is attached.
        Platform weChatPyq = ShareSDK.getPlatform(WechatMoments.NAME);
        //设置分享事件回调
        weChatPyq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtil.showToast("onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showToast("onError");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showToast("取消了");
            }
        });
        // 执行分享
        weChatPyq.share(sp);
    }
}
