/*
 * Runs the sliding now-playing panel. onCreateView inflates the layout, hides the controls that
 * belong only to the expanded panel, and wires the buttons to broadcast actions, preference
 * toggles or activity launches. The host calls applySlideOffset as the panel moves; it cross-fades
 * the collapsed-bar views out and the expanded views in. Playback state comes from outside the
 * fragment: a running MediaPlayerService is detected through ActivityManager, and the queue and
 * index are read from AppPreferences. showPlayState, showPauseState, startProgressUpdates and the
 * song-button enable hooks are public for the host to call. bindSong fills in the titles and
 * starts three Glide artwork loads, each falling back to a local album-art file, and the first one
 * also tints the controls with Palette.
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
import android.support.v7.graphics.Palette;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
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

/**
 * View fields are assigned only in onCreateView and stay null before that. This is why the public
 * hooks check isAdded and getActivity, and some also check a field for null, before touching any
 * view.
 */
public class NowPlayingFragment3 extends Fragment {

    /**
     * songButton is public so the host can reach the collapsed-bar toggle directly.
     * disableSongButton and enableSongButton flip its enabled flag, and its click listener checks
     * that flag before acting.
     */
    public ImageView songButton;
    private TextView fullSongName, fullArtistName;
    private ImageView previousImage, repeatSong, shuffleSong, overflowMenu;
    private ImageView downArrow, playQueue;
    private TextView nowPlaying;
    private TextView songNameSlide, artistNameSlide;
    public FloatingActionButton playpauseImage;
    private CircleImageView collapsedSlideImage;
    private ProgressBar songProgressBar;
    /**
     * These are public so outside code can show the buffering spinners. showPlayState and
     * showPauseState hide both of them again.
     */
    public ProgressBar songBufferProgress, songBufferProgressBig;

    private ImageView nextImage, circularImage;
    private TextView durationTimer, maxDuration;
    /**
     * The loop posts itself again every second. Any running copy must be removed before it is
     * replaced, and again in onDestroy.
     */
    private Runnable progressRunnable;
    /**
     * The Handler is created with the looper of the thread that constructs the fragment, and the
     * progress loop runs on that thread.
     */
    private Handler mHandler = new Handler();
    private SeekBar circularSeekBar;
    /**
     * Holds the player's length in milliseconds. For example, 245000 becomes a bar maximum of 245
     * seconds in the progress loop.
     */
    private long duration;
    public ImageView backgroundImage;
    public View dragView;

    private Song currentSong;
    /**
     * Becomes true after the first tick of the progress loop. After that, onResume does not start
     * another loop.
     */
    private boolean progressStarted = false;
    private Boolean flag = false;
    private AppPreferences musicHelper;
    /**
     * onResume replaces this list with the queue stored in AppPreferences.
     */
    private ArrayList<Song> songList = new ArrayList<>();
    /**
     * Root of the app's folder on external storage. bindSong looks in its Album_Art subfolder when
     * a remote artwork load fails.
     */
    private String musicanaDirectory = Environment.getExternalStorageDirectory() + File.separator + "Musicana";

    /**
     * Matches serviceClass by fully qualified name against each running service reported by
     * ActivityManager. It returns false when the fragment is detached, so callers treat a detached
     * fragment the same as a stopped service.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        if (isAdded() && getActivity() != null) {
            ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every running service, with no limit on the list length.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static NowPlayingFragment3 newInstance() {
        return new NowPlayingFragment3();
    }

    /**
     * Hides both buffering spinners, makes both toggle buttons clickable again and sets one pair
     * of icons. showPauseState does the same steps with the other icon pair.
     */
    public void showPlayState() {
        if (getActivity() != null && isAdded()) {
            songBufferProgress.setVisibility(View.GONE);
            songBufferProgressBig.setVisibility(View.GONE);
            // The click listeners turn clickability off after sending a command. Turning it back
            // on here is what allows the next tap once the host reports the new state.
            songButton.setClickable(true);
            playpauseImage.setClickable(true);
            songButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pqfvpxkjiyqnpaqb));
            playpauseImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.iqvyxlxzfqpag));
        }
    }

    /**
     * Mirrors showPlayState with the second icon pair. onResume chooses between the same two pairs
     * based on MediaPlayerService.instance.isPlaying().
     */
    public void showPauseState() {
        if (getActivity() != null && isAdded()) {
            songBufferProgress.setVisibility(View.GONE);
            songBufferProgressBig.setVisibility(View.GONE);
            songButton.setClickable(true);
            playpauseImage.setClickable(true);
            songButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.rlsbfzldedfwjtshyqv));
            playpauseImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lhtwfqheeeokdfly));
        }
    }

    /**
     * Starts a loop on mHandler that ticks once a second. Each tick reads the position from the
     * given MediaPlayer and updates both progress bars and the elapsed-time label. The loop keeps
     * that player reference, so a new player needs a new call.
     */
    public void startProgressUpdates(final MediaPlayer mediaPlayer) {
        if (getActivity() != null && isAdded()) {
            // The duration is read once, here. The runnable reuses it on every tick instead of
            // asking the player again.
            duration = mediaPlayer.getDuration();
            maxDuration.setText(String.valueOf(TimeFormatter.formatDuration(duration)));
            mHandler.removeCallbacks(progressRunnable); // one loop at a time
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    // Both bars count in whole seconds. With duration 245000 and a position of
                    // 61500 ms, the maxima are 245 and the current position becomes 61.
                    circularSeekBar.setMax((int) duration / 1000);
                    int mCurrentPosition = mediaPlayer.getCurrentPosition() / 1000;
                    songProgressBar.setMax((int) (duration / 1000));
                    circularSeekBar.setProgress(mCurrentPosition);

                //animate the progress bar towards the current position
                ObjectAnimator animation = ObjectAnimator.ofInt(songProgressBar, "progress", mCurrentPosition);
                // Three seconds is longer than the one-second tick, so each new animation starts
                // while the previous one is still running.
                animation.setDuration(3000); // 3 seconds
                animation.setInterpolator(new DecelerateInterpolator());
                animation.start();

                // formatDuration receives raw milliseconds here, the same unit that is passed for
                // maxDuration above.
                durationTimer.setText(TimeFormatter.formatDuration(mediaPlayer.getCurrentPosition()));
                // Posting itself again keeps the loop alive. In this class it stops only through
                // removeCallbacks, either in the next startProgressUpdates call or in onDestroy.
                mHandler.postDelayed(this, 1000);
                // The flag is set inside run, so it becomes true only once a tick has actually
                // executed.
                progressStarted = true;
            }
        };
            if (getActivity() != null && isAdded()) {
                // runOnUiThread runs the first tick at once when called on the UI thread;
                // otherwise it posts the tick to that thread.
                getActivity().runOnUiThread(progressRunnable);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.now_playing_screen_4, container, false);
        // The inflated root is exposed as dragView so the host can use the whole panel.
        dragView = rootView;
        // AppPreferences supplies the queue, the current index, the shuffle and repeat flags, and
        // the equalizer choice used throughout the fragment.
        musicHelper = new AppPreferences(getContext());

        // The expanded-only controls start gone, fully transparent and unclickable.
        // applySlideOffset shows and fades them in, and enables clicks only when the panel is
        // fully open.
        playQueue = rootView.findViewById(R.id.playQueue);
        playQueue.setVisibility(View.GONE);
        playQueue.setAlpha(0f);
        playQueue.setClickable(false);

        overflowMenu = rootView.findViewById(R.id.overflow_menu);
        overflowMenu.setVisibility(View.GONE);
        overflowMenu.setAlpha(0f);
        overflowMenu.setClickable(false);

        nowPlaying = rootView.findViewById(R.id.nowPlaying);

        downArrow = rootView.findViewById(R.id.downArrow);
        downArrow.setVisibility(View.GONE);
        downArrow.setAlpha(0f);
        // INVISIBLE, unlike GONE, keeps the title's layout space, so the surrounding views do not
        // shift when it fades in.
        nowPlaying.setVisibility(View.INVISIBLE);
        nowPlaying.setAlpha(0f);

        backgroundImage = rootView.findViewById(R.id.background_image);

        shuffleSong = rootView.findViewById(R.id.shuffleSong);
        repeatSong = rootView.findViewById(R.id.repeatSong);
        nextImage = rootView.findViewById(R.id.nextImage);
        previousImage = rootView.findViewById(R.id.previousImage);
        durationTimer = rootView.findViewById(R.id.durationTimer);
        maxDuration = rootView.findViewById(R.id.maxDuration);

        circularImage = rootView.findViewById(R.id.circularImage);
        circularImage.setAlpha(0.0f); //initially alpha is set to zero, will be increased later.

        circularSeekBar = rootView.findViewById(R.id.circularSeekBar);
        // The seek bar stays disabled until its first progress change. onProgressChanged enables
        // it on any change, including the setProgress calls from the progress loop.
        circularSeekBar.setEnabled(false);

        //these start hidden as well.
        fullSongName = rootView.findViewById(R.id.fullSongName);
        fullArtistName = rootView.findViewById(R.id.fullArtistName);

        fullSongName.setVisibility(View.INVISIBLE);
        fullArtistName.setVisibility(View.INVISIBLE);

        songButton = rootView.findViewById(R.id.songButton);
        playpauseImage = rootView.findViewById(R.id.playpauseImage);
        // Draws the floating button above any overlapping siblings in the layout.
        playpauseImage.bringToFront();

        songNameSlide = rootView.findViewById(R.id.SongNameSlide);
        artistNameSlide = rootView.findViewById(R.id.ArtistNameSlide);

        collapsedSlideImage = rootView.findViewById(R.id.collapsed_slide_image);
        songProgressBar = rootView.findViewById(R.id.song_progress_bar);

        songBufferProgress = rootView.findViewById(R.id.songBufferProgress);
        songBufferProgressBig = rootView.findViewById(R.id.songBufferProgressBig);

        // The tint scheme is white when a mode is on and the rzmlal color when it is off, both
        // multiplied into the icon. toggleShuffle and toggleRepeat reuse the same scheme.
        if (musicHelper.getShuffleStatus()) {
            shuffleSong.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            shuffleSong.setColorFilter(getResources().getColor(R.color.rzmlal), PorterDuff.Mode.MULTIPLY);
        }

        if (musicHelper.getRepeatStatus()) {
            repeatSong.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        } else {
            repeatSong.setColorFilter(getResources().getColor(R.color.rzmlal), PorterDuff.Mode.MULTIPLY);
        }

        // If the service is running, the listener sends the play/pause broadcast. Otherwise it
        // asks BaseActivity to start the saved queue at the saved index. Either way the button
        // becomes unclickable until showPlayState or showPauseState re-arms it. When the button
        // has been disabled through disableSongButton, the tap does nothing.
        songButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity mainActivity = (BaseActivity) getActivity();
                if (mainActivity == null) return;
                if (isServiceRunning(MediaPlayerService.class)) {
                    if (songButton.isEnabled()) {
                        getActivity().sendBroadcast(new Intent("audio.extrabass.player.ACTION_PLAY_SLIDE_PLAY_PAUSE"));
                        songButton.setClickable(false);
                    }
                } else {
                    if (songButton.isEnabled()) {
                        // The saved index must lie inside the saved list. For example, index 3 in
                        // a three-song list throws IndexOutOfBoundsException here, and nothing
                        // catches it.
                        mainActivity.playSongs(musicHelper.getAudioIndex(), musicHelper.getAudioArrayList(), musicHelper.getAudioArrayList().get(musicHelper.getAudioIndex()));
                        songButton.setClickable(false);
                    }
                }
            }
        });

        // Same flow as songButton, with an extra isAdded check before any work is done.
        playpauseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity mainActivity = (BaseActivity) getActivity();
                if (mainActivity == null) return;
                if (getActivity() != null && isAdded()) {
                    if (isServiceRunning(MediaPlayerService.class)) {
                        if (playpauseImage.isEnabled()) {
                            getActivity().sendBroadcast(new Intent("audio.extrabass.player.ACTION_PLAY_SLIDE_PLAY_PAUSE"));
                            playpauseImage.setClickable(false);
                        }
                    } else {
                        if (playpauseImage.isEnabled()) {
                            mainActivity.playSongs(musicHelper.getAudioIndex(), musicHelper.getAudioArrayList(), musicHelper.getAudioArrayList().get(musicHelper.getAudioIndex()));
                            playpauseImage.setClickable(false);
                        }
                    }
                }
            }
        });

        nextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next and previous only broadcast an action string. Whatever registers for that
                // action does the skipping.
                Intent broadcastIntent = new Intent("audio.extrabass.player.ACTION_PLAY_NEXT");
                if (getActivity() != null) {
                    getActivity().sendBroadcast(broadcastIntent);
                }
            }
        });

        previousImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent broadcastIntent = new Intent("audio.extrabass.player.ACTION_PLAY_PREVIOUS");
                if (getActivity() != null) {
                    getActivity().sendBroadcast(broadcastIntent);
                }
            }
        });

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

        overflowMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the overflow icon and built from the overflow_menu
                // resource.
                PopupMenu popup = new PopupMenu(getContext(), overflowMenu);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.overflow_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Menu actions are matched by title text against string resources, so the
                        // titles in the menu XML must equal those strings.
                        if (item.getTitle().equals(getString(R.string.fnelcn))) {
                            // The current Song travels as a Serializable under SongInfoModelObj,
                            // inside a Bundle stored under SongDetails. SongLyricsActivity must
                            // read both keys.
                            Intent intent = new Intent(getContext(), SongLyricsActivity.class);
                            Bundle bundle = new Bundle();
                            BaseActivity mainActivity = (BaseActivity) getActivity();
                            if (mainActivity != null) {
                                bundle.putSerializable("SongInfoModelObj", (Serializable) musicHelper.getAudioArrayList().get(musicHelper.getAudioIndex()));
                                intent.putExtra("SongDetails", bundle);
                                getActivity().startActivity(intent);
                            }

                        } else if (item.getTitle().equals(getString(R.string.pbagjoi))) {
                            if (getActivity() != null && isAdded()) {
                                try {
                                    Song data = musicHelper.getAudioArrayList().get(musicHelper.getAudioIndex());
                                    // Data starting with http is treated as a stream with no local
                                    // file, so only a toast is shown.
                                    if (data.getData().startsWith("http")) {
                                        Toast.makeText(getContext(), getString(R.string.dxoxxjep), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Uri audioUri = Uri.parse("");
                                        File audioFile = new File(data.getData());
                                        if (getContext() != null) {
                                            // The authority must match a FileProvider declared by
                                            // the app whose paths cover this file. Otherwise
                                            // getUriForFile throws, and the catch below shows the
                                            // failure toast.
                                            audioUri = FileProvider.getUriForFile(getContext(), "audio.extrabass.player.provider", audioFile);
                                        }

                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, audioUri);
                                        shareIntent.setDataAndType(audioUri, "audio/*");
                                        // The read grant lets the app chosen in the chooser open
                                        // the content URI.
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        if (getActivity() != null) {
                                            getActivity().startActivity(Intent.createChooser(shareIntent, "Share audio File"));
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception in the share path ends here, including a stale
                                    // queue index.
                                    Toast.makeText(getContext(), "Unable to share audio file", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (item.getTitle().equals(getString(R.string.lafmqo))) {
                            // An equalizer choice of 1 opens the in-app MusicanaEqualizer. Any
                            // other value goes to the system audio-effect panel.
                            if (musicHelper.getEqualizerChoice() == 1) {
                                startActivity(new Intent(getActivity(), MusicanaEqualizer.class));

                            } else {
                                Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                                // The audio session id is attached only when the service and its
                                // player exist, so the panel can target that player's session.
                                if (isServiceRunning(MediaPlayerService.class) && MediaPlayerService.instance != null
                                        && MediaPlayerService.instance.mediaPlayer != null) {
                                    intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, MediaPlayerService.instance.mediaPlayer.getAudioSessionId());
                                }
                                // resolveActivity checks that some installed app handles the panel
                                // intent. If none does, a toast is shown instead of launching.
                                if (getActivity() != null && intent.resolveActivity(getActivity().getPackageManager()) != null) {
                                    intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getActivity().getPackageName());
                                    startActivityForResult(intent, 12345);
                                } else {
                                    Toast.makeText(getActivity(), getString(R.string.uiyvscd), Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else if (item.getTitle().equals(getString(R.string.cibrhtjzc))) {
                            Song data = musicHelper.getAudioArrayList().get(musicHelper.getAudioIndex());
                            // Stream songs go to the favourites dialog. Local songs go to the
                            // playlist picker, using the list returned by
                            // getPlaylistsWithOneDefault.
                            if (data.getData().startsWith("http")) {
                                ArrayList<Song> onlineSongList = new ArrayList<>();
                                onlineSongList.add(data);
                                SongActions songActions = new SongActions(getContext());
                                songActions.showFavouritesDialog(onlineSongList, musicHelper);

                            } else {
                                SongActions songActions = new SongActions(getContext());
                                ArrayList<Song> songsToAdd = new ArrayList<>();
                                ArrayList<Playlist> playlists = new ArrayList<>();
                                songsToAdd.add(data);
                                playlists = songActions.getPlaylistsWithOneDefault();
                                songActions.showPlaylistPickerSimple(songsToAdd, playlists, true);
                            }
                        } else if (item.getTitle().equals(getString(R.string.zmzhtcuo))) {
                            // The artist is looked up by name in BaseActivity's library. A match
                            // opens ArtistSong with four extras. No match opens NewSongsAll with
                            // the song's own artist ID and name, plus an image address built by
                            // appending the ID and .jpg to a fixed prefix.
                            ArtistInfo artistInfo = null;
                            BaseActivity mainActivity = (BaseActivity) getActivity();
                            if (mainActivity != null) {
                                artistInfo = mainActivity.findArtistByName(musicHelper.getAudioArrayList().get(musicHelper.getAudioIndex()).getArtistName());
                            }

                            if (artistInfo != null) {
                                Intent intent = new Intent(getContext(), ArtistSong.class);
                                intent.putExtra("artist_id", artistInfo.getArtistID());
                                intent.putExtra("artist_name", artistInfo.getArtistsName());
                                intent.putExtra("artist_albums", artistInfo.getArtistAlbums());
                                intent.putExtra("artist_tracks", artistInfo.getArtistTracks());
                                startActivity(intent);
                            } else {
                                Song data = musicHelper.getAudioArrayList().get(musicHelper.getAudioIndex());

                                Intent intent = new Intent(getContext(), NewSongsAll.class);
                                intent.putExtra("ArtistsID", data.getArtistID());
                                intent.putExtra("ArtistsName", data.getArtistName());
                                intent.putExtra("ArtistsArt", "https://y.gtimg.cn/music/photo_new/T001R500x500M000" + data.getArtistID() + ".jpg");
                                startActivity(intent);
                            }
                        } else if (item.getTitle().equals(getString(R.string.pqvhdd))) {
                            // The album is matched by name. A null result does nothing, and an
                            // IllegalArgumentException from the lookup shows a toast.
                            String albumName = musicHelper.getAudioArrayList().get(musicHelper.getAudioIndex()).getAlbum();
                            AlbumInfo albumInfo;
                            if (getActivity() != null) {
                                try {
                                    albumInfo = ((BaseActivity) getActivity()).findAlbumByName(albumName);
                                    if (albumInfo != null) {
                                        Intent intent = new Intent(getContext(), AlbumsSong.class);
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
                        // Returning true marks every click as handled, including titles that match
                        // none of the branches.
                        return true;
                    }
                });
                popup.show();

            }
        });

        downArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // The down arrow only broadcasts an action string and leaves the response to
                    // whatever registers for it.
                    getActivity().sendBroadcast(new Intent("audio.extrabass.player.ACTION_SLIDE_DOWN"));
                }
            }
        });

        playQueue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), QueuePlaylist.class));
                if (getActivity() != null) {
                    // overridePendingTransition must come right after startActivity for the
                    // right_in and left_out animations to apply to that launch.
                    getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        });

        circularSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs for programmatic changes too, so the progress loop's first setProgress
                // is what unlocks dragging.
                circularSeekBar.setEnabled(true);
                // Only user drags are broadcast. The value is in seconds because the loop sets the
                // maximum in seconds; dragging to 90 sends Progress 90.
                if (fromUser) {
                    BaseActivity mainActivity = (BaseActivity) getActivity();
                    if (mainActivity == null || !isAdded()) return;
                    int mProgress = circularSeekBar.getProgress();
                    Intent broadcastIntent = new Intent("audio.extrabass.player.ACTION_PLAY_SEEKBAR");
                    broadcastIntent.putExtra("Progress", mProgress);
                    getActivity().sendBroadcast(broadcastIntent);
                }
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
        // Without this, the self-posting runnable would keep running after the fragment is
        // destroyed and keep touching its views.
        mHandler.removeCallbacks(progressRunnable);
    }

    /**
     * slideOffset runs from 0, collapsed, to 1, expanded. At 0.25, the collapsed-bar views get
     * alpha 0.75 and the expanded views get alpha 0.25. The null check on songNameSlide skips
     * calls that arrive before onCreateView.
     */
    public void applySlideOffset(float slideOffset) {

        if (songNameSlide == null || !isAdded() || getActivity() == null)
            return;

        songNameSlide.setAlpha(1f-slideOffset);
        artistNameSlide.setAlpha(1f-slideOffset);
        songButton.setAlpha(1f-slideOffset);
        collapsedSlideImage.setAlpha(1f-slideOffset);
        songProgressBar.setAlpha(1f-slideOffset);
        songBufferProgress.setAlpha(1f-slideOffset);

        // The expanded views are made VISIBLE on every call. After the first slide they stay
        // visible and rely on alpha alone to disappear.
        fullSongName.setVisibility(View.VISIBLE);
        fullSongName.setAlpha(slideOffset);

        fullArtistName.setVisibility(View.VISIBLE);
        fullArtistName.setAlpha(slideOffset);

        nowPlaying.setVisibility(View.VISIBLE);
        nowPlaying.setAlpha(slideOffset);

        downArrow.setVisibility(View.VISIBLE);
        downArrow.setAlpha(slideOffset);

        overflowMenu.setVisibility(View.VISIBLE);
        overflowMenu.setAlpha(slideOffset);

        circularImage.setAlpha(slideOffset);

        playQueue.setVisibility(View.VISIBLE);
        playQueue.setAlpha(slideOffset);

        // The float comparison is exact. At 0.999 the overflow menu and queue button are still
        // unclickable.
        if (slideOffset == 1.0f) {
            overflowMenu.setClickable(true);
            playQueue.setClickable(true);
        }else {
            overflowMenu.setClickable(false);
            playQueue.setClickable(false);
        }
    }

    /**
     * Reloads the queue, binds the current song, then syncs the progress loop and icons with the
     * service. Any exception is swallowed; for example, an out-of-range index throws before
     * bindSong, so the panel keeps its previous content.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (musicHelper.getAudioArrayList() != null) {

                int currentSongIndex = musicHelper.getAudioIndex();
                songList = musicHelper.getAudioArrayList();
                currentSong = songList.get(currentSongIndex);
                bindSong(currentSong);

                // With no service running, the titles and artwork are bound but the icons are left
                // as they were.
                if (!isServiceRunning(MediaPlayerService.class)) return;
                if (MediaPlayerService.instance.isPlaying()) {
                    // The loop is started only once per fragment instance, because progressStarted
                    // is never set back to false in this class.
                    if (!progressStarted) {
                        startProgressUpdates(MediaPlayerService.instance.mediaPlayer);
                    }
                    if (getActivity() != null && isAdded()) {
                        songButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pqfvpxkjiyqnpaqb));
                        playpauseImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.iqvyxlxzfqpag));
                    }
                } else {
                    if (getActivity() == null || !isAdded()) return;
                    songButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.rlsbfzldedfwjtshyqv));
                    playpauseImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lhtwfqheeeokdfly));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Flips the stored repeat flag, shows a toast and retints the icon. Unlike toggleShuffle, it
     * leaves the shuffle flag unchanged.
     */
    public void toggleRepeat() {
        if (musicHelper.getRepeatStatus()) {
            Toast.makeText(getContext(), "Repeat off", Toast.LENGTH_SHORT).show();
            musicHelper.setRepeatStatus(false);
            repeatSong.setColorFilter(getResources().getColor(R.color.rzmlal), PorterDuff.Mode.MULTIPLY);
        } else {
            Toast.makeText(getContext(), "Repeat on", Toast.LENGTH_SHORT).show();
            musicHelper.setRepeatStatus(true);
            repeatSong.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Only the enabled flag changes. The click listener checks it, so taps are ignored until
     * enableSongButton is called.
     */
    public void disableSongButton() {
        if (songButton == null || !isAdded() || getActivity() == null) return;
        songButton.setEnabled(false);
    }

    public void enableSongButton() {
        if (songButton == null || !isAdded() || getActivity() == null) return;
        songButton.setEnabled(true);
    }

    /**
     * Sets the four title views, then issues three Glide loads of the same artwork, for
     * circularImage, backgroundImage and collapsedSlideImage. submit() loads without a view
     * target, so each listener sets its bitmap itself. On failure, each one loads
     * Album_Art/<album><artist>.jpg into its view; album Blue by Ann gives BlueAnn.jpg, with no
     * separator.
     */
    public void bindSong(final Song song) {
        if (getActivity() != null) {
            songNameSlide.setText(song.getSongName());
            artistNameSlide.setText(song.getArtistName());
            fullSongName.setText(song.getSongName());
            fullArtistName.setText(song.getArtistName());

            //--- changing colors of progress drawables. also pick up vibrant colors for the image.
            Glide.with(getActivity())
                    .asBitmap()
                    .load(song.getAlbumIDArtwork())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.jyiolhfpqwatfkvb))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            if (isAdded() && getActivity() != null) {
                                Glide.with(getActivity())
                                        .asBitmap()
                                        .apply(new RequestOptions().placeholder(R.drawable.jyiolhfpqwatfkvb))
                                        .load(new File(musicanaDirectory + "/Album_Art", song.getAlbum() + song.getArtistName() + ".jpg").getAbsolutePath())
                                        .into(circularImage);
                            }
                            // Returning true tells Glide the failure was handled, so the error is
                            // not passed on to the submit target.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // The bitmap is set here by hand, because submit() leaves no view for
                            // Glide to fill.
                            circularImage.setImageBitmap(bitmap);
                            //-- using palette api to get vibrant colors from the image
                            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                                @Override
                                public void onGenerated(@NonNull Palette palette) {
                                    // Palette generates asynchronously. With no vibrant swatch,
                                    // the button, seek-bar track and thumb fall back to white. The
                                    // thumb uses SRC_ATOP so its shape takes the color outright,
                                    // while MULTIPLY darkens the others by it.
                                    Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                                    if (vibrantSwatch == null) {
                                        playpauseImage.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                                        circularSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                                        circularSeekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                                    } else {
                                        playpauseImage.setColorFilter(vibrantSwatch.getRgb(), PorterDuff.Mode.MULTIPLY);
                                        circularSeekBar.getProgressDrawable().setColorFilter(vibrantSwatch.getRgb(), PorterDuff.Mode.MULTIPLY);
                                        circularSeekBar.getThumb().setColorFilter(vibrantSwatch.getRgb(), PorterDuff.Mode.SRC_ATOP);
                                    }
                                }
                            });
                            return true;
                        }

                    }).submit();

            // getActivity is checked again because the first request has already been queued and
            // the fragment may have detached meanwhile.
            if (getActivity() == null) {
                return;
            }
            Glide.with(getActivity())
                    .asBitmap()
                    .load(song.getAlbumIDArtwork())
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(240, 320))
                    .transition(BitmapTransitionOptions.withCrossFade(500))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            if (isAdded() && getActivity() != null) {
                                Glide.with(getActivity())
                                        .asBitmap()
                                        .apply(new RequestOptions().placeholder(R.drawable.jyiolhfpqwatfkvb))
                                        .load(new File(musicanaDirectory + "/Album_Art", song.getAlbum() + song.getArtistName() + ".jpg").getAbsolutePath())
                                        .into(backgroundImage);
                            }
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            backgroundImage.setImageBitmap(bitmap);
                            return true;
                        }
                    }).submit();

            if (getActivity() != null) {
                Glide.with(getActivity())
                        .asBitmap()
                        .load(song.getAlbumIDArtwork())
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                if (isAdded() && getActivity() != null) {
                                    Glide.with(getActivity())
                                            .asBitmap()
                                            .apply(new RequestOptions()
                                                    .placeholder(R.drawable.jyiolhfpqwatfkvb))
                                            .load(new File(musicanaDirectory + "/Album_Art", song.getAlbum() + song.getArtistName() + ".jpg").getAbsolutePath())
                                            .into(collapsedSlideImage);
                                }
                                // Returning false here, unlike the other two listeners, lets Glide
                                // go on to notify the submit target as well.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                collapsedSlideImage.setImageBitmap(bitmap);
                                return false;
                            }
                        }).submit();
            }
        }
    }

    /**
     * Turning shuffle on also turns repeat off in the preferences and on the icon, with a toast
     * for each change. Turning shuffle off leaves repeat alone.
     */
    public void toggleShuffle() {
        if (musicHelper.getShuffleStatus()) {
            Toast.makeText(getContext(), "Shuffle off", Toast.LENGTH_SHORT).show();
            musicHelper.setShuffleStatus(false);
            shuffleSong.setColorFilter(getResources().getColor(R.color.rzmlal), PorterDuff.Mode.MULTIPLY);
        } else {
            Toast.makeText(getContext(), "Shuffle on", Toast.LENGTH_SHORT).show();
            Toast.makeText(getContext(), "Repeat off", Toast.LENGTH_SHORT).show();
            musicHelper.setShuffleStatus(true);
            musicHelper.setRepeatStatus(false);
            shuffleSong.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            repeatSong.setColorFilter(getResources().getColor(R.color.rzmlal), PorterDuff.Mode.MULTIPLY);
        }
    }
}
