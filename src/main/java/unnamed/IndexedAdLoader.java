/*
 * Loads one ad from a JSON array of ads as its own request and blocks until that request yields a
 * result. It wraps the chosen ad in a one-element ads array, builds a fresh AdLoader from the
 * parent loader's context, services, config and settings, and gives it the parent's listener. The
 * parent's original request is then copied with the chosen ad's JSON placed into a copied extras
 * bundle. The copy is loaded through the new loader.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the single ad at {@code index} of {@code ads} through a new loader
 * that shares the parent loader's state.
 */
final class IndexedAdLoader implements Callable {
    private final AdLoader loader;
    private final int index;
    private final JSONArray ads;
    private final int numAds;
    private final AdRequest holder;

    IndexedAdLoader(AdLoader loader, int index, JSONArray ads, int numAds, AdRequest holder) {
        this.loader = loader;
        this.index = index;
        this.ads = ads;
        this.numAds = numAds;
        this.holder = holder;
    }

    @Override
    public final Object call() throws InterruptedException, ExecutionException, JSONException {
        // An index past the end of the array yields null instead of a load, so callers can submit
        // more tasks than there are ads.
        if (index >= ads.length()) {
            return null;
        }

        // Builds {"ads":[ad]}, keeping the array shape the loader expects while carrying only the
        // selected ad.
        JSONArray array = new JSONArray();
        array.put(ads.get(index));
        JSONObject object = new JSONObject();
        object.put("ads", array);

        Context context = loader.state.context;
        ServiceContainer serviceContainer = loader.serviceContainer;
        AdConfig adConfig = loader.state.adConfig;
        String adUnitId = loader.state.adUnitId;
        AdSettings adSettings = loader.adSettings;
        ContextHolder contextHolder = loader.state.contextHolder;

        AdLoader requestLoader = new AdLoader(context, serviceContainer, adConfig, adUnitId, adSettings, contextHolder, true);
        // Passes the parent loader and both loaders' states to the static AdLoader helper before
        // prepare runs on the new loader.
        AdLoader.access$1300(loader, loader.state, requestLoader.state);
        requestLoader.prepare();
        requestLoader.setListener(loader.listener);

        AdParams params = requestLoader.params;
        int index = this.index;
        // Both values are sent as strings, e.g. numAds 3 and index 1 give "3" and "1".
        params.put("num_ads_requested", String.valueOf(numAds));
        params.put("ad_index", String.valueOf(index));

        // Copy the original request, replacing its extras so only the selected ad is delivered.
        AdResponse response = holder.response;
        String json = object.toString();
        // Bundle's copy constructor makes a new bundle, so adding "_ad" leaves the parent
        // request's extras unchanged. Null extras start an empty bundle.
        Bundle bundle = response.options.extras != null ? new Bundle(response.options.extras) : new Bundle();
        bundle.putString("_ad", json);
        AdRequestOptions requestOptions = new AdRequestOptions(response.options.versionCode, response.options.requestTime, bundle, response.options.audience, response.options.keywords, response.options.testMode, response.options.childDirected,
                response.options.manualImpressions, response.options.publisherId, response.options.searchParams, response.options.location, response.options.contentUrl, response.options.networkExtras, response.options.customTargeting, response.options.exclusions,
                response.options.requestAgent, response.options.requestPackage, response.options.familyDesigned);
        AdRequestParcel request = new AdRequestParcel(response.baseExtras, requestOptions, response.adConfig, response.adUnitId, response.applicationInfo, response.packageInfo, response.requestId, response.sessionId, response.contextHolder,
                response.sdkVersion, response.deviceInfo, response.screenDensity, response.screenWidth, response.screenHeight, response.locale, response.timeZone, response.userAgent, response.networkType, response.carrier, response.batteryLevel,
                response.charging, response.appVersion, response.sdkFlags, response.experimentIds, response.cachedSettings, response.signals, response.correlationId, response.installerPackage, response.sessionStart, response.retryCount,
                FutureUtils.copyOf(response.supportedFormats), response.mediationConfig, response.contentInfo, response.viewability, response.audioState, response.orientation, response.nativeOptions, response.stateExtras, response.previousAds, response.debugOptions,
                FutureUtils.copyOf(response.adSizes), response.consentState, response.renderMode, response.latencyInfo, 1, response.clientFlags, response.requestSource, response.preferences, response.trackingTags);
        // Loads with the new loader's own params, which carry the two entries added above.
        requestLoader.load(request, requestLoader.params);
        // Blocks on the result future; interruption or a failed load surfaces as the exceptions
        // call declares.
        return (AdResult) requestLoader.getResultFuture().get();
    }
}
