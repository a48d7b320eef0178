/*
 * Presents a share sheet anchored to the bottom of the screen. setData fills a list of entries
 * from a ShareWebBean and an optional type list, onAttach builds the view once around that list,
 * and tapping an entry runs setAction and then dismisses the sheet. The WeChat friends and Moments
 * entries build parameters in createSp and hand them to ShareSDK. Those parameters carry a decoded
 * Base64 image, a captured view, an image URL or a web page. The save-to-album entry writes a
 * bitmap to external storage, or downloads an image there, and then asks the media scanner to
 * index the file. setData must be called before the fragment attaches, because onAttach reads the
 * bean and wraps the item list.
 */
package com.jallara.jueke.utils.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mob.tools.utils.BitmapHelper;
import com.jallara.jueke.R;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ScreenUtils;
import com.xm.shop.common.util.XmImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareFragment extends DialogFragment {
    /**
     * Link target for web page shares, copied from the bean in setData. When it is empty along
     * with the title and content, createSp sends an image share instead.
     */
    private String url;


    /**
     * Entries shown in the grid, in insertion order. The adapter wraps this same list, so it shows
     * whatever setData added before attach. Each setData call appends, so calling it twice repeats
     * every entry.
     */
    ArrayList<Item> items=new ArrayList<>();

    /**
     * Built only on the first attach and returned by onCreateView. Because the same view is kept
     * across attaches, onDestroy detaches it from its parent.
     */
    private View rootView;
    private ShareFragment.ShareWebBean webBean;

    /**
     * Image decoded from a non-URL showImageData. When it is set, createSp shares it directly, and
     * the save entry writes it to storage instead of downloading anything.
     */
    private Bitmap bitmapData;
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_share_dqg, null, false);
            RelativeLayout fragmentShareCancel = rootView.findViewById(R.id.fragment_share_cancel);
            RecyclerView recyclerView=rootView.findViewById(R.id.recyclerView);
            // Four columns, matching the quarter-screen cell width set in
            // ShareItemHolder.bindData.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4,GridLayoutManager.VERTICAL,false));
            BaseQuickAdapter adapter=new BaseQuickAdapter<Item, ShareItemHolder>(R.layout.item_share_item,items) {
                @Override
                protected void convert(ShareItemHolder holder, Item item) {
                    holder.bindData(item);
                }
            };
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    setAction(items.get(position),view);
                    dismiss();
                }
            });

            fragmentShareCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            imageView = rootView.findViewById(R.id.image);
            // The preview shows only when showImageData is non-empty. A value starting with http
            // is loaded from the network; anything else is decoded as Base64 and also kept in
            // bitmapData, which stays null if decoding fails.
            if (!TextUtils.isEmpty(webBean.getShowImageData()))
            {
                imageView.setVisibility(View.VISIBLE);
                if (webBean.getShowImageData().startsWith("http"))
                    XmImageLoader.loadImage(getContext(),imageView,webBean.getShowImageData());
                else{
                    bitmapData = stringToBitmap(webBean.getShowImageData());
                    imageView.setImageBitmap(bitmapData);
                }
            }
        }
    }

    /**
     * Chooses the action by the entry's display text, so the three built-in labels (WeChat
     * friends, WeChat Moments, save to album) must match exactly. An extra button whose name
     * equals one of these labels gets the built-in action.
     */
    private void setAction(Item listItemData,View view) {
        String label = listItemData.name;

        switch (label) {
            case "微信好友":
                Platform.ShareParams sp = new Platform.ShareParams();
                createSp(sp);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                // The listener field is read at click time, so setAction registers whatever
                // listener setData stored.
                wechat.setPlatformActionListener(platformActionListener);
                wechat.share(sp);
                break;
            case "微信朋友圈":
                Platform.ShareParams sp2 = new Platform.ShareParams();
                createSp(sp2);
                Platform wechat2 = ShareSDK.getPlatform(WechatMoments.NAME);
                wechat2.setPlatformActionListener(platformActionListener);
                wechat2.share(sp2);
                break;
            // With no preview image, the saved picture comes from a captured shareView; without a
            // view, it comes from the saveImage URL, with shareIcon as the fallback.
            case "保存相册":
                if (TextUtils.isEmpty(webBean.getShowImageData())) {
                    // Posted 200 ms later on the calling thread's looper, after the click handler
                    // has already called dismiss(). Every dialog, broadcast and download inside
                    // therefore goes through the bean's activity, not the fragment.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                
                            if (webBean.getShareView() != null) {
                                if (ShareFragment.avaiableMedia()) {
                                    Bitmap bitmapData;
                                    try {
                                        // Captures the view at its current laid-out width and
                                        // height. A throwable from the capture, the save or the
                                        // dialog lands in the catch below and shows the failure
                                        // dialog.
                                        bitmapData = BitmapHelper.captureView(webBean.getShareView(),webBean.getShareView().getWidth(),webBean.getShareView().getHeight());
                                        String fileName = "viewShare" + System.currentTimeMillis() + ".png";
                                        // Written under OtherStatic.DIR with a name made of
                                        // viewShare, the current millisecond count and .png.
                                        OtherStatic.saveBmpToSd(bitmapData, fileName, 100);
                                        try {
                                            // Media-scan broadcast so gallery apps list the new
                                            // file. If sending it throws, the error is ignored and
                                            // the success dialog still appears.
                                            webBean.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + OtherStatic.DIR + File.separator + fileName)));
                                        } catch (Exception e) {
                                        }
                                        // This bitmap is local to the runnable, so recycling it
                                        // leaves the bitmapData field untouched.
                                        bitmapData.recycle();
                                        MyDialog.popupDialog(webBean.getActivity(),webBean.getActivity(), "提示", "保存成功，保存至" + OtherStatic.DIR + "文件夹", "", "确定", true, false);
                                    } catch (Throwable e) {
                                        MyDialog.popupDialog(webBean.getActivity(),webBean.getActivity(), "提示", "保存失败", "", "确定", true, false);
                                        e.printStackTrace();
                                    }
                                } else {
                                    MyDialog.popupDialog(webBean.getActivity(),webBean.getActivity(), "提示", "没有SD卡，不能完成操作", "", "确定", true, false);
                                }
                            } else {
                                // No view to capture, so the share icon URL stands in for an empty
                                // saveImage and is written back into the bean.
                                if (TextUtils.isEmpty(webBean.getSaveImage()))
                                    webBean.setSaveImage(webBean.shareIcon);
                                // If both saveImage and shareIcon are empty, nothing is saved and
                                // no dialog appears.
                                if (webBean != null && !TextUtils.isEmpty(webBean.getSaveImage())) {
                                    // One-element array that lets the anonymous callbacks share
                                    // the popup created in onStart. onSuccess and onFailure assume
                                    // onStart has already filled it.
                                    final PopupWindow[] loadingPopupWindow = new PopupWindow[1];
                                    MyDialog loadingDialog = new MyDialog();
                                    // Downloads go to an XmImage folder at the root of external
                                    // storage, not to OtherStatic.DIR.
                                    final String downLoadDir = Environment.getExternalStorageDirectory() + File.separator + "XmImage";
                                    // The file name is the text after the last slash. Names not
                                    // ending in .png or .jpg lose all dots and question marks and
                                    // get .png added, so x/pic.webp?w=1 becomes picwebpw=1.png,
                                    // while x/pic.jpg stays pic.jpg.
                                    String fileN = webBean.getSaveImage().substring(webBean.getSaveImage().lastIndexOf("/") + 1);
                                    if (!fileN.endsWith(".png") && !fileN.endsWith(".jpg")) {
                                        fileN = fileN.replaceAll("\\.", "").replaceAll("\\?", "") + ".png";
                                    }
                                    // Copied into a final local because fileN may be reassigned
                                    // above and the callback needs the name for the scan path.
                                    final String finalFileN = fileN;
                                    XmImageLoader.downloadImage(webBean.getActivity(), webBean.getSaveImage(), downLoadDir, fileN, new XmImageLoader.XmImageDownloader() {
                                        @Override
                                        public void onSuccess() {
                                            loadingPopupWindow[0].dismiss();
                                            try {
                                                webBean.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + downLoadDir + File.separator + finalFileN)));
                                            } catch (Exception e) {
                                            }
                                            MyDialog.popupDialog(webBean.getActivity(),webBean.getActivity(), "提示", "保存成功，保存至" + downLoadDir + "文件夹", "", "确定", true, false);
                                        }

                                        @Override
                                        public void onFailure() {
                                            loadingPopupWindow[0].dismiss();
                                            MyDialog.popupDialog(webBean.getActivity(),webBean.getActivity(), "提示", "保存失败", "", "确定", true, false);
                                        }

                                        @Override
                                        public void onStart() {
                                            loadingPopupWindow[0] = loadingDialog.popupProgressDialog(webBean.getActivity());
                                        }
                                    });

                                }
                            }
                        }
                    }, 200);
                } else {
                    // A preview image exists. Base64 data is saved from bitmapData; an http
                    // address is downloaded in the same way as saveImage above.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Non-URL data that failed to decode leaves bitmapData null, and the
                            // save then ends with no dialog.
                            boolean isNetImage = webBean.getShowImageData().startsWith("http");
                            if (!isNetImage)
                                if (bitmapData == null)
                                    return;
                            if (!isNetImage) {
                                if (avaiableMedia()) {
                                    try {
                                        String fileName = "viewShare" + System.currentTimeMillis() + ".png";
                                        OtherStatic.saveBmpToSd(bitmapData, fileName, 100);
                                        try {
                                            webBean.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + OtherStatic.DIR + File.separator + fileName)));
                                        } catch (Exception e) {
                                        }
                                        bitmapData.recycle();
                                        MyDialog.popupDialog(webBean.getActivity(),webBean.getActivity(), "提示", "保存成功，保存至" + OtherStatic.DIR + "文件夹", "", "确定", true, false);
                                    } catch (Throwable e) {
                                        MyDialog.popupDialog(webBean.getActivity(),webBean.getActivity(), "提示", "保存失败", "", "确定", true, false);
                                        e.printStackTrace();
                                    }
                                } else {
                                    MyDialog.popupDialog(webBean.getActivity(),webBean.getActivity(), "提示", "没有SD卡，不能完成操作", "", "确定", true, false);
                                }
                            } else {
                                final PopupWindow[] loadingPopupWindow = new PopupWindow[1];
                                MyDialog loadingDialog = new MyDialog();
                                final String downLoadDir = Environment.getExternalStorageDirectory() + File.separator + "XmImage";
                                // Same naming rule as for saveImage: last path segment, with dots
                                // and question marks stripped and .png added unless it already
                                // ends in .png or .jpg.
                                String fileN = webBean.getShowImageData().substring(webBean.getShowImageData().lastIndexOf("/") + 1);
                                if (!fileN.endsWith(".png") && !fileN.endsWith(".jpg")) {
                                    fileN = fileN.replaceAll("\\.", "").replaceAll("\\?", "") + ".png";
                                }
                                final String finalFileN = fileN;
                                XmImageLoader.downloadImage(webBean.getActivity(), webBean.getShowImageData(), downLoadDir, fileN, new XmImageLoader.XmImageDownloader() {
                                    @Override
                                    public void onSuccess() {
                                        loadingPopupWindow[0].dismiss();
                                        try {
                                            webBean.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + downLoadDir + File.separator + finalFileN)));
                                        } catch (Exception e) {
                                        }
                                        MyDialog.popupDialog(webBean.getActivity(),webBean.getActivity(), "提示", "保存成功，保存至" + downLoadDir + "文件夹", "", "确定", true, false);
                                    }

                                    @Override
                                    public void onFailure() {
                                        loadingPopupWindow[0].dismiss();
                                        MyDialog.popupDialog(webBean.getActivity(),webBean.getActivity(), "提示", "保存失败", "", "确定", true, false);
                                    }

                                    @Override
                                    public void onStart() {
                                        loadingPopupWindow[0] = loadingDialog.popupProgressDialog(webBean.getActivity());
                                    }
                                });
                            }
                        }
                    }, 200);
                }
                break;
            default:
                // Only entries built from itemButtons carry a listener. setData uses the name-only
                // constructor just for the three built-in labels, which the cases above handle.
                listItemData.getOnClickListener().onClick(view);
                break;
        }
    }

    /**
     * True only when external storage reports itself mounted. The bitmap-writing save paths check
     * it first and show a no-SD-card dialog otherwise.
     */
    public static boolean avaiableMedia() {
        // 检查是否有存储卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
    /**
     * Fills share parameters by priority. A decoded preview bitmap wins; next a captured shareView
     * is sent as an image; next, when title, content and url are all empty, showImageData is sent
     * as an image URL. Otherwise a web page card is built from the title, content, icon and url.
     */
    private void createSp(Platform.ShareParams sp) {
        if (bitmapData == null) {
            if (webBean.getShareView() == null) {
                if (TextUtils.isEmpty(webBean.getShareTitle()) && TextUtils.isEmpty(webBean.getShareContent()) && TextUtils.isEmpty(url)) {
                    sp.setShareType(Platform.SHARE_IMAGE);
                    sp.setImageUrl(webBean.getShowImageData());
                } else {
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(webBean.getShareTitle());
                    sp.setText(webBean.getShareContent());
                    sp.setImageUrl(webBean.getShareIcon());
                    sp.setUrl(url);
                }
            } else {
                sp.setShareType(Platform.SHARE_IMAGE);
                // This local capture shadows the field, so the fragment neither keeps nor recycles
                // it. If the capture throws, the share type stays image but no image data is set.
                Bitmap bitmapData = null;
                try {
                    bitmapData= BitmapHelper.captureView(webBean.getShareView(),webBean.getShareView().getWidth(),webBean.getShareView().getHeight());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (bitmapData != null) {
                    sp.setImageData(bitmapData);
                }
            }
        } else {
            sp.setShareType(Platform.SHARE_IMAGE);
            sp.setImageData(bitmapData);
        }
    }

    /**
     * Reads the asset named fileName plus .txt as UTF-8 text, so readAssetsTxt(ctx, "rules") opens
     * rules.txt. The buffer is sized from available() and filled by one read. On IOException the
     * trace is logged and a fixed message asking the caller to check the file name is returned,
     * never null.
     */
    public static String readAssetsTxt(Context context, String fileName) {
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = context.getAssets().open(fileName + ".txt");
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            return new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "读取错误，请检查文件名";
    }

    /**
     * Default listener; setData replaces it with the listener it is given.
     */
    PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            if (bitmapData != null) {
                bitmapData.isRecycled();
            }
        }

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            if (bitmapData != null) {
                bitmapData.isRecycled();
            }
        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
            if (bitmapData != null) {
                bitmapData.isRecycled();
            }
        }
    };

    /**
     * 将字符串转换成Bitmap类型
     */
    public static Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        // Treats the whole string as Base64 with default flags. Invalid Base64 throws and is
        // caught here, and bytes that are not an image make decodeByteArray return null; either
        // way the caller gets null.
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onStart() {
        // The dialog window exists by onStart, so it is sized here: full display width in pixels,
        // height wrapping the content, pinned to the bottom over a translucent background.
        super.onStart();
        // 设置宽度为屏宽、靠近屏幕底部。
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // 使外部点击可取消
        dialog.setCanceledOnTouchOutside(true);
        // 设置宽度为屏宽, 靠近屏幕底部
        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        window.setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT); // 宽度
        // 在底部
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),R.color.translucent_background));
    }

    /**
     * Returns the view built in onAttach instead of inflating a new one. The no-title feature is
     * requested before the dialog receives this view as its content, as Android requires.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // 设置无标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ViewGroup) rootView.getParent()).removeView(rootView); // rootView 会被复用，先从父视图中移除
        // Only runs when setData received a callback. The callback's onDismiss is invoked through
        // runOnUiThread on the bean's activity.
        if (oneKeyShareDismissCallback != null) {
            webBean.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    oneKeyShareDismissCallback.onDismiss();
                }
            });
        }
    }

    /**
     * When true, setData ignores shareType and offers only the WeChat friends entry, followed by
     * any extra buttons.
     */
    boolean iSMiniProgram;
    ImageView imageView;
    /**
     * Must run before the fragment attaches. With a null shareType, the sheet gets friends and
     * Moments, plus save only when saveImage is non-empty or the bean asks to save its view.
     * Otherwise wechat, timeline and save each add their entry in list order; unknown strings are
     * skipped and repeats add repeats, so [save, wechat] shows save then friends. Extra buttons
     * are always appended last.
     */
    public void setData(ShareFragment.ShareWebBean webBean, PlatformActionListener platformActionListener, ArrayList<String> shareType,List<OtherStatic.ItemButton> itemButtons,OneKeyShareDismissCallback oneKeyShareDismissCallback, boolean iSMiniProgram) {

        this.webBean = webBean;
        this.iSMiniProgram = iSMiniProgram;
        url = webBean.getUrl();
        // Replaces the default listener with the argument as given, so this is the listener
        // setAction registers with the platform.
        this.platformActionListener = platformActionListener;
        this.oneKeyShareDismissCallback = oneKeyShareDismissCallback;
        if (!iSMiniProgram) {
            if (shareType == null) {
                items.add(new Item("微信好友"));
                items.add(new Item("微信朋友圈"));
                if (!TextUtils.isEmpty(webBean.getSaveImage()) || webBean.isSaveViewToLoacal())
                items.add(new Item("保存相册"));
            } else {
                for (int i = 0; i < shareType.size(); i++) {
                    String s = shareType.get(i);
                    switch (s) {
                        case "wechat":
                            items.add(new Item("微信好友"));
                            break;
                        case "timeline":
                            items.add(new Item("微信朋友圈"));
                            break;
                        case "save":
                            items.add(new Item("保存相册"));
                            break;
                    }
                }
            }
        }else{
            items.add(new Item("微信好友"));
        }
        if (itemButtons!=null){
            for (OtherStatic.ItemButton itemButton:itemButtons){
               Item listItemData=new Item(itemButton.getName(),itemButton.getOnClickListener(),itemButton.getIconId());
                items.add(listItemData);

            }

        }

    }

    /**
     * Optional; onDestroy calls its onDismiss when it is set.
     */
    OneKeyShareDismissCallback oneKeyShareDismissCallback;

    /**
     * A grid entry. Its name is both the shown label and the key that setAction and bindData
     * switch on; the listener and icon id matter only for names other than the three built-in
     * labels.
     */
    public static class Item{
        private String name;
        private View.OnClickListener onClickListener;
        private int iconId;
        public Item(String name){
            this.name=name;
        }

        public Item(String name, View.OnClickListener onClickListener,int iconId) {
            this.name = name;
            this.onClickListener = onClickListener;
            this.iconId = iconId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public int getIconId() {
            return iconId;
        }
    }
    public static class ShareItemHolder extends BaseViewHolder {
        View icon;
        TextView tvName;

        public ShareItemHolder(View itemView) {
            super(itemView);
             icon=itemView.findViewById(R.id.icon);
             tvName=itemView.findViewById(R.id.tv_name);
        }

        public void bindData(Item listItemData) {
            // Each cell takes a quarter of the screen width to fill the four-column grid; for
            // example, 1080 px gives 270 px.
            itemView.getLayoutParams().width = ScreenUtils.getScreenWidth(itemView.getContext()) / 4;
            tvName.setText(listItemData.name);
            String label=listItemData.name;
            switch (label){
                case "微信好友":
                    icon.setBackgroundResource(R.drawable.ssdk_oks_classic_wechat);
                    break;
                case "微信朋友圈":
                    icon.setBackgroundResource(R.drawable.ssdk_oks_classic_wechatmoments);
                    break;
                case "保存相册":
                    icon.setBackgroundResource(R.drawable.ic_share_save);
                    break;
                // Extra buttons show the drawable id supplied by their ItemButton.
                default:
                    icon.setBackgroundResource(listItemData.getIconId());
                break;

            }

        }
    }

    /**
     * Inputs for one sheet: the activity used for dialogs, broadcasts and downloads, the web page
     * fields, and the image sources that setAction and createSp choose between.
     */
    public static class ShareWebBean {

        private Activity activity;
        private String url;
        private String shareTitle;
        private String shareContent;
        /**
         * Thumbnail URL for web page shares; it also replaces an empty saveImage when saving.
         */
        private String shareIcon;
        private String saveImage;

        public String getShowImageData() {
            return showImageData;
        }

        /**
         * Either an address starting with http or Base64 image data; when empty, no preview shows
         * and saving falls back to shareView or saveImage.
         */
        private String showImageData;
        /**
         * Captured as the shared image when no preview was decoded, and as the saved image when
         * showImageData is empty.
         */
        private View shareView;
        /**
         * Adds the save entry to the default list even without a saveImage URL.
         */
        private boolean isSaveViewToLoacal;

        public View getShareView() {
            return shareView;
        }

        public boolean isSaveViewToLoacal() {
            return isSaveViewToLoacal;
        }

        /**
         * The parameter order differs from the field order: showImageData comes last, after
         * shareView and the save flag.
         */
        public ShareWebBean(Activity activity, String url, String shareTitle, String shareContent, String shareIcon, String saveImage,View shareView, boolean isSaveViewToLoacal, String showImageData) {
            this.activity = activity;
            this.url = url;
            this.shareTitle = shareTitle;
            this.shareContent = shareContent;
            this.shareIcon = shareIcon;
            this.saveImage = saveImage;
            this.shareView = shareView;
            this.isSaveViewToLoacal = isSaveViewToLoacal;
            this.showImageData = showImageData;
        }

        public Activity getActivity() {
            return activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public String getSaveImage() {
            return saveImage;
        }

        public void setSaveImage(String saveImage) {
            this.saveImage = saveImage;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public String getShareIcon() {
            return shareIcon;
        }

        public void setShareIcon(String shareIcon) {
            this.shareIcon = shareIcon;
        }
    }
}
