// Stand-in for the app's ad: it has no fill, so its listener hears onAdFailed at once.
package unnamed;

import android.app.Activity;

public class AdBanner {
    public void setAdListener(AdListener listener) {
        listener.onAdFailed();
    }

    public boolean enabled() {
        return false;
    }

    public void show(Activity activity) {
    }

    public void remove() {
    }
}
