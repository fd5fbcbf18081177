/*
 * Drives the small home-screen widget with the same flow as the medium provider, but inflates the
 * small layout. onUpdate rebuilds each instance: the buttons get broadcasts back to this provider,
 * the body opens MainActivity, and Glide loads the current track's art before the views are
 * pushed. onReceive relays button clicks to MediaPlayerService, as a broadcast when it is running
 * or as a start intent when it is not. When a service instance exists, both Glide outcomes set the
 * play/pause icon and tint the buttons. onEnabled and onDisabled maintain the widget-type
 * preference shared with the medium widget.
 */
package audio.extrabass.player.views.widgets;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;
import android.util.Log;
import android.widget.RemoteViews;

import audio.extrabass.player.R;
import audio.extrabass.player.views.MediaPlayerService;
import audio.extrabass.player.views.activity.MainActivity;

import com.bumptech.glide.request.target.Target;
import unnamed.AppPreferences;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class MusicanaWidgetSmall extends AppWidgetProvider {


    /**
     * Reassigned by updateWidget, onEnabled and onDisabled. tintButtons reads it from inside Glide
     * callbacks, so it relies on updateWidget having run first on this instance.
     */
    private AppPreferences settings;

    /**
     * Opens MainActivity from the widget body using request code 10 and no flags. The second
     * argument plays no part in the intent.
     */
    private PendingIntent mainActivityIntent(Context context, String msg) {

        // Initiate the intent
        final Intent intent = new Intent(context, MainActivity.class);

        // Open the main activity on click
        return PendingIntent.getActivity(context, 10, intent, 0);


    }

    /**
     * Matches running services against the given class by fully qualified name, answering false
     * when the ActivityManager is unavailable. This decides whether onReceive broadcasts a command
     * or starts the service.
     */
    private boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies the button tint and pushes the views. With adaptive colouring on, the light vibrant
     * swatch colour is used, or white when the palette finds none, and the push waits for the
     * asynchronous Palette callback. With it off, the buttons turn white and the push is
     * immediate. Any play/pause icon set beforehand on the same views goes out with this push.
     */
    private void tintButtons(Bitmap bitmap, RemoteViews views, AppWidgetManager appWidgetManager, int appWidgetId) {

        if (settings.getAdaptiveWidgetSwitch()) {
            final RemoteViews finalViews = views;
            // The palette is computed off the calling thread, so this method returns before the
            // listener runs and the tint arrives in a later push.
            Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
                @Override
                public void onGenerated(@NonNull Palette palette) {
                    Palette.Swatch lightVibrantSwatch = palette.getLightVibrantSwatch();

                    if (lightVibrantSwatch == null) {
                        finalViews.setInt(R.id.previousSongButton, "setColorFilter", Color.WHITE);
                        finalViews.setInt(R.id.playPauseButton, "setColorFilter", Color.WHITE);
                        finalViews.setInt(R.id.nextSongButton, "setColorFilter", Color.WHITE);
                    } else {
                        Log.e("WidgetButtons", "Inside palette");
                        finalViews.setInt(R.id.previousSongButton, "setColorFilter", lightVibrantSwatch.getRgb());
                        finalViews.setInt(R.id.playPauseButton, "setColorFilter", lightVibrantSwatch.getRgb());
                        finalViews.setInt(R.id.nextSongButton, "setColorFilter", lightVibrantSwatch.getRgb());
                    }

                    appWidgetManager.updateAppWidget(appWidgetId, finalViews);
                }
            });
        } else {
            views.setInt(R.id.previousSongButton, "setColorFilter", Color.WHITE);
            views.setInt(R.id.playPauseButton, "setColorFilter", Color.WHITE);
            views.setInt(R.id.nextSongButton, "setColorFilter", Color.WHITE);

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }


    }

    /**
     * Sends the click action as an explicit broadcast to this provider's runtime class. All three
     * buttons use request code 0, and the differing actions keep their PendingIntents separate.
     * FLAG_UPDATE_CURRENT reuses and refreshes a matching one.
     */
    protected PendingIntent createActionIntent(Context context, String action) {
        // Initiate the intent
        final Intent intent = new Intent(context, getClass());

        // Set the click action
        intent.setAction(action);

        // Broadcast the action back to this provider
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);


    }

    /**
     * Builds the views for one widget id. Nothing is pushed until a Glide callback fires, and a
     * null audio list means the widget is left as it was.
     */
    void updateWidget(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId) {


        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.musicana_widget_small);

        // Has to happen before the request starts, because the callbacks and tintButtons read the
        // field.
        settings = new AppPreferences(context);

        views.setOnClickPendingIntent(R.id.previousSongButton, createActionIntent(context, "previousSongOnClick"));
        views.setOnClickPendingIntent(R.id.playPauseButton, createActionIntent(context, "playPauseSongOnClick"));
        views.setOnClickPendingIntent(R.id.nextSongButton, createActionIntent(context, "nextSongOnClick"));
        views.setOnClickPendingIntent(R.id.widgetContainer, mainActivityIntent(context, "refreshOnClick"));

        if (settings.getAudioArrayList() != null) {
            try {
                // Looks up the track at the stored index in the stored list and requests its
                // artwork as a 480 by 342 bitmap. preload() has no view target, so the listener
                // below is the only place the image is used.
                Glide
                        .with(context)
                        .asBitmap()
                        .load(settings.getAudioArrayList().get(settings.getAudioIndex()).getAlbumIDArtwork())
                        .apply(new RequestOptions().override(480, 342))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Bitmap> target, boolean isFirstResource) {

                                // Unlike the medium widget, the fallback art is also used for
                                // tinting.
                                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jyiolhfpqwatfkvb);

                                views.setImageViewBitmap(R.id.albumArt, bitmap);
                                views.setTextViewText(R.id.widgetSongName, settings.getAudioArrayList().get(settings.getAudioIndex()).getSongName());
                                views.setTextViewText(R.id.widgetArtistName, settings.getAudioArrayList().get(settings.getAudioIndex()).getArtistName());
                                // Without a service instance, the icon and the tint stay as the
                                // layout defines them. With one, tintButtons pushes the views, and
                                // the unconditional push below follows.
                                if (MediaPlayerService.instance != null) {
                                    if (MediaPlayerService.instance.mediaPlayer.isPlaying()) {
                                        views.setImageViewResource(R.id.playPauseButton, R.drawable.pqfvpxkjiyqnpaqb);
                                        tintButtons(bitmap, views, appWidgetManager, appWidgetId);

                                    } else {
                                        views.setImageViewResource(R.id.playPauseButton, R.drawable.rlsbfzldedfwjtshyqv);
                                        tintButtons(bitmap, views, appWidgetManager, appWidgetId);
                                    }
                                }

                                appWidgetManager.updateAppWidget(appWidgetId, views);

                                // False lets Glide carry on with its default failure handling once
                                // the widget has been updated.
                                return false;
                            }

                            // This callback pushes the views immediately. With adaptive tinting,
                            // the palette callback pushes again with coloured buttons.
                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object model,
                                                           Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                views.setImageViewBitmap(R.id.albumArt, bitmap);
                                views.setTextViewText(R.id.widgetSongName, settings.getAudioArrayList().get(settings.getAudioIndex()).getSongName());
                                views.setTextViewText(R.id.widgetArtistName, settings.getAudioArrayList().get(settings.getAudioIndex()).getArtistName());

                                // One drawable is chosen when the player is playing and the other
                                // when it is not. Both branches then tint using the downloaded
                                // bitmap.
                                if (MediaPlayerService.instance != null) {
                                    if (MediaPlayerService.instance.mediaPlayer.isPlaying()) {
                                        views.setImageViewResource(R.id.playPauseButton, R.drawable.pqfvpxkjiyqnpaqb);
                                        tintButtons(bitmap, views, appWidgetManager, appWidgetId);

                                    } else {
                                        views.setImageViewResource(R.id.playPauseButton, R.drawable.rlsbfzldedfwjtshyqv);
                                        tintButtons(bitmap, views, appWidgetManager, appWidgetId);
                                    }
                                }
                                appWidgetManager.updateAppWidget(appWidgetId, views);
                                // False leaves Glide's default handling of the loaded resource in
                                // place.
                                return false;
                            }
                        }).preload();

            } catch (Exception e) {
                // Catches only exceptions raised while the request is being set up, such as a
                // stored index outside the list. Failures inside the callbacks happen later and
                // are not covered here.
                Log.e("MusicanaWidgetSmall", "Widget update failed", e);
            }

        }

    }

    /**
     * Mirror of the medium widget's bookkeeping. Removing the last small one leaves "WidgetMedium"
     * if both were recorded, and clears the value otherwise.
     */
    @Override
    public void onDisabled(Context context) {
        settings = new AppPreferences(context);
        if(settings.getWidgetType().equals("WidgetMediumAndWidgetSmall")){
            settings.setWidgetType("WidgetMedium");
        }else {
            settings.setWidgetType("");
        }
    }

    /**
     * Records that a small widget now exists. For example, a stored "WidgetMedium" becomes
     * "WidgetMediumAndWidgetSmall", and any other value becomes "WidgetSmall".
     */
    @Override
    public void onEnabled(Context context) {
        settings = new AppPreferences(context);
        if(settings.getWidgetType().equals("WidgetMedium")){
            settings.setWidgetType("WidgetMediumAndWidgetSmall");
        }else {
            settings.setWidgetType("WidgetSmall");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // super.onReceive handles the standard widget broadcasts, which calls onUpdate, onEnabled
        // or onDisabled as appropriate. The custom button actions are then matched below, and any
        // other action does nothing further.
        super.onReceive(context, intent);


        if (intent.getAction().equals("nextSongOnClick")) {
            // A running service is reached by an implicit broadcast. Otherwise the service is
            // started with the same action on its start intent, so the command still arrives.
            if (isServiceRunning(MediaPlayerService.class, context)) {
                Intent intent1 = new Intent("audio.extrabass.player.ACTION_PLAY_NEXT");
                context.sendBroadcast(intent1);

            } else {
                Intent intentNext = new Intent(context, MediaPlayerService.class);
                intentNext.setAction("audio.extrabass.player.ACTION_PLAY_NEXT");
                // On Android O and later, a service started from the background needs
                // startForegroundService, and the service must then call startForeground promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intentNext);
                } else {
                    context.startService(intentNext);
                }
            }

        }else if (intent.getAction().equals("previousSongOnClick")) {
            if (isServiceRunning(MediaPlayerService.class, context)) {
                Intent intent2 = new Intent("audio.extrabass.player.ACTION_PLAY_PREVIOUS");
                context.sendBroadcast(intent2);

            }
            else {
                Intent intentPrevious = new Intent(context, MediaPlayerService.class);
                intentPrevious.setAction("audio.extrabass.player.ACTION_PLAY_PREVIOUS");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intentPrevious);
                } else {
                    context.startService(intentPrevious);

                }
            }

        }else if (intent.getAction().equals("playPauseSongOnClick")) {
            if (isServiceRunning(MediaPlayerService.class, context)) {

                Intent intent3 = new Intent("audio.extrabass.player.ACTION_PLAY_SLIDE_PLAY_PAUSE");
                context.sendBroadcast(intent3);

            }
            else{
                Intent intentPlayPause = new Intent(context, MediaPlayerService.class);
                intentPlayPause.setAction("audio.extrabass.player.ACTION_PLAY_SLIDE_PLAY_PAUSE");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intentPlayPause);

                } else {
                    context.startService(intentPlayPause);

                }
            }


        }



    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each widget id gets its own RemoteViews and Glide request, so several widgets finish
            // updating independently and in any order.
            updateWidget(context, appWidgetManager, appWidgetId);
        }


    }
}
