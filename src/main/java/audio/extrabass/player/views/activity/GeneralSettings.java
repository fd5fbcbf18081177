/*
 * Settings screen whose click handlers, bound from the layout, edit values kept in AppPreferences:
 * the equalizer choice, a song-duration filter, two gesture switches and a sleep timer. Changes
 * other components must react to, the duration filter and the sleep timeout, are announced by
 * broadcast. A media rescan walks external storage recursively, starting one MediaScanTask per
 * entry; pendingScans counts tasks still running, and the scanning dialog closes when it drops to
 * zero. onCreate has to run before any handler, since it creates settings and finds the views the
 * handlers write to.
 */
package audio.extrabass.player.views.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.AdBanner;
import unnamed.AdBannerHelper;
import unnamed.AdListener;
import unnamed.AdManager;
import unnamed.AppPreferences;
import unnamed.LocaleWrapper;
import unnamed.ThemeHelper;

public class GeneralSettings extends AppCompatActivity {
    private Switch shakeToShuffleSwitch, hoverToPlayNextSwitch;
    private AppPreferences settings;
    private TextView sleepTimerText, scannedFilesText, durationText;
    private AdBanner bannerAd;
    /**
     * Lower-case suffixes matched against the lower-cased file name after a scan; only files
     * ending in one of them get the extra media-scanner broadcast.
     */
    private String[] audioExtensions ={ ".aac", ".mp3", ".wav", ".ogg", ".midi", ".3gp", ".mp4", ".m4a", ".amr", ".flac"};
    /**
     * scanDialog offers the rescan; scanningDialog shows progress and is closed by whichever scan
     * task finishes last.
     */
    private AlertDialog scanDialog, scanningDialog;
    /**
     * Scan tasks started and not yet finished; the scanning dialog closes when none is left.
     */
    private final AtomicInteger pendingScans = new AtomicInteger();
    public ThemeHelper colorTheme;
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApp.shouldShowAd()) {
            bannerAd = AdManager.getAdBanner();
            // The listener is attached only when MyApp allows ads: the banner is shown once loaded
            // and enabled, and removed when closed or when loading fails.
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (bannerAd.enabled()){
                        bannerAd.show(GeneralSettings.this);
                    }

                }

                @Override
                public void onAdClosed() {
                    bannerAd.remove();
                }

                @Override
                public void onAdFailed() {
                    bannerAd.remove();

                }
            });
        }
    }
    @Override

    protected void attachBaseContext(Context newBase) {
        // The saved language is applied first and the localized context is then wrapped for
        // Calligraphy, so both the locale and the fonts reach every resource this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleWrapper.applyLocale(newBase,
                LocaleWrapper.getSavedLanguage(newBase))));
    }
    public void defaultEqualizerOnClick(View v) {
        CharSequence[] items = new CharSequence[] {getString(R.string.pcsximko),
                getString(R.string.hytchi)};

        String caption = getString(R.string.qveumue);

        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this, R.style.MyListDialogStyle);

        // The list opens with the stored index checked; tapping either of the two entries stores
        // its index (0 or 1) and closes the dialog at once, so no confirm button is needed.
        dialogBuilder.setSingleChoiceItems(items, settings.getEqualizerChoice(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            settings.setEqualizerChoice(which);
                        } else if (which == 1) {
                            settings.setEqualizerChoice(which);
                        }
                        dialog.dismiss();
                    }
                });

        // The neutral button only closes the dialog and leaves the stored choice unchanged.
        dialogBuilder.setNeutralButton(caption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
            }
        });

        android.app.AlertDialog dialog = dialogBuilder.create();

        dialog.getWindow().setBackgroundDrawableResource(R.color.isisreapp);

        dialog.show();
    }
    public void durationFilterClick(View view){
        LayoutInflater layoutInflaterInput = LayoutInflater.from(this);
        View dialogBoxInput = layoutInflaterInput.inflate(R.layout.playlist_name_input_dialogbox,
                null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogBoxInput);

        final EditText userInputDialogEditText =
                (EditText) dialogBoxInput.findViewById(R.id.userInputDialog);
        ImageView okButton =
                (ImageView) dialogBoxInput.findViewById(R.id.okImageButton);
        ImageView cancelButton =
                (ImageView) dialogBoxInput.findViewById(R.id.cancelImageButton);

        TextView dialogTilte = (TextView) dialogBoxInput.findViewById(R.id.dialogTextView);
        dialogTilte.setText(getString(R.string.ezikvg));

        // A stored filter of 0 or less means no filter and is shown as an empty field.
        if (settings.getDurationFilter() > 0){
            userInputDialogEditText.setText(String.valueOf(settings.getDurationFilter()));
        }
        else{
            userInputDialogEditText.setText("");
        }

        final AlertDialog ad = dialogBuilder.create();

        ad.getWindow().getAttributes().gravity = Gravity.CENTER;

        ad.getWindow().setBackgroundDrawableResource(R.color.isisreapp);
        ad.show();
        // Set after show() so the keyboard opens together with the dialog and the window pans
        // instead of resizing.
        ad.getWindow().setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Input containing a decimal point is refused with a toast and the dialog
                    // stays open. Empty input clears the filter to 0. Any other text must parse as
                    // an int: "90" stores 90 and shows "90 seconds". Text that fails to parse
                    // lands in the catch, which shows the same toast without saving or closing.
                    if (userInputDialogEditText.getText().toString().contains(".")) {
                        Toast.makeText(GeneralSettings.this, R.string.kjpxmgqc,
                                Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if (userInputDialogEditText.getText().toString().isEmpty())
                        {
                            // Clearing the filter leaves durationText showing its previous value.
                            settings.setDurationFilter(0);

                        }
                        else{
                            settings.setDurationFilter(Integer
                                    .parseInt(userInputDialogEditText.getText().toString()));
                            durationText.setText(userInputDialogEditText
                                    .getText().toString() + " seconds");
                        }

                        // Sent only after the new value is saved, so receivers that read
                        // preferences see it.
                        sendBroadcast(new Intent("audio.extrabass.player.ACTION_UPDATE_SONG_DURATION_FILTER"));

                        ad.dismiss();
                    }
                } catch (Exception e) {
                    Toast.makeText(GeneralSettings.this, R.string.kjpxmgqc,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });


    }
    public void folderFilterClick(View view){
        Intent i = new Intent(this,File_ChooseActivity.class);
        startActivity(i);
    }
    /**
     * Layout click hook that forwards to the normal back handling.
     */
    public void onBackPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_settings);

        // Must exist before the switches are read below and before any click handler runs.
        settings = new AppPreferences(this);
        sleepTimerText = (TextView) findViewById(R.id.sleepTimerTextVIew);

        shakeToShuffleSwitch = (Switch) findViewById(R.id.shakeToShuffleSwitch);
        hoverToPlayNextSwitch = (Switch) findViewById(R.id.hoverToPlayNextSwitch);

        shakeToShuffleSwitch.setChecked(settings.getShakeToShuffleSwitch());
        hoverToPlayNextSwitch.setChecked(settings.getHoverToPlayNextSwitch());

        durationText = (TextView) findViewById(R.id.txtDuration);

        // Each toggle writes the new state straight to preferences; there is no separate save
        // step.
        shakeToShuffleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setShakeToShuffleSwitch(isChecked);
            }
        });
        hoverToPlayNextSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settings.setHoverToPlayNextSwitch(isChecked);
            }
        });


        RelativeLayout adViewBanner =
                (RelativeLayout) findViewById(R.id.adViewBanner);
        AdBannerHelper.loadBanner(this, adViewBanner);

        colorTheme = new ThemeHelper(this);
        colorTheme.setStatusBarColor(R.color.vfvreyge);
    }

    /**
     * Two dialogs in sequence: the first offers the scan, and its button swaps it for a progress
     * dialog and starts the recursive scan at the external storage root.
     */
    public void rescanForMedia(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View scanView = inflater.inflate(R.layout.dialog_mediascanner, null);
        builder.setView(scanView);
        Button mediaScanButton = (Button) scanView.findViewById(R.id.mediaScanButton);
        scanDialog = builder.create();
        scanDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        scanDialog.show();
        mediaScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(GeneralSettings.this, R.string.xlmcbg, Toast.LENGTH_SHORT).show();
                AlertDialog.Builder builder = new AlertDialog.Builder(GeneralSettings.this);
                LayoutInflater inflater = LayoutInflater.from(GeneralSettings.this);
                View scanningView = inflater.inflate(R.layout.dialog_scanning, null);
                builder.setView(scanningView);
                scanningDialog= builder.create();
                scanningDialog.show();
                // Points at the view in the new progress dialog, which every task's
                // onProgressUpdate writes to.
                scannedFilesText = (TextView) scanningView.findViewById(R.id.scannedFiles);
                scanDialog.dismiss();
                scanDirectory(Environment.getExternalStorageDirectory());
                // When the root lists no entries, no task was started and the count is still 0, so
                // nothing else would close the progress dialog.
                if (pendingScans.get() == 0) {
                    scanningDialog.dismiss();
                }
            }
        });


    }
    /**
     * The delay is the difference between the picked hour:minute and the current hour:minute, with
     * seconds ignored. For example, now 22:10 and picked 23:40 gives 3600 + 1800 = 5400 s, or
     * 5,400,000 ms. A time earlier than now is taken as the next day's, after midnight; the same
     * minute gives 0, which only shows the toast.
     */
    public void sleepTimerClick(View view) {
        Calendar calendar = Calendar.getInstance();
        final int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        final int currentMinute = calendar.get(Calendar.MINUTE);
        Log.d("abc", "onTimeSet: " + currentHour+ "onTimeSet: " + currentMinute);
        SimpleDateFormat dts=new SimpleDateFormat("ss");
        // time picker dialog
        TimePickerDialog picker = new TimePickerDialog(this,R.style.sleepTimerStyle,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker tp, int sHour, int sMinute) {
                        Log.d("asd", "onTimeSet: " + sHour + "onTimeSet: " + sMinute);
                        // A second example, past midnight: now 23:30 and picked 00:15 gives -82800
                        // - 900 = -83700 s; adding 86400 gives 2700 s, which is 45 minutes.
                        int rHour=(sHour-currentHour)*60*60;
                        int rMinute=(sMinute-currentMinute)*60;
                        int addM=rHour+rMinute;
                        if (addM < 0) addM += 24*60*60;
                        // The 1000L factor makes the product a long before it is passed as the
                        // delay.
                        long addMstSec=addM*1000L;
                        if (addMstSec < 1) {
                            Toast.makeText(GeneralSettings.this, R.string.ufysys, Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("aaa", "onTimeSet: " + addMstSec);
                            // A Handler made on the main thread posts to its looper, so the
                            // SLEEPTIME broadcast is sent from there once the delay has passed.
                            Handler mHandler = new Handler();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendBroadcast(new Intent("audio.extrabass.player.SLEEPTIME"));
                                }
                            }, addMstSec);
                            SimpleDateFormat df=new SimpleDateFormat("HH:mm");
                            // Shows the picked time, not the remaining delay, formatted as HH:mm.
                            sleepTimerText.setText(df.format(new Date(0,0,0,sHour,sMinute)));

                        }


            }
        }, currentHour,currentMinute, false);
        picker.show();

    }
    /**
     * Starts one MediaScanTask for each direct child and returns the last child's absolute path.
     * It returns a single space when listFiles gives null or an empty array. The count is raised
     * before each execute, so it cannot reach zero while a sibling is still about to start.
     */
    public String scanDirectory(File directory) {
        String path = " ";
        File[] list = directory.listFiles();
        if (list != null) {
            for (File file : list) {
                path = file.getAbsolutePath();
                pendingScans.incrementAndGet();
                new MediaScanTask().execute(new String[] { path });
            }
        }
        return path;
    }
    /**
     * Raw AsyncTask: scanPath runs in the background, and progress and completion run on the main
     * thread. A directory task calls scanDirectory from the background, which raises pendingScans
     * for its children before its own onPostExecute lowers the count. The count therefore reaches
     * zero only after the whole tree is done.
     */
    public class MediaScanTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] files) {
            String result = runScan((String[]) files);
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            finishScan((String) result);
        }

        @Override
        protected void onProgressUpdate(Object[] path) {
            updateScanProgress((String[]) path);
        }

        protected String scanPath(String... path) {
            final String sourcePath = path[0];
            final File file = new File (path[0]);
            // Files go to the system media scanner. When it reports completion, names with an
            // audio suffix are also announced with ACTION_MEDIA_SCANNER_SCAN_FILE.
            if (file.isFile()) {
                MediaScannerConnection.scanFile(getApplicationContext(), new String[] { sourcePath }, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                for (String extension : audioExtensions) {
                                    if (file.getName().toLowerCase().endsWith(extension)) {
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                    }
                                }
                            }
                        });
                publishProgress(new String[] { sourcePath });
            }
            else {
                // For a directory, or a path that is not a regular file, the path is reported and
                // its children are then queued as new tasks.
                publishProgress(new String[] { sourcePath });
                scanDirectory(file);
            }
            return sourcePath;
        }
        protected void showScannedPath(String... path) {
            // A path of a single space, as scanDirectory returns for an empty listing, or null
            // shows the fallback string instead.
            if (path[0] != " " && path[0] != null) {
                scannedFilesText.setText(path[0]);
            } else {
                scannedFilesText.setText(R.string.xmztfoqsj);
            }
        }


        protected String runScan(String[] files) {
            return scanPath((String[]) files);
        }
        protected void finishScan(String result) {
            onScanFinished((String) result);
        }

        protected void updateScanProgress(String[] path) {
            showScannedPath((String[]) path);
        }


        protected void onScanFinished(String result) {
            // The task that brings the count to zero closes the progress dialog.
            if (pendingScans.decrementAndGet() == 0) {
                scanningDialog.dismiss();
            }
        }
    }
}
