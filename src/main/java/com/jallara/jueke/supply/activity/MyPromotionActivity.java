/*
 * Shows four status tabs, and each tab swaps the content area to one of four promotion fragments
 * and slides an indicator line under itself. initView creates all four fragments once and shows
 * the first. onCheckedChanged replaces the content with a fade and recolors the labels through
 * setTypeState. setTypeState returns the checked tab's x position, which sets how far the line
 * slides. The back button finishes the activity.
 */
package com.jallara.jueke.supply.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.jallara.jueke.R;
import com.jallara.jueke.supply.fragment.MyPromotionFourFragment;
import com.jallara.jueke.supply.fragment.MyPromotionOneFragment;
import com.jallara.jueke.supply.fragment.MyPromotionThreeFragment;
import com.jallara.jueke.supply.fragment.MyPromotionTwoFragment;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.util.OtherStatic;

public class MyPromotionActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    LinearLayout toolbar_root;
    RelativeLayout back;
    TextView toolbar_title;
    FamiliarRecyclerView recyclerView;
    RadioGroup radioGroup;
    RadioButton radioButton, radioButton_1, radioButton_2, radioButton_3;
    View animationLine;
    FragmentTransaction transaction;
    MyPromotionOneFragment one;
    MyPromotionTwoFragment two;
    MyPromotionThreeFragment three;
    MyPromotionFourFragment four;
    int typeState = -1,page=1;

    @Override
    public int onBindLayout() {
        return R.layout.activity_my_promotion;
    }

    @Override
    public void initView() {
        toolbar_root = (LinearLayout) findViewById(R.id.toolbar_root);
        back = (RelativeLayout) findViewById(R.id.back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        recyclerView = (FamiliarRecyclerView) findViewById(R.id.recyclerView);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioButton = (RadioButton) findViewById(R.id.radioButton);
        radioButton_1 = (RadioButton) findViewById(R.id.radioButton_1);
        radioButton_2 = (RadioButton) findViewById(R.id.radioButton_2);
        radioButton_3 = (RadioButton) findViewById(R.id.radioButton_3);
        animationLine = findViewById(R.id.animationLine);

        radioButton.setText("全部");
        radioButton_1.setText("已通过");
        radioButton_2.setText("审核中");
        radioButton_3.setText("未通过");

        radioGroup.setOnCheckedChangeListener(this);
        // Only the first fragment is attached here. The other three are created now and the same
        // instances are reused on every tab switch.
        transaction = getSupportFragmentManager().beginTransaction();
        one = MyPromotionOneFragment.newInstance();
        two = MyPromotionTwoFragment.newInstance();
        three = MyPromotionThreeFragment.newInstance();
        four = MyPromotionFourFragment.newInstance();
        transaction.replace(R.id.content, one);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbar_title.setText("我的推广");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A committed transaction cannot be used again, so each tab change begins a new one.
        transaction = getSupportFragmentManager().beginTransaction();
        // If checkedId matches no case, distance stays 0 and an empty transaction is committed.
        int distance = 0;
        switch (checkedId) {
            case R.id.radioButton:
                transaction.replace(R.id.content, one);
                distance = setTypeState("#666666", "#999999", "#999999", "#999999", radioButton);
                break;
            case R.id.radioButton_1:
                transaction.replace(R.id.content, two);
                distance = setTypeState("#999999", "#666666", "#999999", "#999999", radioButton_1);
                break;
            case R.id.radioButton_2:
                transaction.replace(R.id.content, three);
                distance = setTypeState("#999999", "#999999", "#666666", "#999999", radioButton_2);
                break;
            case R.id.radioButton_3:
                transaction.replace(R.id.content, four);
                distance = setTypeState("#999999", "#999999", "#999999", "#666666", radioButton_3);
                break;
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
        // The line moves by the checked tab's x minus its own x. Example: a tab at x 270 and the
        // line at x 90 give a 180 px slide to the right.
        OtherStatic.slideview(animationLine, 0, distance - animationLine.getX());
    }

    @Override
    public boolean enableToolbar() {
        return false;
    }

    /**
     * Gives the checked tab's label the darker #666666 and the other three #999999. It then
     * returns the given button's x position in pixels, truncated to an int.
     */
    private int setTypeState(String state1, String state2, String state3, String state4, RadioButton button) {
        radioButton.setTextColor(Color.parseColor(state1));
        radioButton_1.setTextColor(Color.parseColor(state2));
        radioButton_2.setTextColor(Color.parseColor(state3));
        radioButton_3.setTextColor(Color.parseColor(state4));
        return (int) button.getX();
    }
}
