/*
 * Binds Chart objects as tiles and reports taps to a ChartClickListener. Each bind sets the chart
 * name and has Glide load the artwork, showing a placeholder and rounding the corners by the
 * radius given at construction.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import audio.extrabass.player.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * Chart tiles: the chart's artwork with rounded corners and its name.
 */
public class ChartsAdapter extends RecyclerView.Adapter {
    private ArrayList<Chart> charts;
    private Context context;
    private ChartClickListener clickListener;
    /**
     * Corner radius of the artwork, in pixels.
     */
    private int cornerRadius;

    /**
     * Keeps the caller's list; cornerRadius applies to every tile this adapter binds.
     */
    public ChartsAdapter(ArrayList<Chart> charts, Context context, ChartClickListener clickListener, int cornerRadius) {
        this.charts = charts;
        this.context = context;
        this.clickListener = clickListener;
        this.cornerRadius = cornerRadius;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChartViewHolder(LayoutInflater.from(context).inflate(R.layout.row_chart, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final ChartViewHolder holder = (ChartViewHolder) viewHolder;
        final Chart chart = charts.get(position);
        holder.chartName.setText(chart.getChartName());
        // The RoundedCorners transform crops the loaded image to the given radius, and the
        // placeholder shows while it loads.
        Glide.with(context).load(chart.getArtwork()).apply(new RequestOptions().placeholder(R.drawable.jyiolhfpqwatfkvb).transform(new RoundedCorners(cornerRadius))).into(holder.chartImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, so a moved tile reports its current place.
                clickListener.onChartClicked(chart, holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return charts.size();
    }

    public class ChartViewHolder extends RecyclerView.ViewHolder {
        private TextView chartName;
        private ImageView chartImage;

        public ChartViewHolder(View view) {
            super(view);
            chartName = view.findViewById(R.id.chartName);
            chartImage = view.findViewById(R.id.chartImage);
        }
    }
}
