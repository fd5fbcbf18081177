package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import audio.extrabass.player.FileViewholder;

import java.util.ArrayList;

/**
 * Rows of the folder chooser, bound by FileViewholder.
 */
public class FileAdapter extends RecyclerView.Adapter<FileViewholder> {
    private ArrayList<FileItem> items = new ArrayList<>();
    private ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, so clearAll empties it as well.
     */
    public void setItems(ArrayList<FileItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row, so the switches show the items' current checked flags.
     */
    public void refreshSelection() {
        notifyDataSetChanged();
    }

    public void clearAll() {
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FileViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileViewholder(LayoutInflater.from(parent.getContext()).inflate(FileViewholder.itemLayoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FileViewholder holder, int position) {
        holder.setListener(listener);
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
