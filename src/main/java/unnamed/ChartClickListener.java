/*
 * Callback for a tapped chart tile, given the chart and its position.
 */
package unnamed;

public interface ChartClickListener {
    void onChartClicked(Chart chart, int position);
}
