/*
 * Base of the presenters: keeps the Context and builds the model once, in the constructor, through
 * the subclass's initModel.
 */
package com.xm.shop.common.base.presenter;

import android.content.Context;

import com.xm.shop.common.base.model.BaseModel;
import com.xm.shop.common.base.view.BaseView;

public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {

    protected Context mContext;
    protected M mModel;

    public BasePresenter(Context context) {
        this.mContext = context;
        // Java runs this before a subclass constructor's body, so initModel cannot rely on fields
        // that subclass sets there.
        this.mModel = initModel();
    }

    public abstract M initModel();
}
