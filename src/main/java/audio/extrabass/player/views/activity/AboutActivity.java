/*
 * About screen. attachBaseContext applies the saved language and then the font wrapper. onCreate
 * fills the layout, opens a community link in a viewer, loads a banner into the layout and colours
 * the status bar. Each resume asks MyApp.shouldShowAd and, when it passes, takes a banner from
 * AdManager and attaches a listener that shows it on load or removes it on failure or close.
 */
package audio.extrabass.player.views.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.AdBanner;
import unnamed.AdBannerHelper;
import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.LocaleWrapper;
import unnamed.ThemeHelper;

public class AboutActivity extends AppCompatActivity {
    public ThemeHelper statusBarHelper;

    /**
     * Replaced each time the ad gate passes on resume.
     */
    private AdBanner bannerAd;

    @Override
    protected void onResume() {
        super.onResume();
        // The gate is checked on every resume, so returning to this screen can also trigger a
        // banner once the interval has passed.
        if (MyApp.shouldShowAd()) {
            bannerAd = AdManager.getAdBanner();
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The listener reads the bannerAd field when the callback runs, so if a later
                    // resume replaced the field, the callback acts on the newer banner.
                    if (bannerAd.enabled()) {
                        bannerAd.show(AboutActivity.this);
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

    @Override
    protected void attachBaseContext(Context newBase) {
        String lang = LocaleWrapper.getSavedLanguage(newBase);
        Context context = LocaleWrapper.applyLocale(newBase, lang);
        // The locale context is built first and then wrapped for fonts, so the font wrapper sits
        // outermost.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    /**
     * Takes a View so it can serve as a click handler; it behaves like the back button.
     */
    public void backFromAbout(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView joinG = (TextView) findViewById(R.id.join_g_TV);
        joinG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://community.example/player"));
                // Throws ActivityNotFoundException if no installed app handles a view intent for
                // this link.
                startActivity(i);
            }
        });
        // This layout banner is separate from the one the onResume gate sets up.
        AdBannerHelper.loadBanner(this, (RelativeLayout) findViewById(R.id.adViewBanner));

        statusBarHelper = new ThemeHelper(this);
        statusBarHelper.setStatusBarColor(R.color.vfvreyge);

    }
}
