package audio.extrabass.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.FileItem;
import unnamed.ItemClickListener;

public class FileViewholder extends RecyclerView.ViewHolder{
    /**
     * Layout to inflate for this holder; it must contain all four ids bound below.
     */
    public static int itemLayoutRes = R.layout.item_file;

    private FileItem item;

    public ItemClickListener listener;
    public void setListener(ItemClickListener lis){
        this.listener = lis;
    }

    @BindView(R.id.textView1)
    TextView textView1;

    @BindView(R.id.textView2)
    TextView textView2;

    @BindView(R.id.view_item)
    RelativeLayout itemLayout;

    @BindView(R.id.fileSwitch)
    Switch fileSwitch;

    /**
     * The annotated fields stay null until ButterKnife binds them here.
     */
    public FileViewholder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }


    public void bind(final FileItem filListItem) {
        item = filListItem;
        // Detached first, so restoring a recycled row's switch does not report the earlier item.
        fileSwitch.setOnCheckedChangeListener(null);
        fileSwitch.setChecked(item.isChecked());
        fileSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Sets the stored flag before the listener runs, so the listener sees the new
            // value together with the current adapter position.
            filListItem.setChecked(isChecked);
            if(listener!=null)
                listener.onItemClick(filListItem, getAdapterPosition());
        });


        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap leaves the flag as it is, which tells the listener to open the row.
                if(listener!=null)
                    listener.onItemClick(filListItem, getAdapterPosition());
            }
        });

        textView1.setText(filListItem.getfName());
        textView2.setText(filListItem.getfPath());
    }

}
