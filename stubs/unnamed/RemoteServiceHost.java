// Stand-in for the ad SDK's remote service host.
package unnamed;

import android.os.RemoteException;
import java.util.HashMap;
import java.util.Map;

public class RemoteServiceHost {
    public final Callbacks callbacks = new Callbacks();
    public Object result;

    public void handleResult(Object result) {
    }

    public static class Callbacks {
        public ResponseListener<BasicRemoteResponse> basicResponseListener;
        public ResponseListener<ExtendedRemoteResponse> extendedResponseListener;
        public ResponseListener<RemoteResponse> responseListener;
        public final Map<String, RequestHandler> requestHandlers = new HashMap<>();
    }

    public interface ResponseListener<R> {
        void onResponse(R response) throws RemoteException;
    }

    public interface RequestHandler {
        void handle(RemoteRequest request) throws RemoteException;
    }
}
