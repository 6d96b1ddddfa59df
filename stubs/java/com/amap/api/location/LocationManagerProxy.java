// Stand-in for AMap's com.amap.api.location.LocationManagerProxy: hands on to Android's LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private final LocationManager locationManager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();

    private LocationManagerProxy(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        LocationListener wrapper = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location));
            }
        };
        listeners.put(listener, wrapper);
        // The provider argument is ignored here: updates come from Android's GPS and network
        // providers rather than from AMap's own positioning.
        for (String p : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                locationManager.requestLocationUpdates(p, minTime, minDistance, wrapper, Looper.getMainLooper());
            } catch (RuntimeException e) {
                Log.w("AMapStandIn", "no updates from " + p + ": " + e);
            }
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener wrapper = listeners.remove(listener);
        if (wrapper != null) {
            locationManager.removeUpdates(wrapper);
        }
    }

    public void destory() {
        for (LocationListener wrapper : listeners.values()) {
            locationManager.removeUpdates(wrapper);
        }
        listeners.clear();
    }
}
