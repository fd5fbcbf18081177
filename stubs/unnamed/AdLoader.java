// Stand-in for the ad SDK's ad loader: loads nothing.
package unnamed;

import android.content.Context;

public class AdLoader {
    public final LoaderState state = new LoaderState();
    public ServiceContainer serviceContainer;
    public AdSettings adSettings;
    public Object listener;
    public AdParams params;

    public AdLoader(Context context, ServiceContainer serviceContainer, AdConfig adConfig, String adUnitId, AdSettings adSettings, ContextHolder contextHolder, boolean flag) {
    }

    public static void access$1300(AdLoader loader, LoaderState from, LoaderState to) {
    }

    public void prepare() {
    }

    public void setListener(Object listener) {
    }

    public void load(AdRequestParcel request, AdParams params) {
    }

    public ResultFuture getResultFuture() {
        return null;
    }

    public void handleResult(AdRequestInfo info) {
    }

    public static class LoaderState {
        public Context context;
        public AdConfig adConfig;
        public String adUnitId;
        public ContextHolder contextHolder;
    }
}
