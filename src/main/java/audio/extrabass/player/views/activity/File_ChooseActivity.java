/*
 * Starts at the external storage root and lists its entries through FileAdapter. Tapping a folder
 * row opens it and raises navigationDepth, while the back button climbs up one level or closes the
 * screen at the top. initViews loads the saved patterns into selectedPaths, and showFiles ticks
 * each listed folder whose pattern is among them. Done broadcasts a folder-filter update before
 * closing.
 */
package audio.extrabass.player.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.util.ArrayList;

import unnamed.AdBanner;
import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.AppPreferences;
import unnamed.FileAdapter;
import unnamed.FileItem;
import unnamed.FileUtils;
import unnamed.ItemClickListener;
import unnamed.ThemeHelper;

/**
 * Lets the user browse folders and tick them. The ticked folders are saved to preferences at once
 * on every change, as %path% patterns like AddFolderFilter's.
 */
public class File_ChooseActivity extends Activity {
    private String TAG = "---------";
    private AdBanner bannerAd;
    public FileAdapter folderAdapter;
    @BindView(R.id.m_recyclerview)
    RecyclerView mRecyclerView;
    public AppPreferences preferenceManager;
    public ThemeHelper themeHelper;
    @BindView(R.id.txtDone)
    TextView txtDone;
    @BindView(R.id.backButton)
    ImageView backButton;

    /**
     * Directory currently shown. It starts at the same root that initViews lists first, and back
     * replaces it with FileUtils.parentPath of itself.
     */
    private String currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Number of folders opened below the root. Back at 0 closes the activity instead of climbing.
     */
    private int navigationDepth = 0;
    /**
     * Saved folder patterns, each a folder path wrapped in % signs, such as
     * %/storage/emulated/0/Music%.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private ArrayList<FileItem> fileItems = new ArrayList<>();

    @Override
    protected void onResume() {
        super.onResume();
        if (MyApp.shouldShowAd()) {
            this.bannerAd = AdManager.getAdBanner();
            this.bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailed() {
                    File_ChooseActivity.this.bannerAd.remove();
                }

                @Override
                public void onAdClosed() {
                    File_ChooseActivity.this.bannerAd.remove();
                }

                @Override
                public void onAdLoaded() {
                    if (File_ChooseActivity.this.bannerAd.enabled()) {
                        File_ChooseActivity.this.bannerAd.show(File_ChooseActivity.this);
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_choose);
        ButterKnife.bind(this);
        initViews();
        this.themeHelper = new ThemeHelper(this);
        this.themeHelper.setStatusBarColor(R.color.vfvreyge);
    }

    private void initViews() {
        this.preferenceManager = new AppPreferences(this);
        // Previously saved patterns are loaded first so that showFiles can tick their folders.
        if (this.preferenceManager.getFolderPaths() != null) {
            this.selectedPaths.addAll(this.preferenceManager.getFolderPaths());
        }
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.folderAdapter = new FileAdapter();
        this.mRecyclerView.setAdapter(this.folderAdapter);
        // Item animations are turned off, so the refreshes posted after each toggle redraw rows
        // without animating them.
        this.mRecyclerView.setItemAnimator(null);
        this.folderAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public <D> void onItemClick(D object, final int position) {
                FileItem fileItem = (FileItem) object;
                // Taps on file rows are ignored; only folder rows open or toggle.
                if (fileItem.isDirectory()) {
                    String pattern = "%" + fileItem.getfPath() + "%";
                    // A row tap leaves the checked flag as saved and opens the folder; the switch
                    // has changed it.
                    if (fileItem.isChecked() == File_ChooseActivity.this.selectedPaths.contains(pattern)) {
                        openFolder(fileItem.getfPath());
                        return;
                    }
                    File_ChooseActivity.this.folderAdapter.refreshSelection();
                    Log.d(File_ChooseActivity.this.TAG, "clickItemRecycleView: " + fileItem.isChecked());
                    if (fileItem.isChecked()) {
                        // The mismatch test above means the pattern is not yet saved at this
                        // point, so add never stores a duplicate.
                        File_ChooseActivity.this.selectedPaths.add(pattern);
                        File_ChooseActivity.this.preferenceManager.setFolderPaths(File_ChooseActivity.this.selectedPaths);
                        ((FileItem) File_ChooseActivity.this.fileItems.get(position)).setChecked(true);
                        // setItems is posted so the list refreshes after the current click has
                        // been handled rather than during it.
                        File_ChooseActivity.this.mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                File_ChooseActivity.this.folderAdapter.setItems(File_ChooseActivity.this.fileItems);
                            }
                        });
                        return;
                    }
                    // Here the saved list held the pattern and the flag is now off, so the pattern
                    // is removed.
                    File_ChooseActivity.this.selectedPaths.remove(pattern);
                    File_ChooseActivity.this.preferenceManager.setFolderPaths(File_ChooseActivity.this.selectedPaths);
                    File_ChooseActivity.this.mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            File_ChooseActivity.this.folderAdapter.setItems(File_ChooseActivity.this.fileItems);
                        }
                    });
                }
            }
        });
        // The root is listed last, once the adapter and its listener are in place.
        showFiles(Environment.getExternalStorageDirectory().listFiles());
    }

    /**
     * Adds an item to fileItems for each accepted entry and pushes the list to the adapter. With
     * no saved patterns it pushes after every entry. Otherwise it compares the entry with each
     * saved pattern, ticks it if any equals %path%, and pushes after the last comparison.
     */
    public void showFiles(File[] files) {
        FileUtils.forEachFile(files, new FileUtils.FileListener() {
            @Override
            public void onFile(File file) {
                // Only folders and mp3 files are listed
                if (!file.isFile() || FileUtils.normalizePath(file.getAbsolutePath()).equals("mp3")) {
                    FileItem fileItem = new FileItem(file.isDirectory(), file.getPath(), file.getName());
                    File_ChooseActivity.this.fileItems.add(fileItem);
                    if (File_ChooseActivity.this.selectedPaths.size() == 0) {
                        File_ChooseActivity.this.folderAdapter.setItems(File_ChooseActivity.this.fileItems);
                        return;
                    }
                    for (int i = 0; i < File_ChooseActivity.this.selectedPaths.size(); i++) {
                        if (("%" + file.getPath() + "%").equals(File_ChooseActivity.this.selectedPaths.get(i))) {
                            fileItem.setChecked(true);
                        }
                        if (i == File_ChooseActivity.this.selectedPaths.size() - 1) {
                            Log.d(File_ChooseActivity.this.TAG, "onSuccess: " + file.getPath() + "----" + fileItem.toString());
                            File_ChooseActivity.this.folderAdapter.setItems(File_ChooseActivity.this.fileItems);
                        }
                    }
                }
            }

            @Override
            public void onNoFiles() {
                // Shown when FileUtils reports that the listing has no files.
                Toast.makeText(File_ChooseActivity.this, "Error file", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void openFolder(String path) {
        // Counts the step down so back can undo it, then clears the adapter and lists the new
        // folder's entries.
        this.navigationDepth++;
        this.folderAdapter.clearAll();
        this.currentPath = path;
        showFiles(new File(path).listFiles());
    }

    @OnClick({R.id.backButton, R.id.txtDone})
    public void onViewClicked(View view) {
        // Done sends the filter-update broadcast and closes. The patterns need no saving here
        // because each toggle has already stored them.
        if (view.getId() == R.id.txtDone) {
            sendBroadcast(new Intent("audio.extrabass.player.ACTION_UPDATE_SONG_FOLDER_FILTER"));
            finish();
        }
        if (view.getId() == R.id.backButton) {
            if (this.navigationDepth <= 0) {
                finish();
                return;
            }
            // Going one level up lowers the depth by one and lists the parent of currentPath.
            this.navigationDepth--;
            this.folderAdapter.clearAll();
            this.currentPath = FileUtils.parentPath(this.currentPath);
            showFiles(new File(this.currentPath).listFiles());
        }
    }
}
