package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Wraps a context with the language saved in AppPreferences (0 English, 1 Spanish), as
 * MyApp.applySavedLanguage does for the application.
 */
public class LocaleWrapper {
    /**
     * Returns null while no language is saved, so the system default stays.
     */
    public static String getSavedLanguage(Context context) {
        int language = new AppPreferences(context).getLanguage();
        return language == 0 ? "en" : language == 1 ? "es" : null;
    }

    public static Context applyLocale(Context context, String language) {
        if (language == null) {
            return context;
        }
        Locale locale = new Locale(language);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= 17) {
            config.setLocale(locale);
            return context.createConfigurationContext(config);
        }
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return context;
    }
}
