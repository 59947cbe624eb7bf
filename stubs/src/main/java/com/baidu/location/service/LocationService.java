// Stand-in for the Baidu location SDK's LocationService helper: a plain stand-in that lets the app run.
// start() reports one fix to the registered listeners, on the main thread, from the Java system
// properties star.latitude / star.longitude (default: Beijing, 39.9042 / 116.4074).
package com.baidu.location.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import java.util.ArrayList;
import java.util.List;

public class LocationService {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption defaultOption, option;
    private boolean started;

    public LocationService(Context context) {}

    public boolean registerListener(BDLocationListener listener) {
        if (listener == null || listeners.contains(listener)) return false;
        return listeners.add(listener);
    }

    public void unregisterListener(BDLocationListener listener) { listeners.remove(listener); }

    public LocationClientOption getDefaultLocationClientOption() {
        if (defaultOption == null) defaultOption = new LocationClientOption();
        return defaultOption;
    }

    // The option last set (the default one until then).
    public LocationClientOption getOption() { return option != null ? option : getDefaultLocationClientOption(); }

    public boolean setLocationOption(LocationClientOption o) {
        if (o == null) return false;
        option = o;
        return true;
    }

    public void start() {
        started = true;
        main.post(() -> {
            if (!started) return;
            BDLocation loc = new BDLocation();
            loc.setLatitude(Double.parseDouble(System.getProperty("star.latitude", "39.9042")));
            loc.setLongitude(Double.parseDouble(System.getProperty("star.longitude", "116.4074")));
            loc.setLocType(BDLocation.TypeNetWorkLocation);
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(loc);
        });
    }

    public void stop() { started = false; }
}
