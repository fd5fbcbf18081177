/*
 * Lets the user change appearance settings: a fullscreen switch, two cover-art switches, a
 * now-playing screen chooser and a custom background image. Each switch writes its state to
 * AppPreferences through onCheckedChanged, and the fullscreen switch also changes the window flags
 * at once. The background takes three steps: selectThemesClick opens the Crop picker,
 * onActivityResult passes a picked image to startCrop, and the crop result reaches
 * handleThemeResult, which saves the image URI as the wallpaper setting and broadcasts it.
 * Language and font wrapping are applied in attachBaseContext before any view is built.
 */
package audio.extrabass.player.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.Toast;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.AdBanner;
import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.AppPreferences;
import com.soundcloud.android.crop.Crop;
import unnamed.LocaleWrapper;

public class PersonalizeSettings extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{

    /**
     * Request code for the returning picked image; onActivityResult acts on it only together with
     * RESULT_OK.
     */
    private static final int PICK_IMG_REQ_SHOWCOVER = 9162;
    private Switch fullscreenToggle;
    private LinearLayout themesLayout;
    private AppPreferences appSettings;
    private AdBanner bannerAd;

    @Override
    protected void onResume() {
        // Each resume fetches a banner from AdManager when MyApp allows ads. The listener shows it
        // once loaded, but only if it is enabled, and removes it on failure or close. The
        // callbacks read the field when they run, so they act on the banner set by the latest
        // resume.
        super.onResume();
        if(MyApp.shouldShowAd()){
            this.bannerAd = AdManager.getAdBanner();
            this.bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if(PersonalizeSettings.this.bannerAd.enabled()){
                        PersonalizeSettings.this.bannerAd.show(PersonalizeSettings.this);
                    }
                }

                @Override
                public void onAdFailed() {
                    PersonalizeSettings.this.bannerAd.remove();
                }

                @Override
                public void onAdClosed() {
                    PersonalizeSettings.this.bannerAd.remove();
                }
            });
        }
    }

    protected void attachBaseContext(Context newBase) {
        // The saved language is applied to the base context first and the font wrapper goes around
        // that, so the activity's resources come from the chosen locale.
        String lang = LocaleWrapper.getSavedLanguage(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleWrapper.applyLocale(newBase,lang)));
    }
    public void goBackPersonalize(View view) {
        onBackPressed();
    }
    public void enableFullscreen(){
        // Clears the no-limits layout flag that disableFullscreen sets before the status bar is
        // hidden, so the two flags are never on together from this path.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    public void disableFullscreen(){
        // Acts only on API 19 and above; on older versions, turning the switch off leaves the
        // window flags as they were until onCreate runs again with the saved setting off.
        if (Build.VERSION.SDK_INT >= 19) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Lets the window lay out past the screen edges. enableFullscreen and onCreate clear
            // this flag again when fullscreen is on.
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
    public void nowPlayingScreenClick(View view) {
        // Opens the now-playing screen chooser; nothing is returned to this activity.
        Intent intent = new Intent(PersonalizeSettings.this, SelectNowPlayingScreens.class);
        startActivity(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick starts the crop; a pick that returns no intent is dropped
        // silently.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_IMG_REQ_SHOWCOVER){
                if(data != null) {
                    Uri sourceUri = data.getData();
                    startCrop(sourceUri);
                }
        }
        else if(requestCode == 6709){
            // result of the crop screen
            handleThemeResult(resultCode,data);
        }
        else if(resultCode == Activity.RESULT_CANCELED) {
            // Reached for a cancelled pick or another cancelled non-crop request; a cancelled crop
            // goes to handleThemeResult instead and shows nothing.
            Toast.makeText(getApplicationContext(),R.string.xawpim, Toast.LENGTH_SHORT).show();
        }
    }
    private void startCrop(Uri sourceUri) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The output goes to the cache directory as "Theme_" plus a yyyyMMdd_HHmmss timestamp, so
        // each crop gets a new file name unless two finish within the same second.
        Uri destination_uri = Uri.fromFile(new File(getCacheDir(),
                "Theme_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())));

        // withMaxSize caps the crop at the screen's pixel size, for example 1080 by 1920 on such a
        // display, so the saved background is never larger than the screen.
        Crop.of(sourceUri,destination_uri)
                .withMaxSize(dm.widthPixels,dm.heightPixels)
                .start(this);
    }
    private void handleThemeResult(int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            Uri resultUri = Crop.getOutput(data);
            // The URI is stored as a string; PlayListUser reads it back in onCreate and loads it
            // as its background, while the broadcast carries the same value under "background_uri"
            // for any receiver.
            appSettings.setWallpaperStatus(String.valueOf(resultUri));
            //notify theme change
            Intent intent = new Intent("audio.extrabass.player.ACTION_CHANGE_BACKGROUND");
            intent.putExtra("background_uri",resultUri.toString());
            sendBroadcast(intent);
        } else if (resultCode == 404) {
            // The error is read from the returned intent and its message is shown. Any other
            // result code leaves the saved background unchanged.
            Throwable error = Crop.getError(data);
            Toast.makeText(this,error.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Each id is checked on its own and only one matches per call. The fullscreen branch saves
        // b but chooses the window mode from isChecked, which gives the same value because this
        // listener fires for that switch.
        if (compoundButton.getId() == R.id.fullscreenSwitch) {
            appSettings.setFullScreenCheck(b);
            if (fullscreenToggle.isChecked()) {
                enableFullscreen();
            }
            else{
                disableFullscreen();
            }
        }
        if (compoundButton.getId() == R.id.showCoverSwitch) {
                appSettings.setShowArtLockscreenSwitch(b);

        }
        if (compoundButton.getId() == R.id.blurCoverSwitch) {
                appSettings.setBlurCoverSwitch(b);
            }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalize_settings);

        fullscreenToggle =  (Switch) findViewById(R.id.fullscreenSwitch);
        themesLayout = (LinearLayout) findViewById(R.id.selectThemes);
        appSettings = new AppPreferences(this);
        fullscreenToggle.setChecked(appSettings.getFullScreenCheck());
        ( (Switch) findViewById(R.id.showCoverSwitch)).setChecked(appSettings.getShowArtLockscreenSwitch());
        ( (Switch) findViewById(R.id.blurCoverSwitch)).setChecked(appSettings.getBlurCoverSwitch());
        // The switches get their saved values before the listener is attached, so restoring them
        // neither writes back to AppPreferences nor calls enableFullscreen or disableFullscreen.
        fullscreenToggle.setOnCheckedChangeListener(this);
        ((Switch) findViewById(R.id.showCoverSwitch)).setOnCheckedChangeListener(this);
        ((Switch) findViewById(R.id.blurCoverSwitch)).setOnCheckedChangeListener(this);

        // Applies the saved fullscreen choice with the same flags as enableFullscreen. When it is
        // off, fullscreen is cleared and, on API 21 and above, the status bar is painted black,
        // without the no-limits flag that disableFullscreen sets.
        if (appSettings.getFullScreenCheck()) {
            //Fullscreen mode
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }

    }
    //pick an image for the theme background
    public void selectThemesClick(View view) {
        // The picker's result arrives in onActivityResult, and a successful pick is then passed to
        // startCrop.
        Crop.pickImage(this);
    }
}
