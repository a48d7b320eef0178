/*
 * Lists tourist-source records for one category and lets the user switch category and delete
 * records. The first category comes from the "id" extra. setTabList loads the category list and
 * builds a picker, and picking from it replaces tabId and reloads through setData, which also runs
 * on every onResume. Deleting is two steps: the clear button or an ItemClearEvent sets date, or a
 * ChildItemClearEvent sets childId, and then clearDataTips asks for confirmation and calls
 * clearData or clearChildItemData. A successful delete posts RefreshListEvent, which onEvent
 * answers by calling setData again.
 */
package com.jallara.jueke.home.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jallara.jueke.R;
import com.jallara.jueke.home.adapter.TheTourisManageAdapter;
import com.jallara.jueke.home.api.HomeHttpApi;
import com.jallara.jueke.home.bean.TheTourisFirstOderInfo;
import com.jallara.jueke.home.bean.TourismOptionsInfo;
import com.jallara.jueke.home.event.ChildItemClearEvent;
import com.jallara.jueke.home.event.ItemClearEvent;
import com.jallara.jueke.home.event.RefreshListEvent;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.back.NMCommonCallBack;
import com.xm.shop.common.http.back.NMStringCallBack;
import com.xm.shop.common.util.OtherStatic;
import com.xm.shop.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TheTourismManagementActivityV114 extends BaseActivity implements View.OnClickListener {
  LinearLayout linearlayout_root_title;
  TextView title;
  RelativeLayout back;
  LinearLayout ll_tab1, ll_empty;
  TextView tv_tab1, tv_right;

  private OptionsPickerView pvOptions;
  /**
   * Category id sent with each list and delete request; it starts from the intent extra and is
   * later replaced by the server id of the picked category.
   */
  private int tabId = 0;
  /**
   * Set by ChildItemClearEvent and read by clearChildItemData once the dialog is confirmed.
   */
  private int childId;
  /**
   * mTabList and mTabTextList are parallel, since text index j is the name of mTabList.get(j), so
   * one picker row index selects from both.
   */
  List<TourismOptionsInfo.CategoryArrBean> mTabList = new ArrayList<>();
  List<String> mTabTextList = new ArrayList<>();

  FamiliarRecyclerView recyclerView;
  TheTourisManageAdapter mAdapter;

  /**
   * Date argument for clearData: empty for the top-right clear, otherwise the data from the last
   * ItemClearEvent.
   */
  String date = "";

  @Override
  public boolean enableToolbar() {
    return false;
  }

  @Override
  public int onBindLayout() {
    return R.layout.activity_the_tourism_v114;
  }

  @Override
  public void initView() {
    linearlayout_root_title = findViewById(R.id.toolbar_root);
    title = findViewById(R.id.toolbar_title);
    back = findViewById(R.id.back);
    ll_tab1 = findViewById(R.id.ll_tab1);
    tv_tab1 = findViewById(R.id.tv_tab1);
    tv_right = findViewById(R.id.tv_right);

    recyclerView = findViewById(R.id.recyclerView);
    ll_empty = findViewById(R.id.ll_empty);

    // A missing extra gives 0. Ids 0 to 5 get a fixed label; any other id leaves the layout's text
    // but is still sent with the requests.
    tabId = getIntent().getIntExtra("id", 0);
    if (tabId == 0) {
      tv_tab1.setText("全部客源");
    } else if (1 == tabId) {
      tv_tab1.setText("全国客源");
    } else if (2 == tabId) {
      tv_tab1.setText("分类客源");
    } else if (3 == tabId) {
      tv_tab1.setText("范围客源");
    } else if (4 == tabId) {
      tv_tab1.setText("同城客源");
    }else if (5 == tabId) {
      tv_tab1.setText("全网客源");
    }
    // The adapter is created once, and setData puts each new list into it.
    mAdapter = new TheTourisManageAdapter(TheTourismManagementActivityV114.this);
    recyclerView.setAdapter(mAdapter);

  }

  @Override
  public void initListener() {
    back.setOnClickListener(this);
    ll_tab1.setOnClickListener(this);
    tv_right.setOnClickListener(this);
  }

  @Override
  public void initData() {
    title.setText("客源管理");
    tv_right.setText("清空");
    tv_right.setTextColor(Color.parseColor("#3B89FF"));
    // The picker exists only after this request succeeds, so tapping ll_tab1 earlier does nothing.
    setTabList();

  }

  private void setTabList() {
    HomeHttpApi.getTourismManagerOptions(
        TheTourismManagementActivityV114.this,
        TourismOptionsInfo.class,
        new NMCommonCallBack<TourismOptionsInfo>() {
          @Override
          public void onSuccess(int i, TourismOptionsInfo tourismOptionsInfo, String s, String s1) {
            // Each callback returns early once the activity is being destroyed, so a closed
            // screen's views are not touched; UI work is posted with runOnUiThread.
            if (OtherStatic.isDestroy(TheTourismManagementActivityV114.this))
              return;
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                // A null response keeps the previous lists and picker.
                if (tourismOptionsInfo != null) {
                  mTabList.clear();
                  mTabList.addAll(tourismOptionsInfo.getCategory_arr());
                  mTabTextList.clear();
                  for (int j = 0; j < mTabList.size(); j++) {
                    mTabTextList.add(mTabList.get(j).getName());
                  }
                  // The picker is rebuilt from the fresh names after every successful load.
                  initOptionPicker();
                }
              }
            });

          }

          @Override
          public void onFailure(int i, int i1, String s, String s1) {
            if (OtherStatic.isDestroy(TheTourismManagementActivityV114.this))
              return;
          }

          @Override
          public void onComplete() {

          }

          @Override
          public void onIntercept(int i, int i1, String s, String s1) {

          }
        });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The list is fetched each time the screen comes to the front, not just once at start.
    setData();
  }


  private void initOptionPicker() {
    pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
      @Override
      public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // Example: with categories [A id 7, B id 9], choosing row 1 shows "B", sets tabId to 9 and
        // reloads the list for 9.
        String tx = mTabTextList.get(options1);
        tabId = mTabList.get(options1).getId();
        tv_tab1.setText(tx);
        setData();
      }
    })
        .setTitleText("")
        .setContentTextSize(20)
        .setDividerColor(Color.LTGRAY)
        .setSelectOptions(0, 1)
        .setSubmitColor(Color.parseColor("#0B93F2"))
        .setCancelColor(Color.parseColor("#333333"))
        .setBackgroundId(Color.parseColor("#EAEAEA"))
        .isRestoreItem(true)
        .isCenterLabel(false)
        .setLabels("", "", "")
        .setOutSideColor(0x00000000) //设置外部遮罩颜色
        .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
          @Override
          public void onOptionsSelectChanged(int options1, int options2, int options3) {
          }
        })
        .build();
    // A single list gives one column, so options2 and options3 carry nothing in the select
    // listener.
    pvOptions.setPicker(mTabTextList);

  }

  private void setData() {
    HomeHttpApi.getTourisManagerDataV114(
        TheTourismManagementActivityV114.this,
        tabId,
        TheTourisFirstOderInfo.class,
        new NMCommonCallBack<List<TheTourisFirstOderInfo>>() {
          @Override
          public void onSuccess(
              int i, List<TheTourisFirstOderInfo> theTourisFirstOderInfo, String s, String s1) {
            if (OtherStatic.isDestroy(TheTourismManagementActivityV114.this))
              return;
            runOnUiThread(
                new Runnable() {
                  @Override
                  public void run() {
                    // A null or empty list shows the empty view. Otherwise the adapter gets the
                    // rows together with the tabId they belong to.
                    if (theTourisFirstOderInfo != null && theTourisFirstOderInfo.size() > 0) {
                      ll_empty.setVisibility(View.GONE);
                      recyclerView.setVisibility(View.VISIBLE);
                      mAdapter.setNewInstance(theTourisFirstOderInfo);
                      mAdapter.setTabId(tabId);
                      mAdapter.notifyDataSetChanged();
                    } else {
                      ll_empty.setVisibility(View.VISIBLE);
                      recyclerView.setVisibility(View.GONE);
                    }
                  }
                });
          }

          @Override
          public void onFailure(int i, int i1, String s, String s1) {
            if (OtherStatic.isDestroy(TheTourismManagementActivityV114.this))
              return;
            runOnUiThread(
                new Runnable() {
                  @Override
                  public void run() {
                    // On failure the server message is toasted and the empty view replaces any
                    // list that was loaded before.
                    ToastUtil.showToast(s);
                    ll_empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                  }
                });
          }

          @Override
          public void onComplete() {
          }

          @Override
          public void onIntercept(int i, int i1, String s, String s1) {
          }
        });
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.back) {
      finish();
    } else if (id == R.id.ll_tab1) {
      // The picker opens only after the categories have loaded and the picker has been built.
      if (mTabTextList != null && mTabTextList.size() > 0 && pvOptions != null) {
        pvOptions.show();
      }
    } else if (id == R.id.tv_right) {
      // Resetting date makes the confirmed clearData send an empty date, not one left over from an
      // earlier item event.
      date = "";
      clearDataTips(TheTourismManagementActivityV114.this, "是否删除记录", "一旦删除无法恢复，确定删除记录吗？", false);
    }
  }

  public void clearData() {
    HomeHttpApi.clearDataV114(
        TheTourismManagementActivityV114.this,
        tabId,
        date,
        new NMStringCallBack() {
          @Override
          public void onSuccess(int i, String s, String s1, String s2) {
            if (OtherStatic.isDestroy(TheTourismManagementActivityV114.this))
              return;
            runOnUiThread(
                new Runnable() {
                  @Override
                  public void run() {
                    ToastUtil.showToast(s1);
                    // The posted RefreshListEvent reaches subscribers such as
                    // onEvent(RefreshListEvent) below, which reloads the current tab.
                    EventBus.getDefault().post(new RefreshListEvent());
                  }
                });
          }

          @Override
          public void onFailure(int i, int i1, String s, String s1) {
            if (OtherStatic.isDestroy(TheTourismManagementActivityV114.this))
              return;
            runOnUiThread(
                new Runnable() {
                  @Override
                  public void run() {
                    ToastUtil.showToast(s);
                  }
                });
          }
        });
  }

  public void clearChildItemData() {
    // Sends tabId together with the childId saved from the last ChildItemClearEvent.
    HomeHttpApi.clearChildData(
        TheTourismManagementActivityV114.this,
        tabId,
        childId,
        new NMStringCallBack() {
          @Override
          public void onSuccess(int i, String s, String s1, String s2) {
            if (OtherStatic.isDestroy(TheTourismManagementActivityV114.this))
              return;
            runOnUiThread(
                new Runnable() {
                  @Override
                  public void run() {
                    ToastUtil.showToast(s1);
                    EventBus.getDefault().post(new RefreshListEvent());
                  }
                });
          }

          @Override
          public void onFailure(int i, int i1, String s, String s1) {
            if (OtherStatic.isDestroy(TheTourismManagementActivityV114.this))
              return;
            runOnUiThread(
                new Runnable() {
                  @Override
                  public void run() {
                    ToastUtil.showToast(s);
                  }
                });
          }
        });
  }

  @Subscribe
  public void onEvent(RefreshListEvent event) {
    // Every refresh event refetches the list for the current tabId, including the events this
    // class posts after a delete.
    setData();
  }

  @Subscribe
  public void onEvent(ItemClearEvent event) {
    // The item's date is only stored here; nothing is deleted unless the user confirms in the
    // popup.
    date = event.data;
    clearDataTips(
        TheTourismManagementActivityV114.this, "是否删除记录", "一旦删除无法恢复，确定删除记录吗？", false);
  }

  @Subscribe
  public void onEvent(ChildItemClearEvent event) {
    // childId is stored before the popup, because the confirm button reads it later through
    // clearChildItemData.
    childId = event.childId;
    clearDataTips(
        TheTourismManagementActivityV114.this, "是否删除记录", "一旦删除无法恢复，确定删除记录吗？", true);
    Log.e("xbm", "onEvent: " + childId);
  }

  public PopupWindow clearDataTips(
      Activity mActivity, String title, String content, boolean isChildItem) {
    // A full-screen popup with a translucent dark background serves as a modal confirm box, and
    // setFocusable lets it take focus.
    View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_clear_data, null);
    final PopupWindow popupWindow =
        new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setFocusable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
    try {
      MyDialog.fitPopupWindowOverStatusBar(popupWindow);
      // The popup is shown first and its texts and buttons are set up afterwards; any exception
      // during setup is caught, and the popup is still returned.
      popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
      TextView tv_title = view.findViewById(R.id.title);
      tv_title.setText(title);
      TextView tv_content = view.findViewById(R.id.content);
      tv_content.setText(content);
      LinearLayout ll_left = view.findViewById(R.id.ll_left);
      LinearLayout ll_right = view.findViewById(R.id.ll_right);
      TextView tv_left = view.findViewById(R.id.tv_left);
      TextView tv_right = view.findViewById(R.id.tv_right);
      ll_left.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The left button only closes the popup, with no request made.
              popupWindow.dismiss();
            }
          });
      ll_right.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The popup closes first, then isChildItem picks the per-item delete (tabId,
              // childId) or the per-tab delete (tabId, date), each using state set before the
              // dialog opened.
              popupWindow.dismiss();
              if (isChildItem) {
                clearChildItemData();
              } else {
                clearData();
              }
            }
          });
      popupWindow.setOnDismissListener(
          new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
          });
    } catch (Exception e) {
    }
    // Callers in this class ignore the returned popup.
    return popupWindow;
  }
}
