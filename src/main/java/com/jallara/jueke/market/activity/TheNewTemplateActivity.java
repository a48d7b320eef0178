/*
 * Provides a screen for adding, editing, viewing, withdrawing or deleting an SMS template that has
 * a content text and a tag (keyword) text. The launching Intent supplies the starting text, the
 * template id, a review-state `type` and an optional `tag`. `initData` reads these to pick one of
 * several modes, and `onClick` routes the same commit button to a different `MarketHttpApi` call
 * in each mode. Each network callback first checks that the activity still exists, then shows the
 * server message on the UI thread and usually closes the screen.
 */
package com.jallara.jueke.market.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallara.jueke.R;
import com.jallara.jueke.market.api.MarketHttpApi;
import com.jallara.jueke.market.event.MessageTemplateFinishEvent;
import com.xm.shop.common.base.BaseActivity;
import com.xm.shop.common.dialog.MyDialog;
import com.xm.shop.common.http.back.NMStringCallBack;
import com.xm.shop.common.util.OtherStatic;

import org.greenrobot.eventbus.EventBus;

public class TheNewTemplateActivity extends BaseActivity implements View.OnClickListener{
    LinearLayout linearlayout_root_title;
    TextView title;
    RelativeLayout back;
    /**
     * `tv_right` is the pre-save button and `view_delete` is the delete control; `initData`
     * decides which of them are shown.
     */
    TextView tv_commit,tv_right,view_delete,tv_num,tv_desc;

    EditText ed_content,ed_key_word;
    /**
     * `content` and `sign` keep the values the screen was opened with, so that leaving can tell
     * whether the user edited anything.
     */
    String content,sign,tag;
    /**
     * `id` is sent with every request; `type` chooses among the read-only review modes and the
     * editable mode.
     */
    int id,type;

    @Override
    public boolean enableToolbar() { return false; }

    @Override
    public int onBindLayout() {
        return R.layout.activity_template;
    }

    @Override
    public void initView() {
        linearlayout_root_title = findViewById(R.id.toolbar_root);
        title = findViewById(R.id.toolbar_title);
        back = findViewById(R.id.back);
        tv_commit = findViewById(R.id.tv_commit);
        ed_content = findViewById(R.id.ed_content);
        ed_key_word = findViewById(R.id.ed_key_word);
        tv_right = findViewById(R.id.tv_right);
        view_delete = findViewById(R.id.view_delete);
        tv_num = findViewById(R.id.tv_num);
        tv_desc = findViewById(R.id.tv_desc);
        // Missing extras are turned into empty strings so that the `equals` comparisons in the
        // back handler always have a non-null receiver.
        content = getIntent().getStringExtra("content");
        sign = getIntent().getStringExtra("sign");
        if(TextUtils.isEmpty(content)){
            content = "";
        }
        if(TextUtils.isEmpty(sign)){
            sign = "";
        }
        // With no id extra this is 0, and that value is passed on unchanged to the API calls.
        id = getIntent().getIntExtra("id",0);
        type = getIntent().getIntExtra("type",0);//0审核中  1审核通过
        // A non-empty `tag` marks the add flow: it overrides `type` in both `initData` and
        // `onClick`.
        tag = getIntent().getStringExtra("tag");
        // Hidden by default; `initData` shows it again only in the editable modes.
        tv_right.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        view_delete.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // `content` is read again and normalized here; an empty value means a brand-new template
        // with blank fields.
        content = getIntent().getStringExtra("content");
        if(TextUtils.isEmpty(content)){
            content = "";
            title.setText("新增模板");
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText("预保存");
            tv_right.setTextColor(Color.parseColor("#ff3988ff"));
        }else {
            ed_content.setText(content);
            ed_content.setSelection(content.length());
            ed_key_word.setText(sign);
            ed_key_word.setSelection(sign.length());
            // `tag` is checked before `type`, so a tagged launch stays editable whatever its
            // review state.
            if(!TextUtils.isEmpty(tag)){
                title.setText("新增模板");
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setText("预保存");
                tv_right.setTextColor(Color.parseColor("#ff3988ff"));
            }else if(type == 0){
                title.setText("审核中");
                ed_content.setClickable(false);
                ed_content.setEnabled(false);
                ed_key_word.setClickable(false);
                ed_key_word.setEnabled(false);
                tv_commit.setTextColor(Color.parseColor("#FE6D19"));
                tv_commit.setBackgroundResource(R.drawable.bg_white_shape);
                tv_commit.setText("撤回审核");
            }else if(type ==1){
                title.setText("审核通过");
                ed_content.setClickable(false);
                ed_content.setEnabled(false);
                ed_key_word.setClickable(false);
                ed_key_word.setEnabled(false);
                tv_commit.setTextColor(Color.parseColor("#FF3737"));
                tv_commit.setBackgroundResource(R.drawable.bg_white_shape);
                tv_commit.setText("删除");
            }else {
                title.setText("编辑模板");
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setText("预保存");
                tv_right.setTextColor(Color.parseColor("#ff3988ff"));
                view_delete.setVisibility(View.VISIBLE);
            }
        }

        // Only the content field is counted; the tag field has no length display.
        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getEditTextLength(s.toString().length());
            }
        });

        // Runs once up front so the counter matches prefilled content before any typing happens.
        getEditTextLength(ed_content.getText().toString().length());
    }

    /**
     * Shows the length out of 120 and marks text longer than 60 characters as needing a second
     * message; for example 75 characters shows "75/120" with the second-message label, and 60
     * characters still counts as the first message.
     */
    private void getEditTextLength(int length){
        tv_num.setText(length+"/120");
        if(length>60){
            tv_desc.setText("第2条短信");
        }else {
            tv_desc.setText("第1条短信");
        }
    }

    @Override
    public void onClick(View v) {
        // Each case checks the current mode rather than storing it, by reading `tag` and `type`
        // again.
        switch (v.getId()){
            case R.id.back://返回
                if(TextUtils.isEmpty(ed_content.getText().toString())){
                    ed_content.setText("");
                }
                // The screen closes at once only when both the content and the tag text equal
                // their starting values; any difference opens the save prompt instead.
                if(content.equals(ed_content.getText().toString())){
                    if(sign.equals(ed_key_word.getText().toString())){//没有修改过数据
                        finish();
                        return;
                    }
                }
                popSaveDialog();
                break;
            case R.id.tv_commit://提交审核
                // The same two emptiness checks guard both submitting and pre-saving, and they
                // return before any request is made.
                if(TextUtils.isEmpty(ed_content.getText())){
                    MyDialog.popupToast2(this,"短信模板内容不能为空",3000);
                    return;
                }

                if(TextUtils.isEmpty(ed_key_word.getText())){
                    MyDialog.popupToast2(this,"短信模板标签不能为空",3000);
                    return;
                }

                // This branch mirrors the mode choice in `initData`, so the button's label and its
                // action stay in step.
                if(!TextUtils.isEmpty(tag)){//新增时  直接是提交审核
                    submitAudit();
                }else {
                    if(type==0){//撤回审核
                        smsRevokeTemplate();
                    }else if(type==1){//删除
                        smsDelTemplate();
                    }else {//提交审核
                        submitAudit();
                    }
                }
                break;
            case R.id.tv_right://预保存
                if(TextUtils.isEmpty(ed_content.getText())){
                    MyDialog.popupToast2(this,"短信模板内容不能为空",3000);
                    return;
                }

                if(TextUtils.isEmpty(ed_key_word.getText())){
                    MyDialog.popupToast2(this,"短信模板标签不能为空",3000);
                    return;
                }
                smsDraftTemplate();
                break;
            // This control is made visible only in the editable draft mode, and it uses the same
            // delete request as the approved mode.
            case R.id.view_delete://删除
                smsDelTemplate();
                break;
        }
    }

    /**
     * One listener closes the screen and throws away the edits; the other saves them as a draft,
     * and that draft's success callback closes the screen.
     */
    private void popSaveDialog() {
        MyDialog.popSaveEditText(this, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smsDraftTemplate();
            }
        });
    }

    /**
     * 提交审核
     */
    private void submitAudit(){
        // Sends the current field texts rather than the starting values, together with `id`, for
        // review.
        MarketHttpApi.commitMsgTemp(this, ed_content.getText().toString(),ed_key_word.getText().toString(),id, new NMStringCallBack() {
            @Override
            public void onSuccess(int code, String d, String msg, final String md5) {
                // The callback may arrive after the activity has been destroyed, so it returns
                // early rather than touching views or calling `finish`.
                if(OtherStatic.isDestroy(TheNewTemplateActivity.this)){
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(TheNewTemplateActivity.this,msg,3000);
                        // Only the add flow posts `MessageTemplateFinishEvent`, letting
                        // subscribers react once the new template is done.
                        if(!TextUtils.isEmpty(tag)){
                            EventBus.getDefault().post(new MessageTemplateFinishEvent());
                        }
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int code, int codeYu, final String msg,String de) {
                if(OtherStatic.isDestroy(TheNewTemplateActivity.this)){
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(TheNewTemplateActivity.this,msg,3000);
                    }
                });
            }
        });
    }

    /**
     * 撤回审核
     */
    private void smsRevokeTemplate(){
        // Withdrawing sends only `id`; the locked field texts are not sent.
        MarketHttpApi.smsRevokeTemplate(this, id, new NMStringCallBack() {
            @Override
            public void onSuccess(int code, String d, String msg, final String md5) {
                if(OtherStatic.isDestroy(TheNewTemplateActivity.this)){
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(TheNewTemplateActivity.this,msg,3000);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int code, int codeYu, final String msg,String de) {
                // On failure the server message is shown and the screen stays open so the user can
                // retry.
                if(OtherStatic.isDestroy(TheNewTemplateActivity.this)){
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(TheNewTemplateActivity.this,msg,3000);
                    }
                });
            }
        });
    }

    /**
     * 删除
     */
    private void smsDelTemplate(){
        // Used by both the approved-mode commit button and `view_delete`, and it sends only the
        // template id.
        MarketHttpApi.smsDelTemplate(this, id, new NMStringCallBack() {
            @Override
            public void onSuccess(int code, String d, String msg, final String md5) {
                if(OtherStatic.isDestroy(TheNewTemplateActivity.this)){
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(TheNewTemplateActivity.this,msg,3000);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int code, int codeYu, final String msg,String de) {
                if(OtherStatic.isDestroy(TheNewTemplateActivity.this)){
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(TheNewTemplateActivity.this,msg,3000);
                    }
                });
            }
        });
    }

    /**
     * 保存
     */
    private void smsDraftTemplate(){
        // Saves the current texts as a draft under `id`; it is reached from the pre-save button
        // and from the save prompt.
        MarketHttpApi.smsDraftTemplate(this, ed_content.getText().toString(),ed_key_word.getText().toString(),id, new NMStringCallBack() {
            @Override
            public void onSuccess(int code, String d, String msg, final String md5) {
                if(OtherStatic.isDestroy(TheNewTemplateActivity.this)){
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(TheNewTemplateActivity.this,msg,3000);
                        // As with submitting, the finish event is posted only in the add flow
                        // before the screen closes.
                        if(!TextUtils.isEmpty(tag)){
                            EventBus.getDefault().post(new MessageTemplateFinishEvent());
                        }
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int code, int codeYu, final String msg,String de) {
                if(OtherStatic.isDestroy(TheNewTemplateActivity.this)){
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyDialog.popupToast2(TheNewTemplateActivity.this,msg,3000);
                    }
                });
            }
        });
    }
}
