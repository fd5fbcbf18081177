/*
 * Album art settings screen with two switches, one for downloading art and one for downloading
 * only over Wi-Fi. onCreate loads a banner, restores both switches from AppPreferences, registers
 * this activity as their listener and applies the full-screen choice once. onCheckedChanged writes
 * each change back. Each resume runs the shared ad gate the same way the other screens do.
 */
package audio.extrabass.player.views.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.AdBanner;
import unnamed.AdBannerHelper;
import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.AppPreferences;

public class AlbumArtSettings extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    private AppPreferences settings;
    private AdBanner bannerAd;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only the font wrapper is applied here, so no saved language is applied to this screen's
        // context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void goBackAlbumArt(View view) {
        onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference to update is chosen by the switch's id, and changes from any other id are
        // ignored.
        if (buttonView.getId() == R.id.downloadArtSwitch) {
            settings.setArtDownloadSwitch(isChecked);
        }
        if (buttonView.getId() == R.id.wifiOnlySwitch) {
            settings.setArtDownloadWifiOnlySwitch(isChecked);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumart_settings);
        AdBannerHelper.loadBanner(this,(RelativeLayout) findViewById(R.id.adViewBanner));
        // The switches are restored before this activity becomes their listener, so the restore
        // writes nothing back to settings.
        settings = new AppPreferences(this);
        ((Switch) findViewById(R.id.downloadArtSwitch)).setChecked(settings.getArtDownloadSwitch());
        ((Switch) findViewById(R.id.wifiOnlySwitch)).setChecked(settings.getArtDownloadWifiOnlySwitch());
        ((Switch) findViewById(R.id.downloadArtSwitch)).setOnCheckedChangeListener(this);
        ((Switch) findViewById(R.id.wifiOnlySwitch)).setOnCheckedChangeListener(this);
        // Read only in onCreate, so a full-screen change made elsewhere takes effect here only
        // after the activity is recreated.
        if (settings.getFullScreenCheck()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Like the other screens, this only attaches a listener; the banner is shown when it
        // reports loaded and enabled.
        if (MyApp.shouldShowAd()) {
            bannerAd = AdManager.getAdBanner();
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The bannerAd field is read when the callback fires, so a later resume that
                    // replaced the field redirects this call to the newer banner.
                    if (bannerAd.enabled()) {
                        bannerAd.show(AlbumArtSettings.this);
                    }
                }

                @Override
                public void onAdFailed() {
                    bannerAd.remove();
                }

                @Override
                public void onAdClosed() {
                    bannerAd.remove();
                }
            });
        }
    }
}
