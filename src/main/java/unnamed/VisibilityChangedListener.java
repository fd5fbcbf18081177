/*
 * Handler for the visibility path registered by CustomJsActiveViewTracker: forwards each message's
 * parameter map to the tracker's ad unit, and ignores the source.
 */
package unnamed;

import java.util.Map;

final class VisibilityChangedListener
  implements AssetCallback
{
  private final CustomJsActiveViewTracker tracker;
  
  VisibilityChangedListener(CustomJsActiveViewTracker tracker)
  {
    this.tracker = tracker;
  }
  
  @Override
  public final void onMessage(Object source, Map params)
  {
    tracker.adUnit.onVisibilityChanged(params);
  }
}
