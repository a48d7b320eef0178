/*
 * Shows a Tencent map and centres it on places that arrive by three routes. An address string,
 * either stored in preferences under "TheCustomersActivity_tx" or carried by a LocationEvent, is
 * geocoded by the search service, and the camera moves to the resulting coordinate. A
 * TencentInfoWindowEvent adds a marker with a custom info window and centres on it. The fragment
 * is both the location listener and the map's location source, so each fix passes through
 * onLocationChanged to the map's OnLocationChangedListener. Every fragment lifecycle callback is
 * forwarded to the map view, which stays usable until onDestroy destroys it and unregisters from
 * the event bus.
 */
package com.jallara.jueke.home.fragment;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jallara.jueke.R;
import com.jallara.jueke.home.event.LocationEvent;
import com.jallara.jueke.home.event.TencentInfoWindowEvent;
import com.jallara.jueke.utils.PreferenceUtils;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Address2GeoParam;
import com.tencent.lbssearch.object.result.Address2GeoResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
   描述： 腾讯地图
 */
public class TencentMapFragment extends Fragment implements TencentLocationListener, LocationSource{
    private TextureMapView mapView;
    /**
     * Listener through which the map receives my-location updates; onLocationChanged does nothing
     * while it is null.
     */
    private  LocationSource.OnLocationChangedListener locationChangedListener;
    private View rootView;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    /**
     * Becomes true once the camera has been centred on a fix, or once a stored address will be
     * geocoded instead. After that, later fixes from the 3000 ms request leave the camera where it
     * is.
     */
    boolean isFirstLocation = false;
    MyLocationStyle locationStyle;
    private TencentMap mTencentMap;
    private double latitude;
    private double longitude;
    private BitmapDescriptor bitmapDescriptor;
    /**
     * Marker from the latest TencentInfoWindowEvent. Each event adds a new marker, and earlier
     * ones are not removed here.
     */
    Marker mMarker;




    public TencentMapFragment() {

    }

    public static TencentMapFragment newInstance() {
        return new TencentMapFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView =inflater.inflate(R.layout.fragent_tencent_map, container, false);

        // Paired with the unregister in onDestroy; a view made again for the same fragment keeps the
        // one registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after inflation because it looks up the map view inside rootView.
        initTencentMap(rootView);
        return rootView;
    }

    /**
     * Sets up the map and location first, then geocodes the stored address if there is one, so the
     * camera goes to that address rather than staying on the device.
     */
    private void initTencentMap(View view){
        mapView = view.findViewById(R.id.tencent_map);
        mTencentMap = mapView.getMap();
        mTencentMap.setMapType(1000);
        // Must follow the getMap call above, because it registers this fragment on mTencentMap.
        initTencenttLocation();
        String preference = PreferenceUtils.getPreference(getActivity(), "TheCustomersActivity_tx",
                null);
        PreferenceUtils.getPreference(getActivity(), "TheCustomersActivity_opt1tx", null);
        PreferenceUtils.getPreference(getActivity(), "TheCustomersActivity_opt2tx", null);
        PreferenceUtils.getPreference(getActivity(), "TheCustomersActivity_opt3tx", null);
        if (!TextUtils.isEmpty(preference)) {//有传递过来的地址 需要转换成经纬度进行定位
            geocoder(preference);
        }
        Log.e("xbm","initTencentMap: ");
    }

    private void initTencenttLocation() {
        locationManager = TencentLocationManager.getInstance(getActivity());
        locationManager.setCoordinateType(1);
        locationRequest = TencentLocationRequest.create();
        // The request asks for a new fix every 3000 ms.
        locationRequest.setInterval(3000L);
        //设置定位资源
        mTencentMap.setLocationSource(this);
        //显示我的位置
        mTencentMap.setMyLocationEnabled(true);
        //设置定位蓝点样式
        mTencentMap.setMyLocationStyle(locationStyle);


    }

    /**
     * Jumps the camera to the point without animation, at zoom 14 with tilt and bearing 0.
     * Geocoding, the marker event and the first location fix all use this.
     */
    private void moveTenCentMap(double latitude ,double longitude){
        CameraUpdate cameraPosition = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(latitude, longitude), 14, 0, 0));
        mTencentMap.moveCamera(cameraPosition);
    }

    /**
     * Adds a marker at the event's point, centres on it and opens its info window. The adapter is
     * set before showInfoWindow so that the window is drawn from custom_info_window2.
     */
    @Subscribe
    public void onEvent(TencentInfoWindowEvent event){
        Log.e("xbm","onEvent: "+event.name);
        Log.e("xbm","onEvent2: "+event.address);
        LatLng latLng = new LatLng(event.lat, event.lng);
        MarkerOptions markerOptions = new MarkerOptions(latLng);
        markerOptions.infoWindowEnable(true);
        markerOptions.title(event.name).snippet(event.address).anchor(0.5f, 1.0f).viewInfoWindow(true)
            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding));
        mMarker = mTencentMap.addMarker(markerOptions);
        moveTenCentMap(event.lat,event.lng);
        mMarker.setInfoWindowEnable(true);
        mTencentMap.setInfoWindowAdapter(mInfoWindowAdapter);
        mMarker.showInfoWindow();
    }

    /**
     * Builds both the whole window and its contents from the same layout, inflating a fresh view
     * on every call.
     */
    private TencentMap.InfoWindowAdapter mInfoWindowAdapter = new TencentMap.InfoWindowAdapter() {
        TextView tvTitle, snippet;

        @Override
        public View getInfoWindow(Marker arg0) {
            return createCustomInfoView(arg0);
        }
        @Override
        public View getInfoContents(Marker arg0) {
            return createCustomInfoView(arg0);
        }
        private View createCustomInfoView(Marker arg0) {
            View markerView = getLayoutInflater().inflate(R.layout.custom_info_window2, null);
            tvTitle = markerView.findViewById(R.id.title);
            snippet = markerView.findViewById(R.id.snippet);

            tvTitle.setText(arg0.getTitle());
            snippet.setText(arg0.getSnippet());
            // With no snippet the line is GONE, so only the title shows and no blank row is left.
            if(TextUtils.isEmpty(arg0.getSnippet())){
                snippet.setVisibility(View.GONE);
            }else {
                snippet.setVisibility(View.VISIBLE);
            }
            snippet.setText(arg0.getSnippet());

            return markerView;
        }
    };


    /**
     * 腾讯地图 地址转坐标，传入地址，并将地图移动到解析出的坐标
     */
    protected void geocoder(String addr) {
        TencentSearch tencentSearch = new TencentSearch(getActivity());
        Address2GeoParam address2geo = new Address2GeoParam(addr);
        tencentSearch.address2geo(address2geo, new HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int i, BaseObject baseObject) {
                if (baseObject == null) {
                    return;
                }
                // The cast depends on address2geo answering with an Address2GeoResultObject.
                Address2GeoResultObject gson = (Address2GeoResultObject) baseObject;

                StringBuilder sb = new StringBuilder("地址解析");
                if (gson.result.latLng != null) {
                    sb.append("\n坐标：" + gson.result.latLng.toString());
                    moveTenCentMap(gson.result.latLng.latitude,gson.result.latLng.longitude);
                }
            }
            @Override
            public void onFailure(int i, String s, Throwable throwable) {
            }
        });

    }

    @Override // 定位位置发生变化时回调
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        if (error == TencentLocation.ERROR_OK && locationChangedListener != null) {
            Location locations = new Location(location.getProvider());
            //设置经纬度以及精度
            locations.setLatitude(location.getLatitude());
            locations.setLongitude(location.getLongitude());
            locations.setAccuracy(location.getAccuracy());
            //将定位信息显示在地图上
            locationChangedListener.onLocationChanged(locations);
            // A stored address means geocoding owns the camera, so setting the flag keeps fixes
            // from pulling the camera back to the device.
            if(!TextUtils.isEmpty(PreferenceUtils.getPreference(getActivity(),"TheCustomersActivity_tx",null))){
                isFirstLocation = true;
            }
            // The flag is checked and set inside the UI-thread runnable, together with the camera
            // move.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFirstLocation) {
                        moveTenCentMap(location.getLatitude(),location.getLongitude());
                        isFirstLocation = true;
                    }

                }
            });
        }
    }

    //关闭定位
    @Override
    public void deactivate() {
        // Stops updates to this listener and drops the manager and request. initTencenttLocation
        // has to run again before location can be used.
        locationManager.removeUpdates(this);
        locationManager = null;
        locationRequest = null;
    }

    @Subscribe
    public void onEvent (LocationEvent event){
        geocoder(event.address);
        Log.e("xbm","onEvent: "+ event.city + "-------------" + event.address);
    }




    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
    }

    //可以判断当前设备的定位能力,比如GPS是否关闭，
    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Each map view lifecycle call comes after the matching super call.
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view is destroyed and dropped here, together with the event bus unregistration
        // that pairs with the register in onCreateView.
        mapView.onDestroy();
        mapView = null;
        EventBus.getDefault().unregister(this);
    }
}
