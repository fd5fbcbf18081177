// Stand-in for the ad SDK's context helper.
package unnamed;

import android.content.Context;

public class ContextHelper {
    public ContextHelper(Context context) {
    }
}
