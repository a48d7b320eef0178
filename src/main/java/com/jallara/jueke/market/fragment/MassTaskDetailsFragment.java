/*
 * Shows one mass-send task's counts, status and send and finish times in a dialog that sits at the
 * bottom of the screen. setInfo must be called before the fragment attaches, because onAttach
 * builds and fills the view once and keeps it in rootView. onCreateView returns that prebuilt
 * view. onStart sizes the dialog window to the full display width and pins it to the bottom, and
 * onDestroy detaches the cached view from its parent.
 */
package com.jallara.jueke.market.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.jallara.jueke.R;
import com.jallara.jueke.market.bean.MassTaskListInfo;

public class MassTaskDetailsFragment extends DialogFragment {
    private View rootView ;
    TextView tv_dismiss;
    TextView tv_all_sum;
    TextView tv_send_time;
    TextView tv_finish_time;
    TextView tv_success;
    TextView tv_failed;
    TextView tv_task_state;

    private MassTaskListInfo info;

    /**
     * Only stores the reference; the text views read it once, when the view is first built in
     * onAttach.
     */
    public void setInfo(MassTaskListInfo info) {
        this.info = info;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The view is inflated and filled only on the first attach; a later attach reuses it with
        // the texts it already holds.
        if(rootView == null){
            // Inflated with no parent because the dialog window hosts it once onCreateView returns
            // it.
            rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_mass_task_details,null,false);
            tv_dismiss = rootView.findViewById(R.id.tv_dismiss);
            tv_all_sum = rootView.findViewById(R.id.tv_all_sum);
            tv_success = rootView.findViewById(R.id.tv_success);
            tv_failed = rootView.findViewById(R.id.tv_failed);
            tv_task_state = rootView.findViewById(R.id.tv_task_state);
            tv_send_time = rootView.findViewById(R.id.tv_send_time);
            tv_finish_time = rootView.findViewById(R.id.tv_finish_time);

            tv_dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    MassTaskDetailsFragment.this.dismiss();
                }
            });

            // With a null info the text views keep whatever text the layout defines.
            if(info != null){
                // Concatenating with "" hands setText a CharSequence whatever the getter's type,
                // so a numeric value is never taken as a resource id.
                tv_all_sum.setText(""+info.getTotal_num());
                tv_success.setText(""+info.getSuccess_num());
                tv_failed.setText(""+info.getFail_num());
                tv_task_state.setText(""+info.getStatus_text());
                tv_send_time.setText(""+info.getSend_time());
                // A null or empty finish time shows the placeholder text instead of an empty
                // field.
                if(TextUtils.isEmpty(info.getFinish_time())){
                    tv_finish_time.setText("暂无");
                }else{
                    tv_finish_time.setText(""+info.getFinish_time());
                }

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        Window window = dialog.getWindow();

        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // A tap outside the window dismisses the dialog.
        dialog.setCanceledOnTouchOutside(true);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The window spans the full display width, and its height wraps the content.
        window.setLayout(dm.widthPixels,ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.BOTTOM);

        // Replaces the default dialog background with the translucent colour resource.
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),R.color.translucent_background));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window feature has to be requested before the dialog's content is set, so it runs
        // here rather than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removing the cached view from its parent after destruction lets the same view object be
        // attached to a new parent.
        super.onDestroy();
        ((ViewGroup)rootView.getParent()).removeView(rootView);

    }

}
