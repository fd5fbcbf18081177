/*
 * A settings screen for playback behaviour. onCreate reads four switch states from AppPreferences
 * and only then attaches the shared listener, which writes each toggle straight back. A two-choice
 * dialog stores the lyrics option index, and ads come from both an on-resume banner and a layout
 * banner helper.
 */
package audio.extrabass.player.views.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
import unnamed.LocaleWrapper;
import unnamed.ThemeHelper;

public class AudioSettings extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {


    private AppPreferences appPrefs;
    private AdBanner bannerAd;
    public ThemeHelper statusBarTinter;
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApp.shouldShowAd()) {
            bannerAd =  AdManager.getAdBanner();
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if(bannerAd.enabled())
                        bannerAd.show(AudioSettings.this);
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

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleWrapper.applyLocale(newBase,LocaleWrapper.getSavedLanguage(newBase))));
    }

    /**
     * Public and taking a View, which is the signature an XML onClick attribute requires. It just
     * runs the normal back behaviour.
     */
    public void goBackAudioSetings(View view){
        onBackPressed();
    }

    public void lyricsSupportOnClick(View view) {
        final String[] lyricsOptions = {getString(R.string.ouwylqybk), getString(R.string.otevfq)};
        AlertDialog.Builder builder = new AlertDialog.Builder(AudioSettings.this,R.style.MyListDialogStyle);
        // The stored lyrics value is used as the checked index, so it is expected to be 0 or 1.
        // Choosing an item stores its index and closes the dialog.
        builder.setSingleChoiceItems(lyricsOptions, appPrefs.getLyricsSupport(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    appPrefs.setLyricsSupport(which);
                } else if (which == 1) {
                    appPrefs.setLyricsSupport(which);
                }
                dialog.dismiss();
            }
        });
        builder.setNeutralButton(getString(R.string.qveumue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.isisreapp);
        alertDialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if(compoundButton.getId()==R.id.pauseOnPCSwitch)
            appPrefs.setPauseOnPCSwitch(b);
        if(compoundButton.getId()==R.id.resumeAferPCSwitch)
            appPrefs.setResumeAfterPCSwitch(b);
        if (compoundButton.getId()==R.id.headphonePluggedSwitch)
            appPrefs.setPauseHeadphone(b);
        if (compoundButton.getId()==R.id.autoPlaySwitch)
            appPrefs.setAutoplaySwitch(b);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_settings);
        appPrefs = new AppPreferences(this);

        Switch pauseOnPcSwitch = (Switch) findViewById(R.id.pauseOnPCSwitch);
        Switch resumeAfterPCSwitch = (Switch) findViewById(R.id.resumeAferPCSwitch);
        Switch pauseOnHeadphoneSwitch = (Switch) findViewById(R.id.headphonePluggedSwitch);
        Switch autoplaySwitch = (Switch) findViewById(R.id.autoPlaySwitch);

        // The saved states are set before the listeners are attached, so this setChecked does not
        // fire writes back to the preferences.
        pauseOnPcSwitch.setChecked(appPrefs.getPauseOnPCSwitch());
        resumeAfterPCSwitch.setChecked(appPrefs.getResumeAfterPCSwitch());
        pauseOnHeadphoneSwitch.setChecked(appPrefs.getPauseHeadphone());
        autoplaySwitch.setChecked(appPrefs.getAutoplaySwitch());

        pauseOnPcSwitch.setOnCheckedChangeListener(this);
        resumeAfterPCSwitch.setOnCheckedChangeListener(this);
        pauseOnHeadphoneSwitch.setOnCheckedChangeListener(this);
        autoplaySwitch.setOnCheckedChangeListener(this);

        // A second banner is loaded into the layout's ad container, separately from the one
        // attached in onResume.
        AdBannerHelper.loadBanner(this, (RelativeLayout) findViewById(R.id.adViewBanner));
        statusBarTinter = new ThemeHelper(this);
        statusBarTinter.setStatusBarColor(R.color.vfvreyge);
    }
}
