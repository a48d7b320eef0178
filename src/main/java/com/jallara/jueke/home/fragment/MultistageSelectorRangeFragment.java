/*
 * Shows a bottom-anchored dialog with three linked lists for choosing a province, then a city,
 * then an area. setData fills three parallel lists: province entries, city names per province
 * index, and area names per province and city index. onAttach builds the view and adapters once
 * and wires the clicks. A province click loads that province's cities and empties the areas, and a
 * city click loads its areas. An area click saves the choice to preferences, posts a
 * PCARangeInfoEvent and closes the dialog.
 */
package com.jallara.jueke.home.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jallara.jueke.R;
import com.jallara.jueke.home.adapter.AreaAdapter;
import com.jallara.jueke.home.adapter.CityAdapter;
import com.jallara.jueke.home.adapter.ProvinceAdapter;
import com.jallara.jueke.home.bean.RegionInfo;
import com.jallara.jueke.home.event.PCARangeInfoEvent;
import com.jallara.jueke.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 详细地址点击选择--》省 市 区
 */
public class MultistageSelectorRangeFragment extends DialogFragment {

    /**
     * Inflated once in onAttach and kept for the fragment's life; onCreateView returns this same
     * view instead of inflating a new one.
     */
    View rootView;
    RelativeLayout rl_image;

    //地址数据
    List<RegionInfo> options1Items = new ArrayList<>();
    /**
     * City names grouped by province: entry i lists the cities of options1Items entry i, so both
     * lists must have the same length and order.
     */
    ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Area names grouped by province and then city: options3Items.get(2).get(1) lists the areas of
     * the second city of the third province.
     */
    ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    FamiliarRecyclerView recyclerView1;
    FamiliarRecyclerView recyclerView2;
    FamiliarRecyclerView recyclerView3;

    //省市县选择器
    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    AreaAdapter areaAdapter;

    /**
     * Names and indices from the latest clicks; city and area are only overwritten by their own
     * clicks, not cleared when a higher level changes.
     */
    String province;
    String city;
    String area;
    int provincePos;
    int cityPos;
    int areaPos;

    Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The null check means inflation, adapter creation and listener wiring happen once, even
        // if the fragment is attached again.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_selector_province, null, false);

            recyclerView1 = rootView.findViewById(R.id.recyclerView1);
            rl_image = rootView.findViewById(R.id.rl_image);
            recyclerView2 = rootView.findViewById(R.id.recyclerView2);
            recyclerView3 = rootView.findViewById(R.id.recyclerView3);

            /**  一级 省**/
            provinceAdapter = new ProvinceAdapter(activity);
            recyclerView1.setAdapter(provinceAdapter);
            // The province list is taken from options1Items, which setData fills by appending.
            provinceAdapter.setNewInstance(options1Items);

            /**  二级 市**/
            cityAdapter = new CityAdapter(activity);
            recyclerView2.setAdapter(cityAdapter);
            /**  三级 区**/
            areaAdapter = new AreaAdapter(activity);
            recyclerView3.setAdapter(areaAdapter);


            setListener(activity);

        }
    }

    /**
     * Each level resets the levels below it, so a selection left over from another province or
     * city is not shown.
     */
    private void setListener(Activity activity) {
        rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        /**  一级 省**/
        provinceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                //选中状态
                provinceAdapter.setDefSelect(position);
                province = options1Items.get(position).getName();
                provincePos = position;
                //重置二级、三级 的数据和选中状态
                cityAdapter.setDefSelect(-1);
                cityAdapter.setNewInstance(options2Items.get(provincePos));

                areaAdapter.setDefSelect(-1);
                areaAdapter.setNewInstance(null);


            }
        });
        /**  二级 市**/
        cityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                //选中状态
                cityAdapter.setDefSelect(position);
                // The city list on screen was built from options2Items.get(provincePos), so
                // position indexes that same list.
                city = options2Items.get(provincePos).get(position);
                cityPos = position;
                //重置三级的数据和选中状态
                areaAdapter.setDefSelect(-1);
                areaAdapter.setNewInstance(options3Items.get(provincePos).get(cityPos));
            }
        });
        /**  三级 区**/
        areaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                //选中状态
                areaAdapter.setDefSelect(position);
                areaPos = position;
                // The area list on screen was built from
                // options3Items.get(provincePos).get(cityPos), so position indexes that same list.
                area = options3Items.get(provincePos).get(cityPos).get(position);

                // Stores the joined and separate names: with province A, city B and area C the
                // five keys get ABC, A, B, C and BC.
                PreferenceUtils.putPreference(activity,"RangeOfAreaActivity_tx",province+city+area);
                PreferenceUtils.putPreference(activity,"RangeOfAreaActivity_opt1tx",province);
                PreferenceUtils.putPreference(activity,"RangeOfAreaActivity_opt2tx",city);
                PreferenceUtils.putPreference(activity,"RangeOfAreaActivity_opt3tx",area);
                PreferenceUtils.putPreference(activity,"RangeOfAreaActivity_tx2",city+area);

                //发送广播
                EventBus.getDefault().post(new PCARangeInfoEvent(province,city,area));

                dismiss();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title bar must be dropped before the view is returned, because a window feature
        // cannot be requested once content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen width, height fitted to the content, pinned to the bottom over a translucent
        // background; a touch outside closes the dialog.
        window.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.color.translucent_background));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // rootView is reused on the next attach and a view can have only one parent, so it is
        // taken out of the old dialog's container here.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);

    }


    /**  设置省市县数据**/
    public void setData(Activity activity,List<RegionInfo> options1Items1,
                        ArrayList<ArrayList<String>> options2Items1,
                        ArrayList<ArrayList<ArrayList<String>>> options3Items1) {
        // Appends to the current lists rather than replacing them; the three arguments must share
        // the same province order and city order.
        this.activity = activity;
        options1Items.addAll(options1Items1);
        options2Items.addAll(options2Items1);
        options3Items.addAll(options3Items1);
    }
}
