// Stand-in for the app's ad listener.
package unnamed;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed() {
    }

    public void onAdClosed() {
    }
}
