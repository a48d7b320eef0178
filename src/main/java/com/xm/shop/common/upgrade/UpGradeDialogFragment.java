/*
 * Shows a two-button dialog configured through Builder, whose values newInstance stores in the
 * fragment arguments so that onCreateView can read them back and fill the layout. The click
 * listener sits in a plain field rather than the arguments, so a recreated fragment has it null
 * until it is set again. Either button calls the listener and then dismisses. The static isShowing
 * flag is set in show and cleared in dismiss and onCancel, and all instances share it.
 */
package com.xm.shop.common.upgrade;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.xm.shop.common.R;
import com.xm.shop.common.util.DisplayUtil;
import com.xm.shop.common.util.log.KLog;

public class UpGradeDialogFragment extends DialogFragment {
    public static final String TAG = "UpGradeDialogFragment";
    private OnDialogClickListener mOnDialogClickListener;
    /**
     * Static, so a single flag covers every instance: with two dialogs shown, dismissing either
     * one clears it.
     */
    private static boolean isShowing;

    /**
     * Fluent setter that replaces any listener passed through the Builder.
     */
    public UpGradeDialogFragment setOnDialogClickListener(OnDialogClickListener mOnDialogClickListener) {
        this.mOnDialogClickListener = mOnDialogClickListener;
        return this;
    }

    public static class Builder {
        String title;
        String describe;
        String leftbtn;
        String rightbtn;
        OnDialogClickListener mListener;

        /**
         * 0 means the layout's own text color is kept, because onCreateView applies only a nonzero
         * value.
         */
        int btnRightTextColor;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescribe(String describe) {
            this.describe = describe;
            return this;
        }

        public Builder setLeftbtn(String leftbtn) {
            this.leftbtn = leftbtn;
            return this;
        }

        public Builder setRightbtn(String rightbtn) {
            this.rightbtn = rightbtn;
            return this;
        }

        public Builder setOnDialogClickListener(OnDialogClickListener mListener) {
            this.mListener = mListener;
            return this;
        }

        public Builder setRightbtnTextColor(int btnRightTextColor){
            this.btnRightTextColor = btnRightTextColor;
            return this;
        }

        /**
         * Fields that are never set stay null; a null title or left label hides that view.
         */
        public UpGradeDialogFragment build() {
            return UpGradeDialogFragment.newInstance(this);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Set after the transaction is committed; a back-key cancel reaches onCancel rather than
        // dismiss, which is why both clear the flag.
        isShowing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShowing = false;
        KLog.v(TAG, "dismiss start...");
    }

    public static boolean isShowing() {
        return isShowing;

    }

    /**
     * Strings and the color go into the arguments under fixed keys that onCreateView reads back,
     * while the listener is assigned directly to the field.
     */
    public static UpGradeDialogFragment newInstance(Builder builder) {
        UpGradeDialogFragment fragment = new UpGradeDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", builder.title);
        args.putString("describe", builder.describe);
        args.putString("leftbtn", builder.leftbtn);
        args.putString("rightbtn", builder.rightbtn);
        args.putInt("rightbtncolor", builder.btnRightTextColor);
        fragment.mOnDialogClickListener = builder.mListener;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Width is the screen width minus dip2px(40) on each side; if that returns 120, a 1080 px
        // screen gives 1080 - 240 = 840 px. The height wraps the content. This runs in onStart
        // because the dialog window exists by then.
        getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels -
                DisplayUtil.dip2px(40) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent window background leaves the inflated layout to draw the dialog's
        // background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Taps outside don't close the dialog; the back key still cancels it, which reaches
        // onCancel.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_dialog, container, false);
        String title = null;
        String describe = null;
        String leftbtn = null;
        String rightbtn = null;
        int btnRightTextColor = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            describe = bundle.getString("describe");
            leftbtn = bundle.getString("leftbtn");
            rightbtn = bundle.getString("rightbtn");
            btnRightTextColor = bundle.getInt("rightbtncolor", 0);
        }
        TextView mTxtTitle = view.findViewById(R.id.txt_common_dialog_title);
        TextView mTxtDescribe = view.findViewById(R.id.txt_common_dialog_describe);
        Button mBtnLeft = view.findViewById(R.id.btn_common_dialog_left);
        Button mBtnRight = view.findViewById(R.id.btn_common_dialog_right);

        // An empty title hides the title view, an empty description keeps the layout's text, an
        // empty left label hides the left button, and an empty right label keeps the default text
        // while the right button stays visible.
        if (!TextUtils.isEmpty(title)) {
            mTxtTitle.setText(title);
        } else {
            mTxtTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(describe)) {
            mTxtDescribe.setText(describe);
        }

        if (!TextUtils.isEmpty(leftbtn)) {
            mBtnLeft.setVisibility(View.VISIBLE);
            mBtnLeft.setText(leftbtn);
        } else {
            mBtnLeft.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightbtn)) {
            mBtnRight.setText(rightbtn);
        }

        if(btnRightTextColor != 0){
            mBtnRight.setTextColor(btnRightTextColor);
        }

        // The listener runs before dismiss, so it sees the dialog still attached.
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onLeftBtnClick(v);
                }
                dismiss();
            }
        });
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onRightBtnClick(v);
                }
                dismiss();
            }
        });
        return view;
    }


    // 自定义监听器
    public interface OnDialogClickListener {
        void onLeftBtnClick(View v);

        void onRightBtnClick(View v);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Clears the static flag for back-key cancels, which don't pass through dismiss().
        super.onCancel(dialog);
        isShowing = false;
        KLog.v(TAG, "onCancel start...");
    }
}
