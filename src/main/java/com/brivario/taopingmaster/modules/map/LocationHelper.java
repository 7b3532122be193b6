/*
 * Delivers one location per startLocation call to a LocationCallback. startLocation collects the
 * enabled providers, then either hands the newest cached fix straight to onFix or registers one
 * listener on every enabled provider. onFix lets only the first fix through, unregisters the
 * listener and does the conversion on a new thread. The callback and located fields are shared by
 * startLocation, the listener and that worker thread, and each start resets both.
 */
package com.brivario.taopingmaster.modules.map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 单次定位 on Android's LocationManager (GPS and network): the newest last known fix if any,
 * else the first update; the address is filled by Geocoder. Callbacks come on a worker thread.
 */
public class LocationHelper {

    public interface LocationCallback {
        void onLocation(BDLocation bdLocation);

        void onError(String errorInfo);
    }

    private final Context context;
    private final LocationManager locationManager;
    private LocationCallback callback;
    /**
     * Set by the first fix that reaches the synchronized onFix; startLocation clears it so a later
     * call can deliver again.
     */
    private boolean located;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationHelper(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Errors are reported on the calling thread, while a fix always arrives on a new thread.
     */
    public void startLocation(LocationCallback callback) {
        this.callback = callback;
        located = false;
        List<String> providers = new ArrayList<>();
        // Only GPS and network are considered; other providers are ignored even when enabled.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty()) {
            callback.onError("定位服务未开启");
            return;
        }
        try {
            Location last = null;
            for (String provider : providers) {
                Location location = locationManager.getLastKnownLocation(provider);
                // The newer fix by getTime wins: a GPS fix at time 1000 loses to a network fix at
                // time 5000. On a tie the strict > keeps the GPS fix, which is checked first.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            // A cached fix is used whatever its age, and then no updates are requested at all.
            if (last != null) {
                onFix(last);
                return;
            }
            for (String provider : providers) {
                // Updates come every 1000 ms with no minimum distance, and they are delivered on
                // the main looper, so this works even when called from a thread without a looper.
                // Whichever provider reports first wins.
                locationManager.requestLocationUpdates(provider, 1000, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            callback.onError("没有定位权限");
        }
    }

    /**
     * GPS and network can both report at nearly the same time; the lock and the located flag let
     * only the first fix through. removeUpdates stops both providers because they share one
     * listener.
     */
    private synchronized void onFix(final Location location) {
        if (located) {
            return;
        }
        located = true;
        locationManager.removeUpdates(listener);
        // The Geocoder lookup may do network I/O, so it runs off the main thread, and the callback
        // runs on this new thread too.
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onLocation(toBDLocation(location));
            }
        }).start();
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(location.getLatitude());
        bdLocation.setLongitude(location.getLongitude());
        // Geocoder failures are caught, and the result then carries only latitude and longitude.
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                // getMaxAddressLineIndex is -1 when there are no address lines, which leaves
                // addrStr null.
                bdLocation.setAddrStr(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
                bdLocation.setProvince(address.getAdminArea());
                bdLocation.setCity(address.getLocality());
                bdLocation.setDistrict(address.getSubLocality());
                bdLocation.setStreet(address.getThoroughfare());
                bdLocation.setStreetNumber(address.getSubThoroughfare());
                bdLocation.setBuildingName(address.getPremises());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bdLocation;
    }
}
