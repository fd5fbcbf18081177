/*
 * Shows one list of remote songs, or of the saved favourite songs, together with a header image
 * and a title. onCreate reads the intent extras to pick the source: an artist ID, the favourites
 * flag, a chart name, or, when none of these is present, the new-songs list. Each remote loader
 * sends one Volley GET request. Its listener turns the JSON into Song objects, appends them to the
 * shared songs field, and then builds a SearchResultAdapter over that list. Taps on a row are
 * passed to playSongs. The options button either removes a favourite or opens the
 * queue-and-favourites dialog. A broadcast receiver and the paused flag let other components
 * collapse the sliding player panel.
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
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdBanner;
import unnamed.AdManager;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import unnamed.SearchResultAdapter;
import com.android.volley.toolbox.Volley;
import unnamed.Song;
import unnamed.SongActions;
import unnamed.SongSelectionListener;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import unnamed.AdListener;

/**
 * The activity is its own SongSelectionListener, so the adapters built in the loaders send row
 * taps back to the three onSong* callbacks below.
 */
public class NewSongsAll extends BaseActivity implements SongSelectionListener, SlidingUpPanelLayout.PanelSlideListener {
    /**
     * Created once in onCreate. Each screen enqueues at most one request on it, chosen by the
     * intent branch.
     */
    private RequestQueue requestQueue;
    private FastScrollRecyclerView songRecycler;
    private SongActions playlistHelper;
    private AppBarLayout appBar;
    private Context context;
    private SongSelectionListener songListener;
    private SearchResultAdapter songAdapter;
    /**
     * Shared by every loader. Remote loaders only append to it, while loadFavouriteSongs clears it
     * first. Each adapter is built over this same list object, so later changes to it are what the
     * adapter shows.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private ImageView backButton;
    private CircleImageView centerImage;
    /**
     * Favourites store. It is read by loadFavouriteSongs, positional removals are written back to
     * it in onSongOptionsClick, and it is passed to the queue-and-favourites dialog.
     */
    private AppPreferences settings;
    private TextView songCountText;
    /**
     * backButtonTop is shown only while the app bar is fully collapsed. parallaxImage receives the
     * header artwork with a cross-fade.
     */
    private ImageView backButtonTop, parallaxImage;
    /**
     * Fetched again from AdManager on every onResume, so each resume replaces the listener on
     * whatever banner is returned.
     */
    private AdBanner bannerAd;

    /**
     * Set true in onPause and false in onResume. It lets the slide-down broadcast collapse the
     * panel only while this screen is in the foreground.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The container is looked up only after super.onCreate. The new_songs layout is inflated
        // into that container, so every later findViewById finds views from that inflated layout.
        super.onCreate(savedInstanceState);

        FrameLayout container = findViewById(R.id.container);
        // Inflating with a null parent means the root's XML layout params are ignored. addView
        // then gives the child the container's default params.
        View child = LayoutInflater.from(this).inflate(R.layout.new_songs, null);
        container.addView(child);
        // context and songListener must be set before any request is enqueued, because the
        // response callbacks pass both to the adapter constructor.
        context = this;
        songListener = this;
        songRecycler = findViewById(R.id.recyclerView_newSongs);
        backButtonTop = findViewById(R.id.backToArtist2);
        backButton = findViewById(R.id.backToArtist);
        appBar = findViewById(R.id.app_bar);
        TextView titleText = findViewById(R.id.parallaxText);
        parallaxImage = findViewById(R.id.parallaxImage);
        centerImage = findViewById(R.id.centerCircularIV);
        songCountText = findViewById(R.id.artistName);
        // Registered here and unregistered in onDestroy. The two calls must stay paired for the
        // activity's lifetime.
        registerSlideReceiver();

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager has to be in place before any adapter is attached in a response
        // callback, or the list would not lay out.
        songRecycler.setLayoutManager(llm);

        // The progress indicator stays visible until a loader adds its first song, the request
        // fails, or loadFavouriteSongs finishes.
        findViewById(R.id.onlineProgressLoad).setVisibility(View.VISIBLE);
        requestQueue = Volley.newRequestQueue(this);

        // Both helpers are created before the branch below because loadFavouriteSongs reads
        // settings synchronously inside it.
        playlistHelper = new SongActions(this);
        settings = new AppPreferences(this);
        // Only the first matching extra counts. The order is artist ID, then favourites, then
        // chart name, and otherwise the new-songs list.
        if (getIntent().hasExtra("ArtistsID")) {

            // The count is shown as a fixed 50 before anything loads, which matches the num=50 the
            // artist request asks for.
            songCountText.setText(getResources().getString(R.string.obmxytvh, "50"));
            loadArtistSongs(getIntent().getExtras().getString("ArtistsID"));
            String artistName = getIntent().getExtras().getString("ArtistsName");
            // Removes every parenthesised part together with one following space, so "Name (Alias)
            // Live" becomes "Name Live". getString can return null here, and the call then throws.
            titleText.setText(artistName.replaceAll("\\(.*?\\) ?", ""));
            // The header image comes from the ArtistsArt extra, while the list itself is keyed by
            // ArtistsID.
            loadArtwork(getIntent().getExtras().getString("ArtistsArt"));
            // Logs the artist ID, not the art URL, even though the tag says image.
            Log.e("Artist image: ", getIntent().getExtras().getString("ArtistsID"));


        } else if (getIntent().hasExtra("FavouriteSongs")) {
            // This runs synchronously from settings, so songs is already filled when its size is
            // read a few lines below.
            loadFavouriteSongs();
            titleText.setText(R.string.tjgydvxb);
            // Favourites have no artwork of their own, so a fixed image URL is used for the
            // header.
            loadArtwork("https://images.unsplash.com/photo-1518558997970-4ddc236affcd?ixlib=rb-0.3.5&ixid=eyJhcHBfaWQiOjEyMDd9&s=7360a3f85cc747effc55d73767c17761&auto=format&fit=crop&w=500&q=60");
            // This formatted text replaces the unformatted count that loadFavouriteSongs just set.
            // With 7 saved songs it shows the format string filled with "7".
            if (songs != null && !songs.isEmpty()) {
                songCountText.setText(getResources().getString(R.string.obmxytvh, String.valueOf(songs.size())));
            } else {
                // Reached when no favourites are saved. loadFavouriteSongs has then left songs
                // untouched, so with an empty list the count shows "0".
                songCountText.setText(getResources().getString(R.string.obmxytvh, "0"));
            }

        }else if (getIntent().hasExtra("ChartsName")) {

            // Names are matched case-insensitively against six fixed labels. A name that matches
            // none of them sends no request, leaves the title and count unset, and keeps the
            // progress indicator visible.
            if (getIntent().getExtras().getString("ChartsName").equalsIgnoreCase("spotify")) {
                songCountText.setText(getResources().getString(R.string.obmxytvh, "50"));
                // Each chart branch follows the same steps: a fixed count of 50 matching
                // song_num=50, the chart loader, a fixed title, and artwork from the ChartArt
                // extra.
                loadSpotifyChart();
                titleText.setText("Spotify");
                loadArtwork(getIntent().getExtras().getString("ChartArt"));

            } else if (getIntent().getExtras().getString("ChartsName").equalsIgnoreCase("itunes")) {
                songCountText.setText(getResources().getString(R.string.obmxytvh, "50"));
                // The request differs from the previous branch only in the topid, type and date
                // values in its URL.
                loadItunesChart();
                titleText.setText("iTunes");
                loadArtwork(getIntent().getExtras().getString("ChartArt"));
            } else if (getIntent().getExtras().getString("ChartsName").equalsIgnoreCase("billboard")) {
                songCountText.setText(getResources().getString(R.string.obmxytvh, "50"));
                loadBillboardChart();
                titleText.setText("Billboard");
                loadArtwork(getIntent().getExtras().getString("ChartArt"));
            } else if (getIntent().getExtras().getString("ChartsName").equalsIgnoreCase("bbc uk")) {
                songCountText.setText(getResources().getString(R.string.obmxytvh, "50"));
                // Same steps as the other chart branches, with this chart's own topid and date.
                loadBbcUkChart();
                titleText.setText("BBC UK");
                loadArtwork(getIntent().getExtras().getString("ChartArt"));
            } else if (getIntent().getExtras().getString("ChartsName").equalsIgnoreCase("mnet k-pop")) {
                songCountText.setText(getResources().getString(R.string.obmxytvh, "50"));
                // Same steps as the other chart branches.
                loadMnetKpopChart();
                titleText.setText("Mnet K-pop");
                loadArtwork(getIntent().getExtras().getString("ChartArt"));
            } else if (getIntent().getExtras().getString("ChartsName").equalsIgnoreCase("hito chinese")) {
                songCountText.setText(getResources().getString(R.string.obmxytvh, "50"));
                // Same steps as the other chart branches.
                loadHitoChineseChart();
                titleText.setText("Hito Chinese");
                loadArtwork(getIntent().getExtras().getString("ChartArt"));
            }
        }
        else {
            // This is the default when no recognised extra is present. It shows the new-songs
            // list, a fixed count of 50 that matches the cap in loadNewSongsChart, and a fixed
            // header image.
            songCountText.setText(getResources().getString(R.string.obmxytvh, "50"));
            titleText.setText(R.string.llwvmrqxc);
            loadNewSongsChart();
            loadArtwork("https://images.unsplash.com/photo-1470225620780-dba8ba36b745?ixlib=rb-0.3.5&ixid=eyJhcHBfaWQiOjEyMDd9&s=da90b7e324f7b8884b268bb4aaf62fcb&auto=format&fit=crop&w=500&q=80");

        }
        // Both back buttons go through onBackPressed, so an expanded player panel is collapsed
        // before the activity is left.
        backButtonTop.setOnClickListener(v -> onBackPressed());
        backButton.setOnClickListener(v -> onBackPressed());
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // getTotalScrollRange is positive and the offset runs from 0 down to minus that
                // range. With a range of 300, an offset of -300 shows the top back button, while
                // -150 or 0 hides it.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    backButtonTop.setVisibility(View.VISIBLE);
                } else if (verticalOffset == 0) {
                    backButtonTop.setVisibility(View.GONE);
                } else {
                    backButtonTop.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches up to 50 tracks for one artist. It turns each musicData entry into a Song, appends
     * it to songs, and then attaches a fresh adapter over the whole list.
     */
    @SuppressLint("LongLogTag")
    private void loadArtistSongs(String id) {
        // The artist ID is concatenated as the singermid value. The query asks for 50 tracks from
        // index 0, ordered by listen.
        String API_SONG_URL = "https://c.y.qq.com/v8/fcg-bin/fcg_v8_singer_track_cp.fcg?g_tk=5381&loginUin=0&hostUin=0&format=jsonp" +
                "&inCharset=utf8&outCharset=utf-8&notice=0&platform=yqq&needNewCode=0&singermid=" + id + "&order=listen&begin=0&num=50&songstatus=1";

        // Method 0 is Volley's GET and the body is null. Volley delivers both callbacks on the
        // main thread, which is why they can touch views directly.
        JsonObjectRequest req = new JsonObjectRequest(0, API_SONG_URL, null,
                new Response.Listener<JSONObject>() {
                    // These are fields of the listener, not locals, so their values carry over
                    // from one song to the next. A song whose first singer has no name keeps the
                    // previous song's singer_name and singer_mid.
                    String title = "";
                    String interval = "";
                    String song_mid = "";
                    String album_mid = "";
                    String singer_name = "";
                    String singer_mid = "";


                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(JSONObject response) {
                        // All parsing and view updates are delegated to parseResponse, so
                        // onResponse itself does nothing else.
                        parseResponse(response);

                    }

                    @SuppressLint("LongLogTag")
                    public void parseResponse(JSONObject response) {
                        try {
                            // The expected path is data.list[i].musicData. Entries without
                            // musicData or songmid are skipped, and if data or list is missing the
                            // adapter is still built, over whatever songs already holds.
                            if (response.has("data")) {
                                JSONObject object = response.getJSONObject("data");

                                if (object.has("list")) {
                                    JSONArray array = object.getJSONArray("list");

                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object1 = array.getJSONObject(i);
                                        if (object1.has("musicData")) {
                                            JSONObject data = object1.getJSONObject("musicData");

                                            if (data.has("songmid")) {
                                                // getString and getLong throw JSONException when a
                                                // key is missing. That stops the whole loop and
                                                // skips the adapter step below.
                                                song_mid = data.getString("songmid");
                                                title = data.getString("songname");
                                                interval = String.valueOf(data.getLong("interval"));
                                                // The service gives the interval in seconds and Song
                                                // takes milliseconds, so 215 becomes 215000.
                                                long interval2 = Long.parseLong(interval) * 1000;
                                                album_mid = data.getString("albummid");

                                                JSONArray array1 = data.getJSONArray("singer");

                                                // Singer names are joined in array order. Singers
                                                // "A", "B" and "C" give "A ft. B ft. C", and the mid
                                                // comes only from the first singer.
                                                for (int j = 0; j < array1.length(); j++) {
                                                    JSONObject object2 = array1.getJSONObject(j);
                                                    if (j == 0) {
                                                        if (object2.has("name")) {
                                                            Log.e("ArtistObject: ", "has name");
                                                            singer_name = object2.getString("name");
                                                            singer_mid = object2.getString("mid");
                                                        }
                                                    } else {
                                                        if (object2.has("name")) {
                                                            Log.e("ArtistObject: ", "has name");
                                                            singer_name = singer_name + (" ft. " + object2.getString("name"));
                                                        }
                                                    }
                                                }

                                                // Every song gets the same id, 123. The stream URL
                                                // is built from the song mid and the cover URL from
                                                // the album mid, using the fixed prefixes and
                                                // suffixes shown.
                                                songs.add(new Song((long) 123, title, singer_mid, singer_name, interval2, "http://dl.stream.qqmusic.qq.com/C100" + song_mid + ".m4a?fromtag=0&guid=126548448", "https://y.gtimg.cn/music/photo_new/T002R500x500M000" + album_mid + ".jpg"));
                                                // This runs once for each added song. Only the first
                                                // call changes anything, and an empty result never
                                                // hides the indicator.
                                                findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);
                                            }
                                        }

                                    }
                                }
                            }
                        // The layout animation is set before the adapter is attached, so the new
                        // rows animate in from the bottom. A new adapter is created on each
                        // response rather than notifying the old one.
                        songRecycler.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(NewSongsAll.this, R.anim.layout_animation_from_bottom));
                            songAdapter = new SearchResultAdapter(songs, context, songListener, 1);
                            songRecycler.setAdapter(songAdapter);

                        } catch (JSONException ignored) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP failure the indicator is hidden and a short toast
                        // is shown. songs stays as it was.
                        findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);
                        Toast.makeText(NewSongsAll.this, "Unable to load the list", Toast.LENGTH_SHORT).show();
                    }
                });

        // Enqueuing returns at once. The parse runs later, after onCreate has finished.
        requestQueue.add(req);
    }

    /**
     * Loads a fixed weekly chart (topid=3, type=top) of up to 50 songs and shows it through the
     * same adapter path as the other loaders.
     */
    private void loadSpotifyChart() {
        // All query values are fixed, including the date, so every call asks for the same chart
        // page.
        String URL = "https://c.y.qq.com/v8/fcg-bin/fcg_v8_toplist_cp.fcg?tpl=3&page=detail" +
                "&date=2018_21&topid=3&type=top&song_begin=0&song_num=50&g_tk=5381&loginUin=0&hostUin=0&format=jsonp&inCharset=" +
                "utf8&outCharset=utf-8&notice=0&platform=yqq&needNewCode=0";

        JsonObjectRequest req = new JsonObjectRequest(0, URL, null,
                new Response.Listener<JSONObject>() {
                    // As in the artist loader, these are listener fields, so values from one song
                    // stay in place for the next.
                    String title = "";
                    String interval = "";
                    String song_mid = "";
                    String album_mid = "";
                    String singer_name = "";
                    String singer_mid = "";


                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponse(response);

                    }

                    @SuppressLint("LongLogTag")
                    public void parseResponse(JSONObject response) {
                        try {

                            // The chart responses keep the songs in a top-level songlist array,
                            // with each song under its own data object. If songlist is missing,
                            // getJSONArray throws and nothing is shown.
                            JSONArray array = response.getJSONArray("songlist");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                if (object.has("data")) {
                                    JSONObject data = object.getJSONObject("data");
                                    if (data.has("songmid")) {
                                        Log.e("Data has", "songmid");
                                        song_mid = data.getString("songmid");
                                        title = data.getString("songname");
                                        interval = String.valueOf(data.getLong("interval"));
                                        // The interval is converted from seconds to milliseconds,
                                        // so 180 becomes 180000.
                                        long interval2 = Long.parseLong(interval) * 1000;
                                        album_mid = data.getString("albummid");
                                        Log.e("Title:", title);
                                        Log.e("Duration:", String.valueOf(interval2));

                                        // The URLs are built before the singer loop because they
                                        // depend only on the song mid and the album mid.
                                        String data_url = "http://dl.stream.qqmusic.qq.com/C100" + song_mid + ".m4a?fromtag=0&guid=126548448";
                                        String song_art = "https://y.gtimg.cn/music/photo_new/T002R500x500M000" + album_mid + ".jpg";

                                        JSONArray array1 = data.getJSONArray("singer");

                                        // The first singer sets the name and mid, and each later
                                        // named singer adds " ft. " and its name.
                                        for (int j = 0; j < array1.length(); j++) {
                                            JSONObject object2 = array1.getJSONObject(j);
                                            if (j == 0) {
                                                if (object2.has("name")) {
                                                    Log.e("ArtistObject: ", "has name");
                                                    singer_name = object2.getString("name");
                                                    singer_mid = object2.getString("mid");
                                                }
                                            } else {
                                                if (object2.has("name")) {
                                                    Log.e("ArtistObject: ", "has name");
                                                    singer_name = singer_name + (" ft. " + object2.getString("name"));
                                                }
                                            }
                                        }

                                        // An empty joined name is shown as "Unknown". singer_name
                                        // starts as "" and is never null here, so the null test
                                        // never fires.
                                        String artist_name = singer_name != null && singer_name.length() != 0 ? singer_name : "Unknown";

                                        // Appended in response order. The chart's rank is kept
                                        // only through this list order.
                                        songs.add(new Song((long) 123, title, singer_mid, artist_name, interval2, data_url, song_art));
                                        findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);

                                    }
                                }

                            }
                            // The adapter is built once after the loop, over the whole shared
                            // list.
                            songRecycler.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(NewSongsAll.this, R.anim.layout_animation_from_bottom));
                            songAdapter = new SearchResultAdapter(songs, context, songListener, 1);
                            songRecycler.setAdapter(songAdapter);

                        } catch (JSONException ignored) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same failure handling as the other loaders: hide the indicator and show
                        // a toast.
                        findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);
                        Toast.makeText(NewSongsAll.this, "Unable to load the list", Toast.LENGTH_SHORT).show();
                    }
                });

        requestQueue.add(req);
    }

    /**
     * Same flow as loadSpotifyChart. Only the request differs: topid=123, type=global and its own
     * date.
     */
    private void loadItunesChart() {
        String URL = "https://c.y.qq.com/v8/fcg-bin/fcg_v8_toplist_cp.fcg?tpl=3&page=detail" +
                "&date=2018_20&topid=123&type=global&song_begin=0&song_num=50&g_tk=5381&loginUin=0&hostUin=0&format=jsonp&inCharset=" +
                "utf8&outCharset=utf-8&notice=0&platform=yqq&needNewCode=0";

        JsonObjectRequest req = new JsonObjectRequest(0, URL, null,
                new Response.Listener<JSONObject>() {
                    String title = "";
                    String interval = "";
                    String song_mid = "";
                    String album_mid = "";
                    String singer_name = "";
                    String singer_mid = "";


                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponse(response);

                    }

                    @SuppressLint("LongLogTag")
                    public void parseResponse(JSONObject response) {
                        try {

                            // Same response shape as the other chart loaders: songlist[i].data.
                            JSONArray array = response.getJSONArray("songlist");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                if (object.has("data")) {
                                    JSONObject data = object.getJSONObject("data");
                                    if (data.has("songmid")) {
                                        Log.e("Data has", "songmid");
                                        song_mid = data.getString("songmid");
                                        title = data.getString("songname");
                                        interval = String.valueOf(data.getLong("interval"));
                                        // A value of 240 seconds becomes 240000 milliseconds.
                                        long interval2 = Long.parseLong(interval) * 1000;
                                        album_mid = data.getString("albummid");
                                        Log.e("Title:", title);
                                        Log.e("Duration:", String.valueOf(interval2));

                                        String data_url = "http://dl.stream.qqmusic.qq.com/C100" + song_mid + ".m4a?fromtag=0&guid=126548448";
                                        String song_art = "https://y.gtimg.cn/music/photo_new/T002R500x500M000" + album_mid + ".jpg";

                                        // A missing singer array throws and ends the parse. An
                                        // empty one leaves the previous singer values in place.
                                        JSONArray array1 = data.getJSONArray("singer");

                                        for (int j = 0; j < array1.length(); j++) {
                                            JSONObject object2 = array1.getJSONObject(j);
                                            if (j == 0) {
                                                if (object2.has("name")) {
                                                    Log.e("ArtistObject: ", "has name");
                                                    singer_name = object2.getString("name");
                                                    singer_mid = object2.getString("mid");
                                                }
                                            } else {
                                                if (object2.has("name")) {
                                                    Log.e("ArtistObject: ", "has name");
                                                    singer_name = singer_name + (" ft. " + object2.getString("name"));
                                                }
                                            }
                                        }

                                        // An empty name falls back to "Unknown", as in the other
                                        // chart loaders.
                                        String artist_name = singer_name != null && singer_name.length() != 0 ? singer_name : "Unknown";

                                        songs.add(new Song((long) 123, title, singer_mid, artist_name, interval2, data_url, song_art));
                                        findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);

                                    }
                                }

                            }
                            // Built only when the whole songlist parsed without a JSONException.
                            songRecycler.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(NewSongsAll.this, R.anim.layout_animation_from_bottom));
                            songAdapter = new SearchResultAdapter(songs, context, songListener, 1);
                            songRecycler.setAdapter(songAdapter);

                        } catch (JSONException ignored) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);
                        Toast.makeText(NewSongsAll.this, "Unable to load the list", Toast.LENGTH_SHORT).show();
                    }
                });

        requestQueue.add(req);
    }

    /**
     * Same flow as the other chart loaders. The request uses topid=108 with type=global.
     */
    private void loadBillboardChart() {
        String URL = "https://c.y.qq.com/v8/fcg-bin/fcg_v8_toplist_cp.fcg?tpl=3&page=detail" +
                "&date=2018_23&topid=108&type=global&song_begin=0&song_num=50&g_tk=5381&loginUin=0&hostUin=0&format=jsonp&inCharset=" +
                "utf8&outCharset=utf-8&notice=0&platform=yqq&needNewCode=0";

        JsonObjectRequest req = new JsonObjectRequest(0, URL, null,
                new Response.Listener<JSONObject>() {
                    String title = "";
                    String interval = "";
                    String song_mid = "";
                    String album_mid = "";
                    String singer_name = "";
                    String singer_mid = "";


                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponse(response);

                    }

                    @SuppressLint("LongLogTag")
                    public void parseResponse(JSONObject response) {
                        try {

                            // The parse follows songlist[i].data, and entries without data or
                            // songmid are skipped.
                            JSONArray array = response.getJSONArray("songlist");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                if (object.has("data")) {
                                    JSONObject data = object.getJSONObject("data");
                                    if (data.has("songmid")) {
                                        Log.e("Data has", "songmid");
                                        song_mid = data.getString("songmid");
                                        title = data.getString("songname");
                                        interval = String.valueOf(data.getLong("interval"));
                                        // The interval is converted from seconds to milliseconds.
                                        long interval2 = Long.parseLong(interval) * 1000;
                                        album_mid = data.getString("albummid");
                                        Log.e("Title:", title);
                                        Log.e("Duration:", String.valueOf(interval2));

                                        String data_url = "http://dl.stream.qqmusic.qq.com/C100" + song_mid + ".m4a?fromtag=0&guid=126548448";
                                        String song_art = "https://y.gtimg.cn/music/photo_new/T002R500x500M000" + album_mid + ".jpg";

                                        JSONArray array1 = data.getJSONArray("singer");

                                        for (int j = 0; j < array1.length(); j++) {
                                            JSONObject object2 = array1.getJSONObject(j);
                                            if (j == 0) {
                                                if (object2.has("name")) {
                                                    Log.e("ArtistObject: ", "has name");
                                                    singer_name = object2.getString("name");
                                                    singer_mid = object2.getString("mid");
                                                }
                                            } else {
                                                if (object2.has("name")) {
                                                    Log.e("ArtistObject: ", "has name");
                                                    // For example, "A" followed by a second singer "B"
                                                    // becomes "A ft. B".
                                                    singer_name = singer_name + (" ft. " + object2.getString("name"));
                                                }
                                            }
                                        }

                                        String artist_name = singer_name != null && singer_name.length() != 0 ? singer_name : "Unknown";

                                        songs.add(new Song((long) 123, title, singer_mid, artist_name, interval2, data_url, song_art));
                                        findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);

                                    }
                                }

                            }
                            // Same adapter set-up as the other loaders, with mode 1.
                            songRecycler.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(NewSongsAll.this, R.anim.layout_animation_from_bottom));
                            songAdapter = new SearchResultAdapter(songs, context, songListener, 1);
                            songRecycler.setAdapter(songAdapter);

                        } catch (JSONException ignored) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);
                        Toast.makeText(NewSongsAll.this, "Unable to load the list", Toast.LENGTH_SHORT).show();
                    }
                });

        requestQueue.add(req);
    }

    /**
     * Same flow as the other chart loaders. The request uses topid=107 with type=global.
     */
    private void loadBbcUkChart() {
        String URL = "https://c.y.qq.com/v8/fcg-bin/fcg_v8_toplist_cp.fcg?tpl=3&page=detail" +
                "&date=2018_21&topid=107&type=global&song_begin=0&song_num=50&g_tk=5381&loginUin=0&hostUin=0&format=jsonp&inCharset=" +
                "utf8&outCharset=utf-8&notice=0&platform=yqq&needNewCode=0";

        JsonObjectRequest req = new JsonObjectRequest(0, URL, null,
                new Response.Listener<JSONObject>() {
                    String title = "";
                    String interval = "";
                    String song_mid = "";
                    String album_mid = "";
                    String singer_name = "";
                    String singer_mid = "";


                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponse(response);

                    }

                    @SuppressLint("LongLogTag")
                    public void parseResponse(JSONObject response) {
                        try {

                            JSONArray array = response.getJSONArray("songlist");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                if (object.has("data")) {
                                    JSONObject data = object.getJSONObject("data");
                                    if (data.has("songmid")) {
                                        Log.e("Data has", "songmid");
                                        song_mid = data.getString("songmid");
                                        title = data.getString("songname");
                                        interval = String.valueOf(data.getLong("interval"));
                                        // A value of 200 seconds becomes 200000 milliseconds.
                                        long interval2 = Long.parseLong(interval) * 1000;
                                        album_mid = data.getString("albummid");
                                        Log.e("Title:", title);
                                        Log.e("Duration:", String.valueOf(interval2));

                                        String data_url = "http://dl.stream.qqmusic.qq.com/C100" + song_mid + ".m4a?fromtag=0&guid=126548448";
                                        String song_art = "https://y.gtimg.cn/music/photo_new/T002R500x500M000" + album_mid + ".jpg";

                                        JSONArray array1 = data.getJSONArray("singer");

                                        for (int j = 0; j < array1.length(); j++) {
                                            JSONObject object2 = array1.getJSONObject(j);
                                            if (j == 0) {
                                                if (object2.has("name")) {
                                                    Log.e("ArtistObject: ", "has name");
                                                    singer_name = object2.getString("name");
                                                    singer_mid = object2.getString("mid");
                                                }
                                            } else {
                                                if (object2.has("name")) {
                                                    Log.e("ArtistObject: ", "has name");
                                                    singer_name = singer_name + (" ft. " + object2.getString("name"));
                                                }
                                            }
                                        }

                                        // An empty joined name falls back to "Unknown".
                                        String artist_name = singer_name != null && singer_name.length() != 0 ? singer_name : "Unknown";

                                        songs.add(new Song((long) 123, title, singer_mid, artist_name, interval2, data_url, song_art));
                                        findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);

                                    }
                                }

                            }
                            // The adapter is rebuilt over the shared list after the loop.
                            songRecycler.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(NewSongsAll.this, R.anim.layout_animation_from_bottom));
                            songAdapter = new SearchResultAdapter(songs, context, songListener, 1);
                            songRecycler.setAdapter(songAdapter);

                        } catch (JSONException ignored) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);
                        Toast.makeText(NewSongsAll.this, "Unable to load the list", Toast.LENGTH_SHORT).show();
                    }
                });

        requestQueue.add(req);
    }

    /**
     * Same flow as the other chart loaders. The request uses topid=106 with type=global.
     */
    private void loadMnetKpopChart() {
        String URL = "https://c.y.qq.com/v8/fcg-bin/fcg_v8_toplist_cp.fcg?tpl=3&page=detail" +
                "&date=2018_22&topid=106&type=global&song_begin=0&song_num=50&g_tk=5381&loginUin=0&hostUin=0&format=jsonp&inCharset=" +
                "utf8&outCharset=utf-8&notice=0&platform=yqq&needNewCode=0";

        JsonObjectRequest req = new JsonObjectRequest(0, URL, null,
                new Response.Listener<JSONObject>() {
                    String title = "";
                    String interval = "";
                    String song_mid = "";
                    String album_mid = "";
                    String singer_name = "";
                    String singer_mid = "";


                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponse(response);

                    }

                    @SuppressLint("LongLogTag")
                    public void parseResponse(JSONObject response) {
                        try {

                            JSONArray array = response.getJSONArray("songlist");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                if (object.has("data")) {
                                    JSONObject data = object.getJSONObject("data");
                                    if (data.has("songmid")) {
                                        Log.e("Data has", "songmid");
                                        song_mid = data.getString("songmid");
                                        title = data.getString("songname");
                                        interval = String.valueOf(data.getLong("interval"));
                                        // The interval is converted from seconds to milliseconds
                                        // for Song.
                                        long interval2 = Long.parseLong(interval) * 1000;
                                        album_mid = data.getString("albummid");
                                        Log.e("Title:", title);
                                        Log.e("Duration:", String.valueOf(interval2));

                                        String data_url = "http://dl.stream.qqmusic.qq.com/C100" + song_mid + ".m4a?fromtag=0&guid=126548448";
                                        String song_art = "https://y.gtimg.cn/music/photo_new/T002R500x500M000" + album_mid + ".jpg";

                                        JSONArray array1 = data.getJSONArray("singer");

                                        for (int j = 0; j < array1.length(); j++) {
                                            JSONObject object2 = array1.getJSONObject(j);
                                            if (j == 0) {
                                                if (object2.has("name")) {
                                                    Log.e("ArtistObject: ", "has name");
                                                    singer_name = object2.getString("name");
                                                    singer_mid = object2.getString("mid");
                                                }
                                            } else {
                                                if (object2.has("name")) {
                                                    Log.e("ArtistObject: ", "has name");
                                                    singer_name = singer_name + (" ft. " + object2.getString("name"));
                                                }
                                            }
                                        }

                                        // An empty joined name falls back to "Unknown".
                                        String artist_name = singer_name != null && singer_name.length() != 0 ? singer_name : "Unknown";

                                        songs.add(new Song((long) 123, title, singer_mid, artist_name, interval2, data_url, song_art));
                                        findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);

                                    }
                                }

                            }
                            // The adapter is attached only after the whole list parsed.
                            songRecycler.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(NewSongsAll.this, R.anim.layout_animation_from_bottom));
                            songAdapter = new SearchResultAdapter(songs, context, songListener, 1);
                            songRecycler.setAdapter(songAdapter);

                        } catch (JSONException ignored) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);
                        Toast.makeText(NewSongsAll.this, "Unable to load the list", Toast.LENGTH_SHORT).show();
                    }
                });

        requestQueue.add(req);
    }

    /**
     * Same flow as the other chart loaders. The request uses topid=5 with type=top.
     */
    private void loadHitoChineseChart() {
        String URL = "https://c.y.qq.com/v8/fcg-bin/fcg_v8_toplist_cp.fcg?tpl=3&page=detail" +
                "&date=2018_21&topid=5&type=top&song_begin=0&song_num=50&g_tk=5381&loginUin=0&hostUin=0&format=jsonp&inCharset=" +
                "utf8&outCharset=utf-8&notice=0&platform=yqq&needNewCode=0\n";

        JsonObjectRequest req = new JsonObjectRequest(0, URL, null,
                new Response.Listener<JSONObject>() {
                    String title = "";
                    String interval = "";
                    String song_mid = "";
                    String album_mid = "";
                    String singer_name = "";
                    String singer_mid = "";


                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponse(response);

                    }

                    @SuppressLint("LongLogTag")
                    public void parseResponse(JSONObject response) {
                        try {

                            JSONArray array = response.getJSONArray("songlist");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);

                                if (object.has("data")) {
                                    JSONObject data = object.getJSONObject("data");
                                    if (data.has("songmid")) {
                                        Log.e("Data has", "songmid");
                                        song_mid = data.getString("songmid");
                                        title = data.getString("songname");
                                        interval = String.valueOf(data.getLong("interval"));
                                        // The interval is converted from seconds to milliseconds.
                                        long interval2 = Long.parseLong(interval) * 1000;
                                        album_mid = data.getString("albummid");
                                        Log.e("Title:", title);
                                        Log.e("Duration:", String.valueOf(interval2));

                                        String data_url = "http://dl.stream.qqmusic.qq.com/C100" + song_mid + ".m4a?fromtag=0&guid=126548448";
                                        String song_art = "https://y.gtimg.cn/music/photo_new/T002R500x500M000" + album_mid + ".jpg";

                                        JSONArray array1 = data.getJSONArray("singer");

                                        for (int j = 0; j < array1.length(); j++) {
                                            JSONObject object2 = array1.getJSONObject(j);
                                            if (j == 0) {
                                                if (object2.has("name")) {
                                                    Log.e("ArtistObject: ", "has name");
                                                    singer_name = object2.getString("name");
                                                    singer_mid = object2.getString("mid");
                                                }
                                            } else {
                                                if (object2.has("name")) {
                                                    Log.e("ArtistObject: ", "has name");
                                                    singer_name = singer_name + (" ft. " + object2.getString("name"));
                                                }
                                            }
                                        }

                                        // An empty joined name falls back to "Unknown".
                                        String artist_name = singer_name != null && singer_name.length() != 0 ? singer_name : "Unknown";

                                        songs.add(new Song((long) 123, title, singer_mid, artist_name, interval2, data_url, song_art));
                                        findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);

                                    }
                                }

                            }
                            // The adapter is rebuilt over the shared list after the loop.
                            songRecycler.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(NewSongsAll.this, R.anim.layout_animation_from_bottom));
                            songAdapter = new SearchResultAdapter(songs, context, songListener, 1);
                            songRecycler.setAdapter(songAdapter);

                        } catch (JSONException ignored) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);
                        Toast.makeText(NewSongsAll.this, "Unable to load the list", Toast.LENGTH_SHORT).show();
                    }
                });

        requestQueue.add(req);
    }

    /**
     * The options button does different things on different screens. On the favourites screen it
     * deletes the row. On every other screen it opens the queue-and-favourites dialog for that
     * single song.
     */
    @Override
    public void onSongOptionsClick(Song song, int position, ArrayList<Song> songs) {
        if (getIntent().hasExtra("FavouriteSongs")) {
            // Removal is by position in three places that must stay aligned: the list passed in,
            // the adapter notification and the stored favourites. Removing position 2 drops the
            // third entry from each.
            songs.remove(position);
            songAdapter.notifyItemRemoved(position);
            settings.removeOnlineFavSong(position);
        } else {
            // The dialog takes a list, so the one chosen song is wrapped in a new single-item
            // list.
            ArrayList<Song> listSong = new ArrayList<>();
            listSong.add(song);
            playlistHelper.showQueueAndFavouritesDialog(listSong, settings);
        }
    }

    /**
     * A row tap and the play button both call playSongs with the tapped position and the adapter's
     * list.
     */
    @Override
    public void onSongClick(Song song, int position, ArrayList<Song> songs) {

        playSongs(position, songs, song);
    }

    /**
     * Same as onSongClick, so both gestures behave the same way.
     */
    @Override
    public void onSongPlayClick(Song song, int position, ArrayList<Song> songs) {

        playSongs(position, songs, song);
    }

    /**
     * Fills songs from the saved favourites, synchronously and without any network request. It
     * must run after settings is created.
     */
    private void loadFavouriteSongs() {

        // getLoadOnlineFavSongs is called once for the test and again for the copy. songs is
        // cleared first, so the list holds only the stored favourites.
        if (settings.getLoadOnlineFavSongs() != null && !settings.getLoadOnlineFavSongs().isEmpty()) {
            songs.clear();
            songs.addAll(settings.getLoadOnlineFavSongs());
            if (songs != null && !songs.isEmpty()) {
                // This concatenates the raw string with the size instead of formatting it.
                // onCreate overwrites it right after this method returns.
                songCountText.setText(getString(R.string.obmxytvh) + String.valueOf(songs.size()));
            } else {
                songCountText.setText(getString(R.string.obmxytvh) + " 0");
            }
            songRecycler.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_bottom));
            // The favourites adapter is built with mode 2, while every remote loader uses mode 1.
            songAdapter = new SearchResultAdapter(songs, context, songListener, 2);
            songRecycler.setAdapter(songAdapter);
        }
        // Hidden unconditionally, so an empty favourites store ends with no indicator and no
        // adapter.
        findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);
    }

    /**
     * Loads the new-songs list from a different endpoint and response shape than the charts, keeps
     * at most 50 entries, and uses the same adapter path.
     */
    private void loadNewSongsChart() {
        // The whole request is carried in the query string. The data parameter is already
        // percent-encoded and is sent exactly as written.
        String URL = "https://u.y.qq.com/cgi-bin/musicu.fcg?&g_tk=5381&&loginUin=0&hostUin=0&format=jsonp&inCharset=utf8&outCharset=utf-8&notice=0&platform=yqq&needNewCode=0&data=%7B%22comm%22%3A%7B%22ct%22%3A24%7D%2C%22new_song%22%3A%7B%22module%22%3A%22QQMusic.MusichallServer%22%2C%22method%22%3A%22GetNewSong%22%2C%22param%22%3A%7B%22type%22%3A3%7D%7D%7D";

        JsonObjectRequest req = new JsonObjectRequest(0, URL, null,
                new Response.Listener<JSONObject>() {
                    // These are listener fields, so albumMid and the singer values carry over from
                    // the previous song when a later song lacks them.
                    String singMid = "";
                    String albumMid = "";
                    String singerMid = "";
                    String singerName = "";
                    String title = "";


                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(JSONObject response) {
                        parseResponse(response);

                    }

                    @SuppressLint("LongLogTag")
                    public void parseResponse(JSONObject response) {
                        try {
                            // The expected path is new_song.data.song_list. A missing new_song
                            // throws and nothing is shown, while a missing data or song_list still
                            // builds an adapter over the current list.
                            JSONObject songArray = response.getJSONObject("new_song");
                            if (songArray.has("data")) {
                                JSONObject data = songArray.getJSONObject("data");
                                if (data.has("song_list")) {

                                    JSONArray array = data.getJSONArray("song_list");
                                    // at most the first 50 songs
                                    for (int i = 0; i < 50 && i < array.length(); i++) {

                                        // Here each entry is the song itself, with its mid, name
                                        // and interval at the top level, not nested under data as
                                        // in the charts.
                                        JSONObject object = array.getJSONObject(i);
                                        if (object.has("mid")) {
                                            Log.e("SongListObject has", "songmid");
                                            singMid = object.getString("mid");
                                            title = object.getString("name");
                                            long duration2 = object.getLong("interval");
                                            // The interval is in seconds and is multiplied to
                                            // milliseconds, so 195 becomes 195000.
                                            long duration3 = duration2 * 1000;
                                            Log.e("Title:", title);
                                            Log.e("Duration:", String.valueOf(duration3));

                                            // A missing album object throws and ends the parse. An
                                            // album without a mid keeps albumMid from the previous
                                            // song.
                                            JSONObject albumObject = object.getJSONObject("album");
                                            if (albumObject.has("mid")) {
                                                albumMid = albumObject.getString("mid");
                                            }

                                            // Singers are joined the same way as in the chart
                                            // loaders, with the mid taken from the first singer.
                                            JSONArray array1 = object.getJSONArray("singer");
                                            for (int j = 0; j < array1.length(); j++) {
                                                JSONObject object2 = array1.getJSONObject(j);
                                                if (j == 0) {
                                                    if (object2.has("name")) {
                                                        Log.e("ArtistObject: ", "has name");
                                                        singerName = object2.getString("name");
                                                        singerMid = object2.getString("mid");
                                                    }
                                                } else {
                                                    if (object2.has("name")) {
                                                        Log.e("ArtistObject: ", "has name");
                                                        singerName = singerName + (" ft. " + object2.getString("name"));
                                                    }
                                                }
                                            }

                                            // The URLs are built after the singer loop here, from
                                            // the song mid and the album mid.
                                            String data_url = "http://dl.stream.qqmusic.qq.com/C100" + singMid + ".m4a?fromtag=0&guid=126548448";
                                            String song_art = "https://y.gtimg.cn/music/photo_new/T002R500x500M000" + albumMid + ".jpg";

                                            // An empty joined name falls back to "Unknown".
                                            String artist_name = singerName != null && singerName.length() != 0 ? singerName : "Unknown";

                                            // Every song gets the same id, 123, and the duration
                                            // in milliseconds.
                                            songs.add(new Song((long) 123, title, singerMid, artist_name, duration3, data_url, song_art));
                                            findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);

                                        }

                                    }
                                }
                            }
                            // The animation and the new adapter are applied after the loop, as in
                            // the other loaders.
                            songRecycler.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(NewSongsAll.this, R.anim.layout_animation_from_bottom));
                            songAdapter = new SearchResultAdapter(songs, context, songListener, 1);
                            songRecycler.setAdapter(songAdapter);
                        } catch (JSONException ignored) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Same failure handling as the other loaders: hide the indicator and show
                        // a toast.
                        findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);
                        Toast.makeText(NewSongsAll.this, "Unable to load the list", Toast.LENGTH_SHORT).show();
                    }
                });

        requestQueue.add(req);
    }

    /**
     * Back first collapses an expanded player panel. Only a second press, or a press while the
     * panel is not expanded, leaves the activity. slidingPanel is inherited.
     */
    @Override
    public void onBackPressed() {
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * This receiver is registered in onCreate and unregistered in onDestroy, so it can receive
     * broadcasts even while the activity is paused.
     */
    BroadcastReceiver slideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions collapse the panel. The slide-up action does it whether or not the
            // activity is paused.
            if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_UP")) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

            } else if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_DOWN")) {
                if (!paused) { // only while this activity is in the foreground
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        }
    };

    /**
     * Listens for the two slide actions. It is called from onCreate, before the views are filled.
     */
    private void registerSlideReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("audio.extrabass.player.ACTION_SLIDE_UP");
        intentFilter.addAction("audio.extrabass.player.ACTION_SLIDE_DOWN");
        registerReceiver(slideReceiver, intentFilter);
    }

    /**
     * Loads the same URL twice. The header image gets a 200 ms cross-fade, and the circular image
     * shows a placeholder until the bitmap arrives.
     */
    private void loadArtwork(String url) {
        Glide.with(this)
                .asBitmap()
                .load(url)
                .transition(BitmapTransitionOptions.withCrossFade(200))
                .into(parallaxImage);
        // This second request is separate from the first, so the circular image and the header can
        // finish loading at different times.
        Glide.with(this)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.jyiolhfpqwatfkvb))
                .into(centerImage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered. Without this the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(slideReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the activity as in the background so the slide-down broadcast no longer collapses
        // the panel.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the ad set-up so the slide broadcasts act again as soon as the screen is
        // visible.
        paused = false;
        // The ad is set up only when the app allows it. Every resume fetches the banner again and
        // sets a new listener on it.
        if (MyApp.shouldShowAd()) {
            bannerAd = AdManager.getAdBanner();

            bannerAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    // The banner is shown only if it reports itself enabled once
                                    // it has loaded.
                                    if(bannerAd.enabled()) {
                                        bannerAd.show(NewSongsAll.this);
                                    }
                                }
                                @Override
                                public void onAdFailed() {
                                    // Both a failed load and a closed ad remove the banner.
                                    bannerAd.remove();
                                }
                                @Override
                                public void onAdClosed() {
                                    bannerAd.remove();
                                }
                            }
            );
        }
    }

}
