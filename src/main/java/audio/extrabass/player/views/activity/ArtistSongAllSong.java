/*
 * Lists the music tracks of one artist and acts on them. onCreate scans the MediaStore music rows
 * and keeps those whose artist id matches the "ArtistIDs" intent extra. It shows them through
 * SongAdapter and puts the first song's album art in the collapsing header. A tap plays the list
 * from that row. A long press starts multi-select, which keeps three parallel selection lists that
 * the arc-menu buttons read and then clear. A broadcast receiver, live from onCreate to onDestroy,
 * collapses the sliding panel while the activity is not paused, and onResume attaches an ad banner
 * when MyApp allows it.
 */
package audio.extrabass.player.views.activity;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;

import com.sa90.materialarcmenu.ArcMenu;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import unnamed.AdBanner;
import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.Playlist;
import unnamed.SongActionListener;
import unnamed.SongActions;
import unnamed.SongAdapter;
import unnamed.Song;
import unnamed.ThemeHelper;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

public class ArtistSongAllSong extends BaseActivity implements SongActionListener, SlidingUpPanelLayout.PanelSlideListener{

    /**
     * Created in onCreate. Every playlist, delete, tag, ringtone and share action on this screen
     * goes through it.
     */
    private SongActions songManager;
    public ThemeHelper statusBarTint;
    private AppBarLayout appBarLayout;
    private ImageView backToArtistTopButton,backToArtistButton;
    private CoordinatorLayout coordinatorLayout;
    private TextView parallaxTextView,numTracksView;
    private FastScrollRecyclerView recyclerView;

    private SongAdapter songAdapter;
    /**
     * Filled once in onCreate from the MediaStore query. The same list is given to the adapter,
     * used as the play queue for taps, and passed to the delete dialogs together with the adapter.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    /**
     * False from onResume until onPause. The slide receiver stays registered while the activity is
     * in the background, so it checks this flag before touching the panel.
     */
    private boolean paused = false;

    private AdBanner bannerAd;

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // A banner is fetched again on each resume. It is shown only after it has loaded and
        // reports itself enabled, and it is removed on load failure or close.
        if (MyApp.shouldShowAd()) {
            bannerAd =  AdManager.getAdBanner();
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if(bannerAd.enabled())
                        bannerAd.show(ArtistSongAllSong.this);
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
     * Registered in onCreate and unregistered in onDestroy. Only the slide-down action changes
     * anything: it collapses the panel unless the activity is paused.
     */
    BroadcastReceiver slidePanelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent){
            if(intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_UP")){

            }else
            if(intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_DOWN")){
                if (!paused)
                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    };

    /**
     * The filter holds just these two actions, so onReceive only sees one of them.
     */
    private void registerSlideReceiver() {
        IntentFilter slideAction = new IntentFilter();
        slideAction.addAction("audio.extrabass.player.ACTION_SLIDE_UP");
        slideAction.addAction("audio.extrabass.player.ACTION_SLIDE_DOWN");
        registerReceiver(slidePanelReceiver, slideAction);
    }


    /* *
    MultiSelect Implementation
     */
    private ArcMenu arcMenu;

    private FloatingActionButton closeMultiSelectButton,addToPlaylistButton,deleteSelectedButton,playSelectedButton;

    /**
     * These three lists move in step: each selected song, its row layout and its adapter position.
     * They are null until the first long press creates them, and that long press is also what
     * makes the arc menu holding the buttons that read them visible.
     */
    private ArrayList<Song> selectedSongs;
    private ArrayList<Integer> selectedPositions;
    private ArrayList<LinearLayout> selectedLayouts;
    /**
     * True from a long press until the close, play, add or delete button ends the mode.
     */
    private boolean multiSelectMode = false;

    @Override
    public void onSongLongClick(Song song, int position, LinearLayout relativeLayout) {

        if (multiSelectMode) {
            onSongClick(song, position, relativeLayout);
            return;
        }
        selectedSongs = new ArrayList<Song>();
        selectedLayouts = new ArrayList<LinearLayout>();
        selectedPositions = new ArrayList<Integer>();
        arcMenu.setVisibility(View.VISIBLE);
        multiSelectMode = true;
        song.setSelected(!song.isSelected());
        relativeLayout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.dlcwijla) : Color.TRANSPARENT);

        selectedSongs.add(song);
        selectedLayouts.add(relativeLayout);
        selectedPositions.add(position);

    }

    @Override
    public void onSongClick(Song song, int position, LinearLayout relativeLayout) {
        if (multiSelectMode){
            song.setSelected(!song.isSelected());
            relativeLayout.setBackgroundColor(song.isSelected() ? getResources().getColor(R.color.dlcwijla) : Color.TRANSPARENT);

            if (song.isSelected()){
                selectedSongs.add(song);
                selectedLayouts.add(relativeLayout);
                selectedPositions.add(position);
            }else {
                selectedSongs.remove(song);
                selectedLayouts.remove(relativeLayout);
                // Boxing the value makes this remove(Object), which removes by value. For example,
                // with positions [2, 5], tapping position 5 removes the 5; remove(int) would look
                // for index 5 and fail.
                selectedPositions.remove(Integer.valueOf(position));
            }
        }else{
            playSongs(position,songs,song);
        }
    }

    /* *
    MultiSelect End
     */

    private ArrayList<Playlist> playlists = new ArrayList<>();

    @Override
    public void onPlaySong(Song song, int position) {
        playSongs(position,songs,song);
    }

    @Override
    public void onAddToPlaylist(Song song) {
        ArrayList<Song> songList = new ArrayList<>();
        songList.add(song);
        playlists = songManager.getPlaylistsWithAllDefaults();
        songManager.showPlaylistPicker(songList,playlists,false);
    }

    @Override
    public void onDeleteSong(Song song, int position) {
        ArrayList<Integer> positions = new ArrayList<>();
        ArrayList<Song> selSongs = new ArrayList<>();
        selSongs.add(song);
        positions.add(position);
        songManager.showDeleteSongsDialog(ArtistSongAllSong.this , song , positions , selSongs, songs , songAdapter , null);
    }

    @Override
    public void onEditTags(Song song) {
        songManager.showEditTagsDialog(this,song);
    }

    @Override
    public void onSetAsRingtone(Song song) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            songManager.setAsRingtone(song);
        } else {
            if (Settings.System.canWrite(this)) {
                songManager.setAsRingtone(song);
                Toast.makeText(getApplicationContext(), getString(R.string.tthysq) , Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 2);
            }
        }
    }


    @Override
    public void onShareSong(Song song) {
        songManager.shareSong(song);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case 2:
                if (resultCode == -1) {
                    Toast.makeText(getApplicationContext(), getString(R.string.hshyqxl) , Toast.LENGTH_SHORT).show();
                }
                if (resultCode == 0) {
                    Toast.makeText(getApplicationContext(), getString(R.string.zmvxjd), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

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

        // The screen's layout is inflated into the R.id.container view that exists after
        // super.onCreate, instead of replacing the content view.
        FrameLayout frameLayout = findViewById(R.id.container);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_artistsongallsongorigin, null);
        frameLayout.addView(view);

        arcMenu = (ArcMenu) findViewById(R.id.arcMenu);
        // Hidden until onSongLongClick shows it.
        arcMenu.setVisibility(View.GONE);
        closeMultiSelectButton = (FloatingActionButton) findViewById(R.id.closeMultiSelImage);
        addToPlaylistButton = (FloatingActionButton) findViewById(R.id.addSelectedToPlaylist);
        deleteSelectedButton = (FloatingActionButton) findViewById(R.id.deletedSelected);
        playSelectedButton = (FloatingActionButton) findViewById(R.id.playSelected);

        recyclerView = findViewById(R.id.recyclerView_artistSongAllSong);
        numTracksView = findViewById(R.id.NumTracks);


        ImageView parallaxImageView = findViewById(R.id.parallaxImage);
        parallaxTextView = findViewById(R.id.parallaxText);
        appBarLayout = findViewById(R.id.app_bar);
        backToArtistTopButton = findViewById(R.id.backToArtist2);
        backToArtistButton = findViewById(R.id.backToArtist);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        registerSlideReceiver();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        songManager = new SongActions(this);
        Bundle bundle = getIntent().getExtras();
        // The extra must be present; it is compared as a string with each row's ARTIST_ID column.
        String id = bundle.getString("ArtistIDs");
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.Media.IS_MUSIC + "!=0";
        // The query filters only on IS_MUSIC being non-zero. The artist filter is applied in Java
        // for each row, so rows keep the provider's default order.
        Cursor cursor = contentResolver.query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    long id2 = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String artistId = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
                    String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    Long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    String artistId2 = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
                    long artworkID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ID));
                    Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
                    String imagePath = ContentUris.withAppendedId(artworkUri, artworkID).toString();
                    if (artistId2.equals(id)) {
                        songs.add(new Song(id2, title, artistId, artist, duration, data, imagePath));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }




        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The top back button is visible only when the app bar is fully collapsed, that is
                // when the absolute offset equals the total scroll range. Every other offset hides
                // it.
                if(Math.abs(verticalOffset)==appBarLayout.getTotalScrollRange()){
                    backToArtistTopButton.setVisibility(View.VISIBLE);
                }else
                if (verticalOffset == 0){
                    backToArtistTopButton.setVisibility(View.INVISIBLE);
                }else{
                    backToArtistTopButton.setVisibility(View.INVISIBLE);
                }
            };
        });


        // Glide loads the first song's artwork, or the drawable when the list is empty. submit()
        // has no view target, so the listener sets the image itself and returns true in both
        // callbacks. On failure it shows the drawable and a fixed background colour.
        Glide.with(ArtistSongAllSong.this)
                .asBitmap()
                .load(songs == null || songs.isEmpty() ?
                        R.drawable.vqupqlqqunlxytcia :
                        songs.get(0).getAlbumIDArtwork())
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException model, Object target, Target<Bitmap> targetBitmap, boolean isFirstResource) {
                        Glide.with(getApplicationContext())
                                .asBitmap()
                                .load(R.drawable.vqupqlqqunlxytcia)
                                .into(parallaxImageView);
                        coordinatorLayout.setBackgroundColor(Color.parseColor("#3d0202"));
                        return true;
                    }
                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object dataModel, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        parallaxImageView.setImageBitmap(bitmap);
                        // A Palette is generated asynchronously from the bitmap only when the
                        // adaptive-colour preference is on.
                        if (new AppPreferences(ArtistSongAllSong.this).getAlbumArtistAdaptiveSwitchSwitch()) {
                            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(@NonNull Palette palette) {
                                    Palette.Swatch swatch = palette.getDarkVibrantSwatch();
                                    Palette.Swatch swatch2 = palette.getDominantSwatch();

                                }
                            });
                        }
                        return true;
                    }
                }).submit();






        // The adapter shares the songs list and reports clicks back to this activity.
        songAdapter = new SongAdapter(ArtistSongAllSong.this, songs, this);
        recyclerView.setAdapter(songAdapter);

        backToArtistTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArtistSongAllSong.this.onBackPressed();
            }
        });

        backToArtistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArtistSongAllSong.this.onBackPressed();
            }
        });

        closeMultiSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Clear Multi Select
                multiSelectMode = false;
                clearSelectionAndHideMenu(selectedLayouts,selectedSongs,arcMenu);
            }
        });

        // Each action button behaves the same way: an empty selection shows a toast and stays in
        // multi-select, otherwise it acts and then leaves the mode. Play uses the selection in tap
        // order as the queue, starting from its first entry.
        playSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSongs.isEmpty()){
                    Toast.makeText(getApplicationContext(), getString(R.string.dlkrrhhuz) , Toast.LENGTH_SHORT).show();
                }else{
                    playSongs(0,selectedSongs,selectedSongs.get(0));
                    multiSelectMode = false;
                    clearSelectionAndHideMenu(selectedLayouts,selectedSongs,arcMenu);
                }
            }
        });

        addToPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSongs.isEmpty()){
                    Toast.makeText(getApplicationContext(), getString(R.string.gzdammprd) , Toast.LENGTH_SHORT).show();
                }else{
                    // Multi-select offers the two-default playlist set through the queue-aware
                    // picker, unlike the single-song path.
                    playlists = songManager.getPlaylistsWithTwoDefaults();
                    songManager.showPlaylistPickerWithQueue(selectedSongs, playlists , false);
                    multiSelectMode = false;
                    clearSelectionAndHideMenu(selectedLayouts,selectedSongs,arcMenu);
                }
            }
        });

        deleteSelectedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSongs.isEmpty()){
                    Toast.makeText(getApplicationContext(), getString(R.string.mxmskhol) , Toast.LENGTH_SHORT).show();
                }else{
                    // The selected positions and songs are passed together with the full list and
                    // adapter; the single-song argument is null here.
                    songManager.showDeleteSongsDialog(ArtistSongAllSong.this , null , selectedPositions , selectedSongs, songs , songAdapter , null);
                    multiSelectMode = false;
                    clearSelectionAndHideMenu(selectedLayouts,selectedSongs,arcMenu);
                }
            }
        });

        parallaxTextView.setText("All Songs");

        statusBarTint = new ThemeHelper(this);
        statusBarTint.setStatusBarColor(R.color.vfvreyge);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call made in onCreate.
        unregisterReceiver(slidePanelReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }
}
