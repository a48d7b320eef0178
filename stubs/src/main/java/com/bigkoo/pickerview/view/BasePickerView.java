// Part of the Android-PickerView replacement (not served): what both pickers share, the top bar
// (cancel, title, submit) and the showing, either over the activity's content or in a dialog.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.jallara.jueke.R;

public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    /** The picker itself: top bar and wheels. */
    protected ViewGroup contentContainer;
    /** Not in dialog mode: the layer over the activity's content that holds the picker. */
    private ViewGroup rootView;
    private Dialog mDialog;
    protected View clickView;

    protected BasePickerView(PickerOptions options, int layoutRes) {
        mPickerOptions = options;
        Context context = options.context;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        FrameLayout holder = new FrameLayout(context);
        contentContainer = (ViewGroup) LayoutInflater.from(context).inflate(layoutRes, holder, false);
        contentContainer.setLayoutParams(params);
        holder.addView(contentContainer);
        if (options.isDialog) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(holder);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            rootView = holder;
            rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.setBackgroundColor(options.outSideColor);
            // A tap outside the picker closes it.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        initTopBar();
        contentContainer.findViewById(R.id.pickerview_wheels).setBackgroundColor(options.bgColorWheel);
    }

    private void initTopBar() {
        TextView tvTitle = contentContainer.findViewById(R.id.pickerview_tvTitle);
        TextView btnSubmit = contentContainer.findViewById(R.id.pickerview_btnSubmit);
        TextView btnCancel = contentContainer.findViewById(R.id.pickerview_btnCancel);
        tvTitle.setText(mPickerOptions.textContentTitle);
        if (mPickerOptions.textContentConfirm != null) {
            btnSubmit.setText(mPickerOptions.textContentConfirm);
        }
        if (mPickerOptions.textContentCancel != null) {
            btnCancel.setText(mPickerOptions.textContentCancel);
        }
        if (mPickerOptions.textColorConfirm != 0) {
            btnSubmit.setTextColor(mPickerOptions.textColorConfirm);
        }
        if (mPickerOptions.textColorCancel != 0) {
            btnCancel.setTextColor(mPickerOptions.textColorCancel);
        }
        if (mPickerOptions.textSizeSubmitCancel > 0) {
            btnSubmit.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeSubmitCancel);
            btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeSubmitCancel);
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPickerOptions.cancelListener != null) {
                    mPickerOptions.cancelListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    protected PickerWheel wheel(int id) {
        PickerWheel wheel = contentContainer.findViewById(id);
        wheel.setStyle(mPickerOptions.textSizeContent, mPickerOptions.textColorCenter, mPickerOptions.bgColorWheel);
        return wheel;
    }

    /** Hands the picked values to the caller's listener. */
    protected abstract void returnData();

    /**
     * This stub adds the layer at once, while the library slides the picker in with an animation.
     * A call while the layer is already attached adds nothing.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
            return;
        }
        if (rootView.getParent() == null) {
            ViewGroup decor = ((Activity) mPickerOptions.context).getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            decor.addView(rootView);
        }
    }

    /** Shows the picker; the view is handed back to the listener with the picked values. */
    public void show(View v) {
        clickView = v;
        show();
    }

    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return rootView.getParent() != null;
    }

    /**
     * This stub removes the layer straight away, while the library first plays a slide-out
     * animation.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /** In dialog mode, the picker inside the dialog's frame. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
