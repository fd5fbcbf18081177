/*
 * Builds a ready-to-use ad web view on demand. call creates the concrete view from the eleven
 * captured arguments and wraps it in an AdViewWrapper. It then installs a web view client and a
 * chrome client on the wrapper, which forwards both to the inner view. Because the class
 * implements the raw Callable, call returns Object and the caller must cast it to AdWebView.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Callable;

final class AdWebViewCreator implements Callable {
    private final Context context;
    private final AdConfig adConfig;
    private final String baseUrl;
    private final OrientationValue orientationValue;
    private final AdEnvironment environment;
    private final CreationOptions creationOptions;
    private final boolean primaryFlag;
    private final boolean clientFlag;
    private final AdSizeInfo adSizeInfo;
    private final MediationSettings mediationSettings;
    private final CreationContext creationContext;

    AdWebViewCreator(Context context, AdConfig adConfig, String baseUrl, boolean primaryFlag, boolean clientFlag, MediationSettings mediationSettings, OrientationValue orientationValue, CreationOptions creationOptions, AdEnvironment environment, AdSizeInfo adSizeInfo, CreationContext creationContext) {
        this.context = context;
        this.adConfig = adConfig;
        this.baseUrl = baseUrl;
        this.primaryFlag = primaryFlag;
        this.clientFlag = clientFlag;
        this.mediationSettings = mediationSettings;
        this.orientationValue = orientationValue;
        this.creationOptions = creationOptions;
        this.environment = environment;
        this.adSizeInfo = adSizeInfo;
        this.creationContext = creationContext;
    }

    @Override
    public final Object call() {
        AdWebView adView = new AdViewWrapper(AdWebViewImpl.create(this.context, this.adConfig, this.baseUrl, this.primaryFlag, this.clientFlag, this.mediationSettings, this.orientationValue, this.creationOptions, this.environment, this.adSizeInfo, this.creationContext));
        // The client factory is given the wrapper, not the inner view, along with the same
        // clientFlag that went into creation.
        adView.setWebViewClient(AdServices.getWebViewClientFactory().create(adView, this.clientFlag));
        adView.setWebChromeClient(new AdWebChromeClient(adView));
        return adView;
    }
}
