/*
 * Launch screen that makes sure read and write access to external storage is granted, then waits
 * 500 ms and opens either the main screen or the intro, depending on a stored preference. onCreate
 * starts the permission check and, from a full-screen preference, sets the window flags. A denied
 * request comes back through onRequestPermissionsResult, which asks again or closes the screen.
 * Before API 23 no runtime request is made and the screen advances directly.
 */
package audio.extrabass.player.views.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import audio.extrabass.player.R;

import unnamed.AppPreferences;

public class splash  extends AppCompatActivity {

    AppPreferences preferences;

    /**
     * Index 0 is read access and index 1 is write access; onRequestPermissionsResult checks only
     * index 0 for the rationale decision.
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * requestPermissions on Activity exists only from API 23, which is why the call sits behind
     * the SDK check.
     */
    @TargetApi(23)
    private void checkPermissions() {

        if (Build.VERSION.SDK_INT >= 23) {
            // Both permissions must already be granted to skip the request; if either one is
            // missing, both are requested together.
            if ((ContextCompat.checkSelfPermission(this, requiredPermissions[0])
                    == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(this, requiredPermissions[1])
                    == PackageManager.PERMISSION_GRANTED)) {
                proceedToNextScreen();

            } else {
                String[] permission = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // 123 is the request code that onRequestPermissionsResult matches to handle this
                // answer.
                requestPermissions(permission, 123);
            }
        } else {
            // Below API 23, permissions are granted at install, so no request is needed.
            proceedToNextScreen();
        }
    }

    public void proceedToNextScreen() {

        // The Handler is created on the calling thread, the main thread here, so the runnable runs
        // there after 500 ms. It may also run if the screen has already been finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                preferences = new AppPreferences(splash.this);

                // A true intro flag goes to MainActivity, while anything else goes to
                // DefaultIntro. Either way the splash screen finishes, so Back does not return to
                // it.
                if (preferences.getDefaultIntro() == true) {
                    startActivity(new Intent(splash.this, MainActivity.class));
                    finish();
                }
                else {
                    startActivity(new Intent(splash.this, DefaultIntro.class));
                }
                finish();
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        // Runs before the window flags below are set; when permissions are already held, it only
        // schedules the delayed switch, so the flags still apply while the splash is visible.
        checkPermissions();

        AppPreferences preferences = new AppPreferences(this);

        // Full screen clears FLAG_LAYOUT_NO_LIMITS and hides the status bar. Otherwise the status
        // bar stays visible, and on API 21 and later it is painted black, since setStatusBarColor
        // does not exist before that.
        if (preferences.getFullScreenCheck()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.BLACK);
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 123:
                // Only the first result, read access, decides. An empty result counts as denial,
                // and denial asks again unless the request can no longer be shown, which closes
                // the screen, so it never advances without the permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    proceedToNextScreen();
                } else {
                    Toast.makeText(this, "Needs permission to go ahead", Toast.LENGTH_SHORT).show();
                    if (grantResults.length == 0
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, requiredPermissions[0])) {
                        checkPermissions();
                    } else {
                        finish();
                    }
                }
                break;
            // Results for any other request code are passed to the superclass unchanged.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

}
