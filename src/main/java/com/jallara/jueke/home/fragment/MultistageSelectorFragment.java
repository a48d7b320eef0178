/*
 * Bottom-sheet dialog for choosing a province, then a city, then an area from three linked lists.
 * setData appends the option tables. The province adapter shares the options1Items list object
 * given to it in onAttach. Picking a province loads its cities and clears the areas. Picking a
 * city loads its areas. Picking an area stores the names in preferences, posts a PCAInfoEvent and
 * closes the dialog. The content view is inflated once and reused, and onDestroy detaches it so it
 * can be shown again.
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
import android.view.WindowManager;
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
import com.jallara.jueke.home.event.PCAInfoEvent;
import com.jallara.jueke.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MultistageSelectorFragment extends DialogFragment {
    ProvinceAdapter provinceAdapter;
    int provincePos;
    int cityPos;
    int areaPos;
    RelativeLayout rl_image;
    /**
     * The three option tables are index-aligned. options2Items.get(p) holds city names for
     * province p, and options3Items.get(p).get(c) holds area names for city c of province p.
     */
    List<RegionInfo> options1Items = new ArrayList<>();
    ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    FamiliarRecyclerView recyclerView1;
    FamiliarRecyclerView recyclerView2;
    FamiliarRecyclerView recyclerView3;
    CityAdapter cityAdapter;
    AreaAdapter areaAdapter;
    ArrayList<String> list = new ArrayList<>();
    View rootView;
    String province;
    String city;
    String area;
    Activity activity;

    @Override
    public void onAttach( Activity activity) {
        super.onAttach(activity);
        // The root view is built only on the first attach. Later attaches reuse it with its
        // adapters and listeners already set.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_selector_province, null, false);
            recyclerView1 = rootView.findViewById(R.id.recyclerView1);
            rl_image = rootView.findViewById(R.id.rl_image);
            recyclerView2 = rootView.findViewById(R.id.recyclerView2);
            recyclerView3 = rootView.findViewById(R.id.recyclerView3);
            provinceAdapter = new ProvinceAdapter(activity);
            recyclerView1.setAdapter(provinceAdapter);
            // The adapter gets this field list itself, so entries appended by setData are the
            // provinces it shows.
            provinceAdapter.setNewInstance(options1Items);
            cityAdapter = new CityAdapter(activity);
            recyclerView2.setAdapter(cityAdapter);
            areaAdapter = new AreaAdapter(activity);
            recyclerView3.setAdapter(areaAdapter);
            setListener(activity);
        }
    }

    private void setListener(Activity activity) {
        rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        provinceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Example: with provinces [A, B] and options2Items [[a1, a2], [b1]], tapping B
                // shows [b1] and empties the area list. The city and area selection indexes are
                // reset to -1 so none carries over from the previous province.
                provinceAdapter.setDefSelect(position);
                province = options1Items.get(position).getName();
                provincePos = position;
                cityAdapter.setDefSelect(-1);
                cityAdapter.setNewInstance(options2Items.get(position));
                areaAdapter.setDefSelect(-1);
                areaAdapter.setNewInstance(null);
            }
        });
        cityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                cityAdapter.setDefSelect(position);
                // Indexing relies on provincePos from the last province tap. City rows only exist
                // after such a tap, so the indexes match the list shown.
                city = options2Items.get(provincePos).get(position);
                cityPos = position;
                areaAdapter.setDefSelect(-1);
                areaAdapter.setNewInstance(options3Items.get(provincePos).get(position));
            }
        });
        areaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                areaAdapter.setDefSelect(position);
                areaPos = position;
                // Uses both stored positions. For example, with provincePos 1 and cityPos 0, the
                // area list is options3Items.get(1).get(0).
                area = options3Items.get(provincePos).get(cityPos).get(position);
                //存储用户的选择
                PreferenceUtils.putPreference(activity, "TheCustomersActivity_tx", province + city + area);
                PreferenceUtils.putPreference(activity, "TheCustomersActivity_opt1tx", province);
                PreferenceUtils.putPreference(activity, "TheCustomersActivity_opt2tx", city);
                PreferenceUtils.putPreference(activity, "TheCustomersActivity_opt3tx", area);
                PreferenceUtils.putPreference(activity, "TheCustomersActivity_tx2", city + area);

                EventBus.getDefault().post(new PCAInfoEvent(province, city, area));
                dismiss();
            }
        });

    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // The title must be removed before the dialog installs this view, which happens after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog is full screen width, wraps its content height and is anchored to the bottom
        // edge with a translucent background. Touching outside it cancels it.
        window.setLayout(dm.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.color.translucent_background));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reused rootView keeps its parent after the dialog goes away, so it is detached here
        // before another dialog can add it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.removeView(rootView);
    }

    public void setData( Activity activity, List<RegionInfo> options1Items, ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items) {
        this.activity = activity;
        // Appends rather than replaces, so a second call adds every entry again after the existing
        // ones.
        this.options1Items.addAll(options1Items);
        this.options2Items.addAll(options2Items);
        this.options3Items.addAll(options3Items);

    }
}
