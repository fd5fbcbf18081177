/*
 * A three-slide first-run intro built on AppIntro. Skip and Done both open MainActivity, store
 * true through setDefaultIntro and finish, so either exit leaves the same saved state. A
 * full-screen preference decides the window flags.
 */
package audio.extrabass.player.views.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import audio.extrabass.player.R;

import com.github.paolorotolo.appintro.AppIntro;

import unnamed.AppPreferences;
import unnamed.SlideFactory;
import unnamed.ThemeHelper;

public class DefaultIntro extends AppIntro {
    private AppPreferences appPrefs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeHelper _themeHelper = new ThemeHelper(this);
        _themeHelper.setStatusBarColor(R.color.rlselstx);

        addSlide(SlideFactory.newInstance(R.layout.intro_custom_layout1));
        addSlide(SlideFactory.newInstance(R.layout.intro_custom_layout2));
        addSlide(SlideFactory.newInstance(R.layout.intro_custom_layout3));

        setProgressIndicator();

        setColorSkipButton(getResources().getColor(R.color.ianzaevx));
        setColorDoneText(getResources().getColor(R.color.ianzaevx));
        setNextArrowColor(getResources().getColor(R.color.ianzaevx));
        // The first colour is passed as the selected indicator colour and the second as the
        // unselected one.
        setIndicatorColor(getResources().getColor(R.color.ianzaevx), getResources().getColor(R.color.qdeljqly));

        // With full screen on, the no-limits layout flag is cleared and FLAG_FULLSCREEN is set.
        // Otherwise full screen is cleared, and on Lollipop and later the status bar is painted
        // black.
        if (new AppPreferences(this).getFullScreenCheck()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }
        // Assigned at the end of onCreate; the skip and done callbacks rely on it being set.
        appPrefs = new AppPreferences(this);
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        startActivity(new Intent(this,MainActivity.class));
        appPrefs.setDefaultIntro(true);
        finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        startActivity(new Intent(this,MainActivity.class));
        appPrefs.setDefaultIntro(true);
        finish();
    }
}
