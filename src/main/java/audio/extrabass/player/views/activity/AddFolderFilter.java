/*
 * Settings screen for folder filters. A switch turns the feature on or off, and the chosen folders
 * are listed and stored in AppPreferences. Adding a folder opens a directory chooser, but only
 * while the switch is on. Each toggle and each added folder sends the update-folder-filter
 * broadcast. On resume the screen runs the shared ad gate and applies the saved full-screen
 * choice.
 */
package audio.extrabass.player.views.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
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
import unnamed.FolderAdapter;
import net.rdrei.android.dirchooser.DirectoryChooserFragment;
import net.rdrei.android.dirchooser.DirectoryChooserConfig;

public class AddFolderFilter extends BaseActivity implements DirectoryChooserFragment.OnFragmentInteractionListener {

    private AdBanner bannerAd;
    private SwitchCompat folderSwitch;
    private AppPreferences settings;
    private FastScrollRecyclerView folderRecycler;
    private FolderAdapter folderAdapter;
    /**
     * The same list object is given to FolderAdapter in onCreate and appended to in
     * onSelectDirectory. It stays empty when no paths are saved.
     */
    private ArrayList<String> folderFilters = new ArrayList<>();
    private DirectoryChooserFragment folderDialog;
    /**
     * Caches the full-screen preference, re-read on every resume.
     */
    private boolean isChecked = true;

    public void addFolderFilterClick(View view) {
        // The chooser opens only while the feature switch is on; otherwise a toast is shown and
        // nothing is added.
        if (folderSwitch.isChecked()) {
            folderDialog.show(getFragmentManager(), null);
        } else {
            Toast.makeText(this, R.string.eierlgpl, Toast.LENGTH_SHORT).show();
        }
    }

    public void goBackFromFolder(View view) {
        onBackPressed();
    }

    @Override
    public void onCancelChooser() {
        folderDialog.dismiss();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfolderfilter);
        folderRecycler = (FastScrollRecyclerView) findViewById(R.id.folderFiler_recyclerView);
        folderSwitch = (SwitchCompat) findViewById(R.id.enableFolderSwitch);
        settings = new AppPreferences(this);
        folderSwitch.setChecked(settings.getFolderFilterSwitchStatus());
        folderRecycler.setLayoutManager(new LinearLayoutManager(this));
        // With no saved paths, the empty list from the field initializer is kept, so the adapter
        // never gets null.
        if (settings.getFolderPaths() != null) {
            folderFilters = settings.getFolderPaths();
        }
        folderAdapter = new FolderAdapter(this, folderFilters);
        folderRecycler.setAdapter(folderAdapter);

        // Create Folder Dialog
        folderDialog = DirectoryChooserFragment.newInstance(DirectoryChooserConfig
                .builder()
                .newDirectoryName("New Folder")
                .allowNewDirectoryNameModification(true)
                .allowReadOnlyDirectory(true)
                .initialDirectory(String.valueOf(Environment.getExternalStorageDirectory()))
                .build()
        );

        // Attached after setChecked restored the saved state, so that restore neither writes the
        // preference nor sends a broadcast.
        folderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setFolderFilterSwitchStatus(isChecked);
                sendBroadcast(new Intent("audio.extrabass.player.ACTION_UPDATE_SONG_FOLDER_FILTER"));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApp.shouldShowAd()) {
            bannerAd = AdManager.getAdBanner();
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (bannerAd.enabled()) {
                        bannerAd.show(AddFolderFilter.this);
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
        // When true, the no-limits layout flag is dropped and the window goes full screen. When
        // false, full screen is cleared and, on API 21 and later where setStatusBarColor exists,
        // the status bar turns black.
        isChecked = settings.getFullScreenCheck();
        if (isChecked) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.BLACK);
            }
        }
    }

    @Override
    public void onSelectDirectory(@NonNull String folderPath) {
        folderDialog.dismiss();
        // Example: choosing /sdcard/Music stores "%/sdcard/Music%". The list is not checked for
        // duplicates, so choosing the same folder twice adds two entries.
        folderFilters.add("%" + folderPath + "%");
        // The whole list is saved again after every add.
        settings.setFolderPaths(folderFilters);
        // The refresh runs 200 ms later on a Handler bound to the calling thread's looper, while
        // the broadcast below goes out at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                folderAdapter.notifyDataSetChanged();
            }
        }, 200);
        sendBroadcast(new Intent("audio.extrabass.player.ACTION_UPDATE_SONG_FOLDER_FILTER"));
    }
}
