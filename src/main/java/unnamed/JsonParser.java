/*
 * Contract for building an Entity from JSON; parsing may block on futures, hence the interruption
 * and execution exceptions.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonParser<T extends Entity> {
    T parse(ListenableFutures listenableFutures, JSONObject json)
            throws InterruptedException, ExecutionException, JSONException;
}
