/*
 * Shows the stored play queue in a list with drag handles and plays from it on click. The queue is
 * read from AppPreferences on a background thread. Only after that read completes are the adapter,
 * the ItemTouchHelper and the scroll to the stored index set up, so queueAdapter and
 * itemTouchHelper are null until then. Only the click, drag-start and save-as-playlist actions do
 * work; the other SongActionListener callbacks are empty. replaceQueue and refreshQueue write or
 * reread the stored queue and update the shown list in place.
 */
package audio.extrabass.player.views.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;

import unnamed.AdBanner;
import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.DragStartListener;
import unnamed.DragTouchCallback;
import unnamed.QueueAdapter;
import unnamed.Song;
import unnamed.SongActionListener;
import unnamed.SongActions;
import unnamed.ThemeHelper;

public class QueuePlaylist extends BaseActivity implements DragStartListener, SongActionListener {
    private ImageView backOrCloseButton;
    public QueueAdapter queueAdapter;
    private ItemTouchHelper itemTouchHelper;
    private SongActions playlistManager;
    private FastScrollRecyclerView queueList;
    /**
     * Replaced by the stored list when loading ends; after that replaceQueue and refreshQueue
     * refill this instance in place, so the adapter built on it sees the change.
     */
    public ArrayList<Song> queue = new ArrayList<>();
    private AppPreferences queueStore;
    public ThemeHelper themeHelper;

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
                        bannerAd.show(QueuePlaylist.this);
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

    private void loadQueueAsync() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Only the storage read runs off the main thread; all view work waits for
                // onPostExecute, which runs on the main thread.
                queue = queueStore.getAudioArrayList();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                queueAdapter = new QueueAdapter(QueuePlaylist.this, queue, QueuePlaylist.this, QueuePlaylist.this, QueuePlaylist.this);
                // DragTouchCallback gets the adapter it works on; onStartDrag relies on
                // itemTouchHelper, which exists only from this point on.
                itemTouchHelper = new ItemTouchHelper(new DragTouchCallback(queueAdapter));
                itemTouchHelper.attachToRecyclerView(queueList);
                queueList.setAdapter(queueAdapter);
                // Brings the entry at the stored index into view once the list is filled.
                queueList.scrollToPosition(queueStore.getAudioIndex());
            }
        }.execute();
    }

    @Override
    public void onDeleteSong(Song song, int position) {

    }

    @Override
    public void onPlaySong(Song song, int position) {

    }

    @Override
    public void onAddToPlaylist(Song song) {

    }

    @Override
    public void onEditTags(Song song) {

    }

    @Override
    public void onSetAsRingtone(Song song) {

    }

    @Override
    public void onShareSong(Song song) {

    }

    @Override
    public void onSongLongClick(Song song, int position, LinearLayout row) {

    }

    @Override
    public void onSongClick(Song song, int position, LinearLayout row) {
        if (song != null) {
            // Plays from a fresh read of the stored queue, not from the shown list, starting at
            // the tapped position.
            playSongs(position, queueStore.getAudioArrayList(), song);
        } else
            Toast.makeText(this, "Cannot play this song", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queueplaylist);
        backOrCloseButton = findViewById(R.id.backOrClose);
        queueList = findViewById(R.id.recyclerView_queue);
        queueStore = new AppPreferences(this);
        playlistManager = new SongActions(this);
        queueList.setLayoutManager(new LinearLayoutManager(this));
        loadQueueAsync();

        findViewById(R.id.savePlaylistIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the shown queue as a new playlist; before loading finishes this is still
                // the empty initial list.
                playlistManager.showNewPlaylistDialog(queue, true);
            }
        });

        backOrCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        themeHelper = new ThemeHelper(this);
        themeHelper.setStatusBarColor(R.color.vfvreyge);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder, Song song) {
        // Passes the holder whose handle was touched to the ItemTouchHelper to begin a manual
        // drag.
        itemTouchHelper.startDrag(viewHolder);
    }

    public void replaceQueue(ArrayList<Song> newQueue) {
        // Stores newQueue first, then fills the shown list from storage so it matches what was
        // saved.
        queueStore.setAudioArrayList(newQueue);
        queue.clear();
        queue.addAll(queueStore.getAudioArrayList());
        refreshQueue();
    }

    public void refreshQueue() {
        // An empty list is left as it is and not reloaded; otherwise the stored queue replaces the
        // contents and the adapter redraws every row.
        if (queue != null && !queue.isEmpty()) {
            queue.clear();
            queue.addAll(queueStore.getAudioArrayList());
            queueAdapter.notifyDataSetChanged();
        }
    }
}
