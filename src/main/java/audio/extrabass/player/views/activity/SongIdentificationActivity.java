/*
 * Shows the song identification layout, with the context wrapped in the saved locale and
 * Calligraphy fonts, plus a back handler.
 */
package audio.extrabass.player.views.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import audio.extrabass.player.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.LocaleWrapper;

/**
 * The song identification entry of the bottom sheet menu: a screen with its title only.
 */
public class SongIdentificationActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the saved language first, then wraps the result with Calligraphy, so text
        // inflated later uses both.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleWrapper.applyLocale(newBase, LocaleWrapper.getSavedLanguage(newBase))));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_identification);
    }

    /**
     * Public with a single View parameter, the signature a layout's onClick attribute calls; it
     * acts like the Back key.
     */
    public void backFromIdentification(View view) {
        onBackPressed();
    }
}
