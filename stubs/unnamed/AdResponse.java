// Stand-in for the ad SDK's ad response.
package unnamed;

import java.util.List;

public class AdResponse {
    public AdRequestOptions options;
    public List supportedFormats, adSizes;
    public Object baseExtras, adConfig, adUnitId, applicationInfo, packageInfo, requestId,
            sessionId, contextHolder, sdkVersion, deviceInfo, screenDensity, screenWidth,
            screenHeight, locale, timeZone, userAgent, networkType, carrier, batteryLevel, charging,
            appVersion, sdkFlags, experimentIds, cachedSettings, signals, correlationId,
            installerPackage, sessionStart, retryCount, mediationConfig, contentInfo, viewability,
            audioState, orientation, nativeOptions, stateExtras, previousAds, debugOptions,
            consentState, renderMode, latencyInfo, clientFlags, requestSource, preferences,
            trackingTags;
}
