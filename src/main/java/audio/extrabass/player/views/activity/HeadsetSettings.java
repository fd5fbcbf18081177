/*
 * Screen for setting up headset button actions: a master switch stores whether headset controls
 * are on, and three rows let the user pick the action for double, triple and long presses from a
 * three-item list. onCreate builds the preference store first and then wires the switch. The
 * switch state drives enableClickOptions or disableClickOptions, which make the rows clickable and
 * bright, or unclickable and dimmed. Each row handler opens a single-choice dialog preselected
 * from the stored action index and writes the picked index back through AppPreferences. onResume
 * may attach a listener to a banner from AdManager, and attachBaseContext applies the saved
 * language before fonts are wrapped.
 */
package audio.extrabass.player.views.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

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

/**
 * The activity is the listener of its own enable switch, so onCheckedChanged is the one place
 * where the switch state is saved and shown in the rows.
 */
public class HeadsetSettings extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{
    /**
     * Assigned only in onResume and read by the listener callbacks created there.
     */
    private AdBanner bannerAd;
    /**
     * Created in onCreate before any listener that reads it is attached; the dialog and switch
     * callbacks all depend on it being non-null.
     */
    private AppPreferences settings;
    public ThemeHelper statusBarTinter;

    /**
     * Reverses disableClickOptions: makes all three action rows respond to taps, restores their
     * labels and info text to opaque white and swaps the chevrons to the enabled drawable. It
     * changes views only, not preferences.
     */
    private void enableClickOptions() {
        ((LinearLayout) findViewById(R.id.doubleClickLayout)).setClickable(true);
        ((LinearLayout) findViewById(R.id.tripleClickLayout)).setClickable(true);
        ((LinearLayout) findViewById(R.id.longClickLayout)).setClickable(true);

        ((TextView)findViewById(R.id.doubleClickText)).setTextColor(Color.parseColor("#ffffff"));
        ((TextView)findViewById(R.id.tripleClickText)).setTextColor(Color.parseColor("#ffffff"));
        ((TextView)findViewById(R.id.longClickText)).setTextColor(Color.parseColor("#ffffff"));
        ((TextView)findViewById(R.id.infoDoubleClickText)).setTextColor(Color.parseColor("#ffffff"));
        ((TextView)findViewById(R.id.infoTripleClickText)).setTextColor(Color.parseColor("#ffffff"));
        ((TextView)findViewById(R.id.infoLongClickText)).setTextColor(Color.parseColor("#ffffff"));

        ((ImageView)findViewById(R.id.ic_chevron_right_double)).setImageResource(R.drawable.ic_chevron_right_enabled);
        ((ImageView)findViewById(R.id.ic_chevron_right_triple)).setImageResource(R.drawable.ic_chevron_right_enabled);
        ((ImageView)findViewById(R.id.ic_chevron_right_long)).setImageResource(R.drawable.ic_chevron_right_enabled);
    }

    /**
     * Leaves the rows visible but not clickable. The color keeps the same white with an alpha of
     * 0x8a out of 0xff, about 54 percent opacity, so the rows read as inactive.
     */
    private void disableClickOptions() {
        ((LinearLayout) findViewById(R.id.doubleClickLayout)).setClickable(false);
        ((LinearLayout) findViewById(R.id.tripleClickLayout)).setClickable(false);
        ((LinearLayout) findViewById(R.id.longClickLayout)).setClickable(false);

        ((TextView)findViewById(R.id.doubleClickText)).setTextColor(Color.parseColor("#8affffff"));
        ((TextView)findViewById(R.id.tripleClickText)).setTextColor(Color.parseColor("#8affffff"));
        ((TextView)findViewById(R.id.longClickText)).setTextColor(Color.parseColor("#8affffff"));
        ((TextView)findViewById(R.id.infoDoubleClickText)).setTextColor(Color.parseColor("#8affffff"));
        ((TextView)findViewById(R.id.infoTripleClickText)).setTextColor(Color.parseColor("#8affffff"));
        ((TextView)findViewById(R.id.infoLongClickText)).setTextColor(Color.parseColor("#8affffff"));

        ((ImageView)findViewById(R.id.ic_chevron_right_double)).setImageResource(R.drawable.ic_chevron_right_disabled);
        ((ImageView)findViewById(R.id.ic_chevron_right_triple)).setImageResource(R.drawable.ic_chevron_right_disabled);
        ((ImageView)findViewById(R.id.ic_chevron_right_long)).setImageResource(R.drawable.ic_chevron_right_disabled);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The banner is only fetched when ads are allowed, so bannerAd stays null otherwise.
        // Do not use it outside this block.
        if (MyApp.shouldShowAd()) {
            bannerAd = AdManager.getAdBanner();
            // The callbacks read the field rather than a local copy, so they act on whatever
            // banner the field holds when they fire, and a later onResume reassigns that field.
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Loading alone does not display the banner; it is shown in this activity only
                    // when it also reports itself enabled.
                    if (bannerAd.enabled()) {
                        bannerAd.show(HeadsetSettings.this);
                    }
                }

                @Override
                public void onAdFailed() {
                    // A failed load and a closed banner are handled the same way: the banner is
                    // removed.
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
        // Runs before onCreate. The saved language is applied to the base context first, and
        // Calligraphy then wraps that localized context, so every view inflated later gets both
        // the fonts and the translated resources.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleWrapper.applyLocale(newBase , LocaleWrapper.getSavedLanguage(newBase))));
    }

    public void doubleOnClick(View view) {
        // Index 0 is a literal "None" while 1 and 2 come from string resources; these positions
        // are the action codes saved in preferences.
        final String[] option = {
                "None",
                getString(R.string.click_action_first_choice),
                getString(R.string.click_action_second_choice)};
        AlertDialog.Builder builder = new AlertDialog.Builder(HeadsetSettings.this,R.style.MyListDialogStyle);
        // The stored action is used directly as the checked position. Tapping an item saves it at
        // once and closes the dialog; only indices 0, 1 and 2 are written, so any other index
        // changes nothing. For example, tapping the third entry stores 2.
        builder.setSingleChoiceItems(option, settings.getDoubleClickAction(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    settings.setDoubleClickAction(i);
                } else if (i == 1) {
                    settings.setDoubleClickAction(i);
                } else if (i == 2) {
                    settings.setDoubleClickAction(i);
                }
                dialogInterface.dismiss();
            }
        });
        // Closing dismisses the dialog without touching the stored value.
        builder.setNeutralButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        // The window only exists once create() has run, so the background is set here, before
        // show().
        dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
        dialog.show();
    }

    public void goBackHeadset(View view) {
        // Takes the same path as the system back key, so any back handling applies here too.
        onBackPressed();
    }

    /**
     * Same dialog flow as doubleOnClick, but it reads and writes the long-press action.
     */
    public void longClick(View view) {

        final String[] options = {
                "None",
                getString(R.string.click_action_first_choice),
                getString(R.string.click_action_second_choice)};
        AlertDialog.Builder builder = new AlertDialog.Builder(HeadsetSettings.this,R.style.MyListDialogStyle);
        builder.setSingleChoiceItems(options, settings.getLongClickAction(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    settings.setLongClickAction(i);
                } else if (i == 1) {
                    settings.setLongClickAction(i);
                } else if (i == 2) {
                    settings.setLongClickAction(i);
                }
                dialogInterface.dismiss();
            }
        });
        builder.setNeutralButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog = builder.create();

        dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Saves the state first, then updates the rows. This also runs from setChecked in onCreate
        // when the stored value differs from the switch's initial state.
        settings.setHeadsetEnableSwitch(b);
        if (b) {
            Log.e("Layout", "Enabled");
            enableClickOptions();
        } else {
            Log.e("Layout", "Disabled");
            disableClickOptions();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headset_settings);

        // Loads a banner into the layout's banner container on creation, apart from the
        // listener-driven banner handled in onResume.
        AdBannerHelper.loadBanner(HeadsetSettings.this, (RelativeLayout) findViewById(R.id.adViewBanner));
        // Must come before the switch wiring, because setChecked can call onCheckedChanged, which
        // writes through settings.
        settings = new AppPreferences(HeadsetSettings.this);

        ((Switch) findViewById(R.id.enableHeadsetSwitch)).setOnCheckedChangeListener(this);
        ((Switch) findViewById(R.id.enableHeadsetSwitch)).setChecked(settings.getHeadsetEnableSwitch());

        // setChecked fires the listener only when the state actually changes. This explicit branch
        // covers the case where the stored value already matches the switch's initial state, where
        // the rows would otherwise keep their layout defaults.
        if (((Switch) findViewById(R.id.enableHeadsetSwitch)).isChecked()) {
            enableClickOptions();

        } else {
            disableClickOptions();
        }
        // Tints the status bar after the content view is set; the helper is kept in a public
        // field.
        statusBarTinter = new ThemeHelper(this);
        statusBarTinter.setStatusBarColor(R.color.status_bar_color);
    }

    /**
     * Triple-press version of doubleOnClick, backed by the triple-click action preference.
     */
    public void tripleOnClick(View view) {
        final String[] options = {
                "None",
                getString(R.string.click_action_first_choice),
                getString(R.string.click_action_second_choice)};

        AlertDialog.Builder builder = new AlertDialog.Builder(HeadsetSettings.this,R.style.MyListDialogStyle);
        builder.setSingleChoiceItems(options, settings.getTripleClickAction(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) {
                    settings.setTripleClickAction(i);
                } else if (i == 1) {
                    settings.setTripleClickAction(i);
                } else if (i == 2) {
                    settings.setTripleClickAction(i);
                }
                dialogInterface.dismiss();
            }
        });
        builder.setNeutralButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog = builder.create();

        dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
        dialog.show();

    }
}
