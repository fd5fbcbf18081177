/*
 * Provides the appearance settings screen. Two switches store the adaptive album/artist flag and
 * the adaptive widget flag, and two single-choice dialogs store a font index and a tab swipe
 * animation index in AppPreferences. Either choice in a dialog leads to a restart prompt, and
 * confirming it schedules the splash screen through AlarmManager and ends the process.
 * attachBaseContext applies the saved language and the Calligraphy wrapper before any view is
 * created, and onResume attaches a banner listener when ads are enabled.
 */
package audio.extrabass.player.views.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.AdBannerHelper;
import unnamed.AdBanner;
import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.AppPreferences;
import unnamed.LocaleWrapper;

public class AppearanceSettings extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private AppPreferences prefs;
    private AdBanner bannerAd;

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume fetches the banner and sets a new listener: the banner is shown once loaded
        // if enabled, and removed when closed or when loading fails.
        if (MyApp.shouldShowAd()) {
            bannerAd = AdManager.getAdBanner();
            bannerAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    if (bannerAd.enabled()) {
                        bannerAd.show(AppearanceSettings.this);
                    }
                }

                @Override
                public void onAdClosed() {
                    bannerAd.remove();
                }

                @Override
                public void onAdFailed() {
                    bannerAd.remove();
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved locale is applied first and the result is then wrapped by Calligraphy, so both
        // the language and the font wrapper apply to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleWrapper.applyLocale(newBase, LocaleWrapper.getSavedLanguage(newBase))));

    }

    public void fontSelectionOnClick(View view){
        // Each entry's position in this array is the font index stored in preferences, so
        // reordering the array changes which font an existing saved value means.
        String[] items = new String[]{"Raleway", "Lato", "Quicksand", "Caviar Dreams", "Walkway"};
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AppearanceSettings.this, R.style.MyListDialogStyle);
        // prefs.getFont() marks the saved entry as checked. Each branch stores the tapped index
        // unchanged, so indexes 0 to 4 are saved as they are, and any pick closes the list and
        // opens the restart prompt.
        alertDialogBuilder.setSingleChoiceItems(items, prefs.getFont(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogBox, int which) {
                if (which == 0) {
                    prefs.setFont(which);
                } else if (which == 1) {
                    prefs.setFont(which);
                } else if (which == 2) {
                    prefs.setFont(which);
                } else if (which == 3) {
                    prefs.setFont(which);
                } else if (which == 4) {
                    prefs.setFont(which);
                }
                dialogBox.dismiss();
                showRestartDialog();
            }
        });
        alertDialogBuilder.setNeutralButton(getString(R.string.qveumue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog theme = alertDialogBuilder.create();
        theme.getWindow().setBackgroundDrawableResource(R.color.isisreapp);
        theme.show();
    }

    public void goBackAppearance(View view){
        onBackPressed();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The switches are told apart by view id, and each one maps to a single preference.
        if (compoundButton.getId() == R.id.artistAndAlbumAdaptiveSwitch) {
            prefs.setAlbumArtistAdaptiveSwitchSwitch(b);
        }

        if (compoundButton.getId() == R.id.adaptiveWidgetSwitch) {
            prefs.setAdaptiveWidgetSwitch(b);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appearance_settings);
        // Preferences must exist before the switches read them. The saved states are set before
        // the listener is attached, so restoring them does not trigger onCheckedChanged and write
        // the same values back.
        prefs = new AppPreferences(this);

        ((Switch) findViewById(R.id.artistAndAlbumAdaptiveSwitch)).setChecked(prefs.getAlbumArtistAdaptiveSwitchSwitch());
        ((Switch)findViewById(R.id.adaptiveWidgetSwitch)).setChecked(prefs.getAdaptiveWidgetSwitch());
        ((Switch)findViewById(R.id.artistAndAlbumAdaptiveSwitch)).setOnCheckedChangeListener(this);
        ((Switch)findViewById(R.id.adaptiveWidgetSwitch)).setOnCheckedChangeListener(this);
        // In full-screen mode the method returns here, so the banner at the end is loaded only
        // when full screen is off.
        if(prefs.getFullScreenCheck()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            return;
        }else{
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // setStatusBarColor exists only from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.BLACK);
            }

        }

        AdBannerHelper.loadBanner(this, (RelativeLayout) findViewById(R.id.adViewBanner));
    }

    /**
     * Builds the restart prompt from dialog_restart_app: the delete image confirms and restarts,
     * and the cancel image only dismisses. The transparent window background leaves the layout's
     * own shape visible.
     */
    public void showRestartDialog(){
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_restart_app, null);
        ImageView delete = (ImageView)dialogLayout.findViewById(R.id.delete);
        ImageView cancel = (ImageView)dialogLayout.findViewById(R.id.cancel);
        builder.setView(dialogLayout);
        final android.support.v7.app.AlertDialog restartDialog = builder.create();
        restartDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        restartDialog.show();
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartApp();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartDialog.dismiss();
            }
        });
    }

    // Schedules the splash screen to relaunch shortly, then kills the process
    public void restartApp() {
        Intent mStartActivity = new Intent(getApplicationContext(), splash.class);
        // Request code 98 with FLAG_CANCEL_CURRENT cancels any earlier pending intent with the
        // same code and intent before a new one is created.
        int mPendingIntentId = 98;
        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (mgr != null) {
            // Sets an RTC wall-clock alarm 100 ms ahead, which does not wake the device. If
            // AlarmManager is unavailable, the process still exits, but nothing relaunches it.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        }
        // Ends the whole process; the alarm, held by the system, then starts splash in a new
        // process.
        System.exit(0);
    }

    public void tabSwipeAnimOnClick(View view){
        // Array positions 0 to 5 are the animation indexes stored by setViewPagerAnim, and the
        // saved value chooses the checked entry.
        String[] items = new String[]{"None", "Accordian", "Foreground to background","Rotate up", "Draw from back", "Zoom out slide"};
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AppearanceSettings.this, R.style.MyListDialogStyle);
        alertDialogBuilder.setSingleChoiceItems(items, prefs.getViewPagerAnim(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Every branch stores the tapped index unchanged; the list then closes and the
                // restart prompt follows.
                if (i == 0) {
                    prefs.setViewPagerAnim(i);
                } else if (i == 1) {
                    prefs.setViewPagerAnim(i);
                }else if (i == 2) {
                    prefs.setViewPagerAnim(i);
                } else if (i == 3) {
                    prefs.setViewPagerAnim(i);
                }else if (i == 4) {
                    prefs.setViewPagerAnim(i);
                } else if (i == 5) {
                    prefs.setViewPagerAnim(i);
                }
                dialogInterface.dismiss();
                showRestartDialog();
            }
        });
        alertDialogBuilder.setNeutralButton(getString(R.string.qveumue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog theme = alertDialogBuilder.create();
        theme.getWindow().setBackgroundDrawableResource(R.color.isisreapp);
        theme.show();
    }
}
