package audio.extrabass.player.views.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;

import audio.extrabass.player.R;

import java.lang.reflect.Field;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.AppPreferences;
import unnamed.LocaleWrapper;

public class LanguageSelectorActivity extends AppCompatActivity implements NumberPicker.OnValueChangeListener {
    private AppPreferences settings;
    private NumberPicker languagePicker;
    private String selectedLanguage;
    /**
     * The picker index equals the array index and matches the values saved by setLanguage: 0 is
     * English and 1 is Spanish.
     */
    private String[] languages = {"English", "Español"}; // Language options shown in the picker

    /**
     * Recolours the wheel paint and the edit text by reading the private mSelectorWheelPaint
     * field. It returns false if there is no EditText child or every attempt throws.
     */
    private boolean setPickerTextColor(NumberPicker picker, int color) {
        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    Field selectorWheelPaintField = picker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(picker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    picker.invalidate();
                    return true;
                } catch (Exception e) {
                    // Reflection failed; try the next child
                }
            }
        }
        return false;
    }

    /**
     * Changes the default locale and the resource configuration, then restarts from splash.
     * finish() does not end the calling method, so the caller's preference writes still run.
     */
    private void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);

        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        resources.updateConfiguration(configuration, displayMetrics);

        // Restart the app to apply the language change
        Intent intent = new Intent(this, splash.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * selectedLanguage is only set in onValueChange. If the picker never moves it stays null and
     * English is used, which matches the picker's first row.
     */
    public void GoToMainActivityOnClick(View view) {
        // Set the locale based on the selected language
        if (selectedLanguage != null && !selectedLanguage.isEmpty()) {
            if (selectedLanguage.equals("English")) {
                setLocale("en"); // English locale code
                settings.setLanguage(0); // Set English language in preferences
            } else {
                setLocale("es"); // Spanish locale code
                settings.setLanguage(1); // Set Spanish language in preferences
            }
        } else {
            // If no language is selected, default to English
            setLocale("en"); // English locale code
            settings.setLanguage(0); // Set English language in preferences
        }

        // Set the language activity status to true
        settings.setLangActivityStatus(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleWrapper.applyLocale(newBase, LocaleWrapper.getSavedLanguage(newBase))));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_langselect);
        settings = new AppPreferences(this);

        // Check if the language activity has been executed before
        if (settings.getLangActivityStatus()) {
            // If the language activity has been executed, go directly to the splash activity
            Intent intent = new Intent(this, splash.class);
            startActivity(intent);
            finish(); // Finish this activity
            return; // Return early
        }

        languagePicker = findViewById(R.id.languagePicker);
        // The colour is applied before the values are set. The return value is not checked.
        setPickerTextColor(languagePicker, Color.parseColor("#ffffff")); // Set the color to white
        languagePicker.setMinValue(0);
        // With two entries this gives a maximum of 1, so the range is 0 to 1.
        languagePicker.setMaxValue(languages.length - 1);
        languagePicker.setDisplayedValues(languages);
        languagePicker.setOnValueChangedListener(this);

        AppPreferences appPreferences = new AppPreferences(this);
        if (appPreferences.getFullScreenCheck()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
        // i1 is the new picker value, which always lies within the languages bounds.
        selectedLanguage = languages[i1]; // Update the selected language based on the picker value
    }
}
