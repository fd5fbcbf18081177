/*
 * Drives a now-playing panel with a collapsed mini-player and an expanded full view, and passes
 * most user actions to the playback service as broadcast intents. onCreateView binds the views,
 * hides the expanded-only controls, tints shuffle and repeat from AppPreferences and wires every
 * click handler. onResume reads the stored queue and index, shows the current song through
 * updateSongInfo and, when the service is playing, starts the once-per-second progress loop that
 * onDestroy cancels. applySlideAlpha cross-fades the two layouts, while showPlayingIcons and
 * showPausedIcons end the non-clickable state that a play/pause tap leaves behind. Most public
 * methods return early when the fragment is detached.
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
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.flaviofaria.kenburnsview.KenBurnsView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * All state lives in the fields below. The view fields are null until onCreateView runs, so any
 * method that touches them relies on the view having been created.
 */
public class NowPlayingFragment2 extends Fragment
{

	private TextView songNameSlide;
	private TextView artistNameSlide;
	private TextView fullSongName;
	private TextView fullArtistName;
	private TextView nowPlayingLabel;
	private TextView durationTimer;
	private ImageView nextImage;
	private ImageView previousImage;
	private ImageView shuffleButton;
	private ImageView repeatButton;
	private ImageView overflowMenu;
	private ImageView playQueueButton;
	private CircleImageView collapsedSlideImage;
	/**
	 * Preference store that this class reads the queue, current index, shuffle, repeat and
	 * equalizer choice from, rather than from the service, so the panel can show a song before the
	 * service runs.
	 */
	private AppPreferences playbackController;

	/**
	 * Public so other classes can reach these views directly; they stay null until onCreateView
	 * has run.
	 */
	public ImageView downArrow;
	public ImageView songButton;
	public FloatingActionButton playPauseButton;

	private KenBurnsView backgroundImage;
    private ProgressBar songProgressBar;
    /**
     * Buffering spinners for the two layouts; showPlayingIcons and showPausedIcons hide both of
     * them.
     */
    public ProgressBar bufferProgress;
    public ProgressBar bufferProgressBig;
	private SeekBar seekBar;
    /**
     * Set by the first tick of the progress loop and never reset in this class, so onResume starts
     * the loop only while no tick has happened yet.
     */
    private boolean progressStarted = false;
    /**
     * Track length in milliseconds from MediaPlayer.getDuration; the progress runnable divides it
     * by 1000 so both bars count whole seconds.
     */
    private long duration;
    private Runnable progressRunnable;
    private Boolean pendingFlag = false;
    /**
     * Bound to the looper of the thread that creates the fragment, and used both to schedule and
     * to cancel progressRunnable.
     */
    private Handler mHandler = new Handler();
    private Song currentSong;
    /**
     * Replaced by the stored list in onResume; currentSong is then the element at the stored
     * index.
     */
    private ArrayList<Song> songQueue = new ArrayList<>();
    /**
     * The app's folder on external storage. The artwork fallback in updateSongInfo reads
     * Album_Art/<album><artist>.jpg from it, so album "Blue" by artist "Ann" maps to
     * Album_Art/BlueAnn.jpg.
     */
    private String musicanaDirectory = Environment.getExternalStorageDirectory() + File.separator + "Musicana";

    /**
     * Lists every running service from ActivityManager and compares class names, returning true
     * only on an exact match with serviceClass.getName(). It returns false when the fragment is
     * detached or no ActivityManager is available. The click handlers use it to choose between
     * broadcasting to the live service and starting playback through the host activity.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
		if (!isAdded() || getActivity() == null) {
			return false;
		}
		ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);

		if (activityManager != null) {
			for (ActivityManager.RunningServiceInfo serviceInfo : activityManager.getRunningServices(Integer.MAX_VALUE)) {
				if (serviceClass.getName().equals(serviceInfo.service.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}

	public static NowPlayingFragment2 newInstance() {
        return new NowPlayingFragment2();
    }

	/**
	 * Ends a buffering state by hiding both spinners and making both play controls clickable again
	 * after a click handler locked them. It then sets the playing-state drawables; showPausedIcons
	 * below does the same with the paused ones.
	 */
	public void showPlayingIcons() {
    	if (getActivity() == null || !isAdded()) {
    		return;
		}
		bufferProgress.setVisibility(View.GONE);
		bufferProgressBig.setVisibility(View.GONE);
		songButton.setClickable(true);
		playPauseButton.setClickable(true);
		songButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pqfvpxkjiyqnpaqb));
		playPauseButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.iqvyxlxzfqpag));
	}

	public void showPausedIcons() {

		if (getActivity() == null || !isAdded()) {
			return;
		}
		bufferProgress.setVisibility(View.GONE);
		bufferProgressBig.setVisibility(View.GONE);
		songButton.setClickable(true);
		playPauseButton.setClickable(true);
		songButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.rlsbfzldedfwjtshyqv));
		playPauseButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lhtwfqheeeokdfly));
	}

    /**
     * Wraps the given player in a self-rescheduling runnable and runs its first tick on the UI
     * thread. Because removeCallbacks runs before progressRunnable is replaced, calling this again
     * for a new track drops the old loop's pending tick, so only the newest loop keeps posting.
     */
    public void startProgressUpdates(final MediaPlayer mediaPlayer) {
        if (getActivity() == null || !isAdded()) {
			return;
		}

		// Read once per call, so a later track needs another call before the maxima match its
		// length.
		duration = mediaPlayer.getDuration();
		// Refreshes the seek bar, progress bar and timer once per second
		mHandler.removeCallbacks(progressRunnable); // one loop at a time
		progressRunnable = new Runnable() {
            @Override
            public void run() {
                // Both maxima are in whole seconds. A 215,400 ms track gives a maximum of 215, and
                // a position of 61,900 ms gives a progress of 61.
                seekBar.setMax((int) duration / 1000);
				songProgressBar.setMax((int) (duration / 1000));
                int progress = mediaPlayer.getCurrentPosition() / 1000;
                seekBar.setProgress(progress);

				// The progress bar is animated over the one-second tick with a decelerating curve,
				// so it glides to the new second instead of jumping; the seek bar is set directly.
				ObjectAnimator songAnimate = ObjectAnimator.ofInt(songProgressBar, "progress", new int[]{mediaPlayer.getCurrentPosition() / 1000});
				songAnimate.setDuration(1000);
				songAnimate.setInterpolator(new DecelerateInterpolator());
				songAnimate.start();
                durationTimer.setText(TimeFormatter.formatDuration(mediaPlayer.getCurrentPosition()));

                // The runnable posts itself again, so one call keeps the loop running until
                // onDestroy removes it.
                mHandler.postDelayed(this, 1000);
                progressStarted = true;
            }
        };
		// Checked again before the first tick, because getActivity is the route to the UI thread.
		if (getActivity() == null || !isAdded()) {
			return;
		}
        // runOnUiThread runs the first tick at once when already on the UI thread and posts it
        // otherwise; every later tick comes through mHandler.
        getActivity().runOnUiThread(progressRunnable);
    }


    /**
     * Inflates the panel and caches its views in fields. The queue button, overflow menu, down
     * arrow, now-playing label and full names start hidden or transparent, and the two buttons
     * also start non-clickable, so only the mini-player shows until applySlideAlpha reveals them.
     */
    @Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
		View nowPnowPlayingFrag = layoutInflater.inflate(R.layout.now_playing_screen_3, viewGroup, false);
        playbackController = new AppPreferences(getContext());
        playQueueButton = nowPnowPlayingFrag.findViewById(R.id.playQueue);
		playQueueButton.setVisibility(View.GONE);
		playQueueButton.setAlpha(0f);
		playQueueButton.setClickable(false);
        overflowMenu = nowPnowPlayingFrag.findViewById(R.id.overflow_menu);
		overflowMenu.setVisibility(View.GONE);
		overflowMenu.setAlpha(0f);
		overflowMenu.setClickable(false);
        nowPlayingLabel = nowPnowPlayingFrag.findViewById(R.id.nowPlaying);
        downArrow = nowPnowPlayingFrag.findViewById(R.id.downArrow);
		downArrow.setVisibility(View.GONE);
		downArrow.setAlpha(0f);
		nowPlayingLabel.setVisibility(View.INVISIBLE);
		nowPlayingLabel.setAlpha(0f);
		backgroundImage = nowPnowPlayingFrag.findViewById(R.id.background_image);
		shuffleButton = nowPnowPlayingFrag.findViewById(R.id.shuffleSong);
        repeatButton = nowPnowPlayingFrag.findViewById(R.id.repeatSong);
		nextImage = nowPnowPlayingFrag.findViewById(R.id.nextImage);
		previousImage = nowPnowPlayingFrag.findViewById(R.id.previousImage);
		durationTimer = nowPnowPlayingFrag.findViewById(R.id.durationTimer);
		seekBar = nowPnowPlayingFrag.findViewById(R.id.circularSeekBar);
		// Starts disabled. The change listener below enables it on its first progress change,
		// which the progress loop triggers.
		seekBar.setEnabled(false);
		fullSongName = nowPnowPlayingFrag.findViewById(R.id.fullSongName);
		fullArtistName = nowPnowPlayingFrag.findViewById(R.id.fullArtistName);
		fullSongName.setVisibility(View.INVISIBLE);
		fullArtistName.setVisibility(View.INVISIBLE);
		songButton = nowPnowPlayingFrag.findViewById(R.id.songButton);

		playPauseButton = nowPnowPlayingFrag.findViewById(R.id.playpauseImage);
		// Raises the play/pause button above its siblings so that overlapping views do not cover
		// it.
		playPauseButton.bringToFront();
		songNameSlide = nowPnowPlayingFrag.findViewById(R.id.SongNameSlide);
		artistNameSlide = nowPnowPlayingFrag.findViewById(R.id.ArtistNameSlide);
		collapsedSlideImage = nowPnowPlayingFrag.findViewById(R.id.collapsed_slide_image);
        songProgressBar = nowPnowPlayingFrag.findViewById(R.id.song_progress_bar);
        bufferProgress = nowPnowPlayingFrag.findViewById(R.id.songBufferProgress);
        bufferProgressBig = nowPnowPlayingFrag.findViewById(R.id.songBufferProgressBig);

		// Tint shows the stored state: white when on, the colour resource when off. toggleShuffle
		// and toggleRepeat keep the same mapping.
		if (playbackController.getShuffleStatus()) {
			shuffleButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		} else {
			shuffleButton.setColorFilter(getResources().getColor(R.color.rzmlal), PorterDuff.Mode.MULTIPLY);
		}
		if (playbackController.getRepeatStatus()) {
			repeatButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		} else {
			repeatButton.setColorFilter(getResources().getColor(R.color.rzmlal), PorterDuff.Mode.MULTIPLY);
		}

		// When the service is running, a tap becomes a play/pause broadcast; otherwise playback
		// starts through the host activity with the stored index and queue. Either way the button
		// stops being clickable until showPlayingIcons or showPausedIcons restores it, so further
		// taps are ignored until then.
		songButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The host must be a BaseActivity, because this cast throws for any other
                // activity.
                BaseActivity mainActivity = (BaseActivity) getActivity();
				if (mainActivity == null) {
					return;
				}

				if (isServiceRunning(MediaPlayerService.class)) {
					if (songButton.isEnabled()) {
						getActivity().sendBroadcast(new Intent("audio.extrabass.player.ACTION_PLAY_SLIDE_PLAY_PAUSE"));
						songButton.setClickable(false);
					}
				} else {
					if (songButton.isEnabled()) {
						// The stored index must lie inside the stored list, because get throws
						// otherwise.
						mainActivity.playSongs(playbackController.getAudioIndex(), playbackController.getAudioArrayList(), playbackController.getAudioArrayList().get(playbackController.getAudioIndex()));
						songButton.setClickable(false);
					}
				}
			}
		});

		// Same routing and the same clickability lock as the song button, applied to the expanded
		// layout's button, with an extra isAdded check.
		playPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                BaseActivity mainActivity = (BaseActivity) getActivity();
				if (mainActivity == null || !isAdded()) {
					return;
				}

				if (isServiceRunning(MediaPlayerService.class)) {
					if (playPauseButton.isEnabled()) {
						getActivity().sendBroadcast(new Intent("audio.extrabass.player.ACTION_PLAY_SLIDE_PLAY_PAUSE"));
						playPauseButton.setClickable(false);
					}
				} else {
					if (playPauseButton.isEnabled()) {
                        mainActivity.playSongs(playbackController.getAudioIndex(), playbackController.getAudioArrayList(), playbackController.getAudioArrayList().get(playbackController.getAudioIndex()));
                        playPauseButton.setClickable(false);
					}
				}
			}
		});

        // Next and previous are plain broadcasts, with no service check and no clickability lock.
        nextImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent nextIntent = new Intent("audio.extrabass.player.ACTION_PLAY_NEXT");
				if (getActivity() != null) {
					getActivity().sendBroadcast(nextIntent);
				}
			}
		});

        previousImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent previousIntent = new Intent("audio.extrabass.player.ACTION_PLAY_PREVIOUS");
				if (getActivity() != null) {
					getActivity().sendBroadcast(previousIntent);
				}
			}
		});

        shuffleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleShuffle();
			}
		});

        repeatButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleRepeat();
			}
		});

        // Collapsing the panel is also requested by a broadcast rather than by a direct call on
        // the activity.
        downArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if (getActivity() != null) {
					Intent slideDownIntent = new Intent("audio.extrabass.player.ACTION_SLIDE_DOWN");
					getActivity().sendBroadcast(slideDownIntent);
				}
            }
        });
        // Opens the queue screen. overridePendingTransition has to follow startActivity for the
        // slide animation to apply to that launch.
        playQueueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), QueuePlaylist.class));
				if (getActivity() != null) {
					getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
				}
            }
        });

        // Builds a fresh popup on each tap. Items are matched by title against string resources
        // rather than by id, so each branch depends on a menu title matching its string exactly.
        overflowMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu overflowPopupMenu = new PopupMenu(getContext(), overflowMenu);
                overflowPopupMenu.getMenuInflater().inflate(R.menu.overflow_menu, overflowPopupMenu.getMenu());

                overflowPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().equals(getString(R.string.fnelcn))) {
                            Intent lyricsIntent = new Intent(getContext(), SongLyricsActivity.class);
                            Bundle songBundle = new Bundle();
                            BaseActivity mainActivity = (BaseActivity) getActivity();
							if (mainActivity == null) {
								return true;
							}
                            // The song goes into the bundle as Serializable, so Song must
                            // implement Serializable or this cast throws.
                            songBundle.putSerializable("SongInfoModelObj", (Serializable) playbackController.getAudioArrayList().get(playbackController.getAudioIndex()));
                            lyricsIntent.putExtra("SongDetails", songBundle);
							if (getActivity() != null) {
								getActivity().startActivity(lyricsIntent);
							}
                        } else if (item.getTitle().equals(getString(R.string.pbagjoi))) {
							if (getActivity() == null || !isAdded()) {
								return true;
							}
                            try {
                                // A data path that starts with http is a stream with no local
                                // file, so sharing is refused with a message. A local file is
                                // shared through a content URI, with read permission granted to
                                // the receiving app.
                                if (playbackController.getAudioArrayList().get(playbackController.getAudioIndex()).getData().startsWith("http")) {
                                    Toast.makeText(getContext(), getString(R.string.dxoxxjep), Toast.LENGTH_SHORT).show();
                                } else {
                                    Uri shareFilePath = Uri.parse("");
                                    File audiofile = new File(playbackController.getAudioArrayList().get(playbackController.getAudioIndex()).getData());

                                    if (getContext() != null) {
                                        // getUriForFile throws when the authority is not a
                                        // declared provider or the file lies outside the
                                        // provider's configured paths; the catch below turns that
                                        // into a toast.
                                        shareFilePath = FileProvider.getUriForFile(getContext(), "audio.extrabass.player.provider", audiofile);
                                    }

                                    Intent audioIntent = new Intent(Intent.ACTION_SEND);
                                    audioIntent.putExtra(Intent.EXTRA_STREAM, shareFilePath);
                                    audioIntent.setDataAndType(shareFilePath, "audio/*");
                                    audioIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									if (getActivity() != null) {
										getActivity().startActivity(Intent.createChooser(audioIntent, "Share audio File"));
									}
                                }
                            } catch (Exception e) {
                                Toast.makeText(getContext(), "Unable to share audio file", Toast.LENGTH_SHORT).show();
                            }
                        } else if (item.getTitle().equals(getString(R.string.lafmqo))) {
                            // Choice 1 opens the in-app equalizer, and any other value asks the
                            // system for an audio-effect control panel. The session id is attached
                            // only when the service has a live player, and the intent starts only
                            // if some activity resolves it; otherwise a toast explains.
                            if (playbackController.getEqualizerChoice() == 1) {
                                startActivity(new Intent(getActivity(), MusicanaEqualizer.class));
                            } else {
                                Intent equalizerIntent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
								if (isServiceRunning(MediaPlayerService.class) && MediaPlayerService.instance != null
										&& MediaPlayerService.instance.mediaPlayer != null) {
									equalizerIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, MediaPlayerService.instance.mediaPlayer.getAudioSessionId());
								}
								if (getActivity() != null && equalizerIntent.resolveActivity(getActivity().getPackageManager()) != null) {
									equalizerIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getActivity().getPackageName());
									startActivityForResult(equalizerIntent, 12345);
								} else {
									Toast.makeText(getActivity(), getString(R.string.uiyvscd), Toast.LENGTH_SHORT).show();
								}
                            }
                        } else if (item.getTitle().equals(getString(R.string.cibrhtjzc))) {
                            // A streamed song goes to the favourites dialog; a local song gets the
                            // playlist picker, filled from getPlaylistsWithOneDefault.
                            final Song currentSong = playbackController.getAudioArrayList().get(playbackController.getAudioIndex());
                            if (currentSong.getData().startsWith("http")) {
                                ArrayList<Song> songs = new ArrayList<>();
                                songs.add(currentSong);
                                SongActions songActions = new SongActions(getContext());
                                songActions.showFavouritesDialog(songs, playbackController);
                            } else {
                                SongActions songActions = new SongActions(getContext());
                                ArrayList<Song> songs = new ArrayList<>();
                                ArrayList<Playlist> playlists = new ArrayList<>();
                                songs.add(currentSong);
                                playlists = songActions.getPlaylistsWithOneDefault();
                                songActions.showPlaylistPickerSimple(songs, playlists, true);
                            }
                        } else if (item.getTitle().equals(getString(R.string.zmzhtcuo))) {
                            // Looks the artist up by name in the host's library. When the artist
                            // is found, the local artist screen opens with its id, name, album
                            // count and track count; otherwise the online artist list opens with
                            // the song's own artist id and an artwork address built from that id.
                            ArtistInfo artistInfo = null;
							BaseActivity baseActivity = null;
							if (getActivity() != null) {
								baseActivity = (BaseActivity) getActivity();
								artistInfo = baseActivity.findArtistByName(playbackController.getAudioArrayList().get(playbackController.getAudioIndex()).getArtistName());
							}
							if (artistInfo != null) {
								final Intent artistAlbumIntent = new Intent(getContext(), ArtistSong.class);
								artistAlbumIntent.putExtra("artist_id", artistInfo.getArtistID());
								artistAlbumIntent.putExtra("artist_name", artistInfo.getArtistsName());
								artistAlbumIntent.putExtra("artist_albums", artistInfo.getArtistAlbums());
								artistAlbumIntent.putExtra("artist_tracks", artistInfo.getArtistTracks());
								startActivity(artistAlbumIntent);
							} else {
								Song currentSong = playbackController.getAudioArrayList().get(playbackController.getAudioIndex());
								Intent intent = new Intent(getContext(), NewSongsAll.class);
								intent.putExtra("ArtistsID", currentSong.getArtistID());
								intent.putExtra("ArtistsName", currentSong.getArtistName());
								intent.putExtra("ArtistsArt", "https://y.gtimg.cn/music/photo_new/T001R500x500M000" + currentSong.getArtistID() + ".jpg");
								startActivity(intent);
							}
                        } else if (item.getTitle().equals(getString(R.string.pqvhdd))) {
                            // Looks the album up by name. Nothing opens when it is not found, and
                            // an IllegalArgumentException from the lookup is shown as a toast.
                            String albumName = playbackController.getAudioArrayList().get(playbackController.getAudioIndex()).getAlbum();
							AlbumInfo album = null;

							if (getActivity() != null) {
								BaseActivity baseActivity = (BaseActivity) getActivity();
								try {
									album = baseActivity.findAlbumByName(albumName);
									if (album != null) {
										Intent albumEss = new Intent(getContext(), AlbumsSong.class);
										albumEss.putExtra("album_id", album.getAlbumId());
										albumEss.putExtra("total_songs", album.getTotalSongs());
										albumEss.putExtra("artist_name", album.getArtistname());
										albumEss.putExtra("album_name", album.getAlbumName());
										albumEss.putExtra("album_art", album.getAlbumArt());
										startActivity(albumEss);
									}
								} catch (IllegalArgumentException illegal) {
									Toast.makeText(getContext(), getString(R.string.aklvymi), Toast.LENGTH_SHORT).show();
								}
							}
                        }

                        // Returning true marks every item click as handled, including titles that
                        // match no branch.
                        return true;
                    }
                });
                overflowPopupMenu.show();
            }
        });

        // onProgressChanged fires both for the loop's setProgress calls and for drags. Only user
        // changes are broadcast, carrying the bar's value in seconds under the "Progress" key.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
				NowPlayingFragment2.this.seekBar.setEnabled(true);
				if (fromUser) {
					int progress = NowPlayingFragment2.this.seekBar.getProgress();
					Intent intent = new Intent("audio.extrabass.player.ACTION_PLAY_SEEKBAR");
					intent.putExtra("Progress", progress);
					if (getActivity() != null) {
						getActivity().sendBroadcast(intent);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		return nowPnowPlayingFrag;
	}

    /**
     * Cancels the pending tick. Without this the handler would keep reposting the loop every
     * second, along with the player and views it holds.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Cross-fades the layouts for alpha from 0 (collapsed) to 1 (expanded). Collapsed views get 1
     * - alpha and expanded views get alpha, so at 0.25 the mini title sits at 0.75 and the full
     * title at 0.25. Expanded views are made visible on every call, even at 0, where they stay
     * fully transparent.
     */
    public void applySlideAlpha(float alpha){
    	if (!isAdded() || getActivity() == null) {
    		return;
		}

		songNameSlide.setAlpha(1 - alpha);
		artistNameSlide.setAlpha(1 - alpha);
		songButton.setAlpha(1 - alpha);
		collapsedSlideImage.setAlpha(1 - alpha);
		songProgressBar.setAlpha(1 - alpha);
		bufferProgress.setAlpha(1 - alpha);
		fullSongName.setVisibility(View.VISIBLE);
		fullSongName.setAlpha(alpha);
		fullArtistName.setVisibility(View.VISIBLE);
		fullArtistName.setAlpha(alpha);
		nowPlayingLabel.setVisibility(View.VISIBLE);
		nowPlayingLabel.setAlpha(alpha);
		downArrow.setVisibility(View.VISIBLE);
		downArrow.setAlpha(alpha);
		overflowMenu.setVisibility(View.VISIBLE);
		overflowMenu.setAlpha(alpha);
		overflowMenu.setVisibility(View.VISIBLE);
		overflowMenu.setAlpha(alpha);
		playQueueButton.setVisibility(View.VISIBLE);
		playQueueButton.setAlpha(alpha);

		// The overflow and queue buttons take taps only at exactly 1, so while the panel slides,
		// these partly transparent buttons cannot be hit.
		if (alpha == 1) {
			overflowMenu.setClickable(true);
			playQueueButton.setClickable(true);
		} else {
			overflowMenu.setClickable(false);
			playQueueButton.setClickable(false);
		}
    }

    /**
     * Reloads the current song from preferences on each resume, so changes made elsewhere show up
     * here. When the service runs, this starts the loop if it has not ticked yet and sets play or
     * pause icons from the player's state. Any exception, such as an index outside the stored
     * list, is caught and ignored, and the views keep whatever they showed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (playbackController.getAudioArrayList() != null) {
                int audioIndex = playbackController.getAudioIndex();
                songQueue = playbackController.getAudioArrayList();
                currentSong = songQueue.get(audioIndex);
                updateSongInfo(currentSong);

				// Without the service there is no player to track, so only the song details are
				// shown.
				if (!isServiceRunning(MediaPlayerService.class)) {
					return;
				}

                if (MediaPlayerService.instance.isPlaying()) {
                    if (!progressStarted) {
                        startProgressUpdates(MediaPlayerService.instance.mediaPlayer);
                    }
					if (getActivity() != null && isAdded()) {
						songButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pqfvpxkjiyqnpaqb));
						playPauseButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.iqvyxlxzfqpag));
					}
				} else {
					if (!isAdded() || getActivity() == null) {
						return;
					}
					songButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.rlsbfzldedfwjtshyqv));
					playPauseButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.lhtwfqheeeokdfly));
				}
			}
        } catch (Exception e) {

        }
    }

    /**
     * Flips the stored repeat flag, tints the button to match and shows a toast naming the new
     * state. Shuffle is left as it is.
     */
    public void toggleRepeat() {
        if (playbackController.getRepeatStatus()) {
            Toast.makeText(getContext(), "Repeat off", Toast.LENGTH_SHORT).show();
            playbackController.setRepeatStatus(false);
            repeatButton.setColorFilter(getResources().getColor(R.color.rzmlal), PorterDuff.Mode.MULTIPLY);
        } else {
            Toast.makeText(getContext(), "Repeat on", Toast.LENGTH_SHORT).show();
            playbackController.setRepeatStatus(true);
            repeatButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }
    }

	/**
	 * The song button's click handler also tests this enabled state before acting;
	 * enableSongButton below reverses it.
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
	 * Fills the titles in both layouts, then issues two Glide loads of the same artwork, one for
	 * the background and one for the collapsed thumbnail. Both are started with submit, so the
	 * bitmaps are set by hand in onResourceReady rather than through an into target. When a load
	 * fails, that request falls back to the cached file under musicanaDirectory.
	 */
	public void updateSongInfo(final Song song) {
		if (getActivity() == null || !isAdded()) {
			return;
		}
		songNameSlide.setText(song.getSongName());
		artistNameSlide.setText(song.getArtistName());
		fullSongName.setText(song.getSongName());
		fullArtistName.setText(song.getArtistName());

		Glide.with(getActivity())
				.asBitmap()
				.load(song.getAlbumIDArtwork())
				.apply(new RequestOptions().placeholder(R.drawable.ywtgizdwvcvpsm))
				.transition(BitmapTransitionOptions.withCrossFade(1000))
				.listener(new RequestListener<Bitmap>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
						if (!isAdded() || getActivity() == null) {
							return false;
						}
						// Fall back to the album art cached on external storage
						Glide.with(getActivity())
								.asBitmap()
								.apply(new RequestOptions().error(R.drawable.jyiolhfpqwatfkvb))
								.load(new File(musicanaDirectory + "/Album_Art", song.getAlbum() + song.getArtistName()+ ".jpg").getAbsolutePath())
								.into(backgroundImage);

							playPauseButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
							seekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
							seekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

						return false;
					}

					@Override
					public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
						// Palette runs asynchronously and then tints the play button, the seek
						// track and the thumb. MULTIPLY blends the colour into the drawable's own
						// pixels, while SRC_ATOP paints the thumb solidly in it.
						backgroundImage.setImageBitmap(resource);
						// Tint the controls with the artwork's vibrant colour
						Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
							@Override
							public void onGenerated(@NonNull Palette palette) {
								Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
								if (vibrantSwatch == null) {
									playPauseButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
									seekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
									seekBar.getThumb().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
								} else {
									playPauseButton.setColorFilter(vibrantSwatch.getRgb(), PorterDuff.Mode.MULTIPLY);
									seekBar.getProgressDrawable().setColorFilter(vibrantSwatch.getRgb(), PorterDuff.Mode.MULTIPLY);
									seekBar.getThumb().setColorFilter(vibrantSwatch.getRgb(), PorterDuff.Mode.SRC_ATOP);
								}
							}
						});
						return false;
					}
				})
				.submit();

		// Second request, for the collapsed thumbnail, with no placeholder or cross-fade but the
		// same fallback file.
		if (getActivity() != null) {
			Glide.with(getActivity())
					.asBitmap()
					.load(song.getAlbumIDArtwork())
					.listener(new RequestListener<Bitmap>() {
						@Override
						public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
							if (!isAdded() || getActivity() == null) {
								return false;
							}

								Glide.with(getActivity())
										.asBitmap()
										.apply(new RequestOptions().error(R.drawable.jyiolhfpqwatfkvb))
										.load(new File(musicanaDirectory + "/Album_Art", song.getAlbum() + song.getArtistName()+ ".jpg").getAbsolutePath())
										.into(collapsedSlideImage);
							return false;
						}

						@Override
						public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
							collapsedSlideImage.setImageBitmap(resource);
							return false;
						}
					})
					.submit();
		}
	}

    /**
     * Turning shuffle on also turns repeat off and switches its tint to the off colour, with a
     * toast for each change. Turning shuffle off leaves repeat untouched.
     */
    public void toggleShuffle() {
        if (playbackController.getShuffleStatus()) {
            Toast.makeText(getContext(), "Shuffle off", Toast.LENGTH_SHORT).show();
            playbackController.setShuffleStatus(false);
            shuffleButton.setColorFilter(getResources().getColor(R.color.rzmlal), PorterDuff.Mode.MULTIPLY);
        } else {
            Toast.makeText(getContext(), "Shuffle on", Toast.LENGTH_SHORT).show();
            Toast.makeText(getContext(), "Repeat off", Toast.LENGTH_SHORT).show();
            playbackController.setShuffleStatus(true);
            playbackController.setRepeatStatus(false);
            shuffleButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            repeatButton.setColorFilter(getResources().getColor(R.color.rzmlal), PorterDuff.Mode.MULTIPLY);
        }
    }
}
