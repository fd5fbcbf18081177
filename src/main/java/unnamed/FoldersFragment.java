/*
 * Folders tab: collects the parent folder of each music file in the media store and lists them.
 * onActivityCreated queries the file paths, takes each parent folder and gathers them in a
 * case-insensitive sorted set. It turns each path into a Folder named after its last segment, and
 * showFolders binds any list with an inline adapter whose rows open DetailMyFile.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.extrabass.player.R;
import audio.extrabass.player.views.activity.DetailMyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Folders tab: every folder that holds a music file of the media store, opening its file list.
 */
public class FoldersFragment extends Fragment {

    /**
     * Public and rebuilt on each activity creation; it holds every folder, while showFolders may
     * display a different list.
     */
    public ArrayList<Folder> folders = new ArrayList<>();
    private RecyclerView recyclerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library_list, container, false);
        recyclerView = view.findViewById(R.id.libraryRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Case-insensitive ordering both sorts the paths and treats paths differing only in case
        // as one, so /sdcard/Music and /sdcard/music keep whichever came first.
        TreeSet<String> paths = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media.IS_MUSIC + "!=0", null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // A null path is skipped, and so is a file with no parent, such as a bare name,
                // since getParent returns null for it.
                String parent = cursor.getString(0) == null ? null : new File(cursor.getString(0)).getParent();
                if (parent != null) paths.add(parent);
            }
            cursor.close();
        }
        folders.clear();
        // Iterates in the set's sorted order; for /sdcard/Music, getName gives the display name
        // Music.
        for (String path : paths) {
            folders.add(new Folder(new File(path).getName(), path));
        }
        showFolders(folders);
    }

    // Shows the given folders, the whole list or a search result.
    public void showFolders(final ArrayList<Folder> list) {
        // Each call installs a fresh adapter over the given list, so a search result replaces the
        // whole display.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Reads from the list passed to showFolders, not from the folders field, so
                // positions refer to the list shown.
                final Folder folder = list.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(folder.getFolderName());
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(folder.getFolderPath());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), DetailMyFile.class);
                        // Passes the folder's full path under parentPath to the file list screen.
                        intent.putExtra("parentPath", folder.getFolderPath());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }
}
