/*
 * Splash screen that shows a skip button and a seconds countdown, then leaves. A daemon Timer
 * ticks every second with no initial delay; each tick moves to the UI thread, shows the remaining
 * count and decrements it. At zero it calls goToMain and cancels the timer, and the skip button
 * does the same at once.
 */
package com.jallara.jueke;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallara.jueke.home.activity.MainActivity;
import com.xm.shop.common.user.Account;
import com.xm.shop.common.util.OtherStatic;

import java.util.Timer;
import java.util.TimerTask;

public class AdActivity extends Activity {

    @BindView(R.id.ll_jump)
    LinearLayout ll_jump;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.toolbar_root)
    LinearLayout toolbar_root;
    @BindView(R.id.tv_timeout)
    TextView tv_timeout;//时间

    Timer timer;
    int timeOut=5;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        ButterKnife.bind(this);
        OtherStatic.setNavigationBarLucency(this, toolbar_root);
        initialize();
    }

    public void initialize() {
        // 显示跳过按钮
        ll_jump.setVisibility(View.VISIBLE);

        // 展示时间倒计时
        timeOut=2;
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                // Timer ticks run on a background thread, so the text update and every read or
                // write of timeOut are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        tv_timeout.setText(timeOut + "秒");
                        if (timeOut <= 0) {
                            goToMain();
                            // Cancel so no later tick is scheduled. A tick already posted may still
                            // run, and goToMain then returns at once.
                            timer.cancel();
                        } else {
                            timeOut--;
                        }
                    }
                });
            }
        };
        // Starting from 2, ticks at 0 s, 1 s and 2 s show 2, 1 and 0 seconds, and the third tick
        // calls goToMain, so the screen lasts about two seconds.
        timer.schedule(task, 0, 1000);

        ll_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
                timer.cancel();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The empty body swallows back presses, so the countdown and the skip button are the only ways
     * out.
     */
    @Override
    public void onBackPressed() {

    }

    public void goToMain() {
        // Leaves only once, whether a late tick or the skip button calls again.
        if (isFinishing()) {
            return;
        }
        // The main screen opens only when Account.isLogin(true) returns true; otherwise the
        // activity just finishes without starting anything.
        if (Account.isLogin(true)) {
            startActivity(new Intent(AdActivity.this, MainActivity.class));
        }
        finish();
    }
}
