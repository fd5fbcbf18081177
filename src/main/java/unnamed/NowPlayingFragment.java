/*
 * Drives a media player's now-playing panel, which shows a small collapsed bar and a full expanded
 * view at once and cross-fades between them as fadeViews is called with the slide offset. Song,
 * queue index, shuffle, repeat and equalizer choice are read from an AppPreferences store;
 * playback commands leave as broadcast intents, or as a direct BaseActivity.playSongs call when
 * MediaPlayerService is not running. The host calls startProgress with the live MediaPlayer to
 * start a once-per-second loop on a Handler that moves the seek bar, progress bar and timer until
 * onDestroy removes it. showPlayIcon and showPauseIcon re-enable the play/pause buttons that a tap
 * disables. updateSongInfo loads the cover art three times with Glide, and the art also sets the
 * button and seek bar tint.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.graphics.Palette;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import audio.extrabass.player.R;
import audio.extrabass.player.views.MediaPlayerService;
import audio.extrabass.player.views.activity.AlbumsSong;
import audio.extrabass.player.views.activity.ArtistSong;
import audio.extrabass.player.views.activity.MusicanaEqualizer;
import audio.extrabass.player.views.activity.NewSongsAll;
import audio.extrabass.player.views.activity.QueuePlaylist;
import audio.extrabass.player.views.activity.SongLyricsActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class NowPlayingFragment extends Fragment {
    private ImageView circularImage;
    private ImageView backgroundImage;
    private ImageView previousImage;
    private ImageView nextImage;
    public ImageView songButton;
    private ImageView shuffleSong;
    private ImageView repeatSong;
    private ImageView downArrow;
    private ImageView playQueue;
    private ImageView overflowMenu;
    private SeekBar circularSeekBar;
    private TextView maxDuration;
    public ProgressBar songBufferProgress;
    private ProgressBar songProgressBar;
    private TextView songNameSlide;
    private TextView artistNameSlide;
    private TextView durationTimer;
    private TextView fullSongName;
    private TextView fullArtistName;
    /**
     * Track length in milliseconds from MediaPlayer.getDuration, stored by startProgress and
     * turned into whole seconds on each run of the progress loop.
     */
    private long duration;
    /**
     * Set by the first run of the progress loop and never cleared in this class, so onResume
     * starts the loop only once per fragment instance.
     */
    private boolean progressStarted = false;
    public FloatingActionButton playPauseImage;
    private CircleImageView collapsedSlideImage;
    private TextView nowPlayingText;
    public ProgressBar songBufferProgressBig;
    /**
     * Filled by onResume from the saved queue, and currentSong is the entry at the saved index.
     */
    private ArrayList<Song> songList = new ArrayList<>();
    private Song currentSong;
    private Boolean flag = false;
    private ObjectAnimator durationAnimator;
    /**
     * Built in onCreateView, so toggleShuffle, toggleRepeat, onResume and the click handlers all
     * depend on onCreateView having run first.
     */
    private AppPreferences musicController;
    /**
     * mHandler holds the pending progress loop. progressRunnable is kept so that startProgress and
     * onDestroy can remove exactly that callback.
     */
    private Handler mHandler = new Handler();
    private Runnable progressRunnable;
    /**
     * Built once when the fragment is constructed. The artwork fallbacks in updateSongInfo look
     * under its Album_Art subfolder.
     */
    private String albumArtDirectory = Environment.getExternalStorageDirectory() + File.separator + "Musicana";

    /**
     * Scans the running services for one whose class name equals serviceClass's name. Returns
     * false when the fragment is detached or no ActivityManager is available, so callers treat
     * those cases as "service not running".
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        if (getActivity() == null || !isAdded()) {
            return false;
        }
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service, so a match is not missed because of a
        // short result list.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    public static NowPlayingFragment newInstance() {
        return new NowPlayingFragment();
    }

    /**
     * Puts both play/pause buttons in the state onResume uses while the service is playing. It
     * hides both buffering spinners and makes the two buttons clickable again after a tap disabled
     * them.
     */
    public void showPauseIcon() {
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // Both spinners are hidden because a play or pause command has finished, whichever of the
        // two buttons sent it.
        songBufferProgress.setVisibility(View.GONE);
        songBufferProgressBig.setVisibility(View.GONE);
        songButton.setClickable(true);
        playPauseImage.setClickable(true);

        songButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pqfvpxkjiyqnpaqb));
        playPauseImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.iqvyxlxzfqpag));
    }

    /**
     * Mirror of showPauseIcon, used for the not-playing state: same spinner and clickable reset,
     * with the drawable pair onResume shows when the service is not playing.
     */
    public void showPlayIcon() {

        if (getActivity() == null || !isAdded()) {
            return;
        }

        songBufferProgress.setVisibility(View.GONE);
        songBufferProgressBig.setVisibility(View.GONE);
        songButton.setClickable(true);
        playPauseImage.setClickable(true);

        songButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.rlsbfzldedfwjtshyqv));
        playPauseImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lhtwfqheeeokdfly));
    }

    /**
     * Reads the duration once, writes the max label, then replaces any earlier loop with a new
     * Runnable bound to this mediaPlayer. It starts the loop on the UI thread, and after that the
     * Runnable reposts itself every second.
     */
    public void startProgress(final MediaPlayer mediaPlayer) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // getDuration is in milliseconds. The seek bar, progress bar and "Progress" broadcast all
        // work in whole seconds, so every use divides by 1000.
        duration = mediaPlayer.getDuration();
        maxDuration.setText(String.valueOf(TimeFormatter.formatDuration(duration)));

        mHandler.removeCallbacks(progressRunnable); // one loop at a time
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Example: duration 215000 ms and position 61500 ms give max 215 and progress 61.
                // Integer division drops the partial second.
                circularSeekBar.setMax((int) duration / 1000);
                int mCurrentPosition = mediaPlayer.getCurrentPosition() / 1000;
                circularSeekBar.setProgress(mCurrentPosition);

                songProgressBar.setMax((int) (duration / 1000));
                int mCurrentPosition1 = mediaPlayer.getCurrentPosition() / 1000;

                // The ObjectAnimator runs for 1000 ms, which matches the repost interval, so the
                // bar eases from its previous value to the new one and finishes just as the next
                // tick arrives.
                durationAnimator = ObjectAnimator.ofInt(songProgressBar, "progress", mCurrentPosition1);
                durationAnimator.setDuration(1000);
                durationAnimator.setInterpolator(new LinearOutSlowInInterpolator());
                durationAnimator.start();
                // The timer text comes straight from the position in milliseconds, so it is not
                // rounded to the seconds value the bars use.
                durationTimer.setText(TimeFormatter.formatDuration(mediaPlayer.getCurrentPosition()));

                // Reposts itself every 1000 ms, so the loop runs until onDestroy removes it.
                mHandler.postDelayed(this, 1000);
                // Set at the end of every run. onResume reads it to avoid starting a second loop.
                progressStarted = true;
            }
        };
        // Re-checked because the Runnable was built after the first check. Without a live
        // activity, runOnUiThread cannot be reached.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // runOnUiThread runs the first tick at once when already on the UI thread, and otherwise
        // posts it. Later ticks come through mHandler.
        getActivity().runOnUiThread(progressRunnable);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        View rootView = inflater.inflate(R.layout.now_playing_screen_2, container, false);
        musicController = new AppPreferences(getContext());
        playQueue = (ImageView) rootView.findViewById(R.id.playQueue);
        // Queue, overflow, down arrow, title and full names start hidden and fully transparent.
        // Only fadeViews reveals them as the panel opens.
        playQueue.setVisibility(View.GONE);
        playQueue.setAlpha(0f);
        // Queue and overflow stay unclickable until fadeViews sees a full slide offset of exactly
        // 1.
        playQueue.setClickable(false);
        overflowMenu = (ImageView) rootView.findViewById(R.id.overflow_menu);
        overflowMenu.setVisibility(View.GONE);
        overflowMenu.setAlpha(0f);
        nowPlayingText = (TextView) rootView.findViewById(R.id.nowPlaying);
        downArrow = (ImageView) rootView.findViewById(R.id.downArrow);
        downArrow.setVisibility(View.GONE);
        downArrow.setAlpha(0f);
        nowPlayingText.setVisibility(View.INVISIBLE);
        nowPlayingText.setAlpha(0f);
        backgroundImage = (ImageView) rootView.findViewById(R.id.background_image);
        shuffleSong = (ImageView) rootView.findViewById(R.id.shuffleSong);
        repeatSong = (ImageView) rootView.findViewById(R.id.repeatSong);
        nextImage = (ImageView) rootView.findViewById(R.id.nextImage);
        previousImage = (ImageView) rootView.findViewById(R.id.previousImage);
        durationTimer = (TextView) rootView.findViewById(R.id.durationTimer);
        maxDuration = (TextView) rootView.findViewById(R.id.maxDuration);
        circularImage = (ImageView) rootView.findViewById(R.id.circularImage);
        circularSeekBar = (SeekBar) rootView.findViewById(R.id.circularSeekBar);
        // The seek bar starts disabled. onProgressChanged enables it on the first progress update,
        // so it cannot be dragged before the loop has set a max and position.
        circularSeekBar.setEnabled(false);
        fullSongName = (TextView) rootView.findViewById(R.id.fullSongName);
        fullArtistName = (TextView) rootView.findViewById(R.id.fullArtistName);
        fullSongName.setVisibility(View.INVISIBLE);
        fullArtistName.setVisibility(View.INVISIBLE);
        songButton = (ImageView) rootView.findViewById(R.id.songButton);
        playPauseImage = (FloatingActionButton) rootView.findViewById(R.id.playpauseImage);
        // Raised above overlapping siblings so the floating button is drawn on top and gets the
        // touches.
        playPauseImage.bringToFront();
        songNameSlide = (TextView) rootView.findViewById(R.id.SongNameSlide);
        artistNameSlide = (TextView) rootView.findViewById(R.id.ArtistNameSlide);
        collapsedSlideImage = (CircleImageView) rootView.findViewById(R.id.collapsed_slide_image);
        songProgressBar = (ProgressBar) rootView.findViewById(R.id.song_progress_bar);
        songBufferProgress = (ProgressBar) rootView.findViewById(R.id.songBufferProgress);
        songBufferProgressBig = (ProgressBar) rootView.findViewById(R.id.songBufferProgressBig);

        /* Tint the shuffle and repeat icons by their saved state */
        if (musicController.getShuffleStatus()) {
            shuffleSong.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            shuffleSong.setColorFilter(getResources().getColor(R.color.rzmlal), PorterDuff.Mode.MULTIPLY);
        }

        if (musicController.getRepeatStatus()) {
            repeatSong.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            repeatSong.setColorFilter(getResources().getColor(R.color.rzmlal), PorterDuff.Mode.MULTIPLY);
        }

        // With the service running, a tap only broadcasts a play/pause toggle. Otherwise it starts
        // playback of the saved queue at the saved index. Either way the button stays unclickable
        // until showPlayIcon or showPauseIcon resets it.
        songButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity == null) return;

                if (isServiceRunning(MediaPlayerService.class)) {
                    // The isEnabled check lets disableSongButton block this path, on top of a
                    // disabled view not delivering clicks.
                    if (songButton.isEnabled()) {
                        getActivity().sendBroadcast(new Intent("audio.extrabass.player.ACTION_PLAY_SLIDE_PLAY_PAUSE"));
                        songButton.setClickable(false);
                    }
                } else {
                    if (songButton.isEnabled()) {
                        // Passes the saved index, the whole saved list and the song at that index.
                        // A saved index outside the list makes get throw before playSongs runs.
                        baseActivity.playSongs(musicController.getAudioIndex(), musicController.getAudioArrayList(), musicController.getAudioArrayList().get(musicController.getAudioIndex()));
                        songButton.setClickable(false);
                    }
                }
            }
        });

        // Same flow as songButton, for the expanded floating button. Each button turns off only
        // its own clickability.
        playPauseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity == null) return;

                if (isServiceRunning(MediaPlayerService.class)) {
                    if (playPauseImage.isEnabled()) {
                        getActivity().sendBroadcast(new Intent("audio.extrabass.player.ACTION_PLAY_SLIDE_PLAY_PAUSE"));
                        playPauseImage.setClickable(false);
                    }
                } else {
                    if (playPauseImage.isEnabled()) {

                        baseActivity.playSongs(musicController.getAudioIndex(), musicController.getAudioArrayList(), musicController.getAudioArrayList().get(musicController.getAudioIndex()));
                        playPauseImage.setClickable(false);
                    }
                }
            }
        });

        // Next and previous are fire-and-forget broadcasts. They are sent only while the fragment
        // has an activity.
        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentNext = new Intent("audio.extrabass.player.ACTION_PLAY_NEXT");
                if (getActivity() == null) {
                    return;
                }
                getActivity().sendBroadcast(intentNext);
            }
        });

        previousImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentPrevious = new Intent("audio.extrabass.player.ACTION_PLAY_PREVIOUS");
                if (getActivity() == null) {
                    return;
                }
                getActivity().sendBroadcast(intentPrevious);
            }
        });

        // Shuffle and repeat taps go through the public toggle methods, so the saved flag and the
        // icon tint change together.
        shuffleSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleShuffle();
            }
        });
        repeatSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRepeat();
            }
        });
        // Opens the queue screen with a slide transition. overridePendingTransition applies only
        // when an activity is present.
        playQueue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), QueuePlaylist.class));
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        });

        // Builds a new popup on every tap. Each item is handled by comparing its title with string
        // resources, and every item acts on the song at the saved queue index, not on currentSong.
        overflowMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(getContext(), overflowMenu);
                popupMenu.getMenuInflater().inflate(R.menu.overflow_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Items are told apart by title text, not by menu id, so renaming one of
                        // these string resources without the menu breaks the match and the tap
                        // silently does nothing.
                        if (item.getTitle().equals(getString(R.string.fnelcn))) {
                            Intent intent = new Intent(getContext(), SongLyricsActivity.class);
                            Bundle bundle = new Bundle();
                            if ((BaseActivity) getActivity() == null) {
                                return true;
                            }
                            // The saved Song is cast to Serializable and wrapped in a Bundle under
                            // "SongInfoModelObj", inside the "SongDetails" extra, so the receiving
                            // activity must read those two keys.
                            bundle.putSerializable("SongInfoModelObj", (Serializable) musicController.getAudioArrayList().get(musicController.getAudioIndex()));
                            intent.putExtra("SongDetails", bundle);
                            getActivity().startActivity(intent);
                        } else if (item.getTitle().equals(getString(R.string.pbagjoi))) {
                            if (getActivity() == null || !isAdded()) {
                                return true;
                            }
                            // Any exception from reading the saved song or building the content
                            // Uri falls through to the single toast below.
                            try {
                                Song song = musicController.getAudioArrayList().get(musicController.getAudioIndex());
                                String data = song.getData();
                                // Paths starting with "http" are streams with no local file to
                                // share, so only a toast is shown.
                                if (data.startsWith("http")) {
                                    Toast.makeText(getContext(), getString(R.string.dxoxxjep), Toast.LENGTH_SHORT).show();
                                } else {
                                    // The empty Uri stays in place only when there is no Context.
                                    // Otherwise FileProvider replaces it.
                                    Uri uri = Uri.parse("");
                                    // The file is the song at the saved index, as in the http check above.
                                    File file = new File(data);

                                    if (getContext() != null) {
                                        // FileProvider.getUriForFile throws
                                        // IllegalArgumentException for a file outside the paths
                                        // configured for this authority, and that is caught below
                                        // as a share failure.
                                        uri = FileProvider.getUriForFile(getContext(),
                                                "audio.extrabass.player.provider", file);
                                    }

                                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    sharingIntent.setDataAndType(uri, "audio/*");
                                    // The read grant lets the receiving app open the content Uri
                                    // without storage permission.
                                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    if (getActivity() != null) {
                                        getActivity().startActivity(Intent.createChooser(sharingIntent, "Share audio File"));
                                    }
                                }
                            } catch (Exception e) {
                                Toast.makeText(getContext(), "Unable to share audio file", Toast.LENGTH_SHORT).show();
                            }
                        } else if (item.getTitle().equals(getString(R.string.lafmqo))) {
                            // Equalizer choice 1 opens the app's own equalizer screen. Any other
                            // value goes to a system audio effect panel.
                            if (musicController.getEqualizerChoice() == 1) {
                                startActivity(new Intent(getActivity(), MusicanaEqualizer.class));
                            } else {
                                Intent eqIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                                // The audio session id is attached only when the service, its
                                // instance and its MediaPlayer all exist, so the panel can open
                                // without a bound session.
                                if (isServiceRunning(MediaPlayerService.class) && MediaPlayerService.instance != null
                                        && MediaPlayerService.instance.mediaPlayer != null) {
                                    eqIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, MediaPlayerService.instance.mediaPlayer.getAudioSessionId());
                                }
                                // resolveActivity is null when no installed app handles the effect
                                // panel, and then a toast is shown instead of starting an activity
                                // that would fail.
                                if (getActivity() != null && eqIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    eqIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getActivity().getPackageName());
                                    startActivityForResult(eqIntent, 12345);
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.uiyvscd), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (item.getTitle().equals(getString(R.string.cibrhtjzc))) {
                            // Only one song, the one at the saved index, is ever wrapped in the
                            // list passed to the dialogs.
                            Song song = musicController.getAudioArrayList().get(musicController.getAudioIndex());
                            String data = song.getData();

                            // Streamed songs go to the favourites dialog, local songs to the
                            // playlist picker, each with the song at the saved index.
                            if (data.startsWith("http")) {
                                ArrayList<Song> songList = new ArrayList<>();
                                songList.add(song);
                                new SongActions(getContext()).showFavouritesDialog(songList, musicController);
                            } else {
                                SongActions ls = new SongActions(getContext());
                                ArrayList<Song> songList = new ArrayList<>();
                                ArrayList<Integer> arrayList = new ArrayList<>();
                                songList.add(song);
                                // The picker gets the playlists from getPlaylistsWithOneDefault
                                // together with the one-song list.
                                ls.showPlaylistPickerSimple(songList, ls.getPlaylistsWithOneDefault(), true);
                            }
                        } else if (item.getTitle().equals(getString(R.string.zmzhtcuo))) {
                            // Looks up the artist by the saved song's artist name. A match opens
                            // the artist screen with its id, name, album count and track count.
                            ArtistInfo artistInfo = null;
                            if (getActivity() != null) {
                                artistInfo = ((BaseActivity) getActivity()).findArtistByName(musicController.getAudioArrayList().get(musicController.getAudioIndex()).getArtistName());
                            }
                            if (artistInfo != null) {
                                Intent intent = new Intent(getContext(), ArtistSong.class);
                                intent.putExtra("artist_id", artistInfo.getArtistID());
                                intent.putExtra("artist_name", artistInfo.getArtistsName());
                                intent.putExtra("artist_albums", artistInfo.getArtistAlbums());
                                intent.putExtra("artist_tracks", artistInfo.getArtistTracks());
                                startActivity(intent);
                            } else {
                                // With no match, the song's own artist id and name open
                                // NewSongsAll. The art extra is a fixed image address with the
                                // artist id placed just before ".jpg".
                                final Song song1 = musicController.getAudioArrayList().get(musicController.getAudioIndex());
                                Intent intent = new Intent(getContext(), NewSongsAll.class);
                                intent.putExtra("ArtistsID", song1.getArtistID());
                                intent.putExtra("ArtistsName", song1.getArtistName());
                                intent.putExtra("ArtistsArt", "https://y.gtimg.cn/music/photo_new/T001R500x500M000" + song1.getArtistID() + ".jpg");
                                startActivity(intent);
                            }
                        } else if (item.getTitle().equals(getString(R.string.pqvhdd))) {
                            // Album lookup is by the saved song's album name. No match opens
                            // nothing, and an IllegalArgumentException from the lookup shows a
                            // toast.
                            AlbumInfo albumInfo = null;
                            String albumName = musicController.getAudioArrayList().get(musicController.getAudioIndex()).getAlbum();
                            if (getActivity() != null) {
                                try {
                                    albumInfo = ((BaseActivity) getActivity()).findAlbumByName(albumName);
                                    if (albumInfo != null) {
                                        final Intent intent = new Intent(getContext(), AlbumsSong.class);
                                        intent.putExtra("album_id", albumInfo.getAlbumId());
                                        intent.putExtra("total_songs", albumInfo.getTotalSongs());
                                        intent.putExtra("artist_name", albumInfo.getArtistname());
                                        intent.putExtra("album_name", albumInfo.getAlbumName());
                                        intent.putExtra("album_art", albumInfo.getAlbumArt());
                                        startActivity(intent);
                                    }
                                } catch (IllegalArgumentException e) {
                                    Toast.makeText(getContext(), getString(R.string.aklvymi), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Returns true for every item, matched or not, which marks the click as
                        // handled.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });

        // Collapsing the panel is left to whoever receives the slide-down broadcast. The fragment
        // itself hides nothing here.
        downArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().sendBroadcast(new Intent("audio.extrabass.player.ACTION_SLIDE_DOWN"));
                }
            }
        });

        // Programmatic updates from the progress loop also reach onProgressChanged, but only user
        // drags send a seek broadcast.
        circularSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs before the fromUser test, so the first update from the progress loop is
                // what first makes the bar draggable.
                circularSeekBar.setEnabled(true);
                if (!fromUser) {
                    return;
                }
                if ((BaseActivity) getActivity() == null || !isAdded()) {
                    return;
                }
                // The value is in seconds, on the scale the loop set with duration / 1000, so the
                // receiver gets seconds in "Progress".
                int howMuchChange = circularSeekBar.getProgress();
                Intent intent = new Intent("audio.extrabass.player.ACTION_PLAY_SEEKBAR");
                intent.putExtra("Progress", howMuchChange);
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the self-reposting loop. Without it the Runnable would keep touching views and the
        // MediaPlayer after the fragment is gone.
        mHandler.removeCallbacks(progressRunnable);
    }

    /**
     * slideOffset runs from 0 (collapsed) to 1 (expanded). Collapsed-bar views get alpha 1 -
     * offset and expanded views get alpha offset. Example: 0.25 gives the collapsed views 0.75 and
     * the expanded ones 0.25, and queue and overflow stay unclickable.
     */
    public void fadeViews(float slideOffset) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        songNameSlide.setAlpha(1 - slideOffset);
        artistNameSlide.setAlpha(1 - slideOffset);
        songButton.setAlpha(1 - slideOffset);
        collapsedSlideImage.setAlpha(1 - slideOffset);
        songProgressBar.setAlpha(1 - slideOffset);
        songBufferProgress.setAlpha(1 - slideOffset);

        // Expanded views are made VISIBLE on every call, even at offset 0, where they stay present
        // but fully transparent.
        fullSongName.setVisibility(View.VISIBLE);
        fullSongName.setAlpha(slideOffset);
        fullArtistName.setVisibility(View.VISIBLE);
        fullArtistName.setAlpha(slideOffset);
        nowPlayingText.setVisibility(View.VISIBLE);
        nowPlayingText.setAlpha(slideOffset);
        downArrow.setVisibility(View.VISIBLE);
        downArrow.setAlpha(slideOffset);
        overflowMenu.setVisibility(View.VISIBLE);
        overflowMenu.setAlpha(slideOffset);
        playQueue.setVisibility(View.VISIBLE);
        playQueue.setAlpha(slideOffset);
        // Uses exact float equality, so the two buttons become clickable only when the caller
        // passes exactly 1f. Offsets like 0.999 leave them disabled.
        if (slideOffset == 1f) {
            overflowMenu.setClickable(true);
            playQueue.setClickable(true);
        } else {
            overflowMenu.setClickable(false);
            playQueue.setClickable(false);
        }
    }

    /**
     * Restores the panel from saved state: shows the saved song, then sets the play/pause icons
     * from the service's state and starts the progress loop if needed.
     */
    @Override
    public void onResume() {
        super.onResume();
        /* Any failure while restoring the current song and play state is ignored */
        try {
            if (musicController.getAudioArrayList() != null) {

                int songIndex = musicController.getAudioIndex();
                songList = musicController.getAudioArrayList();
                // A missing index or a list shorter than the index throws here, and the catch
                // below swallows it, leaving the views as they were.
                currentSong = songList.get(songIndex);
                updateSongInfo(currentSong);

                // With no service, the song info stays updated but the icons are left as they are
                // and no progress loop starts.
                if (!isServiceRunning(MediaPlayerService.class)) {
                    return;
                }

                // Reads the service's static instance. If it is null despite a running service,
                // the NullPointerException ends in the empty catch.
                if (MediaPlayerService.instance.isPlaying()) {
                    if (!progressStarted) {
                        // Starting only when progressStarted is false keeps every resume after the
                        // first from rebuilding the loop, since startProgress would cancel and
                        // replace it.
                        startProgress(MediaPlayerService.instance.mediaPlayer);
                    }
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }
                    // The same drawables as showPauseIcon, but the spinners and clickability are
                    // left unchanged here.
                    songButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pqfvpxkjiyqnpaqb));
                    playPauseImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.iqvyxlxzfqpag));
                } else {
                    if (getActivity() == null || !isAdded()) {
                        return;
                    }
                    songButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.rlsbfzldedfwjtshyqv));
                    playPauseImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lhtwfqheeeokdfly));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Flips the saved repeat flag, shows a toast and sets the icon to white when on or to the
     * rzmlal colour when off. Unlike toggleShuffle, it leaves shuffle as it is.
     */
    public void toggleRepeat() {
        if (musicController.getRepeatStatus()) {
            Toast.makeText(getContext(), "Repeat off", Toast.LENGTH_SHORT).show();
            musicController.setRepeatStatus(false);
            repeatSong.setColorFilter(getResources().getColor(R.color.rzmlal), PorterDuff.Mode.MULTIPLY);
        } else {
            Toast.makeText(getContext(), "Repeat on", Toast.LENGTH_SHORT).show();
            musicController.setRepeatStatus(true);
            repeatSong.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Together with enableSongButton, this lets outside code gate only the collapsed-bar button. A
     * disabled view gets no clicks, so the listener cannot send a command.
     */
    public void disableSongButton() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        songButton.setEnabled(false);
    }

    public void enableSongButton() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        songButton.setEnabled(true);
    }

    /**
     * Sets both the collapsed and the expanded name and artist labels at once, then starts three
     * separate Glide loads of the same artwork for the circular cover, the background and the
     * collapsed thumbnail. A null song changes nothing.
     */
    public void updateSongInfo(final Song song) {
        if (song != null) {
            songNameSlide.setText(song.getSongName());
            artistNameSlide.setText(song.getArtistName());
            fullSongName.setText(song.getSongName());
            fullArtistName.setText(song.getArtistName());

            if (getActivity() != null) {
                // submit() runs the load without a view target, so the listener is what puts the
                // bitmap on circularImage and starts the tinting.
                Glide.with(getActivity())
                        .asBitmap()
                        .load(song.getAlbumIDArtwork())
                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.jyiolhfpqwatfkvb))
                        .listener(new RequestListener<Bitmap>() {

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e,
                                             Object model,
                                             Target<Bitmap> target,
                                             boolean isFirstResource) {
                                // On failure, loads a local file whose name is the album and
                                // artist joined with ".jpg". Example: album "Blue" and artist
                                // "Kai" give Album_Art/BlueKai.jpg under albumArtDirectory. It is
                                // skipped when the fragment is no longer added.
                                if (isAdded())
                                    Glide.with(getActivity())
                                            .asBitmap()
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.jyiolhfpqwatfkvb))
                                            .load(new File(albumArtDirectory + "/Album_Art", song.getAlbum() + song.getArtistName() + ".jpg").getAbsolutePath())
                                            .into(circularImage);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource,
                                             Object model,
                                             Target<Bitmap> target,
                                             DataSource dataSource,
                                             boolean isFirstResource) {
                                circularImage.setImageBitmap(resource);
                                // Palette analyses the bitmap off the UI thread and calls
                                // onGenerated on the main thread, so the tint is applied a moment
                                // after the cover appears.
                                Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                                    @Override
                                    public void onGenerated(@NonNull Palette palette) {

                                        Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                                        // When no vibrant colour is found, the play button and
                                        // seek bar fall back to white, so a previous song's tint
                                        // does not remain.
                                        if (vibrantSwatch == null) {
                                            playPauseImage.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                                            circularSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                                            // SRC_ATOP replaces the thumb's colour while keeping
                                            // its shape. MULTIPLY on the button and track blends
                                            // the tint with the existing colours.
                                            circularSeekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                                            return;
                                        }
                                        playPauseImage.setColorFilter(vibrantSwatch.getRgb(), PorterDuff.Mode.MULTIPLY);
                                        circularSeekBar.getProgressDrawable().setColorFilter(vibrantSwatch.getRgb(), PorterDuff.Mode.MULTIPLY);
                                        circularSeekBar.getThumb().setColorFilter(vibrantSwatch.getRgb(), PorterDuff.Mode.SRC_ATOP);
                                    }
                                });
                                return true;
                            }
                        })
                        .submit();

                if (getActivity() != null) {
                    // Background copy of the art with a 500 ms cross-fade option and the same
                    // local-file fallback into backgroundImage. Its listener sets the bitmap
                    // itself.
                    Glide.with(getActivity())
                            .asBitmap()
                            .load(song.getAlbumIDArtwork())
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .transition(BitmapTransitionOptions.withCrossFade(500))
                            .listener(new RequestListener<Bitmap>() {

                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e,
                                                 Object model,
                                                 Target<Bitmap> target,
                                                 boolean isFirstResource) {
                                    if (isAdded())
                                        Glide.with(getActivity())
                                                .asBitmap()
                                                .apply(new RequestOptions()
                                                        .placeholder(R.drawable.jyiolhfpqwatfkvb))
                                                .load(new File(albumArtDirectory + "/Album_Art",
                                                        song.getAlbum() + song.getArtistName() + ".jpg").getAbsolutePath())
                                                .into(backgroundImage);
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource,
                                                 Object model,
                                                 Target<Bitmap> target,
                                                 DataSource dataSource,
                                                 boolean isFirstResource) {
                                    backgroundImage.setImageBitmap(resource);

                                    return true;
                                }
                            })
                            .submit();
                    if (getActivity() != null) {
                        // Third load, for the collapsed-bar thumbnail. Unlike the other two, it
                        // applies no disk cache option, and its fallback targets
                        // collapsedSlideImage.
                        Glide.with(getActivity())
                                .asBitmap()
                                .load(song.getAlbumIDArtwork())
                                .listener(new RequestListener<Bitmap>() {

                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e,
                                                     Object model,
                                                     Target<Bitmap> target,
                                                     boolean isFirstResource) {
                                        if (isAdded())
                                            Glide.with(getActivity())
                                                    .asBitmap()
                                                    .apply(new RequestOptions()
                                                            .placeholder(R.drawable.jyiolhfpqwatfkvb))
                                                    .load(new File(albumArtDirectory + "/Album_Art",
                                                            song.getAlbum() + song.getArtistName() + ".jpg").getAbsolutePath())
                                                    .into(collapsedSlideImage);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource,
                                                     Object model,
                                                     Target<Bitmap> target,
                                                     DataSource dataSource,
                                                     boolean isFirstResource) {
                                        collapsedSlideImage.setImageBitmap(resource);
                                        return false;
                                    }
                                })
                                .submit();
                    }
                }
            }
        }
    }
    /**
     * Turning shuffle on also turns repeat off, shows a toast for each change and greys the repeat
     * icon. Turning shuffle off leaves repeat unchanged.
     */
    public void toggleShuffle() {
        if (musicController.getShuffleStatus()) {
            Toast.makeText(getContext(), "Shuffle off", Toast.LENGTH_SHORT).show();
            musicController.setShuffleStatus(false);
            shuffleSong.setColorFilter(getResources().getColor(R.color.rzmlal), PorterDuff.Mode.MULTIPLY);
        } else {
            Toast.makeText(getContext(), "Shuffle on", Toast.LENGTH_SHORT).show();
            Toast.makeText(getContext(), "Repeat off", Toast.LENGTH_SHORT).show();
            musicController.setShuffleStatus(true);
            musicController.setRepeatStatus(false);
            shuffleSong.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            repeatSong.setColorFilter(getResources().getColor(R.color.rzmlal), PorterDuff.Mode.MULTIPLY);
        }
    }
}
