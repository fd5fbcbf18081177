// Stand-in for the ad SDK's view and ad pair.
package unnamed;

import android.view.View;

public class ViewAdPair implements ActiveViewWrapper {
    public ViewAdPair(View view, AdRequestInfo info) {
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public boolean isCleared() {
        return false;
    }

    @Override
    public ActiveViewWrapper toViewAdPair() {
        return null;
    }
}
