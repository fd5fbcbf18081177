/*
 * Runs music playback as an Android service that owns one MediaPlayer and plays a queue kept in
 * AppPreferences. Commands arrive as start intents from notification buttons and widgets, as
 * registered broadcasts, as media-session button events, and from phone-state, audio-focus and
 * sensor listeners. Most of these end in play, pause, resume, skipToNext or skipToPrevious. A skip
 * rereads the queue and index from preferences, picks the new index, writes it back, resets the
 * player and calls preparePlayer; the asynchronous prepare then finishes in onPrepared, which
 * starts playback. Around each change, updateMetadata, updateNotification and updatePlaybackState
 * refresh the media session, the foreground notification and the home-screen widgets from the
 * shared playlist, currentIndex and currentSong fields.
 */
package audio.extrabass.player.views;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import audio.extrabass.player.R;
import audio.extrabass.player.views.activity.MainActivity;
import audio.extrabass.player.views.widgets.MusicanaWidgetMedium;
import audio.extrabass.player.views.widgets.MusicanaWidgetSmall;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import unnamed.AppPreferences;
import com.bumptech.glide.load.DataSource;
import unnamed.EqualizerController;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import unnamed.LocalSongLoader;
import unnamed.PlaybackState;
import unnamed.SensorMotionDetector;
import unnamed.Song;

/** The type Audio PlayerService. */
public class MediaPlayerService extends Service
    implements SensorMotionDetector.SensorChangeListener,
        EqualizerController,
        AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener {

  /**
   * Receives the current song through record in onPrepared, once the player has finished preparing
   * it.
   */
  private LocalSongLoader songHistory;
  /**
   * Obtained only on Lollipop and newer; initMediaSession builds the whole session only while this
   * is still null.
   */
  private MediaSessionManager mediaSessionManager;
  /**
   * Created in initMediaSession and released in onDestroy; its token links the notification's
   * MediaStyle, and it carries the metadata and playback state that lock screens and controllers
   * read.
   */
  private MediaSessionCompat mediaSession;
  /**
   * Reused for every song; each branch of updateMetadata writes artist, title and both art keys,
   * so no value from an earlier song is left in the built metadata.
   */
  private MediaMetadataCompat.Builder metadataBuilder;
  private PlaybackStateCompat.Builder playbackStateBuilder;
  private NotificationManager notificationManager;
  /**
   * Last notification built by the Glide callbacks in updateNotification; the kill path posts it
   * once more before cancelling id 102.
   */
  private Notification notification;
  /**
   * Built in initMediaSession and registered with the AudioManager in requestAudioFocus, so the
   * session must be set up before focus is first requested.
   */
  private ComponentName mediaButtonComponent;
  /**
   * Kept so onDestroy can stop call-state updates with LISTEN_NONE.
   */
  private PhoneStateListener phoneStateListener;
  private TelephonyManager telephonyManager;

  /**
   * Persisted queue, index and user switches; skips and completions reread the playlist from here
   * instead of trusting the playlist field.
   */
  private AppPreferences settings;
  private AudioManager audioManager;
  private Sensor accelerometer;
  private Sensor proximitySensor;
  private SensorMotionDetector motionListener;
  private SensorManager sensorManager;
  /**
   * Stays null when creation in initEqualizer throws; the EqualizerController setters swallow the
   * resulting exceptions.
   */
  public Equalizer equalizer;
  /**
   * Lowest band level the equalizer accepts, in millibels; setBandLevel adds it to a zero-based
   * level from the caller.
   */
  private short minBandLevel;

  /**
   * Song the player holds or is preparing; the notification and metadata read title, artist and
   * art from it, so those updates must not run while it is null.
   */
  private Song currentSong;
  /**
   * Rebuilt from scratch on every updateNotification call.
   */
  private NotificationCompat.Builder notificationBuilder;

  /**
   * Handles actions broadcast by the notification, widgets and UI; onStartCommand also calls it
   * directly for next and previous when a widget starts the service.
   */
  private BroadcastReceiver actionReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (intent.getAction().equals("audio.extrabass.player.ACTION_PLAY_NEXT")) {
            // Next
            skipToNext();
          } else if (intent.getAction().equals("audio.extrabass.player.ACTION_PLAY_PREVIOUS")) {
            // Previous
            skipToPrevious();
          } else if (intent.getAction().equals("audio.extrabass.player.ACTION_PLAY_SLIDE_PLAY_PAUSE")) {
            // Slide play
            if (isPlaying()) {
              // Toggles on the current state: a playing song pauses, otherwise play() starts the
              // prepared player.
              pause();
            } else {
              play();
            }
          } else if (intent.getAction().equals("audio.extrabass.player.ACTION_PLAY_SHUFFLE_ALL")) {
            // Shuffle all
            shuffleAll = true;
          } else if (intent.getAction().equals("audio.extrabass.player.ACTION_PLAY_SHARE")) {
            // Share
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
              // Shares the file path of the song at currentIndex as a stream Uri, and only while
              // the player is actually playing.
              Uri audioURI = Uri.parse(playlist.get(currentIndex).getData());
              Intent shareIntent = new Intent(Intent.ACTION_SEND);
              // NEW_TASK is needed because the chooser is started from the application context
              // rather than from an activity; the chooser intent at 131 gets the same flag for the
              // same reason.
              shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              shareIntent.setType("audio/*");
              shareIntent.putExtra(Intent.EXTRA_STREAM, audioURI);
              Intent finalIntent = Intent.createChooser(shareIntent, "Share via");
              finalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              getApplicationContext().startActivity(finalIntent);
            }
          }
        }
      };

  /**
   * Pauses when the sleep timer broadcast arrives; pause() does nothing if no song is playing.
   */
  BroadcastReceiver sleepTimeReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context con, Intent intent) {
          pause();
        }
      };

  /**
   * Fires on ACTION_AUDIO_BECOMING_NOISY, which the system sends when audio output is about to
   * move to the speaker, such as on headphone unplug; it pauses only when the user switch allows
   * it.
   */
  private BroadcastReceiver noisyReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if (settings.getPauseHeadphone()) {
            pause();
            updateNotification(PlaybackState.PAUSED);
            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
          }
        }
      };

  /**
   * Forwards seek-bar broadcasts to handleSeek, which acts only while playing.
   */
  private BroadcastReceiver seekBarReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          handleSeek(intent);
        }
      };
  /**
   * Headset-hook presses counted inside one 750 ms window; the delayed runnable in the session
   * callback reads it and sets it back to 0.
   */
  private int mediaButtonClickCount = 0;

  /**
   * Returned from onBind; bound clients call getService on it to reach this instance.
   */
  private final IBinder iBinder = new MediaPlayerBinder();
  /**
   * True while startForeground is in effect; postNotification sets it when entering the foreground
   * and clears it after stopForeground.
   */
  private boolean foregroundStarted = false;
  /**
   * Set by onTaskRemoved; the kill action on API 19 and older stops the service only after this is
   * true.
   */
  private boolean taskRemoved = false;
  /**
   * Set by the shuffle-all broadcast and cleared when new audio is chosen; skipToNext consults it
   * only when the shuffle setting is off.
   */
  private boolean shuffleAll = false;

  /**
   * One player for the whole service life: it is reset before each new source and released in
   * onDestroy.
   */
  public MediaPlayer mediaPlayer = new MediaPlayer();
  /**
   * Marks a pause caused by a call, so the idle state resumes only those pauses and leaves user
   * pauses alone.
   */
  private boolean pausedByCall = false;

  /**
   * Starts the song the UI just stored in preferences; it stops and resets the player itself
   * before preparing, unlike play(), which only starts a prepared player.
   */
  private BroadcastReceiver playNewAudioReceiver =
      new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          playlist = settings.getAudioArrayList();
          currentIndex = settings.getAudioIndex();
          if (shuffleAll) {
            shuffleAll = false;
          }
          // Rejects an unset or stale index, for example index 5 in a 5-song list, with a toast
          // and without touching the player.
          if (currentIndex != -1 && currentIndex < playlist.size()) {
            currentSong = playlist.get(currentIndex);
          } else {
            Toast.makeText(
                    MediaPlayerService.this,
                    getString(R.string.song_play_error),
                    Toast.LENGTH_SHORT)
                .show();
            return;
          }
          // Stopping before the reset ends the old song; preparePlayer resets again and prepares
          // asynchronously, so the updates after it announce a song that starts in onPrepared.
          stopPlayback();
          mediaPlayer.reset();
          preparePlayer();
          updateMetadata();
          updateNotification(PlaybackState.PLAYING);
          updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
        }
      };

  /**
   * -1 means no song has been chosen; the skip and random methods do nothing while it holds this
   * value.
   */
  private int currentIndex = -1;
  private ArrayList<Song> playlist = new ArrayList<>();

  /**
   * Position in milliseconds saved by pause(); resume() seeks back to it before starting.
   */
  private int pausePosition;
  /**
   * Consecutive setDataSource failures in preparePlayer; onPrepared sets it back to 0, and so does
   * hitting the queue size.
   */
  private int failedPrepares = 0;
  /**
   * Static handle to the running service, set in onCreate and cleared in onDestroy, so it is null
   * whenever no service exists.
   */
  public static MediaPlayerService instance;

  /**
   * Sets up everything the other methods rely on, in order: preferences first, because the media
   * session callback, receivers and listeners read them; then the session, the equalizer and the
   * builders used by the update methods; then the listeners and receivers that can call into
   * playback.
   */
  @Override
  public void onCreate() {
    super.onCreate();
    // Published before setup finishes, so code reading instance may see a service whose session or
    // receivers are not yet ready.
    instance = this;

    settings = new AppPreferences(getApplicationContext());
    songHistory = new LocalSongLoader(getApplicationContext());

    // Media session
    initMediaSession();

    // Equalizer
    initEqualizer();

    // Created after the session exists; updatePlaybackState and updateMetadata require both
    // builders.
    metadataBuilder = new MediaMetadataCompat.Builder();
    playbackStateBuilder = new PlaybackStateCompat.Builder();

    // Call Stop Music
    registerPhoneStateListener();

    // BroadcastReceiver
    registerNoisyReceiver(); // Headset disconnect
    // Each of the five receivers registered here is unregistered in onDestroy, which requires that
    // all of them were registered.
    registerPlayNewAudioReceiver();
    registerActionReceiver(); // Action receiver (Notification, widgets action)
    registerSeekBarReceiver();
    registerSleepTimeReceiver();

    // Register sensor motion listeners
    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    if (sensorManager != null) {
      // getDefaultSensor returns null on a device without that sensor type.
      accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
      proximitySensor =
          sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY); // hover to play next song
    }
    // The detector reports back through this service, registered as its SensorChangeListener.
    motionListener = new SensorMotionDetector();
    motionListener.setListener(this);
    // The accelerometer is sampled at SENSOR_DELAY_UI; the proximity sensor on the next line uses
    // a period of 2,000,000 microseconds, which is about two seconds.
    sensorManager.registerListener(motionListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
    // Sampling period in microseconds
    sensorManager.registerListener(motionListener, proximitySensor, 2000000);

    // Used by postNotification for updates once the service is already in the foreground, and by
    // the kill action.
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
  }

  /**
   * Every start intent first goes to MediaButtonReceiver.handleIntent, which passes media-button
   * key events to the session callback; the action string then picks kill, pause, resume, ignore,
   * or load-and-prepare. Returning START_NOT_STICKY means the system does not restart the service
   * after killing it.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    MediaButtonReceiver.handleIntent(mediaSession, intent);

    // The kill action comes from the notification's delete intent and the pre-Lollipop cancel
    // button; it stops sensor callbacks before anything else.
    if ("audio.extrabass.player.ACTION_KILL_APP".equals(intent.getAction())) {
      try {
        sensorManager.unregisterListener(motionListener);
        motionListener.setListener(null);
        // Above API 19 the service stops at once; on 19 and older it stops only after the task was
        // swiped away, and then notification 102 is posted once more and cancelled.
        if (Build.VERSION.SDK_INT > 19) {
          // Stop service and kill notification
          stopPlayback();
          stopSelf();
        } else if (taskRemoved) {
          // Stop service and kill notification
          stopPlayback();
          stopSelf();

          if (notificationManager != null) {
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setOngoing(false);
            notificationManager.notify(102, notification);
            notificationManager.cancel(102);
          }
        }
      } catch (Exception e) {
        // ignore
      }
    } else if ("audio.extrabass.player.ACTION_PAUSE_FROM_NOTI".equals(intent.getAction())) {
      // Pause from the notification
      try {
        // pause() and resume() check the player state themselves, so a repeated notification tap
        // does nothing extra.
        pause();
      } catch (Exception e) {
        // ignore
      }
    } else if ("audio.extrabass.player.ACTION_PLAY_FROM_NOTI".equals(intent.getAction())) {
      // Resume from the notification
      try {
        resume();
      } catch (Exception e) {
        // ignore
      }
    } else if (currentSong != null && Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
      // Handled by the media session above
    } else {
      // Reached for a plain start, for widget next or previous, and for a media-button intent that
      // arrives before any song is loaded; the queue and index are reloaded from preferences
      // first.
      try {
        // Load data from SharedPreferences
        playlist = settings.getAudioArrayList();
        currentIndex = settings.getAudioIndex();
        // The stored index must lie inside the stored list, for example 0 to 9 for ten songs;
        // otherwise currentSong keeps its previous value.
        if (currentIndex != -1 && currentIndex < playlist.size()) {
          currentSong = playlist.get(currentIndex);
        }
      } catch (NullPointerException e) {
        stopSelf();
      }
      // Request audio focus
      if (!requestAudioFocus()) {
        // A second request is made once if the first is not granted; its result is not checked,
        // and playback proceeds either way.
        requestAudioFocus();
      }

      // Prepare mediaplayer
      if (currentSong != null && intent.getAction() != null
          && intent.getAction().matches("audio.extrabass.player.ACTION_PLAY_(NEXT|PREVIOUS)")) {
        // A widget's skip while the service did not run
        actionReceiver.onReceive(this, intent);
      } else if (currentSong != null) {
        // A start without a skip action prepares the stored song; playback begins in onPrepared,
        // while metadata, notification and session state are posted as playing at once.
        preparePlayer();
        updateMetadata();
        updateNotification(PlaybackState.PLAYING);
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
      } else {
        // Shown when no valid song could be loaded; the player is left untouched.
        Toast.makeText(
                this,
                getString(R.string.song_play_error),
                Toast.LENGTH_SHORT)
            .show();
      }
    }

    intent.getAction();

    if (settings != null) {
      // When the stored slide status is true, it is written back as true and ACTION_SLIDE_UP is
      // broadcast to receivers.
      if (settings.getSlideStatus() && mediaPlayer != null) {
        // Slide up status
        settings.setSlideStatus(true);
        Intent intentConfirm = new Intent("audio.extrabass.player.ACTION_SLIDE_UP");
        sendBroadcast(intentConfirm);
      }
    }
    return START_NOT_STICKY;
  }

  /**
   * Tears down in the reverse sense of onCreate: the static handle, the five receivers, call-state
   * updates and sensors first, then the session, the player and the equalizer. After this the
   * MediaPlayer cannot be used again.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    instance = null;
    unregisterReceiver(noisyReceiver);
    unregisterReceiver(playNewAudioReceiver);
    unregisterReceiver(actionReceiver);
    unregisterReceiver(seekBarReceiver);
    unregisterReceiver(sleepTimeReceiver);
    if (telephonyManager != null) telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    sensorManager.unregisterListener(motionListener);
    mediaSession.release();
    mediaPlayer.release();
    if (equalizer != null) equalizer.release();
  }

  /**
   * Only records the removal; the kill action on older devices checks it.
   */
  @Override
  public void onTaskRemoved(Intent rootIntent) {
    super.onTaskRemoved(rootIntent);
    this.taskRemoved = true;
  }

  /**
   * Focus gain restores full volume but does not restart playback paused by a loss. A permanent or
   * transient loss pauses a playing song; a duckable loss drops the volume to 10 percent until
   * focus returns.
   */
  @Override
  public void onAudioFocusChange(int focusState) {
    switch (focusState) {
      case AudioManager.AUDIOFOCUS_GAIN:
        // resume playback
        mediaPlayer.setVolume(1.0f, 1.0f);
        Log.e("Audio-service: ", "focus gained");
        break;
      case AudioManager.AUDIOFOCUS_LOSS:
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
          pause();
          updateNotification(PlaybackState.PAUSED);
          updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
        }
        Log.e("Audio-service: ", "focus loss");
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
        if (mediaPlayer.isPlaying()) {
          pause();
          updateNotification(PlaybackState.PAUSED);
          updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
        }
        Log.e("Audio-service: ", "focus loss trans");
        break;
      case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
        if (mediaPlayer.isPlaying()) mediaPlayer.setVolume(0.1f, 0.1f);
        Log.e("Audio-service: ", "focus loss trans can duck");
        break;
    }
  }

  /**
   * Any client gets the same local binder; it works only for callers in this process.
   */
  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return iBinder;
  }

  /**
   * Broadcasts the details of the given song to registered receivers. The complete Song object
   * is sent.
   *
   * @param songInfoModel Model of the song that is playing, song details.
   */
  private void broadcastSongDetails(Song songInfoModel) {
    // Sends the whole Song as a Serializable extra under SongInfoModelObj, inside a bundle under
    // SongDetails; receivers must read both keys in that order.
    Intent songDetailsBroadcastIntent = new Intent("audio.extrabass.player.SONG_DEPENDENCIES");
    Bundle bundle = new Bundle();

    // song, artist, and album object
    bundle.putSerializable("SongInfoModelObj", songInfoModel);

    songDetailsBroadcastIntent.putExtra("SongDetails", bundle);
    sendBroadcast(songDetailsBroadcastIntent);
  }

  /**
   * With autoplay off, the player stays completed and the notification keeps its last state; with
   * autoplay on, the queue is reread and skipToNext chooses the next song under the repeat and
   * shuffle rules.
   */
  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    if (settings.getAutoplaySwitch()) {
      Log.e("Service: ", "Song completed");
      playlist = settings.getAudioArrayList();
      skipToNext();
    }
  }

  /**
   * Called from onPrepared and the slide toggle. If the player is already playing it is stopped
   * and reset, which leaves it idle with no source, so only preparePlayer can start sound again.
   * Otherwise it starts, broadcasts Played and Handler, and refreshes session state, slide status
   * and notification.
   */
  private void play() {
    if (mediaPlayer.isPlaying()) {
      mediaPlayer.stop();
      mediaPlayer.reset();
    } else {
      mediaPlayer.start();
      sendBroadcast(new Intent("audio.extrabass.player.Played"));
      sendBroadcast(new Intent("audio.extrabass.player.Handler"));
      updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
      // Set slide up status
      settings.setSlideStatus(true);
      updateNotification(PlaybackState.PLAYING);
    }
  }

  /**
   * Create an intent for notification.
   *
   * @param type Type of the action: 0 - Play; 1 - Pause; 2 - Skip to next; 3 - Skip to prev.
   * @return PendingIntent Returns a PendingIntent to perform action in notification.
   */
  private PendingIntent createActionIntent(int type) {
    // Builds a service PendingIntent whose action onStartCommand recognizes; the type doubles as
    // the request code. Types 0 and 1 are handled directly, while 2 and 3 go to the widget-skip
    // branch. Any type outside 0 to 3 returns null.
    Intent intent = new Intent(this, MediaPlayerService.class);
    switch (type) {
      case 0:
        // Play
        intent.setAction("audio.extrabass.player.ACTION_PLAY_FROM_NOTI");
        return PendingIntent.getService(this, type, intent, 0);
      case 1:
        // Pause
        intent.setAction("audio.extrabass.player.ACTION_PAUSE_FROM_NOTI");
        return PendingIntent.getService(this, type, intent, 0);
      case 2:
        // Next
        intent.setAction("audio.extrabass.player.ACTION_PLAY_NEXT");
        return PendingIntent.getService(this, type, intent, 0);
      case 3:
        // Previous
        intent.setAction("audio.extrabass.player.ACTION_PLAY_PREVIOUS");
        return PendingIntent.getService(this, type, intent, 0);
      default:
        break;
    }
    return null;
  }

  /**
   * Update notification information and album art.
   *
   * @param type Playback state that decides the play / pause action.
   */
  @SuppressLint("CheckResult")
  private void updateNotification(PlaybackState type) {
    // Refreshes the widgets first, then rebuilds the notification; posting is deferred to the
    // Glide callbacks, so the notification appears only after the album art loads or fails.
    updateWidgets(getApplicationContext());
    Intent intent = new Intent(this, MainActivity.class);
    // Tapping the notification opens MainActivity; request code 100 keeps this PendingIntent apart
    // from the service ones.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 100, intent, 0);
    // Shares request code 0 with the play action from createActionIntent but has a different
    // action, so the system treats them as separate PendingIntents.
    PendingIntent pendingIntentKill =
        PendingIntent.getService(
            getApplicationContext(),
            0,
            new Intent(this, MediaPlayerService.class)
                .setAction("audio.extrabass.player.ACTION_KILL_APP"),
            0);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // The channel id must match the one given to the builder on the next line; recreating an
      // existing channel does not duplicate it.
      createNotificationChannel();
    }
    notificationBuilder = new NotificationCompat.Builder(this, "media_playback_channel_new");

    // The play icon is the default; PLAYING swaps in the pause icon and a pause action, PAUSED
    // keeps play with a play action, and any other state leaves play_pauseAction null.
    int drawable = R.drawable.ic_notification_play;
    PendingIntent play_pauseAction = null;

    // Use the pause button if playing; otherwise the play button
    if (type == PlaybackState.PLAYING) {
      drawable = R.drawable.ic_notification_pause;
      play_pauseAction = createActionIntent(1); // Method: Pause
    } else if (type == PlaybackState.PAUSED) {
      play_pauseAction = createActionIntent(0); // Play
    }

    // Set the media style; Huawei devices get none
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (!Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
        notificationBuilder.setStyle(
            new android.support.v4.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(mediaSession.getSessionToken())
                .setShowActionsInCompactView(0, 1, 2));
      }
    } else {
      // Before Lollipop the style also shows a cancel button that sends the kill action.
      if (!Build.MANUFACTURER.equalsIgnoreCase("Huawei")) {
        notificationBuilder.setStyle(
            new android.support.v4.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(mediaSession.getSessionToken())
                .setCancelButtonIntent(pendingIntentKill)
                .setShowCancelButton(true)
                .setShowActionsInCompactView(0, 1, 2));
      }
    }

    // The notification is ongoing only while playing, so a paused one can be swiped away, which
    // fires the delete intent and kills playback. Previous and next use media-button
    // PendingIntents whose key events reach the session callback through onStartCommand.
    notificationBuilder
        .setSmallIcon(R.drawable.ic_notification_small)
        .setOngoing(type == PlaybackState.PLAYING)
        .setContentIntent(pendingIntent)
        .setDeleteIntent(pendingIntentKill) // Kill the app whenever the notification is cleared
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        .setContentTitle(currentSong.getSongName())
        .setContentText(currentSong.getArtistName())
        .addAction(
            R.drawable.ic_notification_previous,
            "previous",
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                this, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)) // #0
        .addAction(drawable, "pause", play_pauseAction) // #1
        .addAction(
            R.drawable.ic_notification_next,
            "next",
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                this, PlaybackStateCompat.ACTION_SKIP_TO_NEXT)); // #2

    // preload() loads the art with no view target; both callbacks return true after building and
    // posting, and they pass along the state captured when updateNotification was called.
    Glide.with(this)
        .asBitmap()
        .load(currentSong.getAlbumIDArtwork())
        .apply(new RequestOptions())
        .listener(
            new RequestListener<Bitmap>() {
              @Override
              public boolean onLoadFailed(
                  @Nullable GlideException model,
                  Object target,
                  Target<Bitmap> ImageTarget,
                  boolean isFirstResource) {
                notificationBuilder.setLargeIcon(
                    BitmapFactory.decodeResource(getResources(), R.drawable.notification_default_art));
                notification = notificationBuilder.build();
                postNotification(notification, type);
                return true;
              }

              @Override
              public boolean onResourceReady(
                  Bitmap resource,
                  Object model,
                  Target<Bitmap> ImageTarget,
                  DataSource dataSource,
                  boolean isFirstResource) {
                notificationBuilder.setLargeIcon(resource);
                notification = notificationBuilder.build();
                postNotification(notification, type);
                return true;
              }
            })
        .preload();
  }

  /** Register phone listener, Music stop when the user is on call. */
  private void registerPhoneStateListener() {
    // Off-hook or ringing pauses a playing song when the setting allows and marks pausedByCall;
    // idle resumes only a song paused that way. Any exception during setup is swallowed, which
    // leaves call handling off.
    try {
      this.telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
      this.phoneStateListener =
          new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
              switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                  try {
                    if (settings.getPauseOnPCSwitch()) {
                      if (mediaPlayer != null && isPlaying()) {
                        pause();
                        pausedByCall = true;
                      }
                    }
                  } catch (Exception e) {
                    // ignore
                  }
                  break;
                case TelephonyManager.CALL_STATE_IDLE:
                  try {
                    if (settings.getResumeAfterPCSwitch()) {
                      if (mediaPlayer != null && pausedByCall) {
                        pausedByCall = false;
                        resume();
                      }
                    }
                  } catch (Exception e) {
                    // ignore
                  }
                  break;
              }
            }
          };
      telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    } catch (Exception ex) {
      // ignore
    }
  }

  /**
   * Low importance makes the channel silent; the badge is hidden and the controls stay visible on
   * the lock screen.
   */
  @RequiresApi(api = Build.VERSION_CODES.O)
  private void createNotificationChannel() {
    NotificationManager mNotificationManager =
        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    CharSequence name = "Media playback";
    String description = "Media playback controls";
    int importance = NotificationManager.IMPORTANCE_LOW;
    NotificationChannel mChannel =
        new NotificationChannel("media_playback_channel_new", name, importance);
    mChannel.setDescription(description);
    mChannel.setShowBadge(false);
    mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    if (mNotificationManager != null) {
      mNotificationManager.createNotificationChannel(mChannel);
    }
  }

  /**
   * Attaches an equalizer at priority 0 to the player's audio session and records the bottom of
   * its band-level range; any failure leaves equalizer null and minBandLevel at 0.
   */
  private void initEqualizer() {
    if (equalizer == null) {
      try {
        equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
        minBandLevel = equalizer.getBandLevelRange()[0];
      } catch (Exception e) {
        // ignore
      }
    }
  }

  /**
   * Attaches this service as every player listener, resets, selects the music stream and a partial
   * wake lock that keeps the CPU running during playback, then prepares asynchronously. Completion
   * of the prepare is reported to onPrepared, and errors to onError. With a null currentSong,
   * nothing is prepared.
   */
  private void preparePlayer() {
    // Attach the listeners
    mediaPlayer.setOnCompletionListener(this);
    mediaPlayer.setOnErrorListener(this);
    mediaPlayer.setOnPreparedListener(this);
    mediaPlayer.setOnBufferingUpdateListener(this);
    mediaPlayer.setOnSeekCompleteListener(this);
    mediaPlayer.setOnInfoListener(this);

    mediaPlayer.reset();

    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
    try {
      // Set the data source to the mediaFile location
      if (currentSong != null) {
        mediaPlayer.setDataSource(currentSong.getData());
        mediaPlayer.prepareAsync();
      }
    } catch (IOException e) {
      // On an unreadable file, skipToNext is called, which calls back into this method, so the
      // recursion depth is bounded by the queue size. For example, with three bad files the count
      // reaches 1 and 2 with skips, and then 3 equals the size, so the count resets and skipping
      // stops.
      Toast.makeText(this, getString(R.string.song_play_error) + currentSong.getSongName(), Toast.LENGTH_SHORT)
          .show();
      // Each song of the queue gets one try, so a missing file under repeat, or a queue of
      // unreadable files, ends the skipping.
      if (++failedPrepares < playlist.size()) skipToNext();
      else failedPrepares = 0;
    }
  }

  /**
   * Creates the session once, tied to the MediaButtonReceiver component and marked active. Only
   * onMediaButtonEvent is overridden: next, previous and play-pause act on key-down, and the
   * headset hook gets single, double, triple and long-press actions chosen in settings.
   */
  private void initMediaSession() {
    if (mediaSessionManager == null) {
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
      }

      // Create a new MediaSession
      mediaButtonComponent = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());
      mediaSession = new MediaSessionCompat(this, "MusicanaMediaSession", mediaButtonComponent, null);
      mediaSession.setActive(true);
      mediaSession.setFlags(
          MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
              | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
      // Link with the new MediaSession
      mediaSession.setCallback(
          new MediaSessionCompat.Callback() {
            @Override
            public boolean onMediaButtonEvent(Intent mediaButtonEvent) {

              // Intent received on media button click
              KeyEvent keyEvent = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

              // Anything other than a media-button intent is left to default handling by returning
              // false.
              if (!Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonEvent.getAction())) {
                return false;
              }

              // A media-button intent without a key event is consumed with no action.
              if (keyEvent == null) {
                return true;
              }
              int action = keyEvent.getAction();
              // Only ACTION_DOWN acts, so the matching key-up does not repeat the skip or toggle.
              if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT
                  && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                skipToNext();

              } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS
                  && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                skipToPrevious();

              } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                  && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (isPlaying()) {
                  pause();
                } else {
                  resume();
                }
              }

              if (settings.getHeadsetEnableSwitch()) {
                // Each first press schedules its own 750 ms runnable on a Handler bound to the
                // calling thread's Looper. For a double click, press one sets the count to 1 and
                // press two sets it to 2; the first runnable sees 2, runs the double action and
                // clears the count, and the second sees 0 and only clears it again. A press after
                // the first runnable has fired starts a fresh count.
                if (action == KeyEvent.ACTION_DOWN && keyEvent.getRepeatCount() == 0 && keyEvent.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
                  // Count the clicks and act on them after a short delay
                  mediaButtonClickCount++;
                  new Handler()
                      .postDelayed(
                          new Runnable() {
                            @Override
                            public void run() {
                              if (mediaButtonClickCount == 1) {
                                if (MediaPlayerService.this.isPlaying()) {
                                  pause();
                                } else {
                                  resume();
                                }
                                mediaButtonClickCount = 0;
                              } else if (mediaButtonClickCount == 2) {
                                // Action codes read from settings: 1 skips back, 2 skips forward,
                                // 0 or any other value does nothing; the triple and long-press
                                // settings use the same codes.
                                if (settings.getDoubleClickAction() != 0) {
                                  if (settings.getDoubleClickAction() == 1) {
                                    skipToPrevious();
                                  } else if (settings.getDoubleClickAction() == 2) {
                                    skipToNext();
                                  }
                                }
                                mediaButtonClickCount = 0;
                              } else if (mediaButtonClickCount == 3) {
                                if (settings.getTripleClickAction() != 0) {
                                  if (settings.getTripleClickAction() == 1) {
                                    skipToPrevious();
                                  } else if (settings.getTripleClickAction() == 2) {
                                    skipToNext();
                                  }
                                }
                                mediaButtonClickCount = 0;
                              } else {
                                mediaButtonClickCount = 0; // more clicks than any action takes
                              }
                            }
                          },
                          750L);

                } else if (keyEvent.isLongPress()
                    && settings.getLongClickAction() != 0) {
                  // The press is a long one, not the click its first down counted.
                  mediaButtonClickCount = 0;
                  // The count was cleared just above, so the runnable still pending from this
                  // key's first down sees 0 and does not also toggle play.
                  if (settings.getLongClickAction() == 1) {
                    skipToPrevious();
                  } else if (settings.getLongClickAction() == 2) {
                    skipToNext();
                  }
                }
              }
              // Every media-button intent is reported as consumed, including key-ups and keys this
              // callback ignores.
              return true;
            }
          });
    }
  }

  /**
   * Request audio focus.
   *
   * @return true, if successful
   */
  private boolean requestAudioFocus() {
    // Also registers the media-button component with the AudioManager, then asks for lasting focus
    // on the music stream with this service as the focus listener.
    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
    int result =
        audioManager.requestAudioFocus(
            this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

    return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
  }

  /**
   * Update playback state.
   *
   * @param state the PlaybackStateCompat state
   */
  private void updatePlaybackState(int state) {
    // While playing, the session offers pause; in any other state it offers play. Both offer the
    // play-pause toggle and the skips, and the position comes from the player at a speed of 1.
    if (state == PlaybackStateCompat.STATE_PLAYING) {
      playbackStateBuilder.setActions(
          PlaybackStateCompat.ACTION_PLAY_PAUSE
              | PlaybackStateCompat.ACTION_PAUSE
              | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
              | PlaybackStateCompat.ACTION_SKIP_TO_NEXT);
    } else {
      playbackStateBuilder.setActions(
          PlaybackStateCompat.ACTION_PLAY_PAUSE
              | PlaybackStateCompat.ACTION_PLAY
              | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
              | PlaybackStateCompat.ACTION_SKIP_TO_NEXT);
    }
    playbackStateBuilder.setState(state, mediaPlayer.getCurrentPosition(), 1);
    mediaSession.setPlaybackState(playbackStateBuilder.build());
  }

  /**
   * Called on shake: it uses the currentIndex field rather than the stored index, so it does
   * nothing until a song has been chosen. The random pick may land on the current song. Metadata
   * and notification are updated before the new source is prepared.
   */
  private void playRandomSong() {
    // Load data from preferences
    playlist = settings.getAudioArrayList();

    if (playlist != null && !playlist.isEmpty() && currentIndex != -1) {
      Random random = new Random();
      currentIndex = random.nextInt(playlist.size());

      currentSong = playlist.get(currentIndex);

      // Broadcast, update Song Details for registered receivers (Update UI)
      broadcastSongDetails(this.currentSong);
      updateMetadata();
      updateNotification(PlaybackState.PLAYING);
      updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);

      // Update the preferences (position)
      settings.setAudioIndex(currentIndex);

      stopPlayback();

      // Prepare mediaplayer with the new source
      mediaPlayer.reset();
      preparePlayer();
    }
  }

  /**
   * Post notification to the notification manager.
   *
   * @param notification Notification to post
   * @param playbackStatus Playback status (playing/ paused)
   */
  private void postNotification(Notification notification, PlaybackState playbackStatus) {
    // The first playing post calls startForeground with id 102; later posts only notify. A paused
    // post then leaves the foreground but keeps the notification and clears the flag. So play,
    // pause, resume runs startForeground, then notify plus stopForeground, then startForeground
    // again.
    if (foregroundStarted) {
      notificationManager.notify(102, notification);
    } else {
      startForeground(102, notification);
      foregroundStarted = true;
    }

    if (playbackStatus == PlaybackState.PAUSED) {
      stopForeground(false);
      foregroundStarted = false;
    }
  }

  /** Skip to the next song in the audio list. */
  private void skipToNext() {
    // Reads the index from preferences, not the field. Checks run in order: repeat with shuffle
    // keeps the song, then shuffle picks randomly, then shuffle-all picks randomly, then repeat
    // keeps the song. Otherwise it advances with wrap, so index 3 in a 4-song queue goes to 0 and
    // index 1 goes to 2.
    Log.e("Service: ", "Skip to next");

    // Load data from preferences
    playlist = settings.getAudioArrayList();
    currentIndex = settings.getAudioIndex();

    if (playlist != null && !playlist.isEmpty() && currentIndex != -1) {

      if (settings.getRepeatStatus() && settings.getShuffleStatus()) {
        // Keep the current song.
        currentSong = playlist.get(currentIndex);
      } else if (settings.getShuffleStatus()) {
        // When shuffle is activated, the next song in
        // the list will be played at randomly.
        Random random = new Random();
        currentIndex = random.nextInt(playlist.size());

        currentSong = playlist.get(currentIndex);
      } else if (shuffleAll) {
        // When shuffle all is activated, the next song in
        // the list will be played at randomly.
        Random random = new Random();
        currentIndex = random.nextInt(playlist.size());

        currentSong = playlist.get(currentIndex);
      } else if (settings.getRepeatStatus()) {
        // When repeat is activated, the song that
        // is playing currently will be played again.
        currentSong = playlist.get(currentIndex);
      } else {
        // Check if the current song is the last queue.
        if (currentIndex == playlist.size() - 1) {
          currentIndex = 0;
          currentSong = playlist.get(currentIndex);
        } else {
          // The next song in the list will be played.
          currentSong = playlist.get(++currentIndex);
        }
      }

      // Update the preferences (position)
      settings.setAudioIndex(currentIndex);
      // The new index is saved before the player is touched, so a failed prepare that skips again
      // continues from this song.
      stopPlayback();

      // Prepare mediaplayer with the new source
      mediaPlayer.reset();
      preparePlayer();
      // Broadcast, update Song Details for registered receivers (Update UI)
      broadcastSongDetails(currentSong);
      updateMetadata();
      updateNotification(PlaybackState.PLAYING);
      updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
    }
  }

  /** Skip to the previous song in the audio list. */
  private void skipToPrevious() {
    // Mirrors skipToNext without the shuffle-all branch; with neither repeat nor shuffle, index 0
    // in a 4-song queue wraps to 3 and index 2 goes to 1.
    Log.e("Service: ", "Skip to previous");

    // Load data from preferences
    playlist = settings.getAudioArrayList();
    currentIndex = settings.getAudioIndex();

    if (playlist != null && !playlist.isEmpty() && currentIndex != -1) {

      if (settings.getRepeatStatus() && settings.getShuffleStatus()) {
        // Keep the current song.
        currentSong = playlist.get(currentIndex);
      } else if (settings.getShuffleStatus()) {
        Random random = new Random();
        currentIndex = random.nextInt(playlist.size());

        currentSong = playlist.get(currentIndex);
      } else if (settings.getRepeatStatus()) {
        // Keep the current song.
        currentSong = playlist.get(currentIndex);
      } else {
        // Check if the current song is the first in the queue.
        if (currentIndex == 0) {
          currentIndex = playlist.size() - 1;
          currentSong = playlist.get(currentIndex);
        } else {
          currentSong = playlist.get(--currentIndex);
        }
      }

      // Update the preferences (position)
      settings.setAudioIndex(currentIndex);
      stopPlayback();

      // Prepare mediaplayer with the new source
      mediaPlayer.reset();
      preparePlayer();
      // Broadcast, update Song Details for registered receivers (Update UI)
      broadcastSongDetails(currentSong);
      updateMetadata();
      updateNotification(PlaybackState.PLAYING);
      updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
    }
  }

  /**
   * Returning false tells the player the info event was not handled.
   */
  @Override
  public boolean onInfo(MediaPlayer mediaPlayerObj, int what, int extra) {
    return false;
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mediaPlayerObj, int percent) {}

  /**
   * Each error is only logged. Returning true marks it handled, so MediaPlayer does not go on to
   * call onCompletion, and an error does not trigger autoplay to the next song.
   */
  @Override
  public boolean onError(MediaPlayer mediaPlayerObj, int what, int extra) {
    switch (what) {
      case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
        Log.d("MediaPlayer Error", "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK " + extra);
        break;
      case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
        Log.d("MediaPlayer Error", "MEDIA ERROR SERVER DIED " + extra);
        break;
      case MediaPlayer.MEDIA_ERROR_UNKNOWN:
        Log.d("MediaPlayer Error", "MEDIA ERROR UNKNOWN " + extra);
        break;
      case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
        Log.d("MediaPlayer Error", "MEDIA ERROR TIMED OUT " + extra);
        break;
    }
    return true;
  }

  /**
   * With lock-screen art off, only text is set and both art keys are cleared at once. Otherwise
   * the art loads asynchronously and the session metadata is set from the callback. On a failed
   * load the placeholder is used, blurred too when the blur switch is on.
   */
  private void updateMetadata() {
    if (!settings.getShowArtLockscreenSwitch()) {
      metadataBuilder
          .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentSong.getArtistName())
          .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentSong.getSongName())
          .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, null)
          .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, null);
      mediaSession.setMetadata(metadataBuilder.build());
    } else if (settings.getBlurCoverSwitch()) {
      Glide.with(this)
          .asBitmap()
          .load(currentSong.getAlbumIDArtwork())
          .listener(
              new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(
                    @Nullable GlideException model,
                    Object target,
                    Target<Bitmap> ImageTarget,
                    boolean isFirstResource) {
                  metadataBuilder
                      .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentSong.getArtistName())
                      .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentSong.getSongName());
                  Bitmap placeHolder =
                      blur(BitmapFactory.decodeResource(getResources(), R.drawable.metadata_placeholder_art));
                  metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, placeHolder);
                  metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, placeHolder);
                  mediaSession.setMetadata(metadataBuilder.build());
                  return false;
                }

                @Override
                public boolean onResourceReady(
                    Bitmap resource,
                    Object model,
                    Target<Bitmap> ImageTarget,
                    DataSource dataSource,
                    boolean isFirstResource) {
                  Log.e("Service: ", "Art load success");
                  metadataBuilder
                      .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentSong.getArtistName())
                      .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentSong.getSongName());
                  Bitmap blurred = blur(resource);
                  metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, blurred);
                  metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, blurred);
                  mediaSession.setMetadata(metadataBuilder.build());
                  return true;
                }
              })
          .preload();
    } else {
      Glide.with(this)
          .asBitmap()
          .load(currentSong.getAlbumIDArtwork())
          .listener(
              new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(
                    @Nullable GlideException model,
                    Object target,
                    Target<Bitmap> ImageTarget,
                    boolean isFirstResource) {
                  metadataBuilder
                      .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentSong.getArtistName())
                      .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentSong.getSongName());
                  Bitmap placeHolder =
                      BitmapFactory.decodeResource(getResources(), R.drawable.metadata_placeholder_art);
                  metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, placeHolder);
                  metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, placeHolder);
                  mediaSession.setMetadata(metadataBuilder.build());
                  return false;
                }

                @Override
                public boolean onResourceReady(
                    Bitmap resource,
                    Object model,
                    Target<Bitmap> ImageTarget,
                    DataSource dataSource,
                    boolean isFirstResource) {
                  Log.e("Service: ", "Art load success");
                  metadataBuilder
                      .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, currentSong.getArtistName())
                      .putString(MediaMetadataCompat.METADATA_KEY_TITLE, currentSong.getSongName());
                  metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, resource);
                  metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, resource);
                  mediaSession.setMetadata(metadataBuilder.build());
                  return true;
                }
              })
          .preload();
    }
  }

  /** The art shrunk to a few pixels and filtered back up to its size. */
  private static Bitmap blur(Bitmap art) {
    // Scaling to 16 by 16 with filtering averages large blocks of the image, and scaling back with
    // filtering smooths them. For 512 by 512 art, each 32 by 32 block becomes one pixel before it
    // is stretched back out.
    Bitmap small = Bitmap.createScaledBitmap(art, 16, 16, true);
    return Bitmap.createScaledBitmap(small, art.getWidth(), art.getHeight(), true);
  }

  /**
   * Ends every successful prepare: the failure count is reset, playback starts, and the song is
   * recorded after play() has run.
   */
  @Override
  public void onPrepared(MediaPlayer mediaPlayerObj) {
    failedPrepares = 0;
    play(); // Start playing the song
    songHistory.record(currentSong);
    Log.e("Service", "Audio prepared");
  }

  private void updateWidgets(Context context) {
    try {
      // The stored widget type decides which widget providers receive ACTION_APPWIDGET_UPDATE with
      // all their ids; any other value sends nothing. Exceptions are swallowed, so a widget
      // problem does not stop the notification update that follows.
      if (settings.getWidgetType().equals("WidgetSmall")) {
        Intent intent = new Intent(context, MusicanaWidgetSmall.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids =
            AppWidgetManager.getInstance(context)
                .getAppWidgetIds(
                    new ComponentName(context, MusicanaWidgetSmall.class)); // MUST BE VALID int[]
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);

      } else if (settings.getWidgetType().equals("WidgetMedium")) {
        Intent intent = new Intent(context, MusicanaWidgetMedium.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids =
            AppWidgetManager.getInstance(context)
                .getAppWidgetIds(
                    new ComponentName(context, MusicanaWidgetMedium.class)); // MUST BE VALID int[]
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
      } else if (settings.getWidgetType().equals("WidgetMediumAndWidgetSmall")) {
        // Set widgetSmall
        Intent intent = new Intent(context, MusicanaWidgetSmall.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids =
            AppWidgetManager.getInstance(context)
                .getAppWidgetIds(
                    new ComponentName(context, MusicanaWidgetSmall.class)); // MUST BE VALID int[]
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);

        // Set widgetMedium
        Intent intent2 = new Intent(context, MusicanaWidgetMedium.class);
        intent2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids2 =
            AppWidgetManager.getInstance(context)
                .getAppWidgetIds(
                    new ComponentName(context, MusicanaWidgetMedium.class)); // MUST BE VALID int[]
        intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2);
        context.sendBroadcast(intent2);
      }
    } catch (Exception e) {
      // ignore
    }
  }

  /**
   * A reading below the proximity sensor's maximum range counts as near. For example, with a 5 cm
   * range a reading of 0 skips to the next song, while a reading of 5 does not.
   */
  @Override
  public void onSensorChanged(SensorEvent event) {
    if (settings != null) {
      if (settings.getHoverToPlayNextSwitch()) {
        // Check if the value is near.
        if (event.values[0] < proximitySensor.getMaximumRange()) {
          // Move to the next track
          skipToNext();
        }
      }
    }
  }

  /**
   * The shake count is not used; any reported shake plays a random song when the setting is on.
   */
  @Override
  public void onShake(int count) {
    if (settings != null) {
      if (settings.getShakeToShuffleSwitch()) {
        // Play random song
        playRandomSong();
      }
    }
  }

  @Override
  public void setEqualizerEnabled(boolean state) {
    try {
      equalizer.setEnabled(state);
    } catch (Exception e) {
      // ignore
    }
  }

  /**
   * The caller's level is zero-based from the bottom of the range; for example, with a minimum of
   * -1500 mB, a level of 2000 sets the band to 500 mB.
   */
  @Override
  public void setBandLevel(int band, int level) {
    try {
      equalizer.setBandLevel((short) band, (short) (minBandLevel + level));
    } catch (Exception e) {
      // ignore
    }
  }

  /**
   * The position is passed on as the equalizer's preset index.
   */
  @Override
  public void usePreset(int position) {
    try {
      equalizer.usePreset((short) position);
    } catch (Exception e) {
      // ignore
    }
  }

  public Equalizer getEqualizer() {
    return equalizer;
  }

  /**
   * These getters require a created equalizer; unlike the setters above, they catch nothing.
   */
  public short getNumberOfBands() {
    return (short) this.equalizer.getNumberOfBands();
  }

  public short getNumberOfPresets() {
    return (short) this.equalizer.getNumberOfPresets();
  }

  /**
   * Acts only while playing: it saves the position for resume, broadcasts Paused, then updates
   * session state and notification, and the notification update also drops the foreground.
   */
  public void pause() {
    if (isPlaying()) {
      settings.setSlideStatus(false);
      mediaPlayer.pause();
      pausePosition = mediaPlayer.getCurrentPosition();
      Intent pauseBroadcastIntent = new Intent("audio.extrabass.player.Paused");
      sendBroadcast(pauseBroadcastIntent);
      // Update notification
      updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
      updateNotification(PlaybackState.PAUSED);
    }
  }

  /**
   * Acts only while not playing; it seeks to the last paused position, which is 0 if this service
   * has not paused yet, then starts and announces the playing state.
   */
  public void resume() {
    if (!isPlaying()) {
      mediaPlayer.seekTo(pausePosition);
      mediaPlayer.start();
      settings.setSlideStatus(true);
      Intent playBroadcastIntent = new Intent("audio.extrabass.player.Played");
      sendBroadcast(playBroadcastIntent);
      updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
      updateNotification(PlaybackState.PLAYING);
    }
  }

  @Override
  public void onSeekComplete(MediaPlayer mp) {}

  public boolean isPlaying() {
    return mediaPlayer.isPlaying();
  }

  /**
   * Stop is issued only on a playing player; callers follow it with reset, which returns the
   * player to idle in any case.
   */
  public void stopPlayback() {
    if (mediaPlayer.isPlaying()) {
      mediaPlayer.stop();
    }
  }

  /**
   * Progress arrives in seconds and is converted to milliseconds, so 90 seeks to 90000; while
   * paused, the seek is ignored.
   */
  public void handleSeek(Intent intent) {
    int progress =
        intent.getExtras().getInt("Progress");
    if (isPlaying() && mediaPlayer != null) {
      mediaPlayer.seekTo(progress * 1000);
    }
  }

  /**
   * The noisy broadcast comes from the system; the receivers below listen for this app's own
   * action strings.
   */
  private void registerNoisyReceiver() {
    registerReceiver(this.noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
  }

  private void registerSleepTimeReceiver() {
    registerReceiver(this.sleepTimeReceiver, new IntentFilter("audio.extrabass.player.SLEEPTIME"));
  }

  private void registerSeekBarReceiver() {
    registerReceiver(this.seekBarReceiver, new IntentFilter("audio.extrabass.player.ACTION_PLAY_SEEKBAR"));
  }

  private void registerPlayNewAudioReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("audio.extrabass.player.PlayNewAudio");
    registerReceiver(this.playNewAudioReceiver, filter);
  }

  /**
   * One receiver serves every action in this filter; onReceive tells them apart by comparing
   * action strings.
   */
  private void registerActionReceiver() {
    IntentFilter filter = new IntentFilter();
    // Next song
    filter.addAction("audio.extrabass.player.ACTION_PLAY_NEXT");
    // Previous song
    filter.addAction("audio.extrabass.player.ACTION_PLAY_PREVIOUS");
    // Play song
    filter.addAction("audio.extrabass.player.ACTION_PLAY_PLAY_PAUSE");
    // Play song
    filter.addAction("audio.extrabass.player.ACTION_PLAY_SLIDE_PLAY_PAUSE");
    // Share audio
    filter.addAction("audio.extrabass.player.ACTION_PLAY_SHARE");
    // Shuffle all
    filter.addAction("audio.extrabass.player.ACTION_PLAY_SHUFFLE_ALL");

    registerReceiver(this.actionReceiver, filter);
  }

  /**
   * Local binder returned by onBind; getService gives in-process clients direct access to this
   * service's public methods.
   */
  public class MediaPlayerBinder extends Binder {
    public MediaPlayerService getService() {
      return MediaPlayerService.this;
    }
  }
}
