/*
 * Searches songs online for the query passed in the Resultquery extra and shows the hits in an
 * animated list. searchSongs sends one GET request through a Volley queue and turns the JSON reply
 * into Song objects with http stream and cover URLs. It then sets a new SearchResultAdapter on the
 * list. A no-results message, a parse error or a network error hides the progress spinner and
 * shows the empty layout. A tap or play action plays the result list from that position; the
 * options action opens a queue and favourites dialog for that one song.
 */
package audio.extrabass.player.views.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdBanner;
import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import unnamed.SearchResultAdapter;
import com.android.volley.toolbox.Volley;
import unnamed.Song;
import unnamed.SongActions;
import unnamed.SongSelectionListener;

public class SearchSongOnline extends BaseActivity implements SongSelectionListener{
    private AppPreferences queueStore;
    private RequestQueue requestQueue;
    private SearchResultAdapter resultAdapter;
    private FastScrollRecyclerView resultList;
    private SongActions playlistManager;
    /**
     * Set to this activity in onCreate and given to each adapter, so result taps come back to the
     * handlers here.
     */
    private SongSelectionListener itemListener;
    /**
     * Created once; each parsed entry is appended, and after each response a new adapter is built
     * over this same list.
     */
    private ArrayList<Song> results= new ArrayList<>();

    private AdBanner bannerAd;

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApp.shouldShowAd()) {
            bannerAd = AdManager.getAdBanner();

            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (bannerAd.enabled()) {
                        bannerAd.show(SearchSongOnline.this);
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
     * The query is URI-encoded before being appended, so spaces and non-ASCII characters survive
     * in the URL.
     */
    private void searchSongs(String query){
        String url = "https://c.y.qq.com/soso/fcgi-bin/client_search_cp?ct=24" +
                "&t=0&aggr=1&cr=1&catZhida=1&lossless=0&flag_qc=0&p=1&n=20&w=" +
                android.net.Uri.encode(query) + "&g_tk=5381&loginUin=0&hostUin=0&format=json&inCharset=utf8&outCharset=utf-8&notice=0" +
                "&platform=yqq&needNewCode=0";

        // GET request
        final JsonObjectRequest request = new JsonObjectRequest(0, url, null, new Response.Listener<JSONObject>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // A message equal to no results, ignoring case, ends the search with the empty
                    // layout and no adapter.
                    if (response.getString("message").equalsIgnoreCase("no results")) {
                        findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);
                        findViewById(R.id.noResultLayout).setVisibility(View.VISIBLE);
                    } else {

                        Log.e("Search online: ", "Has results");
                        // Without data or song keys nothing is parsed, but an adapter is still set
                        // over whatever results holds.
                        if (response.has("data")) {
                            Log.e("audio.extrabass.player.views.activity.SearchSongOnline", "has songList");
                            JSONObject jsonData = response.getJSONObject("data");

                            if (jsonData.has("song")) {
                                JSONObject jsonSong = jsonData.getJSONObject("song");

                                JSONArray listSong = jsonSong.getJSONArray("list");

                                String songName = "";
                                String url = "";
                                String artist = "", artistName = "";
                                String coverUrl = "";
                                long duration = 0;

                                // Each entry of the song list is read in order; a missing field
                                // throws JSONException, which stops parsing the rest.
                                for (int i = 0; i < listSong.length(); i++) {
                                    JSONObject jsonSongObject = listSong.getJSONObject(i);
                                    // Entries without songmid are skipped; for the others,
                                    // interval is in seconds and is turned into milliseconds, e.g.
                                    // 215 becomes 215000.
                                    if (jsonSongObject.has("songmid")) {
                                        // song mid
                                        String songMid = jsonSongObject.getString("songmid");
                                        // song name
                                        songName = jsonSongObject.getString("songname");
                                        // song duration
                                        duration = jsonSongObject.getLong("interval") * 1000;
                                        // album mid (cover image)
                                        String albumMid = jsonSongObject.getString("albummid");

                                        // artist list
                                        JSONArray listArtist = jsonSongObject.getJSONArray("singer");
                                        // Reset per song so an entry with an empty singer list or
                                        // unnamed singers does not inherit the previous song's
                                        // artist.
                                        artist = "";
                                        artistName = "";
                                        for (int j = 0; j < listArtist.length(); j++) {
                                            JSONObject jsonArtistObject = listArtist.getJSONObject(j);
                                            // Only the first singer's name and mid reach the Song.
                                            if (j == 0) {
                                                if (jsonArtistObject.has("name")) {
                                                    Log.e("ArtistObject: ", "has name");
                                                    artistName = jsonArtistObject.getString("name");
                                                    artist = jsonArtistObject.getString("mid");
                                                }
                                            } else {
                                                if (jsonArtistObject.has("name")) {
                                                    Log.e("ArtistObject: ", "has name");
                                                    String featuredArtist = " ft. " + jsonArtistObject.getString("name");
                                                }
                                            }
                                        }

                                        // The stream URL and cover URL are built by placing the
                                        // song id and album id into fixed templates.
                                        url = "http://dl.stream.qqmusic.qq.com/C100" + songMid + ".m4a?fromtag=0&guid=" + "126548448";

                                        coverUrl = "https://y.gtimg.cn/music/photo_new/T002R500x500M000" + albumMid + ".jpg";

                                        String albumName = "";

                                        if (albumName == null || albumName.length() == 0)
                                            albumName = "Unknown";

                                        // The first singer's mid goes in as artist and the name as
                                        // artistName, along with the built stream and cover URLs.
                                        results.add(new Song(123, songName,artist, artistName, duration, url, coverUrl));
                                        // Hidden once a song is added; if no entry has songmid,
                                        // the spinner stays visible while the adapter is set.
                                        findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);
                                    }
                                }
                            }

                        }
                        resultAdapter = new SearchResultAdapter(results, SearchSongOnline.this, itemListener, 2);
                        resultList.setAdapter(resultAdapter);
                    }
                } catch (JSONException e) {
                    // Parse failures are logged, the spinner is hidden and the empty layout shown.
                    Log.e("audio.extrabass.player.views.activity.SearchSongOnline", e.getMessage());
                    findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);
                    findViewById(R.id.noResultLayout).setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged, the spinner is hidden and the empty layout shown.
                Log.e("audio.extrabass.player.views.activity.SearchSongOnline", "No results");
                findViewById(R.id.onlineProgressLoad).setVisibility(View.GONE);
                findViewById(R.id.noResultLayout).setVisibility(View.VISIBLE);
            }
        });


        // A 100000 ms timeout with zero retries and a backoff multiplier of 1 means one attempt,
        // and a timeout goes to the error listener.
        request.setRetryPolicy(new DefaultRetryPolicy(100000, 0, 1));
        requestQueue.add(request);
    }

    @Override
    public void onSongOptionsClick(Song song, int position, ArrayList<Song> songs) {
        ArrayList<Song> songList= new ArrayList<>();
        songList.add(song);
        // Wraps the one song in a list for the queue and favourites dialog, which also gets the
        // preferences holding the queue.
        playlistManager.showQueueAndFavouritesDialog(songList, queueStore);
    }

    public void goBackFromSearch(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchsong_online);

        itemListener = this;
        requestQueue = Volley.newRequestQueue(this);
        playlistManager = new SongActions(this);
        queueStore = new AppPreferences(this);

        //Setting up result list
        resultList = findViewById(R.id.searchResultRecyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(linearLayoutManager);
        LayoutAnimationController controller= AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_bottom);
        resultList.setLayoutAnimation(controller);
        // A search runs only when the launching intent carries Resultquery; otherwise the list
        // stays empty.
        if(getIntent().hasExtra("Resultquery")) searchSongs(getIntent().getExtras().getString("Resultquery"));
    }

    @Override
    public void onSongClick(Song song, int position, ArrayList<Song> songs) {
        // Both the tap and the play action start playback of the given list at the given position.
        playSongs(position,songs,song);
    }

    @Override
    public void onSongPlayClick(Song song, int position, ArrayList<Song> songs) {
        playSongs(position,songs,song);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers before the activity is torn down, so no further requests
        // are processed.
        requestQueue.stop();
        super.onDestroy();
    }
}
