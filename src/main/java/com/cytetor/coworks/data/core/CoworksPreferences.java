/*
 * Keeps small pieces of state in one private SharedPreferences file. Each value is stored as a
 * JSON string under its key and parsed back with the shared Gson on every read. The session call
 * fills the member, community and campus keys, and screens later add the team and Stripe customer.
 * Each read builds a new object, so changing a returned object does not change what is stored
 * until it is put back.
 */
package com.cytetor.coworks.data.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.cytetor.coworks.R;
import com.cytetor.coworks.data.models.api.coworks.Community;
import com.cytetor.coworks.data.models.api.coworks.Session;
import com.google.gson.Gson;

/**
 * Caches the session and what the screens fetched, each as JSON under its key.
 */
public class CoworksPreferences {

    public static final String USER = "user";
    public static final String COMMUNITY = "community";
    public static final String CAMPUS = "campus";
    public static final String TEAM = "team";
    public static final String STRIPE_CUSTOMER = "stripe_customer";

    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson;

    public CoworksPreferences(Context context, Gson gson) {
        this.context = context;
        // All keys live in the single private file named coworks.
        this.preferences = context.getSharedPreferences("coworks", Context.MODE_PRIVATE);
        this.gson = gson;
    }

    public <T> T get(String key, Class<T> type) {
        // A missing key gives a null string, which Gson turns into a null result rather than an
        // exception.
        return gson.fromJson(preferences.getString(key, null), type);
    }

    public void put(String key, Object value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after sees the new value. A null value is stored as the JSON text null and reads
        // back as null.
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    public void putSession(Session session) {
        // Overwrites all three keys together, so they always come from the same session.
        put(USER, session.getUser());
        put(COMMUNITY, session.getCommunity());
        put(CAMPUS, session.getCampus());
    }

    /** The community's colour, or the app's own while no community is known. */
    public int getColorPrimaryInt() {
        Community community = get(COMMUNITY, Community.class);
        // parseColor accepts strings such as #RRGGBB and throws IllegalArgumentException on text
        // it cannot read.
        return community == null ? ContextCompat.getColor(context, R.color.colorPrimary) : Color.parseColor(community.getPrimaryColor());
    }
}
