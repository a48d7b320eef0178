/*
 * Drives a contact-style list of search results. Each row shows a name, a phone number, a
 * selection mark and three status icons: dialed, imported into contacts and messaged. Each of the
 * three action buttons first checks the row's button flag and, when it is 0, offers a membership
 * purchase page instead. Otherwise dialing and contact import are limited by quota counters set
 * from outside, and a successful dial or import is reported to the server through getStaste.
 * Selection state lives in a static position-to-flag map that setNewInstance rebuilds, so every
 * bind relies on that map covering the current data.
 */
package com.jallara.jueke.home.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jallara.jueke.R;
import com.jallara.jueke.home.activity.TheTourismManagementActivity;
import com.jallara.jueke.home.activity.TheTourismManagementDetailsActivity;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.TheTourismInfo;
import com.jallara.jueke.home.event.RefreshListEvent;
import com.jallara.jueke.market.activity.GroupSendingShortMessageActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.ApiUtils;
import com.xm.shop.common.http.back.NMStringCallBack;
import com.xm.shop.common.user.Account;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ToastUtil;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TheTourismManagementAdapter extends BaseQuickAdapter<TheTourismInfo.ListBean, BaseViewHolder> {
    Activity mContext;
    /**
     * Static, so one map is shared by every instance and is replaced whenever any instance calls
     * init. Its keys are data positions from 0 to size minus 1.
     */
    public static HashMap<Integer, Boolean> isSelected;
    /**
     * Starts empty. setNewInstance points it at the adapter's own data list, so init sizes the map
     * from what is actually shown.
     */
    List<TheTourismInfo.ListBean> list = new ArrayList<>();
    /**
     * Remaining quotas for contact import and for dialing. Both stay 0 until setAddress_list_num
     * is called, so until then every import or dial tap only shows the zero-count notice. Nothing
     * here lowers them after an action.
     */
    int address_list_num, call_phone_num;


    public TheTourismManagementAdapter(Activity context) {
        super(R.layout.item_the_tourism);
        this.mContext = context;

    }

    /**
     * Stores both quotas and redraws all rows. Binds do not read the quotas directly; the click
     * handlers read them when tapped.
     */
    public void setAddress_list_num(int address_list_num, int call_phone_num) {
        this.address_list_num = address_list_num;
        this.call_phone_num = call_phone_num;
        notifyDataSetChanged();

    }

    /**
     * Resets every position to unselected, with exactly one entry per item. For example, 3 items
     * give keys 0, 1 and 2, all set to false.
     */
    public void init() {
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            isSelected.put(i, false);
        }

    }

    @Override
    public void setNewInstance(@Nullable List<TheTourismInfo.ListBean> list) {
        // The base adapter takes the list first. getData then returns the list the adapter holds,
        // and init rebuilds the selection map to match it before the redraw.
        super.setNewInstance(list);
        this.list = getData();
        init();
        notifyDataSetChanged();
    }


    @Override
    protected void convert(@NotNull BaseViewHolder baseViewHolder, TheTourismInfo.ListBean item) {
        baseViewHolder.setText(R.id.tv_name, item.getName());
        baseViewHolder.setGone(R.id.tv_name,TextUtils.isEmpty(item.getName()));
        baseViewHolder.setText(R.id.tv_phone, item.getTel());
        // Selection is looked up by the item's position, so the map must hold an entry for every
        // position, which setNewInstance provides. The same flag drives both the row's selected
        // state and the blue or gray mark.
        int position = getItemPosition(item);
        baseViewHolder.itemView.setSelected(isSelected.get(position));
        if (isSelected.get(position)) {
            ((ImageView) baseViewHolder.getView(R.id.iv_select)).setImageResource(R.mipmap.bg_select_bule);
        } else {
            ((ImageView) baseViewHolder.getView(R.id.iv_select)).setImageResource(R.mipmap.bg_select_gray);
        }

        // Each status flag shows the plain icon when it is 0 and the blue variant for any other
        // value.
        if (item.getIs_tel() == 0) {
            ((ImageView) baseViewHolder.getView(R.id.iv_phone)).setImageResource(R.mipmap.item_tel_bg);
        } else {
            ((ImageView) baseViewHolder.getView(R.id.iv_phone)).setImageResource(R.drawable.icon_tel_bule);
        }
        if (item.getIs_in_addresslist() == 0) {
            ((ImageView) baseViewHolder.getView(R.id.iv_address_list)).setImageResource(R.mipmap.item_addres_list_bg);
        } else {
            ((ImageView) baseViewHolder.getView(R.id.iv_address_list)).setImageResource(R.drawable.icon_address_list_bule);
        }
        if (item.getIs_send_msg() == 0) {
            ((ImageView) baseViewHolder.getView(R.id.iv_message)).setImageResource(R.mipmap.item_message_bg);
        } else {
            ((ImageView) baseViewHolder.getView(R.id.iv_message)).setImageResource(R.drawable.icon_msg_bule);
        }
        ///打电话
        baseViewHolder.getView(R.id.ll_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button flag of 0 means the action is locked. The dialog's first handler does
                // nothing, and the second opens the membership page in the in-app web screen, with
                // the user's token added to the end of the purchase address.
                if (item.getIs_button() == 0) {
                    MyDialog.popOpenVip(mContext, "温馨提示", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/main/WebActivity").withString("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP + Account.getToken()).withString("title", "开通会员").navigation();
                        }
                    });
                } else {
                    // The dial is reported as type 3 before the dialer opens. ACTION_DIAL only
                    // fills in the number, so the user still places the call. A quota of 0 or less
                    // shows a three-second notice instead.
                    if (call_phone_num > 0) {
                        getStaste(3, item);
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + item.getTel());
                        intent.setData(data);
                        mContext.startActivity(intent);
                    } else {
                        MyDialog.popupToast2(mContext, "您的可拨打电话条数为0条", 3000);
                    }
                }

            }
        });
        //加入通讯录
        baseViewHolder.getView(R.id.iv_address_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lock check as dialing. An unlocked row with import quota goes through the
                // contacts permission check, which reports and imports only when write access is
                // already granted.
                if (item.getIs_button() == 0) {
                    MyDialog.popOpenVip(mContext, "温馨提示", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/main/WebActivity").withString("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP + Account.getToken()).withString("title", "开通会员").navigation();
                        }
                    });
                } else {
                    if (address_list_num > 0) {
                        checkPermission(item);
                    } else {
                        MyDialog.popupToast2(mContext, "您的可导入通讯录条数为0条", 3000);
                    }

                }
            }
        });
        //群发短信
        baseViewHolder.getView(R.id.iv_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getIs_button() == 0) {
                    MyDialog.popOpenVip(mContext, "温馨提示", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance().build("/main/WebActivity").withString("url", ApiUtils.BASE_H5_URL + ApiUtils.H5_VIPBUY_VIP + Account.getToken()).withString("title", "开通会员").navigation();
                        }
                    });
                } else {
                    // A row not marked for batch sending gets a single message through the system
                    // composer, but only if its number passes isMobileNO. Otherwise the group
                    // sending screen opens with this row's id as the "ids" string, along with its
                    // number.
                    if (item.getIs_batch_send_sms() == 0) {
                        if (!isMobileNO(item.getTel())) {
                            ToastUtil.showToast("请选择手机号发短信!");
                        } else {
                            sendSMS(item.getTel());
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, GroupSendingShortMessageActivity.class).putExtra("ids", String.valueOf(item.getId())).putExtra("tel", item.getTel()));
                    }

                }
            }
        });

    }

    /// 直接拨电话 （type=3），加到本机直接拨出来的电话。
    //// 加入手机通讯录 （type=1）,加入到手机通讯录。
    public void getStaste(int type, TheTourismInfo.ListBean item) {
        // Reports an action to the server: type 3 is a dial, type 1 an import into phone contacts.
        // For type 1, success writes the contact through the host screen (details or 我的客户).
        HomeHttpApi.getCallState(mContext, type, item.getId() + "", new NMStringCallBack() {
            @Override
            public void onSuccess(int code, String data, String msg, String json) {
                // Returns early if the host activity is already destroyed, so no dialog or
                // activity call runs on a finished screen.
                if (OtherStatic.isDestroy(mContext)) {
                    return;
                }
                // The work is posted to the UI thread because it shows a dialog and may write
                // contacts through the host activity.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 1) {
                            List<TheTourismInfo.ListBean> list = new ArrayList<>();
                            list.add(item);
                            // The host must be either the details screen or the management screen,
                            // because any other activity fails the cast. The one-item list lets
                            // the batch copy method handle a single contact.
                            if (mContext instanceof TheTourismManagementDetailsActivity) {
                                ((TheTourismManagementDetailsActivity) mContext).CopyAll2Phone(list, mContext);
                            } else {
                                ((TheTourismManagementActivity) mContext).CopyAll2Phone(list, mContext);
                            }
                        }
                        // Shown after either type. Posting RefreshListEvent then asks subscribers
                        // to reload the list.
                        MyDialog.popupToast2(mContext, "操作成功", 1000);
                        //刷新列表
                        EventBus.getDefault().post(new RefreshListEvent());

                    }
                });


            }

            @Override
            public void onFailure(int status, int code, String msg, String data) {
                // Failure uses the same destroyed-screen check and UI-thread hop, and only shows a
                // notice; nothing is imported.
                if (OtherStatic.isDestroy(mContext)) {
                    return;
                }
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(mContext, "操作失败", 1000);
                    }
                });


            }
        });
    }

    /**
     * 权限请求
     */
    public void checkPermission(TheTourismInfo.ListBean bean) {
        // 先判断是否有权限。
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Without write access, both contact permissions are requested. The rationale step
            // continues at once, and a grant only shows a notice, so the import runs on the next
            // tap. A permanent denial opens the app's permission settings.
            AndPermission.with(mContext)
                    .permission(Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS)
                    .rationale((context, permissions, executor) -> {
                        executor.execute();
                    })
                    .onGranted(permissions -> {
                        // 权限申请成功回调。
                        Toast.makeText(mContext, "允许了权限!", Toast.LENGTH_SHORT).show();
                    })
                    .onDenied(permissions -> {
                        // 权限申请失败回调。
                        // 是否有不再提示并拒绝的权限。
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            AndPermission.permissionSetting(mContext)
                                    .execute();
                        } else {
                            Toast.makeText(mContext, "用户拒绝权限!", Toast.LENGTH_SHORT).show();
                        }
                    }).start();
        }else{
            // The type 1 report runs only when write access is already granted, and its success
            // handler then copies the contact.
            getStaste(1, bean);
        }
    }

    private void sendSMS(String tel) {
        // The smsto scheme with an empty body opens the messaging app addressed to this number,
        // with no text filled in.
        Uri smsToUri = Uri.parse("smsto:" + tel);
        //调用系统发送短信的意图
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        //添加内容
        intent.putExtra("sms_body", "");
        mContext.startActivity(intent);

    }

    //手机号码验证

    public boolean isMobileNO(String mobiles) {

        // Accepts exactly 11 digits starting with 13, 15 or 18; after 15, the third digit may be
        // any digit except 4. For example, 13812345678 matches, while 15412345678 and 17012345678
        // do not.
        String telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";

        return Pattern.compile(telRegex).matcher(mobiles).matches();

    }


}
