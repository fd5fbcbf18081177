/*
 * Shows a grid of artists fetched from a remote JSON endpoint inside the BaseActivity container,
 * and opens NewSongsAll for the artist the user taps. onCreate inflates the layout, sets up the
 * two-column grid and header images, registers a broadcast receiver and starts loadTopArtists. The
 * Volley callback fills the artists list and only then creates the adapter. The receiver collapses
 * the sliding panel inherited from BaseActivity when it gets slide broadcasts. It is registered in
 * onCreate and must be unregistered in onDestroy.
 */
package audio.extrabass.player.views.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ArtistInfo;
import unnamed.ArtistClickListener;
import unnamed.AdManager;
import unnamed.BaseActivity;
import unnamed.ArtistAdapter;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import unnamed.AdBanner;
import unnamed.AdListener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class TopArtists extends BaseActivity implements ArtistClickListener {

    private FastScrollRecyclerView artistsRecyclerView;
    private ArrayList<ArtistInfo> artists = new ArrayList<>();
    private ArtistAdapter artistsAdapter;
    private Context context;
    private ArtistClickListener artistClickListener;
    private RequestQueue requestQueue;
    private ImageView backButton, backButton2;
    private AdBanner bannerAd;

    /**
     * Reset to false on every resume; while true, slide-down broadcasts are ignored.
     */
    private boolean suppressSlideDown = false;
    /**
     * Both actions collapse the panel; slide-down is skipped only while suppressSlideDown is true.
     */
    BroadcastReceiver slideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_UP")) {
                TopArtists.this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            } else if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_DOWN")) {
                if (!suppressSlideDown) {
                    TopArtists.this.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        }
    };

    /**
     * One GET request whose query fixes all the list parameters. The list is read from
     * singerList.data.singerlist; any level that is missing yields an empty grid, and the adapter
     * is still set.
     */
    private void loadTopArtists(){
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(0, "https://u.y.qq.com/cgi-bin/musicu.fcg?g_tk=5381&loginUin=0&hostUin=0&format=jsonp&inCharset=utf8&outCharset=utf-8&notice=0&platform=yqq&needNewCode=0&data=%7B%22comm%22%3A%7B%22ct%22%3A24%2C%22cv%22%3A10000%7D%2C%22singerList%22%3A%7B%22module%22%3A%22Music.SingerListServer%22%2C%22method%22%3A%22get_singer_list%22%2C%22param%22%3A%7B%22area%22%3A5%2C%22sex%22%3A-100%2C%22genre%22%3A-100%2C%22index%22%3A-100%2C%22sin%22%3A0%2C%22cur_page%22%3A1%7D%7D%7D", null, new Response.Listener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(Object responseObject) {
                handleResponse((JSONObject) responseObject);
            }

            @SuppressLint("LongLogTag")
            public void handleResponse(JSONObject a_jsonArray) {
                try {
                    JSONObject jsonObjectInside = a_jsonArray.getJSONObject("singerList");
                    if (jsonObjectInside.has("data")){
                        JSONObject dataObject = jsonObjectInside.getJSONObject("data");
                        if(dataObject.has("singerlist")){
                            Log.e("Data has", "singerlist");
                            JSONArray singerList = dataObject.getJSONArray("singerlist");
                            for (int i = 0; i < singerList.length(); i++) {
                                JSONObject singerObject = singerList.getJSONObject(i);
                                // Entries lacking a name or a picture are skipped. The artwork URL
                                // is built from singer_mid, not from singer_pic; for example, mid
                                // "abc" gives ".../T001R500x500M000abc.jpg".
                                if(singerObject.has("singer_name") && singerObject.has("singer_pic")){
                                    String singer_mid = singerObject.getString("singer_mid");
                                    artists.add(new ArtistInfo(singer_mid, singerObject.getString("singer_name"), "https://y.gtimg.cn/music/photo_new/T001R500x500M000" + singer_mid + ".jpg"));
                                }
                            }
                        }
                    }
             // The adapter is created once, after parsing finishes, so the bottom-up layout
             // animation plays over the whole list at once.
             artistsRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(TopArtists.this, R.anim.layout_animation_from_bottom));

            artistsAdapter = new ArtistAdapter(artists, context, artistClickListener);
            artistsRecyclerView.setAdapter(artistsAdapter);
            findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);
                } catch (JSONException e) {
                   }
            }
        }, new Response.ErrorListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, the spinner is hidden and a toast is shown; no retry is made.
                findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);
                Toast.makeText(TopArtists.this, "Unable to load the list", Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Listens for the two app-wide slide actions; the receiver stays registered until onDestroy.
     */
    private void registerSlideReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("audio.extrabass.player.ACTION_SLIDE_UP");
        filter.addAction("audio.extrabass.player.ACTION_SLIDE_DOWN");
        registerReceiver(slideReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded player panel, and only a second press leaves the
        // activity.
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED){
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else super.onBackPressed();
    }

    @Override
    public void onArtistClick(ArtistInfo artistInfo, int playlistPosition) {
        // Passes the artist ID, name and artwork URL as extras under the keys NewSongsAll reads,
        // then slides the new screen in from the right.
        Intent artistSpecificSongIntent = new Intent(TopArtists.this, NewSongsAll.class);
        artistSpecificSongIntent.putExtra("ArtistsID", artistInfo.getArtistID());
        artistSpecificSongIntent.putExtra("ArtistsName", artistInfo.getArtistsName());
        artistSpecificSongIntent.putExtra("ArtistsArt", artistInfo.getArtistArtwork());
        startActivity(artistSpecificSongIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The base layout supplies the container, so super.onCreate must run before this lookup.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.container);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.top_artists, null);
        frameLayout.addView(view);

        context = TopArtists.this;
        artistClickListener = this;
        requestQueue = Volley.newRequestQueue(this);
        artistsRecyclerView = (FastScrollRecyclerView) findViewById(R.id.recyclerView_topArtists);
        backButton2 = (ImageView) findViewById(R.id.backToArtist2);
        backButton = (ImageView) findViewById(R.id.backToArtist);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);

        registerSlideReceiver();

        // Show progress
        findViewById(R.id.onlineProgressLoad).setVisibility(View.VISIBLE);

        // Set Grid Layout Manager
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        artistsRecyclerView.setLayoutManager(gridLayoutManager);

        // The same header image goes to the circular view (with a placeholder) and to the parallax
        // backdrop (with a 200 ms crossfade).
        String imageUrl = "https://images.unsplash.com/photo-1516450360452-9312f5e86fc7?ixlib=rb-0.3.5&ixid=eyJhcHBfaWQiOjEyMDd9&s=5b811266a4cf56733a98b08047ffe3ed&auto=format&fit=crop&w=500&q=80";
        Glide.with(TopArtists.this).asBitmap().load(imageUrl).apply(
                new RequestOptions()
                        .placeholder(R.drawable.jyiolhfpqwatfkvb)).into((ImageView)findViewById(R.id.centerCircularIV));
        Glide.with(TopArtists.this).asBitmap().load(imageUrl).transition(BitmapTransitionOptions.withCrossFade(200)).into((ImageView) findViewById(R.id.parallaxImage));
        loadTopArtists();

        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The second back button appears only when the app bar is fully collapsed. For example,
        // with a scroll range of 300, offset -300 shows it, while -150 or 0 hides it.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (Math.abs(i) == appBarLayout.getTotalScrollRange()){

                    backButton2.setVisibility(View.VISIBLE);

                } else {
                    if (i == 0) {
                        backButton2.setVisibility(View.INVISIBLE);
                    } else {
                        backButton2.setVisibility(View.INVISIBLE);
                    }
                }


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerSlideReceiver in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(slideReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        suppressSlideDown = false;
        // Same ad handling as the lyrics screen: show on load if enabled, and remove on failure or
        // close.
        if (MyApp.shouldShowAd()) {
            bannerAd = AdManager.getAdBanner();
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (bannerAd.enabled()) {
                        bannerAd.show(TopArtists.this);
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
