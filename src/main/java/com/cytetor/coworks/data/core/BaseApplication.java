/*
 * Builds, once per process in onCreate, the objects every screen shares: one Gson, the preference
 * cache that stores JSON with it, the Retrofit API client and the crash analytics helper. Screens
 * reach these through the getters after casting the application context. The static getters read
 * the cached member, campus and community through the instance kept at start. The Gson built first
 * is passed to both the cache and Retrofit's converter, so cached JSON and server JSON follow the
 * same field naming.
 */
package com.cytetor.coworks.data.core;

import android.app.Application;

import com.cytetor.coworks.R;
import com.cytetor.coworks.data.api.RealApiService;
import com.cytetor.coworks.data.models.api.coworks.CampusesItem;
import com.cytetor.coworks.data.models.api.coworks.Community;
import com.cytetor.coworks.data.models.api.coworks.UserThicck;
import com.cytetor.coworks.util.services.CrashAnalyticsUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.PicassoProvider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Builds the objects the screens share. The API's base URL is the api_base_url setting.
 */
public class BaseApplication extends Application {

    public static final String STRIPE_API_KEY = "pk_test_coworks";

    /**
     * Set at the start of onCreate; the static getters below dereference it, so they may only be
     * called once the application has been created.
     */
    private static BaseApplication instance;

    private Gson gson;
    private CoworksPreferences coworksPreferences;
    private RealApiService realApiService;
    private CrashAnalyticsUtil analyticsUtil;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Plants a debug tree only when none is planted yet, so each log line is not printed
        // twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        // Library manifests are not merged, so Picasso's provider, which hands it the context, is attached here.
        new PicassoProvider().attachInfo(this, null);
        // Maps JSON keys like first_name onto fields like firstName, which is why the models carry
        // no naming annotations.
        gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        // Built after gson, which it needs for every read and write.
        coworksPreferences = new CoworksPreferences(this, gson);
        // Requests run on the io scheduler, whichever thread subscribes.
        realApiService = new Retrofit.Builder()
                .baseUrl(getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(RealApiService.class);
        analyticsUtil = new CrashAnalyticsUtil();
    }

    public Gson getGson() {
        return gson;
    }

    public CoworksPreferences getCoworksPreferences() {
        return coworksPreferences;
    }

    public RealApiService getRealApiService() {
        return realApiService;
    }

    public CrashAnalyticsUtil getAnalyticsUtil() {
        return analyticsUtil;
    }

    /**
     * Reads and parses the cached member anew on each call, and returns null until a session has
     * been stored.
     */
    public static UserThicck getCurrentUserForLogger() {
        return instance.coworksPreferences.get(CoworksPreferences.USER, UserThicck.class);
    }

    public static CampusesItem getCurrentCampusForLogger() {
        return instance.coworksPreferences.get(CoworksPreferences.CAMPUS, CampusesItem.class);
    }

    public static Community getCurrentCommunityForLogger() {
        return instance.coworksPreferences.get(CoworksPreferences.COMMUNITY, Community.class);
    }

    /**
     * Looks up the Firebase analytics object for the application context on each call.
     */
    public static FirebaseAnalytics getFirebaseAnalytics() {
        return FirebaseAnalytics.getInstance(instance);
    }
}
