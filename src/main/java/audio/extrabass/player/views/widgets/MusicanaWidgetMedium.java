/*
 * Drives the medium home-screen widget from stored preferences, showing the current track's album
 * art, title and artist, and wiring the three transport buttons to broadcasts that come back to
 * this provider. onReceive turns those button broadcasts into player commands, sending them to
 * MediaPlayerService as a broadcast when it is running or as a start intent when it is not. Album
 * art is fetched asynchronously by Glide. When adaptive colouring is on, a Palette pass tints the
 * buttons afterwards, so one update can push a widget to the AppWidgetManager more than once.
 * onEnabled and onDisabled keep a widget-type preference that also tracks the small widget.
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

public class MusicanaWidgetMedium extends AppWidgetProvider {
    /**
     * Replaced with a fresh AppPreferences at the start of updateWidget, onEnabled and onDisabled.
     * tintButtons and the Glide callbacks read it later, so they rely on updateWidget having
     * assigned it on the same instance.
     */
    private AppPreferences settings;

    /**
     * Tapping the widget body opens MainActivity through this activity PendingIntent, built with
     * request code 10 and no flags.
     */
    private PendingIntent mainActivityIntent(Context context, String msg) {

        // Initiate the intent
        final Intent intent = new Intent(context, MainActivity.class);

        // Open the main activity on click
        return PendingIntent.getActivity(context, 10, intent, 0);


    }

    /**
     * Scans the running services and matches them to the given class by fully qualified name,
     * returning false when no ActivityManager is available. onReceive uses the answer to choose
     * between a broadcast to the live service and starting it.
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
     * Colours the three transport buttons and pushes the views. With adaptive colouring on, the
     * push waits for the Palette callback, which uses the light vibrant swatch's RGB, or white
     * when the bitmap yields no such swatch. With it off, the buttons turn white and the push
     * happens at once. Callers set the play/pause icon on these same views first, so that change
     * goes out with the push.
     */
    private void tintButtons(Bitmap bitmap, RemoteViews views, AppWidgetManager appWidgetManager, int appWidgetId) {

        if (settings.getAdaptiveWidgetSwitch()) {
            final RemoteViews finalViews = views;
            // generate analyses the bitmap asynchronously and calls back later, so this method
            // returns before any tint is applied.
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
     * Builds an explicit broadcast to this provider's own runtime class, carrying the click
     * action. All three buttons share request code 0, but their different actions keep the
     * PendingIntents distinct. FLAG_UPDATE_CURRENT refreshes any existing matching PendingIntent
     * instead of creating a duplicate.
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
     * Rebuilds one widget instance. Click handlers are attached right away, but nothing reaches
     * the AppWidgetManager until a Glide callback runs. If the stored audio list is null, nothing
     * is pushed and the widget keeps what it showed before.
     */
    void updateWidget(final Context context, final AppWidgetManager appWidgetManager, final int appWidgetId) {

        Log.e("Widget", "UpdateAppWidget");
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.musicana_widget);

        // Must be assigned before the Glide callbacks and tintButtons run, because both read this
        // field.
        settings = new AppPreferences(context);

        views.setOnClickPendingIntent(R.id.previousSongButton, createActionIntent(context, "previousSongOnClick"));
        views.setOnClickPendingIntent(R.id.playPauseButton, createActionIntent(context, "playPauseSongOnClick"));
        views.setOnClickPendingIntent(R.id.nextSongButton, createActionIntent(context, "nextSongOnClick"));
        views.setOnClickPendingIntent(R.id.widgetContainer, mainActivityIntent(context, "refreshOnClick"));

        if(settings.getAudioArrayList() != null){

            try {

                // The current track is the element of the stored audio list at the stored audio
                // index, and its artwork reference is loaded as a bitmap sized to 480 by 342.
                // preload() starts the request without a view target, so the listener alone
                // applies the result.
                Glide.with(context)
                        .asBitmap()
                        .load(settings.getAudioArrayList().get(settings.getAudioIndex()).getAlbumIDArtwork())
                        .apply(new RequestOptions().override(480, 342))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Bitmap> target, boolean isFirstResource) {

                                // The bundled drawable stands in for missing art. This path leaves
                                // the button tint as the layout defines it.
                                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.jyiolhfpqwatfkvb);

                                views.setImageViewBitmap(R.id.albumArt, bitmap);
                                views.setTextViewText(R.id.widgetSongName, settings.getAudioArrayList().get(settings.getAudioIndex()).getSongName());
                                views.setTextViewText(R.id.widgetArtistName, settings.getAudioArrayList().get(settings.getAudioIndex()).getArtistName());
                                // The play/pause icon changes only while a MediaPlayerService
                                // instance exists. One drawable is chosen when the player is
                                // playing and the other when it is not.
                                if (MediaPlayerService.instance != null)
                                    views.setImageViewResource(R.id.playPauseButton, MediaPlayerService.instance.mediaPlayer.isPlaying() ? R.drawable.pqfvpxkjiyqnpaqb : R.drawable.rlsbfzldedfwjtshyqv);
                                appWidgetManager.updateAppWidget(appWidgetId, views);

                                // Returning false lets Glide go on with its normal failure
                                // handling after these views are pushed.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object model,
                                                           Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                views.setImageViewBitmap(R.id.albumArt, bitmap);
                                views.setTextViewText(R.id.widgetSongName, settings.getAudioArrayList().get(settings.getAudioIndex()).getSongName());
                                views.setTextViewText(R.id.widgetArtistName, settings.getAudioArrayList().get(settings.getAudioIndex()).getArtistName());

                                // Without a service instance, neither the icon nor the tint is
                                // touched and only the push below runs. With one, the views are
                                // pushed twice either way. If adaptive colouring is off,
                                // tintButtons pushes and the push below repeats it. If it is on,
                                // the push below goes first and the palette callback pushes again
                                // later.
                                if(MediaPlayerService.instance != null) {
                                    if (MediaPlayerService.instance.mediaPlayer.isPlaying()) {
                                        views.setImageViewResource(R.id.playPauseButton, R.drawable.pqfvpxkjiyqnpaqb);
                                        tintButtons(bitmap, views, appWidgetManager, appWidgetId);
                                        Log.e("Widget", " playing");
                                    } else {
                                        views.setImageViewResource(R.id.playPauseButton, R.drawable.rlsbfzldedfwjtshyqv);
                                        tintButtons(bitmap, views, appWidgetManager, appWidgetId);
                                        Log.e("Widget", " Not playing");
                                    }
                                }

                                appWidgetManager.updateAppWidget(appWidgetId, views);


                                return false;
                            }
                        }).preload();

            } catch (Exception e) {
                // Only exceptions raised while the request is built and started are caught here,
                // such as an index outside the list. The callbacks run later, outside this try.
                Log.e("Widget", "Could not start widget update", e);
            }

        }

    }

    /**
     * Keeps the shared widget-type preference in step when the last medium one goes. If both
     * sizes were recorded, only the small one remains. Otherwise the value is cleared.
     */
    @Override
    public void onDisabled(Context context) {
        settings = new AppPreferences(context);
        if(settings.getWidgetType().equals("WidgetMediumAndWidgetSmall")){
            settings.setWidgetType("WidgetSmall");
        }else {
            settings.setWidgetType("");
        }
    }

    /**
     * Records that a medium widget now exists. For example, a stored "WidgetSmall" becomes
     * "WidgetMediumAndWidgetSmall", and any other stored value becomes "WidgetMedium".
     */
    @Override
    public void onEnabled(Context context) {
        settings = new AppPreferences(context);
        if(settings.getWidgetType().equals("WidgetSmall")){
            settings.setWidgetType("WidgetMediumAndWidgetSmall");
        }else {
            settings.setWidgetType("WidgetMedium");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // super.onReceive first dispatches the standard widget broadcasts to onUpdate, onEnabled
        // and onDisabled. Only the three custom click actions are handled below, and any other
        // action stops here.
        super.onReceive(context, intent);


        if (intent.getAction().equals("nextSongOnClick")) {
            // A running service gets an implicit broadcast naming the command. Otherwise the same
            // action is set on the intent that starts the service, so the service receives the
            // command when it starts.
            if (isServiceRunning(MediaPlayerService.class, context)) {
                Intent i = new Intent("audio.extrabass.player.ACTION_PLAY_NEXT");
                context.sendBroadcast(i);

            } else {
                Intent intentNext = new Intent(context, MediaPlayerService.class);
                intentNext.setAction("audio.extrabass.player.ACTION_PLAY_NEXT");
                // From Android O, a service started from the background needs
                // startForegroundService, which obliges the service to call startForeground
                // promptly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intentNext);
                } else {
                    context.startService(intentNext);
                }
            }

        }else if (intent.getAction().equals("previousSongOnClick")) {
            if (isServiceRunning(MediaPlayerService.class, context)) {
                Intent i = new Intent("audio.extrabass.player.ACTION_PLAY_PREVIOUS");
                context.sendBroadcast(i);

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
                Intent i = new Intent("audio.extrabass.player.ACTION_PLAY_SLIDE_PLAY_PAUSE");
                context.sendBroadcast(i);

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
        Log.e("Widget", "onUpdate");
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each id is rebuilt independently with its own RemoteViews and Glide request, so
            // results for several widgets can arrive in any order.
            updateWidget(context, appWidgetManager, appWidgetId);
        }



    }
}
