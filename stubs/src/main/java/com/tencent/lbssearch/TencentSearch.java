// Stand-in for Tencent's lbssearch TencentSearch (a server that can't be had here): every address
// resolves to the location in the settings jueke.location.lat and jueke.location.lng (system
// properties, Beijing by default), answered on the main thread.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class TencentSearch {

    public TencentSearch(Context context) {
    }

    public void address2geo(Address2GeoParam param, final HttpResponseListener<BaseObject> listener) {
        final Address2GeoResultObject answer = new Address2GeoResultObject();
        answer.message = "query ok";
        answer.result = new Address2GeoResultObject.Address2GeoResult();
        answer.result.latLng = new LatLng(Double.parseDouble(System.getProperty("jueke.location.lat", "39.908823")),
                Double.parseDouble(System.getProperty("jueke.location.lng", "116.397470")));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(0, answer);
            }
        });
    }
}
