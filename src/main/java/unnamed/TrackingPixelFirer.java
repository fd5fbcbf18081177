/*
 * Decides whether tracking pixels are on and fires them for a navigation URL, either through a
 * navigator or by launching each configured pixel URL. Callers gate on canProceed, which stays
 * false while pixels are enabled until markReady is called.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * Tracking pixel firing service.
 */
@Component
public final class TrackingPixelFirer {

    private final Context mContext;
    private Navigator navigator;
    private TrackingConfig config;
    private boolean ready;

    public TrackingPixelFirer(Context context, Navigator navigator,
                              @Nullable TrackingConfig config) {
        this.mContext = context;
        this.navigator = navigator;
        this.config = config;
        // A missing config becomes a default one, so later code reads config without null checks.
        if (this.config == null) {
            this.config = new TrackingConfig();
        }
    }

    private final boolean isEnabled() {
        return (this.navigator != null && this.navigator.getConfig().pixelsEnabled)
                || this.config.enabled;
    }

    public final void markReady() {
        this.ready = true;
    }

    public final boolean canProceed() {
        return !isEnabled() || ready;
    }

    public final void firePixels(@Nullable String navigationUrl) {
        if (!isEnabled()) {
            return;
        }

        if (navigationUrl == null) {
            navigationUrl = "";
        }

        // A navigator takes priority; configured URLs are launched only when there is none.
        if (this.navigator != null) {
            this.navigator.navigate(navigationUrl, null, 3);
        } else if (this.config.enabled && this.config.urls != null) {
            for (String url : this.config.urls) {
                if (!TextUtils.isEmpty(url)) {
                    // The placeholder receives the URI-encoded navigation URL, so
                    // "p?u={NAVIGATION_URL}" with "a b" becomes "p?u=a%20b".
                    url = url.replace("{NAVIGATION_URL}", Uri.encode(navigationUrl));
                    PixelSettings.getInstance();
                    WebLauncher.launch(this.mContext, "", url);
                }
            }
        }
    }
}
