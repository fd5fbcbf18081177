// Stand-in for the ad SDK's ad view host.
package unnamed;

import android.view.View;
import java.util.Map;

public interface AdViewHost {
    void sendAdMessage(String name, Map<String, ?> params);

    View getView();
}
