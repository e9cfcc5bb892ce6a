/*
 * Stand-in for com.baidu.location.LocationClient (the Baidu location SDK, not served by the
 * registry). start() reports one fix to the registered listeners on the main thread: Android's
 * last known location (the newest of the enabled providers, with the names a Geocoder finds for
 * it, if any), or, when there is none, a no-fix BDLocation (Double.MIN_VALUE coordinates).
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private volatile boolean mStarted;

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The stand-in reads no option. */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    /**
     * Fixes once per call, whereas Baidu's client, given a scan span, keeps locating while it is
     * started.
     */
    public void start() {
        mStarted = true;
        final Location last = lastKnownLocation();
        if (last == null) {
            report(new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(describe(last));
            }
        }).start();
    }

    public void stop() {
        mStarted = false;
    }

    private void report(final BDLocation location) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                for (BDLocationListener l : new ArrayList<>(mListeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    private Location lastKnownLocation() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            try {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                // no location permission: no fix
            }
        }
        return best;
    }

    private BDLocation describe(Location fix) {
        // These are Android's WGS84 coordinates as given. Baidu's SDK converts them to the
        // coordinate type the option names.
        BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude());
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(mContext).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    location.province = a.getAdminArea();
                    location.city = a.getLocality();
                    location.addrStr = a.getAddressLine(0);
                }
            } catch (Exception e) {
                // no geocoder answer: coordinates only
            }
        }
        return location;
    }
}
