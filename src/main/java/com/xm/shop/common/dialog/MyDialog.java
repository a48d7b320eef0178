/*
 * Static helpers build and show the app's popups: confirm prompts, two-button choice panels, timed
 * in-app messages, an upgrade panel, a sign-in notice, an image popup with a long-press save menu,
 * and an image-save flow. Most methods inflate a layout and wrap it in a PopupWindow sized to the
 * screen. They widen it over the status bar through fitPopupWindowOverStatusBar, show it at the
 * top-left, then find child views and attach click handlers that dismiss the popup before calling
 * the caller's listener. Showing and setup mostly run inside a try that catches BadTokenException
 * or Exception and carries on, while click handlers run later, outside that try. Static fields
 * carry state between calls: defaultPopup lets popupForbidden close the last general prompt or
 * message first, versionDialog holds the upgrade panel, and popWindow, saveImage and the download
 * callbacks share the image URL and the loading popup.
 */
package com.xm.shop.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.xm.shop.common.R;
import com.xm.shop.common.http.AppApi;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.node.UpGradeBean;
import com.xm.shop.common.upgrade.UpGradeMgr;
import com.xm.shop.common.util.HtmlTagHandler;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ScreenUtils;
import com.xm.shop.common.util.SpanTagHandler;
import com.xm.shop.common.util.ToastUtil;
import com.xm.shop.common.util.UnitUtil;
import com.xm.shop.common.util.XmImageLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state of its own; the only instance methods are the three popupProgressDialog
 * variants, which is why other methods create a throwaway MyDialog just to show a loading overlay.
 */
public class MyDialog {


    /**
     * popupWindowSave is the long-press save menu from popWindow, checked there so a second menu
     * is not opened over one that is showing; loadingPopupWindow is the progress overlay opened in
     * a download's onStart and closed in onSuccess or onFailure.
     */
    private static PopupWindow popupWindowSave, loadingPopupWindow;

    /**
     * Set to a fresh MyDialog by popWindow and saveImage so the download callbacks have an
     * instance on which to call popupProgressDialog.
     */
    private static MyDialog loadingDialog;

    /**
     * URL of the image to save, written by popWindow and saveImage and read when the save entry is
     * tapped or the download starts; being static, a later call replaces the value an already open
     * menu will use.
     */
    private static String group_img;

    /**
     * versionDialog is the panel built by versionPopupDialog; its cancel button dismisses it and
     * sets it back to null, while other ways of closing leave the reference set.
     */
    public static PopupWindow versionDialog, updateVersion;

    /**
     * Last window from the first two popupDialog overloads, popupToast2 or popupToast3;
     * popupForbidden dismisses it if it is still showing before putting up its own notice.
     */
    private static PopupWindow defaultPopup;

    /**
     * Reused across showToast calls so a new message replaces the text of the toast already on
     * screen instead of queuing another; it is created with the Context of the first call that
     * gets past the text check.
     */
    private static Toast mToast;

    /**
     * Null, empty and the literal text "null" are skipped. showMillis is passed to Toast.makeText
     * and setDuration, which take Toast.LENGTH_SHORT or Toast.LENGTH_LONG rather than a count of
     * milliseconds.
     */
    public static void showToast(Context context, String text, int showMillis) {
        if (TextUtils.isEmpty(text) || text.equals("null")) {
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(context, text, showMillis);
        } else {
            mToast.setText(text);
            mToast.setDuration(showMillis);
        }
        mToast.show();
    }


    /**
     * 设置可以覆盖某些手机顶部的状态栏
     * @param popupWindow
     */
    public static void fitPopupWindowOverStatusBar(PopupWindow popupWindow) {
        // Turning clipping off lets the popup's content extend past the screen area the window
        // would otherwise be confined to.
        popupWindow.setClippingEnabled(false);
        // Reflection is only tried on API 21 and above; older releases get just the clipping
        // change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // mLayoutInScreen is a private PopupWindow field set by reflection so the window
                // is laid out against the whole screen, letting the dimmed background reach under
                // the status bar. If the field is absent or access is refused, the stack trace is
                // printed and only the clipping change takes effect.
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(popupWindow, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Full-screen loading overlay that stays up until the caller dismisses the returned window.
     * Only BadTokenException is caught, which the window manager throws when the Activity's window
     * token is no longer valid, for example after the Activity has finished; the window is still
     * returned in that case.
     */
    public PopupWindow popupProgressDialog(Activity mActivity) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mActivity);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.refresh_dialog, null);
        ImageView mImageView = (ImageView) popupwindow_view.findViewById(R.id.titleicon);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ScreenUtils.getScreenWidth(mActivity), ScreenUtils.getScreenHeight(mActivity));

        // Being focusable with a background drawable, the overlay takes the back key, which can
        // close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 背景设置为半透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));

        try {
            fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);

            //利用AnimationDrawable实现图片的帧序列动画
            AnimationDrawable anim = (AnimationDrawable) mImageView.getBackground();
            // The frame animation starts only after the window is shown. The cast above relies on
            // the layout giving titleicon an AnimationDrawable background; a ClassCastException
            // there is not caught by the BadTokenException handler and reaches the caller.
            anim.start();
        } catch (BadTokenException e) {
            Log.d("BadTokenException", e.toString());
        }
        return popupWindow;
    }


    /**
     * Same as popupProgressDialog but with the gray layout, no focus or background, and a height
     * cut by OtherStatic.dip2px(mActivity, 100.0f). The strip below the popup is left uncovered
     * and reachable by touch. Example: on a 2400-pixel-tall screen where that call returns 300,
     * the overlay is 2100 pixels tall from the top.
     */
    public PopupWindow popupProgressDialog2(Activity mActivity) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mActivity);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.refresh_dialog_gray, null);
        ImageView mImageView = (ImageView) popupwindow_view.findViewById(R.id.titleicon);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ScreenUtils.getScreenWidth(mActivity), ScreenUtils.getScreenHeight(mActivity) - OtherStatic.dip2px(mActivity, 100.0f));

        try {
            fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);

            //利用AnimationDrawable实现图片的帧序列动画
            AnimationDrawable anim = (AnimationDrawable) mImageView.getBackground();
            // Same AnimationDrawable requirement on titleicon's background as in
            // popupProgressDialog.
            anim.start();
        } catch (BadTokenException e) {
            Log.d("BadTokenException", e.toString());
        }
        return popupWindow;
    }

    /**
     * Variant for list screens: the height is cut by OtherStatic.dip2px(mActivity, 150.0f) and the
     * window is centred, so the uncovered space is split above and below rather than left at the
     * bottom. Example: a 2000-pixel screen with a 450-pixel cut gives a 1550-pixel window with
     * about 225 pixels free at each end.
     */
    public PopupWindow popupProgressDialog3(Activity mActivity) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mActivity);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.refresh_dialog_list_gray, null);
        ImageView mImageView = (ImageView) popupwindow_view.findViewById(R.id.titleicon);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ScreenUtils.getScreenWidth(mActivity), ScreenUtils.getScreenHeight(mActivity) - OtherStatic.dip2px(mActivity, 150.0f));

        try {
            fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(popupwindow_view, Gravity.CENTER, 0, 0);

            //利用AnimationDrawable实现图片的帧序列动画
            AnimationDrawable anim = (AnimationDrawable) mImageView.getBackground();
            anim.start();
        } catch (BadTokenException e) {
            Log.d("BadTokenException", e.toString());
        }
        return popupWindow;
    }


    /**
     * 把文字缓存到本地（ClipBoardText）
     */
    public static void setClipLastText(Context context, String clipText) {
        // Null or empty text is not cached, so a previously cached value survives.
        if (!TextUtils.isEmpty(clipText)) {
            OtherStatic.cacheJson(context, "ClipBoardText", clipText);
        }
    }


    /**
     * 通用prompt
     */
    public static PopupWindow popupDialog(final Activity context, final Object view, String title, String msg, String cancelBtnTitle, final String confirmBtnTitle, final Boolean isConfirm, final Boolean isFinish) {
        // Returns the shown prompt, or null when context is null. view serves two roles: the
        // OnClickListener for caller-handled buttons and the Activity to finish when isFinish is
        // set. It must be whichever of these the chosen flags reach. isConfirm and isFinish are
        // Boolean objects unboxed in the branch and in the dismiss listener, so they must be
        // non-null.
        if (context == null) return null;
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.popupwindow_general, null);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        // Recorded before showing, so popupForbidden can close this prompt later; it is recorded
        // even if the show below fails.
        defaultPopup = popupWindow;
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 背景设置为半透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));

        try {
            fitPopupWindowOverStatusBar(popupWindow);
            // Gravity.NO_GRAVITY places the window's top-left corner at the given offsets, here
            // 0,0.
            popupWindow.showAtLocation(popupwindow_view, Gravity.NO_GRAVITY, 0, 0);

            TextView tv_title = (TextView) popupwindow_view.findViewById(R.id.title);
            tv_title.setText(title);
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            TextView tv_msg = (TextView) popupwindow_view.findViewById(R.id.content);
            tv_msg.setText(msg);

            Button tv_cancel = (Button) popupwindow_view.findViewById(R.id.cancel);
            Button tv_confirm = (Button) popupwindow_view.findViewById(R.id.confirm);

            Button tv_confirm1 = (Button) popupwindow_view.findViewById(R.id.confirm1);
            tv_cancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_confirm.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_confirm1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            // An empty cancel title switches to single-button mode: the divider, cancel and
            // two-button confirm are hidden and confirm1 carries the confirm title. cancelBtnTitle
            // must be non-null since equals is called on it; a null throws into the catch below
            // after the window is already shown, leaving the buttons unwired.
            if (cancelBtnTitle.equals("")) {
                popupwindow_view.findViewById(R.id.view_line).setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
                tv_confirm1.setText(confirmBtnTitle);
                tv_confirm1.setVisibility(View.VISIBLE);
            } else {
                tv_confirm1.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.VISIBLE);
                tv_cancel.setText(cancelBtnTitle);
                tv_confirm.setText(confirmBtnTitle);
                // In two-button mode the cancel button only calls the caller's listener and does
                // not dismiss, so that listener has to close the prompt through the returned
                // window.
                tv_cancel.setOnClickListener((OnClickListener) view);
            }
            // With isConfirm true, both confirm buttons only dismiss, and the dismiss listener
            // finishes view as an Activity when isFinish is true. Because onDismiss runs for any
            // dismissal, including the back key on this focusable window, the Activity is finished
            // however the prompt closes. With isConfirm false, both confirm buttons go to view's
            // listener and nothing here dismisses the window.
            if (isConfirm) {
                tv_confirm1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        popupWindow.dismiss();
                    }
                });
                tv_confirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Runs from the dismiss callback, outside the surrounding try, so view
                        // must be an Activity whenever isFinish is true or the cast throws there.
                        if (isFinish) {
                            ((Activity) view).finish();
                        }
                    }
                });


            } else {
                tv_confirm.setOnClickListener((OnClickListener) view);
                tv_confirm1.setOnClickListener((OnClickListener) view);
            }

        } catch (Exception e) {
        }
        return popupWindow;
    }


    /**
     * Same flow as the first overload, plus textTxtColor for the cancel button's text. The value
     * goes straight to setTextColor, so it must be a resolved ARGB color such as Color.RED, not a
     * color resource id.
     */
    public static PopupWindow popupDialog(final Activity context, final Object view, String title, String msg, String cancelBtnTitle, final String confirmBtnTitle,
                                          final Boolean isConfirm, final Boolean isFinish, int textTxtColor) {
        if (context == null) return null;
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.popupwindow_general, null);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        defaultPopup = popupWindow;
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));

        try {
            fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(popupwindow_view, Gravity.NO_GRAVITY, 0, 0);

            TextView tv_title = (TextView) popupwindow_view.findViewById(R.id.title);
            tv_title.setText(title);
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            TextView tv_msg = (TextView) popupwindow_view.findViewById(R.id.content);
            tv_msg.setText(msg);

            Button tv_cancel = (Button) popupwindow_view.findViewById(R.id.cancel);
            Button tv_confirm = (Button) popupwindow_view.findViewById(R.id.confirm);

            Button tv_confirm1 = (Button) popupwindow_view.findViewById(R.id.confirm1);
            tv_cancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_confirm.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_confirm1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            if (cancelBtnTitle.equals("")) {
                popupwindow_view.findViewById(R.id.view_line).setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
                tv_confirm1.setText(confirmBtnTitle);
                tv_confirm1.setVisibility(View.VISIBLE);
            } else {
                tv_confirm1.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.VISIBLE);
                // Applied only in two-button mode; in single-button mode the cancel button is
                // hidden and the color has no effect.
                tv_cancel.setTextColor(textTxtColor);
                tv_cancel.setText(cancelBtnTitle);
                tv_confirm.setText(confirmBtnTitle);
                tv_cancel.setOnClickListener((OnClickListener) view);
            }
            if (isConfirm) {
                tv_confirm1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        popupWindow.dismiss();
                    }
                });
                tv_confirm.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        popupWindow.dismiss();
                    }
                });
                popupWindow.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (isFinish) {
                            ((Activity) view).finish();
                        }
                    }
                });

            } else {
                tv_confirm.setOnClickListener((OnClickListener) view);
                tv_confirm1.setOnClickListener((OnClickListener) view);
            }

        } catch (Exception e) {
        }
        return popupWindow;
    }


    /**
     * 带左右按钮回调的弹窗，取消按钮文字为空时只显示确认按钮
     */
    public static PopupWindow popupDialog(final Activity context, Object other, String title, String msg, String cancelBtnTitle, final String confirmBtnTitle,
                                          View.OnClickListener left, View.OnClickListener right) {
        // Two-button prompt whose buttons each dismiss the popup and then call left or right with
        // the clicked view; a null listener just dismisses. It does not check context for null and
        // does not set defaultPopup, so popupForbidden will not close it.
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.popupwindow_general, null);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 背景设置为半透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        try {
            fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);

            TextView tv_title = (TextView) popupwindow_view.findViewById(R.id.title);
            tv_title.setText(title);
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            TextView tv_msg = (TextView) popupwindow_view.findViewById(R.id.content);
            tv_msg.setText(msg);

            Button tv_cancel = (Button) popupwindow_view.findViewById(R.id.cancel);
            Button tv_confirm = (Button) popupwindow_view.findViewById(R.id.confirm);

            Button tv_confirm1 = (Button) popupwindow_view.findViewById(R.id.confirm1);
            tv_cancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_confirm.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_confirm1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

            tv_confirm1.setVisibility(View.GONE);
            tv_confirm.setVisibility(View.VISIBLE);
            tv_cancel.setText(cancelBtnTitle);
            tv_confirm.setText(confirmBtnTitle);
            // Listeners are attached before the single-button check below, so hiding cancel keeps
            // the confirm button's dismiss-then-right behaviour.
            tv_cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    popupWindow.dismiss();
                    if (left != null) {
                        left.onClick(arg0);
                    }

                }
            });

            tv_confirm.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    popupWindow.dismiss();
                    if (right != null) {
                        right.onClick(arg0);
                    }

                }
            });

            popupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });


            // Unlike the first overload this uses TextUtils.isEmpty, so null as well as "" selects
            // single-button mode. The remaining confirm button then takes
            // hotline_dialog_bottomleft_all as its background in place of its two-button one.
            if (TextUtils.isEmpty(cancelBtnTitle)) {
                popupwindow_view.findViewById(R.id.view_line).setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                tv_confirm.setText(confirmBtnTitle);
                tv_confirm.setBackgroundResource(R.drawable.hotline_dialog_bottomleft_all);
            }

        } catch (Exception e) {
        }
        return popupWindow;
    }


    /**
     * 已在别处登录dialog
     */
    public static PopupWindow popSingleLogin(final Activity context, final String content) {
        // Child views are looked up and wired before the try, so a missing view id throws to the
        // caller instead of being absorbed. The sign-in button routes to the ARouter path
        // "/main/LoginActivity" and then dismisses; closing by any other way skips the navigation.
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.dialog_single_login, null);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 背景设置为半透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));


        TextView tvLogin = (TextView) popupwindow_view.findViewById(R.id.tv_go_login);
        TextView textView = (TextView) popupwindow_view.findViewById(R.id.content);
        textView.setText(content);
        tvLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ARouter.getInstance().build("/main/LoginActivity").navigation();
                popupWindow.dismiss();
            }
        });
        try {
            fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);
            popupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });

        } catch (Exception e) {
        }

        return popupWindow;
    }


    /**
     * app内的Toast 自动消失
     */
    public static PopupWindow popupToast2(final Activity context, final String msg, final int delay) {
        // Timed message: the window is dismissed delay milliseconds after being shown, through a
        // Runnable posted on the message view; for example, delay 2000 gives a two-second message.
        // No background drawable is set here, so the screen is not dimmed by this method.
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.popupwindow_toast, null);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        // Recorded so a later popupForbidden call can close the message early.
        defaultPopup = popupWindow;
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);


        try {
            fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);

            TextView tv_msg = (TextView) popupwindow_view.findViewById(R.id.content);
            tv_msg.setText(msg);


            // The posted Runnable holds the window; the inner try keeps an exception from dismiss,
            // such as one after the Activity has gone, from reaching the main thread's loop.
            tv_msg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        popupWindow.dismiss();
                    } catch (Exception e) {
                    }
                }
            }, delay);

        } catch (Exception e) {
        }
        // Outside the try, so an empty or null msg closes the window straight away even when
        // showing or setup failed; the posted timer may still fire later.
        if (TextUtils.isEmpty(msg)) {
            popupWindow.dismiss();
        }
        return popupWindow;
    }


    /**
     * app内的Toast 自动消失 全屏toast效果
     */
    public static PopupWindow popupToast3(final Activity context, final String msg, final int delay) {
        // Full-screen variant: MATCH_PARENT size, no status-bar fitting, and neither focusable nor
        // outside-touchable, so the back key goes to the Activity instead of closing it. Timing
        // and the empty-message rule match popupToast2.
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.popupwindow_toast3, null);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        defaultPopup = popupWindow;

        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        try {
            popupWindow.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);

            TextView tv_msg = (TextView) popupwindow_view.findViewById(R.id.content);
            tv_msg.setText(msg);

            tv_msg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        popupWindow.dismiss();
                    } catch (Exception e) {
                    }
                }
            }, delay);

        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(msg)) {
            popupWindow.dismiss();
        }
        return popupWindow;
    }


    /**
     * @param title    提示框的标题
     * @param text     提示的文字
     * @param keyName  按钮的text
     * @param keyName2 按钮2的text
     * @param cls      跳转的类，为空时按url路由跳转
     */
    public static PopupWindow BaseToActivityDialog(final Activity context, String title, String text, String keyName, String keyName2, final Class<?> cls, final String url) {
        // The left button only dismisses. The right button dismisses first and then navigates; url
        // is read only when cls is null, and with cls set the Intent is built on context, which
        // must still be a live Activity at tap time.
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.pop_base_to_activity_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 背景设置为半透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        try {
            fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);

            TextView tv_title = (TextView) popupwindow_view.findViewById(R.id.title);
            tv_title.setText(title);
            TextView tv_msg = (TextView) popupwindow_view.findViewById(R.id.content);
            tv_msg.setText(text);


            final LinearLayout ll_left = (LinearLayout) popupwindow_view.findViewById(R.id.ll_left);
            LinearLayout ll_right = (LinearLayout) popupwindow_view.findViewById(R.id.ll_right);
            TextView tv_left = (TextView) popupwindow_view.findViewById(R.id.tv_left);
            TextView tv_right = (TextView) popupwindow_view.findViewById(R.id.tv_right);
            tv_left.setText(keyName);
            tv_right.setText(keyName2);

            ll_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            ll_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (cls == null) {
                        ARouter.getInstance().build(url).navigation();
                        return;
                    }

                    // An explicit Intent for cls started from context, so the new screen opens in
                    // the caller's task.
                    Intent intent = new Intent(context, cls);
                    context.startActivity(intent);
                }
            });


            popupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

        } catch (Exception e) {
        }

        return popupWindow;
    }

    /**
     * Same layout as BaseToActivityDialog, but both buttons dismiss and then call the caller's
     * listener with null instead of the clicked view, so those listeners must not rely on their
     * argument.
     */
    public static PopupWindow popDialogV1(final Activity context, String title, String text, String keyName, String keyName2, final View.OnClickListener left, final View.OnClickListener right) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.pop_base_to_activity_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 背景设置为半透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        try {
            fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);

            TextView tv_title = (TextView) popupwindow_view.findViewById(R.id.title);
            tv_title.setText(title);
            TextView tv_msg = (TextView) popupwindow_view.findViewById(R.id.content);
            tv_msg.setText(text);
            LinearLayout ll_left = (LinearLayout) popupwindow_view.findViewById(R.id.ll_left);
            LinearLayout ll_right = (LinearLayout) popupwindow_view.findViewById(R.id.ll_right);
            TextView tv_left = (TextView) popupwindow_view.findViewById(R.id.tv_left);
            TextView tv_right = (TextView) popupwindow_view.findViewById(R.id.tv_right);
            tv_left.setText(keyName);
            tv_right.setText(keyName2);

            ll_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (left != null) {
                        // The argument is null here, not ll_left.
                        left.onClick(null);
                    }
                }
            });

            ll_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (right != null) {
                        right.onClick(null);
                    }
                }
            });

            popupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

        } catch (Exception e) {
        }

        return popupWindow;
    }


    /**
     * msg becomes the title, and the body is a fixed HTML string with an inline-styled span
     * rendered through HtmlTagHandler.fromHtml with SpanTagHandler. Button labels come from the
     * layout, and each button dismisses and then forwards the clicked view to its listener.
     */
    public static PopupWindow popStartOrStopDialog(final Activity context, String msg, final View.OnClickListener leftOnClickListener, final View.OnClickListener rightOnClickListener) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.pop_start_or_stop_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 背景设置为半透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        try {
            fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);
            TextView tv_title = (TextView) popupwindow_view.findViewById(R.id.title);
            tv_title.setText(msg);
            TextView content = (TextView) popupwindow_view.findViewById(R.id.content);
            // Built as one fixed StringBuffer chain, so callers cannot change the body text; only
            // the title varies.
            String text = new StringBuffer().append("<html><body>").append("掘客完成，点击\"<span style=\"color:#3988FF\">查看采集</span>\"可以查看您刚掘客的号码。").append("</body></html>").toString();
            content.setText(HtmlTagHandler.fromHtml(text, null, new SpanTagHandler()));

            LinearLayout ll_left = (LinearLayout) popupwindow_view.findViewById(R.id.ll_left);
            LinearLayout ll_right = (LinearLayout) popupwindow_view.findViewById(R.id.ll_right);
            TextView tv_left = (TextView) popupwindow_view.findViewById(R.id.tv_left);
            TextView tv_right = (TextView) popupwindow_view.findViewById(R.id.tv_right);

            ll_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (leftOnClickListener != null) {
                        leftOnClickListener.onClick(view);
                    }
                }
            });

            ll_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (rightOnClickListener != null) {
                        rightOnClickListener.onClick(view);
                    }
                }
            });

            popupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

        } catch (Exception e) {
        }

        return popupWindow;
    }

    /**
     * Same layout as popStartOrStopDialog, but with caller title and message as plain text. The
     * right button's label is replaced by a fixed string in code, while the left label comes from
     * the layout.
     */
    public static PopupWindow popStartOrStopDialog2(final Activity context, String title, String msg, final View.OnClickListener leftOnClickListener, final View.OnClickListener rightOnClickListener) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.pop_start_or_stop_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 背景设置为半透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        try {
            fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);
            TextView tv_title = (TextView) popupwindow_view.findViewById(R.id.title);
            tv_title.setText(title);
            TextView content = (TextView) popupwindow_view.findViewById(R.id.content);
            content.setText(msg);

            TextView tv_right = (TextView) popupwindow_view.findViewById(R.id.tv_right);
            // Set before the listeners, so the fixed label is in place even if wiring later fails.
            tv_right.setText("结束采集");

            LinearLayout ll_left = (LinearLayout) popupwindow_view.findViewById(R.id.ll_left);
            LinearLayout ll_right = (LinearLayout) popupwindow_view.findViewById(R.id.ll_right);
            TextView tv_left = (TextView) popupwindow_view.findViewById(R.id.tv_left);


            ll_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (leftOnClickListener != null) {
                        leftOnClickListener.onClick(view);
                    }
                }
            });

            ll_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (rightOnClickListener != null) {
                        rightOnClickListener.onClick(view);
                    }
                }
            });

            popupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

        } catch (Exception e) {
        }

        return popupWindow;
    }

    /**
     * Two-button panel with a colored message and no status-bar fitting, so clipping stays on.
     * colorString must be a form Color.parseColor accepts, such as "#3988FF" or an #AARRGGBB
     * value; otherwise the IllegalArgumentException ends setup inside the try after only the title
     * is set.
     */
    public static PopupWindow popJKDefaultDialog(final Activity context, String title, String msg, String colorString, final View.OnClickListener leftOnClickListener, final View.OnClickListener rightOnClickListener) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.pop_jk_default_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));


        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 背景设置为半透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        try {
            popupWindow.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);
            TextView tv_title = (TextView) popupwindow_view.findViewById(R.id.title);
            tv_title.setText(title);
            TextView content = (TextView) popupwindow_view.findViewById(R.id.content);
            // Parsed before setText, so a bad color string also leaves the message empty and both
            // buttons without listeners.
            content.setTextColor(Color.parseColor(colorString));
            content.setText(msg);
            LinearLayout ll_left = (LinearLayout) popupwindow_view.findViewById(R.id.ll_left);
            LinearLayout ll_right = (LinearLayout) popupwindow_view.findViewById(R.id.ll_right);
            TextView tv_left = (TextView) popupwindow_view.findViewById(R.id.tv_left);
            TextView tv_right = (TextView) popupwindow_view.findViewById(R.id.tv_right);


            ll_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (leftOnClickListener != null) {
                        leftOnClickListener.onClick(view);
                    }
                }
            });

            ll_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (rightOnClickListener != null) {
                        rightOnClickListener.onClick(view);
                    }
                }
            });

            popupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

        } catch (Exception e) {
        }

        return popupWindow;
    }

    /**
     * type becomes the title; the body and button labels come from the layout. Buttons dismiss and
     * then forward the clicked container view, and no status-bar fitting is applied.
     */
    public static PopupWindow popOpenVip(final Activity context, String type, final View.OnClickListener leftOnClickListener, final View.OnClickListener rightOnClickListener) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.pop_open_vip, null);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 背景设置为半透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        try {
            popupWindow.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);
            TextView tv_title = (TextView) popupwindow_view.findViewById(R.id.title);
            tv_title.setText(type);
            TextView content = (TextView) popupwindow_view.findViewById(R.id.content);
            LinearLayout ll_left = (LinearLayout) popupwindow_view.findViewById(R.id.ll_left);
            LinearLayout ll_right = (LinearLayout) popupwindow_view.findViewById(R.id.ll_right);
            TextView tv_left = (TextView) popupwindow_view.findViewById(R.id.tv_left);
            TextView tv_right = (TextView) popupwindow_view.findViewById(R.id.tv_right);


            ll_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (leftOnClickListener != null) {
                        leftOnClickListener.onClick(view);
                    }
                }
            });

            ll_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (rightOnClickListener != null) {
                        rightOnClickListener.onClick(view);
                    }
                }
            });

            popupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

        } catch (Exception e) {
        }

        return popupWindow;
    }

    /**
     * Only the title is set; body and labels come from the layout. The listeners receive the
     * clicked button container, not any text entered in the layout.
     */
    public static PopupWindow popSaveEditText(final Activity context, String title, final View.OnClickListener leftOnClickListener, final View.OnClickListener rightOnClickListener) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.pop_dialog_edit_text, null);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));


        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 背景设置为半透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        try {
            fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);
            TextView tv_title = (TextView) popupwindow_view.findViewById(R.id.title);
            tv_title.setText(title);
            TextView content = (TextView) popupwindow_view.findViewById(R.id.content);
            LinearLayout ll_left = (LinearLayout) popupwindow_view.findViewById(R.id.ll_left);
            LinearLayout ll_right = (LinearLayout) popupwindow_view.findViewById(R.id.ll_right);
            TextView tv_left = (TextView) popupwindow_view.findViewById(R.id.tv_left);
            TextView tv_right = (TextView) popupwindow_view.findViewById(R.id.tv_right);


            ll_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (leftOnClickListener != null) {
                        leftOnClickListener.onClick(view);
                    }
                }
            });

            ll_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (rightOnClickListener != null) {
                        rightOnClickListener.onClick(view);
                    }
                }
            });

            popupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

        } catch (Exception e) {
        }

        return popupWindow;
    }

    /**
     * Tips panel with msg as its title; inside the panel only iv_dismiss closes it.
     */
    public static PopupWindow popTourismTipsDialog(final Activity context, String msg) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.pop_tips_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 背景设置为半透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        try {
            fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);
            TextView tv_title = (TextView) popupwindow_view.findViewById(R.id.title);
            tv_title.setText(msg);

            ImageView iv_dismiss = (ImageView) popupwindow_view.findViewById(R.id.iv_dismiss);
            iv_dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            popupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

        } catch (Exception e) {
        }

        return popupWindow;
    }

    /**
     * Update notice: the close icon and the dismiss text both just dismiss.
     */
    public static PopupWindow upDataVersionDialog(Activity activity, String content) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(activity);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.dilog_update, null);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 背景设置为半透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));


        try {
            fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);
            TextView tvContent = (TextView) popupwindow_view.findViewById(R.id.content);
            tvContent.setText(content);
            ImageView cancel = (ImageView) popupwindow_view.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            TextView tvDismiss = (TextView) popupwindow_view.findViewById(R.id.tv_dismiss);
            TextView tvGo = (TextView) popupwindow_view.findViewById(R.id.tv_go);

            tvDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });

            tvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String package_name = "com.jallara.jueke";
                    Uri uri = Uri.parse("market://details?id=" + package_name);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    popupWindow.dismiss();
                }
            });

            popupWindow.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

        } catch (Exception e) {
        }

        return popupWindow;
    }

    /**
     * Image popup: url is loaded into iv_code by XmImageLoader, a long press on ll_content opens
     * popWindow's save menu for the same url, and iv_dismiss closes it. This popup stays open when
     * the menu appears, so the menu is stacked over it.
     */
    public static PopupWindow WXCodeDialog(final Activity activity, final String url) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(activity);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.pop_me_wx_code_activity_dialog, null);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 背景设置为半透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));


        try {
            fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);

            LinearLayout llContent = (LinearLayout) popupwindow_view.findViewById(R.id.ll_content);
            ImageView code = (ImageView) popupwindow_view.findViewById(R.id.iv_code);
            ImageView dismiss = (ImageView) popupwindow_view.findViewById(R.id.iv_dismiss);

            XmImageLoader.loadImage(activity, code, url);

            llContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    popWindow(activity, url);
                    // Returning false leaves the long press unconsumed, so the view may still go
                    // on to treat it as a click.
                    return false;
                }
            });

            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        } catch (Exception e) {

        }

        return popupWindow;
    }

    /**
     * 禁用提示，点击按钮后重新检查更新
     */


    public static void popupForbidden(final Activity context, String title, String msg, String confirmBtnTitle) {
        // Single-button notice: any last general prompt or message still showing is closed first,
        // then a non-focusable full-screen prompt sized by UnitUtil is shown. Its cancel button,
        // divider and two-button confirm are hidden. The confirm button dismisses, opens a loading
        // overlay and starts an update request through AppApi.getAppUpdate. Only BadTokenException
        // is caught here.
        if (defaultPopup != null && defaultPopup.isShowing()) {
            defaultPopup.dismiss();
        }


        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.popupwindow_general, null);
        final PopupWindow popupWindow = new PopupWindow(popupwindow_view, UnitUtil.getScreenWidth(context), UnitUtil.getScreenHeith(context));
        // Not focusable, so the back key is not routed to this popup and does not close it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        // 背景设置为半透明
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));

        try {
            fitPopupWindowOverStatusBar(popupWindow);
            popupWindow.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);

            TextView tv_title = (TextView) popupwindow_view.findViewById(R.id.title);
            tv_title.setText(title);
            tv_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            TextView tv_msg = (TextView) popupwindow_view.findViewById(R.id.content);
            tv_msg.setText(msg);

            Button tv_cancel = (Button) popupwindow_view.findViewById(R.id.cancel);
            Button tv_confirm = (Button) popupwindow_view.findViewById(R.id.confirm);

            Button tv_confirm1 = (Button) popupwindow_view.findViewById(R.id.confirm1);
            tv_cancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_confirm.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv_confirm1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            popupwindow_view.findViewById(R.id.view_line).setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
            tv_confirm.setVisibility(View.GONE);
            tv_confirm1.setText(confirmBtnTitle);
            tv_confirm1.setVisibility(View.VISIBLE);

            tv_confirm1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // A new MyDialog is needed because popupProgressDialog is an instance method.
                    MyDialog loading = new MyDialog();
                    loading.popupProgressDialog(context);
                    // The request uses context as its Context and UpGradeBean as the type of the
                    // parsed response.
                    AppApi.getAppUpdate(context, UpGradeBean.class, new NMCommonCallBack<UpGradeBean>() {
                        @Override
                        public void onSuccess(int msgcode, UpGradeBean data, String msg, String reponseData) {
                        }

                        @Override
                        public void onIntercept(int msgcode, int flag, String msg, String reponseData) {

                        }

                        @Override
                        public void onFailure(int status, int code, String msg, String data) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

                }
            });


        } catch (BadTokenException e) {

        }

    }

    /**
     * Upgrade panel stored in versionDialog. upgradeType 1 makes it mandatory: outside touch is
     * turned off, cancel is hidden and BACK is intercepted on the content view. confirm1 starts
     * UpGradeMgr.downloadApkService with url. confirm2, shown only when isShowBtn2, uses
     * UpGradeMgr's other download route when installationTreasure reports true, otherwise falls
     * back to confirm1. Neither download button dismisses the panel.
     */
    public static PopupWindow versionPopupDialog(final Activity context, String title, int upgradeType, boolean isShowBtn2, int VERSION_INDEX_FORCE, boolean is360, final String url) {
        // upgradeType 为 1 时强制升级
        boolean mandatoryUpgrade = upgradeType == 1;
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popupwindow_view = mLayoutInflater.inflate(R.layout.frament_update_new, null);
        // Each call replaces the static reference without dismissing an earlier panel. The cancel
        // listener reads the field when tapped, so if a second panel was created meanwhile, cancel
        // acts on the newer one.
        versionDialog = new PopupWindow(popupwindow_view, UnitUtil.getScreenWidth(context), UnitUtil.getScreenHeith(context));
        versionDialog.setFocusable(false);
        versionDialog.setOutsideTouchable(true);
        // 背景设置为半透明
        versionDialog.setBackgroundDrawable(new ColorDrawable(0x55000000));

        try {
            fitPopupWindowOverStatusBar(versionDialog);
            versionDialog.showAtLocation(popupwindow_view, Gravity.TOP, 0, 0);

            TextView tv_title = (TextView) popupwindow_view.findViewById(R.id.title);
            tv_title.setText("发现新版本啦！");
            TextView tv_msg = (TextView) popupwindow_view.findViewById(R.id.content);
            tv_msg.setText(title);

            View tv_cancel = popupwindow_view.findViewById(R.id.cancel);
            final Button tv_confirm1 = (Button) popupwindow_view.findViewById(R.id.confirm1);
            final Button tv_confirm2 = (Button) popupwindow_view.findViewById(R.id.confirm2);
            tv_confirm1.setVisibility(View.VISIBLE);
            if (isShowBtn2) {
                tv_confirm2.setVisibility(View.VISIBLE);
            } else {
                tv_confirm2.setVisibility(View.GONE);
            }


            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After cancel the field is null, so any code that reads versionDialog later
                    // must check for null.
                    versionDialog.dismiss();
                    versionDialog = null;
                }
            });

            tv_confirm1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The panel stays up, and each further tap calls downloadApkService again.
                    UpGradeMgr.downloadApkService(context, url);
                }
            });

            tv_confirm2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    boolean isInstall = UpGradeMgr.installationTreasure(context);
                    if (isInstall) {
                        UpGradeMgr.goToQQAppDownload(context);
                    } else {
                        // performClick reuses confirm1's listener, so the fallback downloads the
                        // same url without repeating the call.
                        tv_confirm1.performClick();
                    }
                }
            });

            if (mandatoryUpgrade) {
                versionDialog.setOutsideTouchable(false);
                tv_cancel.setVisibility(View.GONE);
                popupwindow_view.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Returning true consumes BACK so the panel cannot be closed with it;
                        // other keys are passed on. The listener only sees keys delivered to
                        // popupwindow_view.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {//拦截返回键

                            return true;
                        } else {

                            return false;
                        }
                    }
                });
            }

        } catch (BadTokenException e) {

        }
        return versionDialog;
    }


    /**
     * 长按菜单:保存图片按钮
     */
    public static void popWindow(final Activity activity, String url) {
        // Long-press save menu: url and a loading helper go into static fields, then a full-screen
        // list popup with one entry is built unless popupWindowSave is showing. Tapping the root
        // closes it. Tapping the entry closes it and downloads group_img into the JK_Image folder
        // on external storage, showing a loading overlay and then a single-button prompt with the
        // result.
        loadingDialog = new MyDialog();
        // Assigned before the showing check, so a long press while the menu is open still swaps
        // the URL the open menu will save.
        group_img = url;
        // Null on first use; after the menu is dismissed isShowing is false, so the next long
        // press builds a fresh menu.
        if (popupWindowSave == null || !popupWindowSave.isShowing()) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.pop_listview, null);

            DisplayMetrics dm = new DisplayMetrics();
            // The display's size in pixels from getDefaultDisplay sets the popup's width and
            // height.
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            popupWindowSave = new PopupWindow(contentView, dm.widthPixels, dm.heightPixels);

            popupWindowSave.setFocusable(true);
            popupWindowSave.setOutsideTouchable(true);

            // 背景设置为半透明
            popupWindowSave.setBackgroundDrawable(new ColorDrawable(0x55000000));
            popupWindowSave.showAtLocation(contentView, Gravity.TOP, 0, 0);
            LinearLayout ll = (LinearLayout) contentView.findViewById(R.id.linearLayout_root_pop);
            ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindowSave != null && popupWindowSave.isShowing()) {
                        popupWindowSave.dismiss();
                    }
                }
            });

            ListView listView = (ListView) contentView.findViewById(R.id.listView);
            List<String> a_list = new ArrayList<String>();
            a_list.add("保存到相册");
            AddLVAdapter a_adapter = new AddLVAdapter(a_list, activity);
            listView.setAdapter(a_adapter);


            //为listview的条目设置监听事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //下列是item点击事件
                    if (parent.getId() == R.id.listView) {
                        if (popupWindowSave != null && popupWindowSave.isShowing()) {
                            popupWindowSave.dismiss();
                        }
                        // The list holds one entry, so position 0 is the save action.
                        if (position == 0) {
                            if (avaiableMedia()) {
                                final String filePath = Environment.getExternalStorageDirectory() + File.separator + "JK_Image";
                                // Takes the text after the last slash; for example
                                // ".../photos/cat.png" gives "cat.png". With no slash, lastIndexOf
                                // returns -1, so +1 gives 0 and the whole string is used.
                                final String fileName = group_img.substring(group_img.lastIndexOf("/") + 1);
                                XmImageLoader.downloadImage(activity, group_img, filePath, fileName, new XmImageLoader.XmImageDownloader() {
                                    @Override
                                    public void onStart() {
                                        // Stored in the static field so onSuccess and onFailure
                                        // can close it; a second download starting meanwhile would
                                        // overwrite it.
                                        loadingPopupWindow = loadingDialog.popupProgressDialog(activity);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
                                            loadingPopupWindow.dismiss();
                                        }
                                        try {
                                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath + File.separator + fileName)));
                                        } catch (Exception e) {
                                        }
                                        // activity is passed as view. With an empty cancel title
                                        // and isConfirm true, the single button only dismisses,
                                        // and isFinish false keeps the Activity open, so activity
                                        // need not be an OnClickListener.
                                        MyDialog.popupDialog(activity, activity, "提示", "保存成功，保存至" + filePath + "文件夹", "", "确定", true, false);

                                    }

                                    @Override
                                    public void onFailure() {
                                        if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
                                            loadingPopupWindow.dismiss();
                                        }
                                        MyDialog.popupDialog(activity, activity, "提示", "保存失败", "", "确定", true, false);
                                    }
                                });
                            } else {
                                // Uses Toast.makeText directly, not showToast, so mToast is not
                                // reused.
                                Toast.makeText(activity, "没有SD卡，不能保存图片", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * 直接点击保存图片
     */
    public static void saveImage(final Activity activity, String url) {
        // Same download flow as the menu entry in popWindow, started immediately; results are
        // reported with ToastUtil instead of prompt popups.
        group_img = url;
        loadingDialog = new MyDialog();
        if (avaiableMedia()) {
            final String filePath = Environment.getExternalStorageDirectory() + File.separator + "JK_Image";
            final String fileName = group_img.substring(group_img.lastIndexOf("/") + 1);
            XmImageLoader.downloadImage(activity, group_img, filePath, fileName, new XmImageLoader.XmImageDownloader() {
                @Override
                public void onStart() {
                    loadingPopupWindow = loadingDialog.popupProgressDialog(activity);
                }

                @Override
                public void onSuccess() {
                    if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
                        loadingPopupWindow.dismiss();
                    }
                    try {
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath + File.separator + fileName)));
                    } catch (Exception e) {
                    }
                    ToastUtil.showToast("保存成功，保存至" + filePath + "文件夹");

                }

                @Override
                public void onFailure() {
                    if (loadingPopupWindow != null && loadingPopupWindow.isShowing()) {
                        loadingPopupWindow.dismiss();
                    }
                    ToastUtil.showToast("保存失败");
                }
            });
        } else {
            ToastUtil.showToast("没有SD卡，不能保存图片");
        }
    }


    /**
     * dialog显示大图
     */
    public static void showBigImg(final Activity context, final String url) {
        // Enlarged image in a full-screen AlertDialog: a tap on the layout cancels it, and tv_save
        // saves the same url through saveImage while the dialog stays open.
        LayoutInflater inflater = LayoutInflater.from(context);

        View v = inflater.inflate(R.layout.dialog_big_img, null);

        final AlertDialog dlg = new AlertDialog.Builder(context).create();

        ImageView ivBigImg = (ImageView) v.findViewById(R.id.iv_big_img);
        TextView tvSave = (TextView) v.findViewById(R.id.tv_save);

        XmImageLoader.loadImage(context, ivBigImg, url);
        dlg.setView(v);

        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });

        tvSave.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage(context, url);
            }
        });


        dlg.show();
        // Background and size are set after show(), once the dialog window exists and has been
        // laid out, so MATCH_PARENT and the dim background cover the whole screen.
        dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0x55000000));
        dlg.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

    }


    /**
     * 判断是否可以使用SD卡
     *
     * @return 是否可以使用SD卡
     */
    public static boolean avaiableMedia() {
        // True only for MEDIA_MOUNTED; read-only mounts such as MEDIA_MOUNTED_READ_ONLY and all
        // other states give false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }
}
