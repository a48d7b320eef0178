/*
 * Hosts a Tencent TextureMapView inside a layout chosen by the subclass and passes the fragment
 * lifecycle on to it. onCreateView registers the fragment on the default EventBus and installs a
 * custom info window adapter. Subclasses turn their own events into mark(), which adds a marker,
 * centers the camera and opens the marker's window. The adapter keeps that window in infoView, and
 * a ClearMartEvent detaches it. A LocationEvent geocodes an address and recenters the map when the
 * reply arrives. mapView and mMap are set only in onCreateView, so mark and the lifecycle calls
 * rely on it having run first.
 */
package com.jallara.jueke.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jallara.jueke.R;
import com.jallara.jueke.home.event.ClearMartEvent;
import com.jallara.jueke.home.event.LocationEvent;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 百度、高德地图面板共用的部分(与腾讯地图同一地图视图): 城市定位、标记与信息窗口、生命周期
 */
public abstract class MapPaneFragment extends Fragment {
    /**
     * Set in onCreateView and nulled in onDestroy. The geocode callback checks it to skip replies
     * that arrive after destroy.
     */
    private TextureMapView mapView;
    /**
     * Map controller taken from mapView. Markers, camera moves and the info window adapter all go
     * through it.
     */
    private TencentMap mMap;
    /**
     * 当前标记的信息窗口; 新一轮采集开始时移除
     */
    private View infoView;

    /**
     * Layout resource and the id of the TextureMapView inside it, fixed for each subclass. The
     * view found by mapId must be a TextureMapView, or the assignment in onCreateView throws
     * ClassCastException.
     */
    private final int layout;
    private final int mapId;

    /**
     * Package-private, so only subclasses in this package, such as BaiduFragment and
     * GaodeFragment, can choose a layout and map id.
     */
    MapPaneFragment(int layout, int mapId) {
        this.layout = layout;
        this.mapId = mapId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(layout, container, false);
        // onCreateView can run again on the same fragment when its view is recreated, and EventBus
        // throws if an object registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mapView = rootView.findViewById(mapId);
        mMap = mapView.getMap();
        // Installed before any marker exists, so windows opened through mark() use the custom
        // layout.
        mMap.setInfoWindowAdapter(mInfoWindowAdapter);
        return rootView;
    }

    /**
     * Jumps to the point at zoom level 14 without animation, with tilt and bearing both 0.
     */
    private void moveMap(double latitude, double longitude) {
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(latitude, longitude), 14, 0, 0)));
    }

    /**
     * 在地图上标出一条客源, 移动过去并显示信息窗口
     */
    void mark(double lat, double lng, String title, String snippet) {
        // anchor(0.5f, 1.0f) puts the bottom center of the icon on the point, so the tip of the
        // pin marks the spot.
        Marker marker = mMap.addMarker(new MarkerOptions(new LatLng(lat, lng))
                .title(title).snippet(snippet).anchor(0.5f, 1.0f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding)));
        moveMap(lat, lng);
        // Opening the window calls the adapter, which inflates a fresh view and stores it in
        // infoView for the next ClearMartEvent.
        marker.showInfoWindow();
    }

    /**
     * 选中城市后, 地址转坐标并移动地图
     */
    @Subscribe
    public void onEvent(LocationEvent event) {
        // A null or empty address is dropped here, before any request is sent.
        if (TextUtils.isEmpty(event.address)) {
            return;
        }
        // A new TencentSearch is built for each event, with the host activity as context. Nothing
        // is cached, so the same address twice sends two requests.
        new TencentSearch(getActivity()).address2geo(new Address2GeoParam(event.address), new HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                Address2GeoResultObject result = (Address2GeoResultObject) baseObject;
                // Any link in the result may be missing. mapView is null after onDestroy, so a
                // reply that arrives late leaves the map alone.
                if (mapView != null && result != null && result.result != null && result.result.latLng != null) {
                    moveMap(result.result.latLng.latitude, result.result.latLng.longitude);
                }
            }

            // A failed lookup leaves the camera where it was and reports nothing.
            @Override
            public void onFailure(int i, String s, Throwable throwable) {
            }
        });
    }

    /**
     * 新一轮采集: 去掉上一轮的标记
     */
    @Subscribe
    public void onEvent(ClearMartEvent event) {
        // The window view is detached only while it still has a parent. Clearing infoView
        // afterwards makes a repeated event do nothing.
        if (infoView != null && infoView.getParent() != null) {
            ((ViewGroup) infoView.getParent()).removeView(infoView);
        }
        infoView = null;
    }

    /**
     * Field initializers run during construction, before onCreateView, so the adapter already
     * exists when setInfoWindowAdapter is called.
     */
    private TencentMap.InfoWindowAdapter mInfoWindowAdapter = new TencentMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            // Inflated with no parent and kept as the latest window. Example: BaiduFragment passes
            // a null snippet, so the snippet line is hidden, while GaodeFragment passes the
            // address, which shows under the name.
            infoView = getLayoutInflater().inflate(R.layout.custom_info_window2, null);
            ((TextView) infoView.findViewById(R.id.title)).setText(marker.getTitle());
            TextView snippet = infoView.findViewById(R.id.snippet);
            snippet.setText(marker.getSnippet());
            snippet.setVisibility(TextUtils.isEmpty(marker.getSnippet()) ? View.GONE : View.VISIBLE);
            return infoView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Returns the same custom window, so the layout is the same whichever of the two
            // methods the map calls.
            return getInfoWindow(marker);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Each map view lifecycle call follows the matching super call of the fragment.
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map and clears mapView so late geocode replies are ignored, then stops
        // receiving events.
        mapView.onDestroy();
        mapView = null;
        EventBus.getDefault().unregister(this);
    }
}
