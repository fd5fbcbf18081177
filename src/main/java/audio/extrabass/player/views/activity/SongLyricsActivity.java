/*
 * Shows lyrics for one song over its album artwork, looking first for a cached .lrc file in the
 * Musicana/Lyrics folder on external storage and otherwise asking a remote lyrics service.
 * onCreate reads the song from the intent and loads the artwork; only once an image is ready does
 * it call loadLyrics, which picks cache, network or a message. The online path runs in order:
 * searchSongByNameAndArtist, then searchSongByName if that finds nothing, then fetchLyricsById.
 * fetchLyricsById hands the text to saveLyricsFile, which writes the file and displays it through
 * showLyricsFromFile. A manual search dialog scrapes a lyrics web page on a background thread
 * instead.
 */
package audio.extrabass.player.views.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import unnamed.Song;
import unnamed.AdManager;
import unnamed.AppPreferences;
import unnamed.ErrorLogger;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import unnamed.AdBanner;
import unnamed.AdListener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import unnamed.LocaleWrapper;
import com.bumptech.glide.request.RequestListener;

public class SongLyricsActivity extends AppCompatActivity {

    private TextView lyricsText;
    private ImageView backgroundImage;
    private AppPreferences preferences;
    private Handler handler;
    private Runnable hideLyricsTask;
    private RequestQueue requestQueue;
    /**
     * Filled in onCreate from the Song extra; they are used in the cache file name and in the
     * search URLs.
     */
    private String songName, artistName, songDuration;
    private long songId;

    private AdBanner bannerAd;

    /**
     * Gets every line read by showLyricsFromFile, timestamps included, and is never cleared, so
     * reading twice appends the lines again.
     */
    private ArrayList<String> lyricLines = new ArrayList<>();
    /**
     * Built once when the activity object is created; the other paths here append "/Lyrics" to it.
     */
    private String musicanaDirectory = Environment.getExternalStorageDirectory() + File.separator + "Musicana";

    public SongLyricsActivity() {
        handler = new Handler();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume fetches the banner from AdManager and attaches a fresh listener. The banner
        // is shown only after it loads and only if it is enabled, and it is removed when it fails
        // or is closed.
        if (MyApp.shouldShowAd()) {
            bannerAd = AdManager.getAdBanner();
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (bannerAd.enabled()) {
                        bannerAd.show(SongLyricsActivity.this);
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

    private boolean hasMusicanaFolder(){
        File musicanaPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Musicana");
        return musicanaPath.exists();
    }

    /**
     * Makes the song name safe as a file name and appends the numeric id so that songs with the
     * same title get different files. For example, songName "A/B" with songId 42 gives
     * "A_B42.lrc". A null songName becomes the text "null".
     */
    private String lyricsFileName() {
        return String.valueOf(songName).replace(File.separator, "_") + songId + ".lrc";
    }

    /**
     * Callers may be on a background thread (the scraping thread), so the view changes are posted
     * to the UI thread. The loading label is hidden before the message is set.
     */
    private void showLyricsMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.loadingText).setVisibility(View.GONE);
                lyricsText.setText(message);
            }
        });
    }

    /**
     * Works in two passes. If Musicana/Lyrics exists, it writes the raw LRC text to the song's
     * file and then redisplays it from disk. Otherwise it creates Musicana and then Lyrics and
     * calls itself once more, and that second call takes the write branch. If either mkdirs leaves
     * its folder missing, nothing is written or shown.
     */
    private void saveLyricsFile(String lyricsText) {
        // get the path if exists
        // if lyrics folder doesn't exists in Musicana folder, create it


        String lrcPath = Environment.getExternalStorageDirectory() + File.separator + "Musicana/Lyrics";
        if (new File(lrcPath).exists()){
            Log.e("Path exists", lrcPath);
            File file = new File(lrcPath, lyricsFileName());
            try {
                // createNewFile does nothing if the file is already there; the FileOutputStream
                // then truncates it, so a new download replaces older lyrics.
                file.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                outputStreamWriter.append(lyricsText);
                // Closing the writer flushes its buffered characters into the stream first, so the
                // whole text is on disk before showLyricsFromFile reads it back.
                outputStreamWriter.close();
                fileOutputStream.flush();
                fileOutputStream.close();

                showLyricsFromFile(file.getAbsolutePath());
            } catch (IOException e) {
                Log.e("Exception", "File write failed: " + e.toString());
                // If the write fails, the downloaded text is still shown directly, with bracketed
                // timestamps such as "[00:12.34]" removed.
                showLyricsMessage(lyricsText.replaceAll("\\[.*\\]", ""));
            }
        } else {
            File musicanaPath = new File(musicanaDirectory);
            musicanaPath.mkdirs();
            if (musicanaPath.exists()) {
                File lyricsFolder = new File(musicanaPath, "/Lyrics");
                lyricsFolder.mkdirs();
                Log.e("Path doesnt exist", lyricsFolder.getAbsolutePath());
                if (lyricsFolder.exists()) {
                    saveLyricsFile(lyricsText);
                }
            }
        }

    }

    /**
     * Second step of the online lookup. The id and access key come from the first search
     * candidate. The response field "content" holds the LRC text as Base64, which is decoded and
     * read as UTF-8.
     */
    private void fetchLyricsById(String id, String accessKey) {
        String url = "http://lyrics.kugou.com/download?ver=1&client=pc&id=" + id + "&accesskey=" + accessKey + "&fmt=lrc&charset=utf8";
        Log.e("Lyrics url: ", url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(0, url, null, new Response.Listener() {
            @Override
            public void onResponse(Object responseObject) {
                // Volley hands back an untyped listener here; the body is always a JSONObject
                // because this is a JsonObjectRequest.
                handleResponse((JSONObject) responseObject);
            }

            public void handleResponse(JSONObject response) {
                try {
                    // A missing "content" field throws JSONException, which is only logged, so the
                    // screen keeps its current text.
                    final String lyrics = new String(Base64.decode(response.getString("content"), Base64.DEFAULT), "UTF-8");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Posts to the UI thread because saveLyricsFile goes on to update
                            // lyricsText.
                            saveLyricsFile(lyrics);

                        }
                    });

                } catch (JSONException e) {
                    ErrorLogger.log(e);
                } catch (UnsupportedEncodingException e) {
                    ErrorLogger.log(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorLogger.log(error);
                // A network or HTTP failure replaces the loading state with a retry hint.
                showLyricsMessage("Could not load lyrics.\nCheck your connection and try again.");
            }
        });

        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Last-resort search by title only, used when the title plus artist search returns no
     * candidates. Unlike the artist search, an empty result here is final and shows a "no lyrics"
     * hint. A null songName sends no request.
     */
    private void searchSongByName() {
        if (songName != null) {
            // The duration goes in as the Song duration converted to a string, and the hash
            // parameter is left empty.
            String url = "http://lyrics.kugou.com/search?ver=1&man=yes&client=pc&keyword=" + Uri.encode(songName.trim()) + "&duration="+ songDuration +"&hash=";
            Log.e("Song search url: ", url);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(0, url, null, new Response.Listener() {
                @Override
                public void onResponse(Object responseObject) {
                    handleResponse((JSONObject) responseObject);
                }

                public void handleResponse(JSONObject response) {
                    try {
                        String id, accessKey;
                        JSONArray searchArray = response.getJSONArray("candidates");

                        if (searchArray == null || searchArray.length() == 0){
                            findViewById(R.id.loadingText).setVisibility(View.GONE);
                            lyricsText.setText("No lyrics found.\n Try editing song tags\n Or try advance search from above");
                            return;
                        }

                        // Only the first candidate is used; the order comes from the service.
                        JSONObject json = searchArray.getJSONObject(0);
                        id = json.getString("id");
                        accessKey = json.getString("accesskey");

                        Log.e("id and accessKey: ", id + ": " + accessKey);

                        fetchLyricsById(id, accessKey);
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorLogger.log(error);
                    showLyricsMessage("Could not load lyrics.\nCheck your connection and try again.");
                }
            });

            requestQueue.add(jsonObjectRequest);
        }
    }

    /**
     * First online search, using "title-artist" as the keyword. It needs both a title and an
     * artist; if either is null, no request is sent and the loading text stays.
     */
    private void searchSongByNameAndArtist() {
        if (songName != null && artistName != null) {

            // For example, title " Hello " and artist "Me" trim to "Hello-Me", which Uri.encode
            // turns into "Hello-Me" (the hyphen is kept and spaces would become %20).
            String url = "http://lyrics.kugou.com/search?ver=1&man=yes&client=pc&keyword=" + Uri.encode(songName.trim() + "-" + artistName.trim()) + "&duration="+ songDuration +"&hash=";
            Log.e("Song search url: ", url);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(0, url, null, new Response.Listener() {
                @Override
                public void onResponse(Object responseObject) {
                    handleResponse((JSONObject) responseObject);
                }

                public void handleResponse(JSONObject response) {
                    try {
                        String id, accessKey;

                        JSONArray searchArray = response.getJSONArray("candidates");

                        if (searchArray == null || searchArray.length() == 0){
                            // No match for title and artist, so the search retries with the title
                            // alone before giving up.
                            searchSongByName();
                            return;
                        }
                        JSONObject json = searchArray.getJSONObject(0);
                        id = json.getString("id");
                        accessKey = json.getString("accesskey");
                        Log.e("id and accessKey: ", id + ": " + accessKey);

                        fetchLyricsById(id, accessKey);
                    } catch (JSONException e) {
                        ErrorLogger.log(e);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorLogger.log(error);
                    showLyricsMessage("Could not load lyrics.\nCheck your connection and try again.");
                }
            });

            requestQueue.add(jsonObjectRequest);
        }
    }

    /**
     * Decides where the lyrics come from. A cached file is shown when present. Otherwise, when
     * offline, only a toast appears and the loading label stays. When online, getLyricsSupport()
     * == 0 starts the online search, and any other value shows a prompt to enable online lyrics.
     * The three outer branches cover: Lyrics folder present, Musicana present but Lyrics missing,
     * and no Musicana folder.
     */
    private void loadLyrics() {
        if (hasMusicanaFolder()) {
            File musicanaLyricsPath = new File(musicanaDirectory, "/Lyrics");
            if (musicanaLyricsPath.exists()) {
                File lyricsFile = new File(musicanaDirectory + "/Lyrics", lyricsFileName());
                if (lyricsFile.exists()) {
                    showLyricsFromFile(musicanaDirectory + "/Lyrics/" + lyricsFileName());
                } else {
                    if (!isOnlineNetworkAvailable()) {
                        Toast.makeText(this, getResources().getString(R.string.ppfqgqaa), Toast.LENGTH_SHORT).show();
                    } else {
                        if (preferences.getLyricsSupport() == 0) {
                            searchSongByNameAndArtist();
                        } else {
                            findViewById(R.id.loadingText).setVisibility(View.GONE);
                            lyricsText.setText("Lyrics not downloaded\nEnable online lyrics support.");
                        }
                    }

                }
            } else {
                // Creates the missing Lyrics folder here, so a later save finds it already in
                // place. If mkdirs returns false, nothing at all happens in this branch.
                boolean createLyricsFolder = new File(musicanaDirectory, "/Lyrics").mkdirs();
                if (createLyricsFolder) {
                    File lyricsFile = new File(musicanaDirectory + "/Lyrics", lyricsFileName());
                    if (lyricsFile.exists()) {
                        showLyricsFromFile(musicanaDirectory + "/Lyrics/" + lyricsFileName());
                    } else {
                        if (!isOnlineNetworkAvailable()) {
                            Toast.makeText(this, getResources().getString(R.string.ppfqgqaa), Toast.LENGTH_SHORT).show();
                        } else {
                            if (preferences.getLyricsSupport() == 0) {
                                searchSongByNameAndArtist();
                            } else {
                                findViewById(R.id.loadingText).setVisibility(View.GONE);
                                lyricsText.setText("Lyrics not downloaded.\nEnable online lyrics support.");
                            }
                        }
                    }
                }
            }
        } else {
            // No Musicana folder: the cache check is skipped, and saveLyricsFile creates the
            // folders later if lyrics are downloaded.
            if (!isOnlineNetworkAvailable()) {
                Toast.makeText(this, getResources().getString(R.string.ppfqgqaa), Toast.LENGTH_SHORT).show();
            } else {
                if (preferences.getLyricsSupport() == 0) {
                    searchSongByNameAndArtist();
                } else {
                    findViewById(R.id.loadingText).setVisibility(View.GONE);
                    lyricsText.setText("Lyrics not downloaded\nEnable online lyrics support.");
                }
            }
        }

    }

    /**
     * Reads the .lrc file line by line into a newline-joined string, then strips bracketed tags
     * before display. The regex is greedy and '.' does not cross newlines, so on each line
     * everything from the first '[' to the last ']' goes. For example, "[00:12.34]Hello" becomes
     * "Hello", and "[a]x[b]y" becomes "y".
     */
    private void showLyricsFromFile(String filePath) {
        File file = new File(filePath);
        Log.e("Lyrics path: ", file.getAbsolutePath());
        StringBuilder text = new StringBuilder();
        findViewById(R.id.loadingText).setVisibility(View.GONE);

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
                lyricLines.add(line);

            }
            br.close();
        } catch (IOException e) {
        }

        lyricsText.setText(text.toString().replaceAll("\\[.*\\]", ""));
    }

    /**
     * Opens a dialog where the user types a title and an artist, then scrapes a lyrics page for
     * them. The one-element arrays let the anonymous Runnables assign results, because captured
     * locals must be effectively final.
     */
    public void advanceLyricsSearch(View view){
        final Document[] doc = new Document[1];
        final String[] lyrics = new String[1];

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.dialoglyricssearch, null);
        final EditText songNameField = (EditText) dialogView.findViewById(R.id.searchSongName);
        final EditText artistNameField = (EditText) dialogView.findViewById(R.id.searchArtistName);
        ImageView cancelImageview = (ImageView) dialogView.findViewById(R.id.cancelImageview);
        ImageView saveImageview = (ImageView) dialogView.findViewById(R.id.saveImageview);


        dialogBuilder.setView(dialogView);
        final AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        saveImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty; otherwise the dialog stays open and a toast asks
                // for both.
                if(!songNameField.getText().toString().isEmpty() && !artistNameField.getText().toString().isEmpty()){
               dialog.dismiss();
               lyricsText.setText("Loading..");
               Thread lyricss = new Thread(new Runnable() {
                   @Override
                   public void run() {
                       try {
                            // The page path is the artist and the title, lowercased, with spaces
                            // removed. For example, artist "The Band" and title "My Song" give
                            // ".../theband/mysong.html". Network access runs on this separate
                            // thread because Jsoup.connect blocks.
                            doc[0] = Jsoup.connect("https://www.azlyrics.com/lyrics/" + artistNameField.getText().toString().replace(" ", "").toLowerCase() + "/" + songNameField.getText().toString().replace(" ", "").toLowerCase() + ".html").get();
                            // Narrows the page to its main column and takes the eighth div inside
                            // it (index 7), assumed to be the lyrics block. Html.fromHtml turns
                            // the markup into plain text. Fewer than eight divs throws
                            // IndexOutOfBoundsException, which is reported as "No lyrics found".
                            lyrics[0] = String.valueOf(Html.fromHtml(doc[0].select("div[class=container main-page]").select
                            ("div[class=row]").select("div[class=col-xs-12 col-lg-8 text-center]").select("div").get(7).toString()));

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(lyrics[0].isEmpty()){
                                        lyricsText.setText("No lyrics found");
                                        return;
                                    }
                                    // The result of Html.fromHtml is already text, so the "<br>"
                                    // replace only matters if a literal "<br>" is left in it.
                                    lyricsText.setText(lyrics[0].replace("<br>", "\n"));
                                    Log.e("Lyrics: ", lyrics[0].replace("<br>", "\n"));

                                }
                            });

                       } catch (IOException | IndexOutOfBoundsException e) {
                           ErrorLogger.log(e);
                           showLyricsMessage("No lyrics found");
                       }
                   }
               });
               lyricss.start();
            } else {
                Toast.makeText(SongLyricsActivity.this, "Fill both fields", Toast.LENGTH_SHORT).show();
            }
            }
        });


        cancelImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the saved app language first and wraps the result for Calligraphy fonts, so both
        // the font wrapping and the locale are in place before any resource lookup.
        Context context = LocaleWrapper.applyLocale(newBase, LocaleWrapper.getSavedLanguage(newBase));
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    // When back pressed
    public void goBAckImageView(View view) {
        onBackPressed();
    }

    /**
     * Checks whether there is internet connection available
     *
     * @return is online {true} or not {false}
     */
    public boolean isOnlineNetworkAvailable() {


        ConnectivityManager connect = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connect != null) {

            NetworkInfo activeInfo = connect.getActiveNetworkInfo();

            return activeInfo != null && (activeInfo.getType() == ConnectivityManager.TYPE_WIFI
                    || activeInfo.getType() == ConnectivityManager.TYPE_MOBILE);

        } else {
            return false;
        }
    }

    // On create method
    @SuppressLint("LongLogTag")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_lyrics);

        backgroundImage = (ImageView) findViewById(R.id.lyricsBackground);
        lyricsText = (TextView) findViewById(R.id.songMetaDataTextView);
        lyricsText.setText(" ");
        requestQueue = Volley.newRequestQueue(SongLyricsActivity.this);

        preferences = new AppPreferences(SongLyricsActivity.this);

        // In the full-screen setting, the no-limits layout flag is cleared and the status bar is
        // hidden. Otherwise full screen is cleared and, on API 21 and above, the status bar is
        // painted black.
        if (preferences.getFullScreenCheck()){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= 21){
               getWindow().setStatusBarColor(Color.BLACK);
            }
        }

            // Expects a "SongDetails" bundle extra holding a serialized Song under
            // "SongInfoModelObj"; if that object is null, nothing further is loaded.
            if (getIntent().getBundleExtra("SongDetails").getSerializable("SongInfoModelObj") != null) {
                final Song a_songModel;
                Bundle a_bundle = getIntent().getBundleExtra("SongDetails");
                a_songModel = (Song) a_bundle.getSerializable("SongInfoModelObj");
                songDuration = String.valueOf(a_songModel.getDuration());
                songId = a_songModel.getSongID();
                songName = a_songModel.getSongName();
                artistName = a_songModel.getArtistName();

                // Lyrics loading is tied to the artwork request. loadLyrics runs only after the
                // album art or the fallback drawable has reached the background view. submit()
                // starts the load with no view target, so the listener alone puts the bitmap in
                // place.
                Glide.with(getApplicationContext()).asBitmap().load(a_songModel.getAlbumIDArtwork()).listener(
                        new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException model, Object target, Target<Bitmap> target1, boolean isFirstResource) {
                                Glide.with(getApplicationContext()).asBitmap().load(R.drawable.jyiolhfpqwatfkvb).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                        backgroundImage.setImageBitmap(bitmap);
                                        loadLyrics();
                                    }
                                });
                                // Returning false leaves Glide's own failure handling in place;
                                // the fallback image is loaded by the separate request above.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object target, Target<Bitmap> target1, DataSource dataSource, boolean isFirstResource) {
                                backgroundImage.setImageBitmap(resource);
                                loadLyrics();
                                // Returning true tells Glide the bitmap has been handled here.
                                return true;
                            }
                        }).submit();

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(hideLyricsTask);
    }
}
