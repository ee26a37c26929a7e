/*
 * Serves as the process-wide application object, reachable through a static instance set in
 * onCreate. At startup it starts log capture, optionally sets up crash reporting, initializes
 * ActiveAndroid, creates the push and location helpers and configures the Facebook SDK. If a saved
 * login exists, it also connects to Jabber. It lazily builds one shared OkHttp client, Volley
 * request queue and image loader. Activities report each resume and pause; the resulting count of
 * foreground activities drives a pipeline that logs Jabber back in when the app becomes visible,
 * or drops the connection 60 seconds after it is hidden.
 */
package com.fenvitix.messenger.modules.common;

import android.support.v7.app.AppCompatActivity;

import com.activeandroid.ActiveAndroid;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.fenvitix.messenger.BuildConfig;
import com.fenvitix.messenger.R;
import com.fenvitix.messenger.modules.auth.FuzdAccount;
import com.fenvitix.messenger.modules.auth.activities.AuthActivity;
import com.fenvitix.messenger.modules.auth.responses.LoginResponse;
import com.fenvitix.messenger.modules.common.activities.CropPhotoActivity;
import com.fenvitix.messenger.modules.common.helpers.CrashlyticsHelper;
import com.fenvitix.messenger.modules.common.helpers.FLog;
import com.fenvitix.messenger.modules.common.helpers.LocationHelper;
import com.fenvitix.messenger.modules.common.helpers.LogCatcher;
import com.fenvitix.messenger.modules.common.jabber.JabberMainManager;
import com.fenvitix.messenger.modules.common.network.OkHttpStack;
import com.fenvitix.messenger.modules.common.network.fuzdapi.FuzdApiHelper;
import com.fenvitix.messenger.modules.common.network.images.BitmapLruCache;
import com.fenvitix.messenger.modules.push.helpers.PushHelper;
import com.fenvitix.messenger.modules.splash.activities.SplashActivity;
import com.squareup.okhttp.OkHttpClient;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;

import io.fabric.sdk.android.Fabric;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class Application extends android.app.Application {

    /**
     * Assigned in onCreate, so getInstance returns null if called before then.
     */
    private static Application singleton;

    private OkHttpClient mOkHttpClient;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    private BehaviorSubject<Integer> foregroundActivitiesCountObs;

    private LocationHelper mLocationHelper;

    private PushHelper mPushHelper;

    @Override public void onCreate() {
        super.onCreate();

        // Set before anything else in onCreate, so any getInstance call made during the remaining
        // startup steps already sees this object.
        singleton = this;

        LogCatcher.start();

        // The build flag controls whether crash reporting starts at all; the API host and device
        // UUID are attached as custom keys to every report.
        if (BuildConfig.CRASHLYTICS_ENABLED) {
            Crashlytics crashlytics = new Crashlytics();
            Fabric.with(this, crashlytics, new Crashlytics());
            Crashlytics.setString(CrashlyticsHelper.EXTRA_API_HOST, FuzdApiHelper.getBaseUrl());
            Crashlytics.setString(CrashlyticsHelper.EXTRA_FUZD_DEVICE_UUID, FuzdApiHelper.getDeviceUUID());
        }

        FLog.d(this.getClass().getSimpleName() + " onCreate");

        // ActiveAndroid must be initialized before any of its models are read or saved.
        ActiveAndroid.initialize(this);

        // initialize PushHelper
        mPushHelper = new PushHelper(this);

        // initialize LocationHelper
        mLocationHelper = new LocationHelper(this);

        setupFacebook();

        loginToFuzdJabber();
    }

    /**
     * Builds a Simple Facebook configuration from the app id resource, the package namespace and
     * three permissions, and installs it globally.
     */
    private void setupFacebook() {
        final Permission[] permissions = new Permission[]{
                Permission.USER_PHOTOS,
                Permission.EMAIL,
                Permission.PUBLISH_ACTION};

        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(getResources().getString(R.string.facebook_app_id))
                .setNamespace("com.fenvitix.messenger")
                .setPermissions(permissions)
                .build();

        // Set the new configuration
        SimpleFacebook.setConfiguration(configuration);
    }

    private void loginToFuzdJabber() {
        final LoginResponse loginResponse = FuzdAccount.getLoginResponse();

        // With no stored login response, nothing happens here and Jabber stays disconnected until
        // a later login.
        if (loginResponse != null) {
            JabberMainManager jm = JabberMainManager.getInstance();
            jm.asyncConnectAndLogin(loginResponse.getUserInfo());

            // refresh user info in the background
            FuzdAccount.asyncRefreshUserInfoNetwork();
        }
    }

    /**
     * Created on the first call and the same client is returned afterwards.
     */
    public OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    public static Application getInstance() {
        return singleton;
    }

    public ImageLoader.ImageCache getBitmapCache() {
        return BitmapLruCache.getInstance();
    }

    /**
     * The Volley queue sends its requests through OkHttpStack and is created once, on first use.
     */
    public RequestQueue getMainRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this, new OkHttpStack(this));
        }
        return mRequestQueue;
    }

    /**
     * The image loader reuses the main request queue and the shared BitmapLruCache instance.
     */
    public ImageLoader getMainImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getMainRequestQueue(), getBitmapCache());
        }
        return mImageLoader;
    }

    public LocationHelper getLocationHelper() {
        return mLocationHelper;
    }

    /**
     * Called from an activity's onResume; a logged-out user on any screen other than splash, auth
     * or crop is logged out, then the activity is counted as foreground.
     */
    public void activityOnResume(AppCompatActivity baseActivity) {
        if (!FuzdAccount.isLogged(this, true)
                && !(baseActivity instanceof SplashActivity)
                && !(baseActivity instanceof AuthActivity)
                && !(baseActivity instanceof CropPhotoActivity)) {

            FuzdAccount.performLogout(this);
        }

        foregroundActivitiesCount++;
        getForegroundActivitiesCountObs().onNext(foregroundActivitiesCount);
    }

    /**
     * Must pair with activityOnResume so the count returns to 0 once every activity is paused.
     */
    public void activityOnPause(AppCompatActivity baseActivity) {
        foregroundActivitiesCount--;
        getForegroundActivitiesCountObs().onNext(foregroundActivitiesCount);
    }

    /**
     * Number of activities resumed but not yet paused.
     */
    private int foregroundActivitiesCount;

    public BehaviorSubject<Integer> getForegroundActivitiesCountObs() {
        // The subject is seeded with the current count and the visibility pipeline is attached
        // only once, on the first call.
        if (foregroundActivitiesCountObs == null) {
            foregroundActivitiesCountObs = BehaviorSubject.create(foregroundActivitiesCount);

            // Example: activity A pauses (count 0) and B resumes (count 1) within 500 ms, so
            // debounce emits only 1, mapped to visible; distinctUntilChanged then drops the
            // repeated true, so no relogin happens.
            foregroundActivitiesCountObs
                    .subscribeOn(Schedulers.computation())
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .map(count -> (count > 0))
                    .distinctUntilChanged()
                    .observeOn(Schedulers.io())
                    .subscribe(appIsVisible -> {

                        FLog.d(getClass().getSimpleName() + " getForegroundActivitiesCountObs appIsVisible: " + appIsVisible);

                        // Each visibility change cancels any pending delayed disconnect, so
                        // returning within 60 seconds keeps the connection.
                        if (disconnectSubscription != null) {
                            disconnectSubscription.unsubscribe();
                            disconnectSubscription = null;
                        }

                        if (appIsVisible) {
                            JabberMainManager.getInstance().safeRelogin(true);
                        } else {
                            // The scheduled disconnect is kept in a field so a later visible event
                            // can cancel it.
                            disconnectSubscription = Observable.just("")
                                    .subscribeOn(Schedulers.computation())
                                    .delay(60, TimeUnit.SECONDS)
                                    .take(1)
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(tick -> JabberMainManager.getInstance().disconnectAndDropConnection(true));
                        }
                    });
        }

        return foregroundActivitiesCountObs;
    }

    private Subscription disconnectSubscription;

    /**
     * Reads the latest raw count, not the debounced value, so a brief pause-to-resume gap can
     * report false.
     */
    public boolean isVisible() {
        return (getForegroundActivitiesCountObs().getValue() != 0);
    }
}
