/*
 * Connects an ad unit to a JavaScript web view in both directions. The constructor registers three
 * path handlers on the web view, and each handler's listener passes page messages back to the
 * unit. update sends state into the page through an AFMA_updateActiveView call. release
 * unregisters the same three listener instances, so it undoes what the constructor set up.
 */
package unnamed;

import org.json.JSONObject;

@AdsComponent
public final class CustomJsActiveViewTracker
  implements ActiveViewTracker
{
  final AdUnit adUnit;
  private final JsWebView webView;
  private final AssetCallback<JsWebView> visibilityListener = new VisibilityChangedListener(this);
  private final AssetCallback<JsWebView> untrackListener = new UntrackActiveViewListener(this);
  private final AssetCallback<JsWebView> updateActiveViewListener = new UpdateActiveViewListener(this);
  
  public CustomJsActiveViewTracker(AdUnit adUnit, JsWebView webView)
  {
    this.adUnit = adUnit;
    this.webView = webView;
    this.webView.registerHandler("/updateActiveView", updateActiveViewListener);
    this.webView.registerHandler("/untrackActiveViewUnit", untrackListener);
    this.webView.registerHandler("/visibilityChanged", visibilityListener);
    // String.valueOf never returns null, so the check only separates an empty id from a non-empty
    // one; an empty id logs the prefix alone.
    String message = String.valueOf(this.adUnit.details.getAdUnitId());
    if (message.length() != 0) {
      message = "Custom JS tracking ad unit: ".concat(message);
    } else {
      message = new String("Custom JS tracking ad unit: ");
    }
    Logger.debug(message);
  }
  
  // Forwards the state to the page unless the unit is being removed.
  @Override
  public final void update(JSONObject state, boolean remove)
  {
    if (!remove)
    {
      webView.invokeJs("AFMA_updateActiveView", state);
      return;
    }
    // On removal the page gets no state, and this tracker is handed back to its unit for
    // detaching.
    adUnit.removeTracker(this);
  }
  
  @Override
  public final void release()
  {
    // Unregistering uses the same listener objects held in the fields, which is what lets the web
    // view match them to their registrations.
    webView.unregisterHandler("/visibilityChanged", visibilityListener);
    webView.unregisterHandler("/untrackActiveViewUnit", untrackListener);
    webView.unregisterHandler("/updateActiveView", updateActiveViewListener);
  }
  
  @Override
  public final boolean isActive()
  {
    // There is no inactive state: this returns true for the tracker's whole lifetime.
    return true;
  }
}
