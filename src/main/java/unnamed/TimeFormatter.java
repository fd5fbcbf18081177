package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;
import java.util.Locale;

public class TimeFormatter {
    /**
     * Milliseconds as "m:ss", or "h:mm:ss" from one hour on, e.g. 185000 gives "3:05".
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The last segment of a folder path, e.g. "Music" for "/storage/emulated/0/Music".
     */
    public static String getFolderName(String path) {
        return new File(path).getName();
    }

    /**
     * A Glide target that shows the loaded bitmap with its corners rounded by radius pixels.
     */
    public static BitmapImageViewTarget roundedImageTarget(final Context context, ImageView imageView, final float radius) {
        return new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                drawable.setCornerRadius(radius);
                view.setImageDrawable(drawable);
            }
        };
    }
}
