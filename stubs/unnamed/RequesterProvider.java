// Stand-in for the ad SDK's provider of its dictionary requests.
package unnamed;

import org.json.JSONObject;

public interface RequesterProvider {
    JsonRequest<JSONObject, JSONObject> getAdDictionaryRequest();

    JsonRequest<JSONObject, JSONObject> getSdkConstantsRequest();
}
