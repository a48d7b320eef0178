/*
 * A dialog fragment that shows a spinning image and a percent label. onCreateView builds the view
 * and starts the spin, and onStart then sizes the window to 100 by 100 dip and blocks cancelling.
 * setProgress writes to the label, so it works only after onCreateView has run.
 */
package com.xm.shop.common.view;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.xm.shop.common.R;
import com.xm.shop.common.util.DisplayUtil;

public class RotateProgressDialog extends DialogFragment {


    private TextView mTxtProgress;
    private ImageView mImgProgress;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is sized in onStart because the dialog window exists by then.
            int width = DisplayUtil.dip2px(100f);
            int height = DisplayUtil.dip2px(100f);
            dialog.getWindow().setLayout(width, height);
            // Neither back nor a touch outside closes the dialog, so only code can dismiss it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be removed before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.rotate_progress_dialog_layout, null, false);
        mImgProgress = view.findViewById(R.id.img_progress);
        mTxtProgress = view.findViewById(R.id.txt_progress);

        // The spin turns one full circle every 2000 ms, at constant speed and without end.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(mImgProgress, "rotation", 0f, 359f);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setDuration(2000);
        rotation.start();
        return view;
    }

    public void setProgress(int progress) {
        // For example, 42 shows as "42%".
        mTxtProgress.setText(progress + "%");
    }
}
