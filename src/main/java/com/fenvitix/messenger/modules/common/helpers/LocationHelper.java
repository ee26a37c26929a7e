/*
 * Keeps the device's latest location and sends each non-null fix to the server with
 * UpdateGpsRequest while an account is logged in. The constructor seeds the location from the
 * passive provider's last known fix, then asks for a fresh one. requestSingleUpdate registers a
 * listener. setLastLocation unregisters it, so one fix ends the request. If no fix arrives, a
 * delayed task unregisters it after five minutes.
 */
package com.fenvitix.messenger.modules.common.helpers;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.common.Application;
import com.fenvitix.messenger.modules.common.network.requests.UpdateGpsRequest;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocationHelper {

  private Location mLastLocation;
  private Application mContext;
  private final LocationManager mLocationManager;
  private LocationListener locationListener;
  private Subscription removeListenerSubscription;

  public LocationHelper(Application application) {
    mContext = application;
    locationListener = new MyLocationListener();
    mLocationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);

    Criteria criteria = new Criteria();
    criteria.setAccuracy(Criteria.ACCURACY_COARSE);

    // The last known fix may be null. setLastLocation then stores null and sends nothing, and the
    // following request still runs.
    setLastLocation(mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER));

    requestSingleUpdate();
  }

  public void requestSingleUpdate() {
    LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    // Clears any earlier registration before registering again.
    removeListener();
    Criteria criteria = new Criteria();
    criteria.setAccuracy(Criteria.ACCURACY_COARSE);
    String provider;
    // Provider preference is network, then GPS, then passive as a last resort that is always
    // chosen if the other two are off.
    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
      provider = LocationManager.NETWORK_PROVIDER;
    } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      provider = LocationManager.GPS_PROVIDER;
    } else {
      provider = LocationManager.PASSIVE_PROVIDER;
    }
    // A minimum time and distance of 0 ask for every update. In practice only the first counts,
    // because setLastLocation removes the listener.
    locationManager.requestLocationUpdates(provider, 0, 0, locationListener);

    // Cancels the previous timer so an older five-minute task cannot remove this new registration
    // early.
    if (removeListenerSubscription != null) {
      removeListenerSubscription.unsubscribe();
    }

    // stop listening for updates after five minutes
    removeListenerSubscription = Observable.just("")
      .subscribeOn(Schedulers.computation())
      .delay(5, TimeUnit.MINUTES)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(ignored -> removeListener());
  }

  /**
   * Returns null until some fix has been stored. That case is logged for debugging.
   */
  public Location getLastLocation() {
    if (mLastLocation == null) {
      FLog.d("LocationHelper: lastLocationIsNull");
    }
    return mLastLocation;
  }

  public void setLastLocation(Location location) {
    // Any stored location ends listening, including the constructor's seed, which runs before
    // requestSingleUpdate registers anew.
    removeListener();

    mLastLocation = location;
    // A fix is sent only when it is non-null and both the account instance and its login response
    // exist. Otherwise it is just kept locally.
    if (location != null && FuzdAccount.getInstance(mContext) != null && FuzdAccount.getLoginResponse() != null) {
      mContext.getMainRequestQueue().add(new UpdateGpsRequest(location, mContext.getMainRequestQueue()));
    }
  }

  /**
   * Only location changes matter. Status and provider callbacks are ignored.
   */
  private class MyLocationListener implements LocationListener {

    @Override
    public void onLocationChanged(Location location) {
      setLastLocation(location);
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
  }

  /**
   * Shared by the timer, setLastLocation and requestSingleUpdate. It always unregisters the same
   * single listener instance.
   */
  private void removeListener() {
    FLog.d(getClass().getSimpleName() + " removeListener!");
    LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    locationManager.removeUpdates(locationListener);
  }
}
