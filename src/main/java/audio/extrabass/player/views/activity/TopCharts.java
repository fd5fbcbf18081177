/*
 * Shows a two-column grid of six music chart entries, each with a name and remote artwork, below a
 * collapsing app bar whose header and circular image are filled by Glide from one remote image.
 * Tapping a chart opens NewSongsAll with that chart's name and artwork as extras. A broadcast
 * receiver registered in onCreate and unregistered in onDestroy moves the sliding panel inherited
 * from BaseActivity. The Back key and both back buttons collapse an expanded panel before leaving
 * the screen. Each onResume may attach a banner ad that is shown once it loads and removed if it
 * fails or is closed.
 */
package audio.extrabass.player.views.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import unnamed.AdBanner;
import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.BaseActivity;
import unnamed.Chart;
import unnamed.ChartClickListener;
import unnamed.ChartsAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class TopCharts extends BaseActivity implements ChartClickListener {

    /**
     * Holds this activity itself, set in onCreate before setupCharts runs, so the adapter gets a
     * non-null click listener.
     */
    private ChartClickListener itemClickListener;
    private FastScrollRecyclerView recyclerView;
    private ArrayList<Chart> chartItems = new ArrayList<>();
    private ChartsAdapter chartsAdapter;
    private ImageView backToArtistButton;
    private ImageView backToArtistButton2;
    /**
     * Only cleared in onResume; while true, the slide-down broadcast leaves the panel as it is.
     */
    private boolean suppressSlideDown = false;

    private AdBanner bannerAd;

    /**
     * Both handled actions set the panel to COLLAPSED; the slide-down action is skipped while
     * suppressSlideDown is true. Any other action falls through without effect.
     */
    BroadcastReceiver slideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_UP")) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_DOWN")) {
                if (!suppressSlideDown) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        }
    };

    /**
     * Needs recyclerView to be assigned already, so onCreate calls it only after the view lookups
     * and the layout manager setup. Each call appends six more entries to chartItems and replaces
     * the adapter.
     */
    private void setupCharts() {
        Chart spotify = new Chart("Spotify", "https://i.imgur.com/714sznO.png");
        Chart itunes = new Chart("iTunes", "https://i.imgur.com/2sGcZ6D.png");
        Chart billboard = new Chart("Billboard", "https://i.imgur.com/1ghsYSj.png");
        Chart bbc = new Chart("BBC UK", "https://i.imgur.com/b7ts1ps.png");
        Chart korean = new Chart("Mnet K-pop", "https://i.imgur.com/2mtLVhh.png");
        Chart chinese = new Chart("Hito Chinese", "https://i.imgur.com/x0DqGHb.png");

        chartItems.add(spotify);
        chartItems.add(itunes);
        chartItems.add(billboard);
        chartItems.add(bbc);
        chartItems.add(korean);
        chartItems.add(chinese);
        // The adapter receives the same list it displays, so later changes to chartItems are what
        // it shows.
        chartsAdapter = new ChartsAdapter(chartItems, this, itemClickListener, 10);
        recyclerView.setAdapter(chartsAdapter);
    }

    private void registerSlideReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("audio.extrabass.player.ACTION_SLIDE_UP");
        intentFilter.addAction("audio.extrabass.player.ACTION_SLIDE_DOWN");
        // Registered against the activity context; onDestroy must unregister this same receiver
        // object, or the context keeps it after the activity is gone.
        registerReceiver(slideReceiver, intentFilter);
    }

    /**
     * An expanded panel takes the first Back press and only collapses; a second press, or any
     * press while it is not expanded, leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on super.onCreate having set a layout that holds R.id.container; if it is absent,
        // findViewById returns null and addView throws.
        FrameLayout parent = findViewById(R.id.container);
        // Inflating with a null root drops the layout parameters on the top_charts root element,
        // so the FrameLayout applies its own defaults when adding it.
        parent.addView(LayoutInflater.from(this).inflate(R.layout.top_charts, null));

        itemClickListener = this;
        recyclerView = findViewById(R.id.recyclerView_topCharts);
        backToArtistButton2 = findViewById(R.id.backToArtist2);
        backToArtistButton = findViewById(R.id.backToArtist);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar);

        // Registered here and released in onDestroy, so the receiver lives for the whole activity,
        // including while it is in the background.
        registerSlideReceiver();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_bottom));
        // The crossfade lasts 200 ms when the image replaces the view's current content.
        Glide.with(this)
                .asDrawable()
                .load("https://images.unsplash.com/photo-1513357526676-ebd578990a2e?ixlib=rb-0.3.5&ixid=eyJhcHBfaWQiOjEyMDd9&s=232462cf14c24cc4ddedd11105d190b9&auto=format&fit=crop&w=1350&q=80")
                .transition(DrawableTransitionOptions.withCrossFade(200))
                .into((ImageView) findViewById(R.id.parallaxImage));

        // The circular view shows the placeholder drawable until the same remote image has loaded.
        Glide.with(this)
                .asDrawable()
                .load("https://images.unsplash.com/photo-1513357526676-ebd578990a2e?ixlib=rb-0.3.5&ixid=eyJhcHBfaWQiOjEyMDd9&s=232462cf14c24cc4ddedd11105d190b9&auto=format&fit=crop&w=1350&q=80")
                .apply(new RequestOptions()
                        .placeholder(R.drawable.jyiolhfpqwatfkvb))
                .into((CircleImageView) findViewById(R.id.centerCircularIV));
        setupCharts();
        // Both back buttons go through onBackPressed, so they also collapse an expanded panel
        // before leaving.
        backToArtistButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        backToArtistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The offset is 0 when the bar is fully expanded and minus the total scroll range when it
        // is fully collapsed. With a range of 300, an offset of -300 shows the small back button,
        // while -150 or 0 hides it. INVISIBLE keeps its layout space, so the toolbar does not
        // shift.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (Math.abs(i) == appBarLayout.getTotalScrollRange()) {
                    // Collapsed
                    backToArtistButton2.setVisibility(View.VISIBLE);
                } else if (i == 0) {
                    // Expanded
                    backToArtistButton2.setVisibility(View.INVISIBLE);
                } else {
                    backToArtistButton2.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(slideReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the flag each time the screen returns, so a slide-down broadcast collapses the
        // panel again.
        suppressSlideDown = false;

        // A fresh banner is fetched and a new listener attached on every resume while
        // MyApp.shouldShowAd() is true; when it is false, bannerAd keeps whatever it last held.
        if (MyApp.shouldShowAd()) {
            this.bannerAd = AdManager.getAdBanner();
            this.bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Even after a load, the banner is shown only if it reports itself enabled.
                    if (bannerAd.enabled()) {
                        bannerAd.show(TopCharts.this);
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

    /**
     * The receiving screen reads these two extras by the keys ChartsName and ChartArt, so the keys
     * must match on both sides. The position argument is not used.
     */
    @Override
    public void onChartClicked(Chart chart, int pos) {
        Intent intent = new Intent(this, NewSongsAll.class);
        intent.putExtra("ChartsName", chart.getChartName());
        intent.putExtra("ChartArt", chart.getArtwork());
        startActivity(intent);
        // Must come right after startActivity to replace the default transition with a slide from
        // the right.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
