/*
 * Lets the user pick one of four now playing screens from a radio group. Before anything inflates,
 * attachBaseContext applies the saved locale and then the Calligraphy wrapper. onCreate checks the
 * button for the stored index, then maps each newly checked button back to its index through
 * BUTTONS.
 */
package audio.extrabass.player.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioGroup;

import audio.extrabass.player.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.AppPreferences;
import unnamed.LocaleWrapper;

/**
 * Picks the now playing screen 0 to 3. The choice is stored, then announced with
 * ACTION_CHANGE_SCREEN, on which BaseActivity reads the stored value and adds that screen.
 */
public class SelectNowPlayingScreens extends AppCompatActivity {

    /**
     * Button IDs in screen order: a screen's index is its position here, so index 2 is
     * nowPlayingScreen2.
     */
    private static final int[] BUTTONS = {R.id.nowPlayingScreen0, R.id.nowPlayingScreen1, R.id.nowPlayingScreen2, R.id.nowPlayingScreen3};

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleWrapper.applyLocale(newBase, LocaleWrapper.getSavedLanguage(newBase))));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_now_playing_screens);
        final AppPreferences settings = new AppPreferences(this);
        RadioGroup group = (RadioGroup) findViewById(R.id.nowPlayingScreensGroup);
        int current = settings.getSelectScreen();
        // A stored index outside 0 to 3 leaves no button checked. The check runs before the
        // listener is attached, so it saves and broadcasts nothing.
        if (current >= 0 && current < BUTTONS.length) group.check(BUTTONS[current]);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < BUTTONS.length; i++) {
                    // Only a pick that differs from the stored index is saved and broadcast, so
                    // re-checking the current screen does nothing.
                    if (BUTTONS[i] == checkedId && i != settings.getSelectScreen()) {
                        settings.setSelectScreen(i);
                        sendBroadcast(new Intent("audio.extrabass.player.ACTION_CHANGE_SCREEN"));
                    }
                }
            }
        });
    }

    public void backFromNowPlayingScreens(View view) {
        onBackPressed();
    }
}
