// Stand-in for the ad SDK's request options.
package unnamed;

import android.os.Bundle;

public class AdRequestOptions {
    public Bundle extras;
    public Object versionCode, requestTime, audience, keywords, testMode, childDirected, manualImpressions, publisherId, searchParams, location, contentUrl, networkExtras, customTargeting, exclusions, requestAgent, requestPackage, familyDesigned;

    public AdRequestOptions(Object... fields) {
    }
}
