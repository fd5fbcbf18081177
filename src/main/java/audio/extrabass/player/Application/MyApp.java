/*
 * Application singleton that sets up app-wide state in onCreate: the saved language, the default
 * font and the analytics loggers. It also holds the static gate for ads. The activities call
 * shouldShowAd on resume, and that gate combines a minimum interval since the last allowed ad with
 * a percentage roll. The instance, settings and loggers exist only after onCreate has run.
 */
package audio.extrabass.player.Application;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;
import java.util.Random;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import unnamed.AppPreferences;
import unnamed.AppTracker;

public class MyApp extends MultiDexApplication {

    private static MyApp instance;
    /**
     * Indexed by settings.getFont(), so that value must be 0 to 4; any other index throws during
     * onCreate.
     */
    private static final String[] FONTS = {"Raleway", "Lato", "Quicksand", "CaviarDreams", "Walkway"};
    private AppPreferences settings;

    private FirebaseAnalytics firebaseAnalytics;
    private AppEventsLogger facebookLogger;

    /**
     * Chance in percent that a due ad is allowed. nextInt(100) gives 0 to 99, so at 100 every
     * check past the interval passes, and at 0 none does.
     */
    private static int adFrequencyPercent = 100;
    private static long adIntervalMillis = 60 * 1000; // 1 minute

    public static boolean interstitialShown = false;
    /**
     * Starts at class load, so no ad can be allowed until one interval after the class is first
     * used.
     */
    private static long lastAdTime = System.currentTimeMillis();




    /**
     * Value 0 selects English and 1 selects Spanish; any other value leaves the locale as it is.
     * It needs settings assigned first.
     */
    private void applySavedLanguage() {
        if (settings.getLanguage() == 0) {
            setLocale("en");
        } else if (settings.getLanguage() == 1) {
            setLocale("es");
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        AppTracker.init(this, "YOUR_APP_ID");

        settings = new AppPreferences(this);
        // Must follow the AppPreferences creation, because both this call and the font lookup read
        // from settings.
        applySavedLanguage();
        // The font saved by AppearanceSettings, by its index in the names the picker shows.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/" + FONTS[settings.getFont()] + ".ttf").build());

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);


        facebookLogger = AppEventsLogger.newLogger(this);


    }

    /**
     * Changes both the JVM default locale and the configuration of this context's resources, so
     * strings loaded later come in the new language.
     */
    public void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        config.locale = locale;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public static void resetAdTimer() {
        lastAdTime = System.currentTimeMillis();
    }

    /**
     * Example: the last ad was allowed at time t. A call at t+30s returns false without rolling. A
     * call at t+61s rolls 0 to 99, which at 100 percent passes, resets the timer and returns true.
     * The next true can then come no sooner than t+121s. A failed roll leaves the timer alone, so
     * the following call rolls again.
     */
    public static boolean shouldShowAd() {
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastAdTime < adIntervalMillis) {
            return false;
        }

        int random = new Random().nextInt(100);

        if (random < adFrequencyPercent) {
            resetAdTimer();
            return true;
        }

        return false;
    }

    // --- Analytics ---

    // Facebook event logging
    public void logAnalyticsEvent(String eventName, android.os.Bundle params) {
        // Needs onCreate to have run, since the logger is created there.
        facebookLogger.logEvent(eventName, params);
    }
}
