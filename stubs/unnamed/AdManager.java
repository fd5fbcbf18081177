// Stand-in for the ad SDK's ad manager and the app's ad entry point: no ad is ever loaded.
package unnamed;

public class AdManager extends AdManagerBase {
    public boolean loadAd(AdRequestParams params) {
        return false;
    }

    public static AdBanner getAdBanner() {
        return new AdBanner();
    }
}
