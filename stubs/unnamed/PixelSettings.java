// Stand-in for the ad SDK's settings registry: serves nothing.
package unnamed;

import android.content.Context;

public final class PixelSettings {
    public static PixelSettings getInstance() {
        return null;
    }

    public static RequesterFactory getRequesterFactory() {
        return null;
    }

    public static AdPoolManager getAdPoolManager() {
        return null;
    }

    public static Clock getClock() {
        return null;
    }

    public interface RequesterFactory {
        Requester create(Context context, ContextHolder holder);
    }

    public interface Requester {
        <I, O> JsonRequest<I, O> createRequest(String method, Object requestConverter, Object responseConverter);
    }

    public interface AdPoolManager {
        void refillPool();
    }

    public interface Clock {
        long currentTimeMillis();
    }
}
