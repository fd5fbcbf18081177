// Stand-in for the ad SDK's active view wrapper.
package unnamed;

import android.view.View;

public interface ActiveViewWrapper {
    View getView();

    boolean isCleared();

    ActiveViewWrapper toViewAdPair();
}
