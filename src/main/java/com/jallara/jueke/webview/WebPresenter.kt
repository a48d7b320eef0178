/*
 * Presenter that builds a WebView in code, puts it into the host activity's fl_webview container,
 * hands it to WebViewTool, loads the url from the launching intent and later tears it down.
 * mContext is cast to Activity throughout, and to FragmentActivity in initView, so the presenter
 * must be built with such an activity. initView must run before inintData, whose !! calls need the
 * fields that initView fills. onDestroy clears the WebView and empties the container.
 */
package com.jallara.jueke.webview

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.jallara.jueke.R
import com.xm.shop.common.base.model.BaseModel
import com.xm.shop.common.base.presenter.BasePresenter
import com.xm.shop.common.base.view.BaseView

class WebPresenter(context: Context) : BasePresenter<BaseModel, BaseView>(context) {
    var mWebview: WebView? = null
    var weviewTool: WebViewTool? = null
    var toolbar_title: TextView? = null
    /**
     * Must be true for titles reported by the page to reach the toolbar.
     */
    var isTitleFromH5 = false

    override fun initModel(): BaseModel {
        return BaseModel(mContext)
    }

    fun initView() {
        toolbar_title = (mContext as Activity).findViewById(R.id.toolbar_title)
        // The WebView is built with the presenter's context and added to fill fl_webview, so the
        // layout must contain that FrameLayout.
        mWebview = WebView(mContext)
        (mContext as Activity).findViewById<FrameLayout>(R.id.fl_webview)
            .addView(mWebview, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))

        weviewTool = WebViewTool()
        weviewTool!!.setWebViewData(mWebview,mContext as FragmentActivity)
        // The activity is set on the WebViewTool class rather than on this instance.
        WebViewTool.activity = mContext as Activity
        mWebview!!.setWebViewClient(weviewTool)
    }


    /**
     * Throws if initView has not run, since mWebview, weviewTool and toolbar_title are used with
     * !!.
     */
    fun inintData() {
        val url = (mContext as Activity).intent.getStringExtra("url")
        val title: String? = (mContext as Activity).intent.getStringExtra("title")
        // A title from the intent fixes the toolbar text; without one, the page title may fill it
        // through the callback below.
        if (!TextUtils.isEmpty(title)) {
            toolbar_title!!.setText(title)
        } else {
            isTitleFromH5 = false
        }
        mWebview!!.loadUrl(url)
        weviewTool!!.setOnWebViewClientCallback(object :WebViewTool.OnWebViewClientCallback{
            override fun onGetTitle(titleString: String) {
                if (isTitleFromH5) {
                    if (TextUtils.isEmpty(title)) {
                        // Empty page titles and titles containing .jpg or .png are skipped, so a
                        // title such as photo.png is not shown.
                        if (!TextUtils.isEmpty(titleString)&&
                                        !titleString.contains(".jpg") &&
                                        !titleString.contains(".png")) {
                            toolbar_title!!.setText(titleString)
                        }
                    }
                }
            }

            override fun onReceivedError() {
            }

        })
    }




    fun onDestroy() {
        destroyWebView()
    }

    /**
     * Clears history and cache, loads about:blank and frees memory before dropping the reference;
     * a second call skips these steps because mWebview is then null.
     */
    private fun destroyWebView() {
        mWebview?.let {
            it.clearHistory()
            it.clearCache(true)
            it.loadUrl("about:blank")
            it.freeMemory()
            it.removeAllViews()
            mWebview= null
        }
        (mContext as Activity).findViewById<FrameLayout?>(R.id.fl_webview)?.removeAllViews()
    }

}
