/*
 * Data for one chart tile: its name and an artwork location that ChartsAdapter hands to Glide.
 */
package unnamed;

public class Chart {
    private String chartName;
    private String artwork;

    public Chart(String chartName, String artwork) {
        this.chartName = chartName;
        this.artwork = artwork;
    }

    public String getChartName() {
        return chartName;
    }

    public String getArtwork() {
        return artwork;
    }
}
