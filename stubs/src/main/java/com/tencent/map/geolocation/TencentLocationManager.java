// Stand-in for Tencent's location SDK TencentLocationManager (a device service that can't be had
// here): the location comes from the settings jueke.location.lat, jueke.location.lng and
// jueke.location.city (system properties, Beijing by default) and is reported on the main thread
// at once and then every request interval until removeUpdates.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {

    private static TencentLocationManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<>();

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /** The setting's location is given as it is, whatever the type. */
    public void setCoordinateType(int coordinateType) {
    }

    /** Returns 0: the request was taken. */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        Runnable report = new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(new SettingLocation(), TencentLocation.ERROR_OK, "OK");
                handler.postDelayed(this, request.getInterval());
            }
        };
        updates.put(listener, report);
        handler.post(report);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable report = updates.remove(listener);
        if (report != null) {
            handler.removeCallbacks(report);
        }
    }

    private static class SettingLocation implements TencentLocation {
        @Override
        public String getCity() {
            return System.getProperty("jueke.location.city", "北京市");
        }

        @Override
        public String getProvider() {
            return "network";
        }

        @Override
        public double getLatitude() {
            return Double.parseDouble(System.getProperty("jueke.location.lat", "39.908823"));
        }

        @Override
        public double getLongitude() {
            return Double.parseDouble(System.getProperty("jueke.location.lng", "116.397470"));
        }

        @Override
        public float getAccuracy() {
            return 30f;
        }
    }
}
