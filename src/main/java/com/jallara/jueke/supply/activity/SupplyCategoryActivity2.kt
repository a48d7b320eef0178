/*
 * Activity that hands BaseActivity the activity_supply_category layout and acts as its own
 * View.OnClickListener.
 */
package com.jallara.jueke.supply.activity

import android.view.View
import com.jallara.jueke.R
import com.xm.shop.common.base.BaseActivity

class SupplyCategoryActivity2 : BaseActivity(), View.OnClickListener {

    /**
     * 绑定布局
     */
    override fun onBindLayout(): Int {
        return R.layout.activity_supply_category
    }

    override fun initView() {

    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        // A null view is ignored before any id dispatch.
        v?.let {
            when (it.id) {

            }
        }
    }
}
