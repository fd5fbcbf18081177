/*
 * Reads an image from a content URI and sets it as the activity window's background drawable.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Puts the chosen background image behind the whole window of the main screen.
 */
public class BackgroundManager {
    private final Activity activity;

    public BackgroundManager(Activity activity) {
        this.activity = activity;
    }

    public void setBackground(Uri imageUri) {
        // Try-with-resources closes the stream; a URI that cannot be opened or read is logged and
        // leaves the background unchanged.
        try (InputStream in = activity.getContentResolver().openInputStream(imageUri)) {
            activity.getWindow().setBackgroundDrawable(Drawable.createFromStream(in, imageUri.toString()));
        } catch (IOException e) {
            Log.e("BackgroundManager", "Cannot read " + imageUri, e);
        }
    }
}
