/*
 * Sends exceptions to Firebase Crashlytics and custom events to Firebase Analytics. Callers fill a
 * Bundle with LogBundleBuilder and pass it to logBundleEvent, which adds the current user, campus
 * and community ids plus device build details before logging. Each step writes into the same
 * Bundle object, so a caller's bundle is changed in place.
 */
package com.cytetor.coworks.util.services;

import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cytetor.coworks.data.core.BaseApplication;

public class CrashAnalyticsUtil {

	public void logCrash(Exception e){
		FirebaseCrashlytics.getInstance().recordException(e);
	}

	public static class LogBundleBuilder {

		private Bundle b = new Bundle();

		public LogBundleBuilder(){}

		public LogBundleBuilder email(String email) {
			b.putString("email", email);
			return this;
		}

		public LogBundleBuilder error(String error) {
			b.putString("error", error);
			return this;
		}

		public LogBundleBuilder currentTab(String currentTab) {
			b.putString("current_tab", currentTab);
			return this;
		}

		public LogBundleBuilder newTab(String newTab) {
			b.putString("new_tab", newTab);
			return this;
		}

		public LogBundleBuilder user(String user) {
			b.putString("user", user);
			return this;
		}

		public LogBundleBuilder customer(String customer) {
			b.putString("customer", customer);
			return this;
		}

		/**
		 * Keys get a "metadata: " prefix, so metadata("count", 3) stores 3 under "metadata:
		 * count"; reusing a key replaces the earlier value, whatever its type.
		 */
		public LogBundleBuilder metadata(String meta_key, String meta_data) {
			b.putString("metadata: " + meta_key, meta_data);
			return this;
		}

		public LogBundleBuilder metadata(String meta_key, int meta_data) {
			b.putInt("metadata: " + meta_key, meta_data);
			return this;
		}

		public LogBundleBuilder metadata(String meta_key, boolean meta_data) {
			b.putBoolean("metadata: " + meta_key, meta_data);
			return this;
		}

		/**
		 * Returns the builder's own Bundle rather than a copy.
		 */
		public Bundle buildBundle() {
			return b;
		}
	}

	/**
	 * A known user's id is stored as an int, otherwise the same key holds a fallback string, so
	 * readers of user_id must handle both types; campus and community work the same way.
	 */
	private Bundle userInterceptor(Bundle b) {
		if(BaseApplication.getCurrentUserForLogger() != null) {
			b.putInt("user_id", BaseApplication.getCurrentUserForLogger().getId());
		} else {
			b.putString("user_id", "android_unable_to_read");
		}
		return b;
	}

	private Bundle campusInterceptor(Bundle b) {
		if(BaseApplication.getCurrentCampusForLogger() != null) {
			b.putInt("campus_id", BaseApplication.getCurrentCampusForLogger().getId());
		} else {
			b.putString("campus_id", "android_unable_to_read");
		}
		return b;
	}

	private Bundle communityInterceptor(Bundle b) {
		if(BaseApplication.getCurrentCommunityForLogger() != null) {
			b.putInt("community_id", BaseApplication.getCurrentCommunityForLogger().getId());
		} else {
			b.putString("community_id", "android_unable_to_read");
		}
		return b;
	}

	private Bundle phoneStatsInterceptor(Bundle b) {

		b.putString("android_version", Build.VERSION.RELEASE);
		b.putString("android_device", Build.DEVICE);
		b.putString("android_manufacturer", Build.MANUFACTURER);
		b.putString("android_brand", Build.BRAND);
		b.putString("android_model", Build.MODEL);
		b.putString("android_product", Build.PRODUCT);
		return b;
	}

	public void logBundleEvent(String eventName, Bundle b) {

		// A null bundle is replaced, so the event still carries the added context fields.
		if(b == null) {
			b = new Bundle();
		}

		b = userInterceptor(b);
		b = campusInterceptor(b);
		b = communityInterceptor(b);

		b = phoneStatsInterceptor(b);

		FirebaseAnalytics firebaseAnalytics = BaseApplication.getFirebaseAnalytics();
		// Without an analytics instance the event is dropped silently.
		if(firebaseAnalytics != null) {
			firebaseAnalytics.logEvent(eventName, b);
		}
	}
}
