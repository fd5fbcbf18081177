// Stand-in for the ad SDK's click navigator.
package unnamed;

public class Navigator {
    public Config getConfig() {
        return null;
    }

    public void navigate(String url, String referrer, int source) {
    }

    public static class Config {
        public boolean pixelsEnabled;
    }
}
