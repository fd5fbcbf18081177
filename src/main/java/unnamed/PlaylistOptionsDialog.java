/*
 * Builds, but does not show, an alert dialog titled with a playlist's name that offers rename and
 * delete, and passes the chosen option to the caller's Callback.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import audio.extrabass.player.R;

/**
 * Options of a user playlist: rename or delete.
 */
public class PlaylistOptionsDialog {
    public interface Callback {
        void onRename();

        void onDelete();
    }

    public static AlertDialog create(Activity activity, String playlistName, final Callback callback) {
        // The order of this array fixes the indices tested below: 0 is rename and 1 is delete.
        CharSequence[] options = {activity.getString(R.string.rename_playlist), activity.getString(R.string.delete_playlist)};
        return new AlertDialog.Builder(activity)
                .setTitle(playlistName)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any index other than 0 counts as delete; the dialog offers only two
                        // items.
                        if (which == 0) {
                            callback.onRename();
                        } else {
                            callback.onDelete();
                        }
                    }
                })
                .create();
    }
}
