/*
 * Handler for the update path registered by CustomJsActiveViewTracker: forwards each message's
 * parameter map to the tracker's ad unit, and ignores the source.
 */
package unnamed;

import java.util.Map;

final class UpdateActiveViewListener
  implements AssetCallback
{
  private final CustomJsActiveViewTracker tracker;
  
  UpdateActiveViewListener(CustomJsActiveViewTracker tracker)
  {
    this.tracker = tracker;
  }
  
  @Override
  public final void onMessage(Object source, Map params)
  {
    tracker.adUnit.updateActiveView(params);
  }
}
