/*
 * Handler for the untrack path: passes its tracker and the message's parameter map to that
 * tracker's ad unit, and ignores the message source.
 */
package unnamed;

import java.util.Map;

final class UntrackActiveViewListener
  implements AssetCallback
{
  private final CustomJsActiveViewTracker tracker;
  
  UntrackActiveViewListener(CustomJsActiveViewTracker tracker)
  {
    this.tracker = tracker;
  }
  
  @Override
  public final void onMessage(Object source, Map params)
  {
    tracker.adUnit.untrackActiveViewUnit(tracker, params);
  }
}
