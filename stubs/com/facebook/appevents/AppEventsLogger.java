package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's event logger. The served SDK starts only through its init
 * provider, which the Robolectric host does not create before the application: this one logs
 * nothing.
 */
public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
    }
}
