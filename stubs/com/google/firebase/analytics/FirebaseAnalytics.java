package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in for Firebase Analytics, which is served only on androidx: it sends nothing.
 */
public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
    }
}
