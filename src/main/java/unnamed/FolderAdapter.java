package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import audio.extrabass.player.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of the saved folder filters. Each filter is a path wrapped in %, shown without them as the
 * folder's name and path.
 */
public class FolderAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<String> folderFilters;

    /**
     * Keeps the caller's list itself, so filters added there show after a notify.
     */
    public FolderAdapter(Context context, ArrayList<String> folderFilters) {
        this.context = context;
        this.folderFilters = folderFilters;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.row_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        FolderViewHolder holder = (FolderViewHolder) viewHolder;
        String path = folderFilters.get(position).replace("%", "");
        holder.folderName.setText(new File(path).getName());
        holder.folderPath.setText(path);
    }

    @Override
    public int getItemCount() {
        return folderFilters.size();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        private TextView folderName, folderPath;

        public FolderViewHolder(View view) {
            super(view);
            folderName = view.findViewById(R.id.textView1);
            folderPath = view.findViewById(R.id.textView2);
        }
    }
}
