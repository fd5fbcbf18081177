/*
 * Builds the two JSON requests this provider hands out, one for the remote getAdDictionary method
 * and one for getSdkConstants. Both are made once in the constructor from the PixelSettings
 * requester factory, using the current ContextHolder and the same JSON converter for input and
 * output. The getters only return these stored instances.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.Keep;

import org.json.JSONObject;

@Keep
public final class AdDictionaryProvider implements RequesterProvider {
    private JsonRequest<JSONObject, JSONObject> adDictionaryRequest;
    private JsonRequest<JSONObject, JSONObject> sdkConstantsRequest;
    
    public AdDictionaryProvider(final Context context) {
        // create is called separately for each request, so each request comes from its own
        // requester call, with the same context.
        this.adDictionaryRequest = PixelSettings.getRequesterFactory().create(context, ContextHolder.current()).createRequest("google.afma.request.getAdDictionary", JsonUtils.jsonConverter, JsonUtils.jsonConverter);
        this.sdkConstantsRequest = PixelSettings.getRequesterFactory().create(context, ContextHolder.current()).createRequest("google.afma.sdkConstants.getSdkConstants", JsonUtils.jsonConverter, JsonUtils.jsonConverter);
    }
    
    @Override
    public final JsonRequest<JSONObject, JSONObject> getAdDictionaryRequest() {
        return this.adDictionaryRequest;
    }
    
    @Override
    public final JsonRequest<JSONObject, JSONObject> getSdkConstantsRequest() {
        return this.sdkConstantsRequest;
    }
}
