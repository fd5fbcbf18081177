/*
 * Shows the albums of one genre as a two-column grid under a collapsing header holding the genre
 * name and the first album's art. The genre id and name come from the launching intent, or from
 * the "Genre" preferences when no extras were passed. They are written back, so a later launch
 * without extras reopens the same genre. Albums are read once in onCreate from the MediaStore
 * genre members table and sorted by title; tapping one opens ArtistSongAlbumSong. A receiver
 * registered in onCreate and released in onDestroy collapses the sliding panel on request while
 * the activity is resumed.
 */
package audio.extrabass.player.views.activity;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;

import com.sa90.materialarcmenu.ArcMenu;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import unnamed.AdBanner;
import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.AlbumAdapter3;
import unnamed.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.Song;
import unnamed.ThemeHelper;

public class GenresSong extends BaseActivity implements SlidingUpPanelLayout.PanelSlideListener {
    private AppBarLayout appBar;
    private TextView parallaxTextView;
    private String genreName;
    private FastScrollRecyclerView songRecyclerView;
    private ArrayList<Song> albums = new ArrayList<>();
    private AlbumAdapter3 albumAdapter;
    private ImageView parallaxImageView;
    /**
     * Set in onPause and cleared in onResume; the slide receiver acts only while it is false.
     */
    private boolean paused = false;
    private SharedPreferences prefs;
    private long genreID;
    private ImageView backButton,collapsedBackButton;
    private AdBanner bannerAd;
    public ThemeHelper colorTheme;
    private String artworkUri;
    private long id;
    private String name;
    @Override
    public void onBackPressed() {
        // Back first collapses an expanded panel; only a back press with the panel not expanded
        // leaves the screen.
        if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();

        }
    }

    BroadcastReceiver slideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // SLIDE_UP has no effect here; SLIDE_DOWN collapses the panel only while the activity
            // is not paused.
            if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_UP")) {
            } else if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_DOWN")) {

                if (!paused) {
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            }
        }
    };
    private void registerSlideReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("audio.extrabass.player.ACTION_SLIDE_UP");
        filter.addAction("audio.extrabass.player.ACTION_SLIDE_DOWN");
        // Pairs with unregisterReceiver in onDestroy.
        this.registerReceiver(slideReceiver, filter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((FrameLayout) findViewById(R.id.container)).addView(
                LayoutInflater.from(this).inflate(R.layout.activity_artistsongallsongorigin,
                        null));
        // The arc menu from the shared layout is hidden on this screen.
        ArcMenu arcMenu= (ArcMenu) findViewById(R.id.arcMenu);
        arcMenu.setVisibility(View.GONE);
        appBar=(AppBarLayout)findViewById(R.id.app_bar);
        collapsedBackButton= (ImageView) findViewById(R.id.backToArtist2);
        backButton= (ImageView) findViewById(R.id.backToArtist);
        registerSlideReceiver();
        parallaxTextView =(TextView) findViewById(R.id.parallaxText);
        parallaxImageView =(ImageView) findViewById(R.id.parallaxImage);
        songRecyclerView =(FastScrollRecyclerView) findViewById(R.id.recyclerView_artistSongAllSong);
        songRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        songRecyclerView.setHasFixedSize(true);
        prefs =getSharedPreferences("Genre", Context.MODE_PRIVATE);
        // Without extras, the defaults are an empty name and id -1.
        if(getIntent().getExtras()==null){
            genreName = prefs.getString("genre_name","");
            genreID = prefs.getLong("genre_ID",-1);
        }else {
            // Bundle.getLong gives 0 when the key is absent.
            genreID =getIntent().getExtras().getLong("genre_ID");
            genreName =getIntent().getExtras().getString("genre_name");
        }
        SharedPreferences.Editor editor=prefs.edit();
        editor.putLong("genre_ID", genreID);
        editor.putString("genre_name", genreName);
        // commit writes synchronously, so the pair is stored before the query below runs.
        editor.commit();

        // The "DISTINCT album_id" projection asks for one row per album in the genre rather than
        // one per track.
        Cursor songCursor = getApplicationContext().getContentResolver().query(
                MediaStore.Audio.Genres.Members.getContentUri("external", genreID),
                new String[]{
                        "DISTINCT album_id",
                        MediaStore.Audio.Genres.Members.ALBUM,
                        MediaStore.Audio.Media.ARTIST
                },
                null,
                null,
                null
        );

        if (songCursor != null) {
            if (songCursor.moveToFirst()) {
                do {
                    name = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Genres.Members.ALBUM));
                    String artist = songCursor.getString(songCursor.getColumnIndex(MediaStore.Audio.Genres.Members.ARTIST));
                    id = songCursor.getLong(songCursor.getColumnIndex(MediaStore.Audio.Genres.Members.ALBUM_ID));
                    artworkUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"),id).toString();
                    albums.add(new Song(id,name,artworkUri,artist));
                } while (songCursor.moveToNext());
            }
            songCursor.close();
            // Sorted with String.compareTo, which is case-sensitive: "Zed" comes before "abc".
            Collections.sort(albums, new Comparator() {
                public int compare(Object obj, Object obj2) {
                    return compareByAlbum((Song) obj, (Song) obj2);
                }

                public int compareByAlbum(Song music, Song music2) {
                    return music.getAlbum().compareTo(music2.getAlbum());
                }
            });
        }
        parallaxTextView.setText(genreName);

        // The header uses the first album after sorting, or the placeholder alone when the genre
        // has no albums.
        if (albums != null && !albums.isEmpty()) {
            Glide.with(this)
                    .asBitmap()
                    .load(albums.get(0).getAlbumIDArtwork())
                    .apply(new RequestOptions().placeholder(R.drawable.jyiolhfpqwatfkvb))
                    .into(parallaxImageView);
        }
        else {
            Glide.with(this)
                    .asBitmap()
                    .load(Integer.valueOf(R.drawable.jyiolhfpqwatfkvb))
                    .apply(new RequestOptions().placeholder(R.drawable.jyiolhfpqwatfkvb))
                    .into(parallaxImageView);
        }
            albumAdapter = new AlbumAdapter3(this, albums, new AlbumAdapter3.AlbumClickListener() {
                @Override
                public void onAlbumClick(Song album, int position, ImageView parallaximageView, TextView parallaxTextView) {
                    Intent i = new Intent(GenresSong.this, ArtistSongAlbumSong.class);
                    // The album screen receives the album id and title taken from the tapped row.
                    i.putExtra("album_id", album.getAlbumID());
                    i.putExtra("album_name", album.getAlbum());
                    startActivity(i);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            });
        songRecyclerView.setAdapter(albumAdapter);
        albumAdapter.notifyDataSetChanged();

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The collapsed back button shows only when the header is fully scrolled away. For
                // example, with a range of 300, an offset of -300 shows it, while -150 or 0 hides
                // it.
                if (Math.abs(i) == appBarLayout.getTotalScrollRange())
                {
                    collapsedBackButton.setVisibility(View.VISIBLE);
                }
                else if (i == 0)
                {
                    collapsedBackButton.setVisibility(View.INVISIBLE);
                }
                else{
                    collapsedBackButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        collapsedBackButton.setOnClickListener(new View.OnClickListener() {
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

        colorTheme = new ThemeHelper(this);
        colorTheme.setStatusBarColor(R.color.vfvreyge);

        addScrollLogger(songRecyclerView);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(slideReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Same ad handling as the other screens: shown once loaded and enabled, removed when
        // closed or on failure.
        if (MyApp.shouldShowAd()) {
            bannerAd = AdManager.getAdBanner();
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (bannerAd.enabled()){
                        bannerAd.show(GenresSong.this);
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


}
