/*
 * Holds a view and an ad request record only through weak references, so wrapping them keeps
 * neither of them alive. getView and isCleared read the current referents each time they are
 * called. toViewAdPair passes both current referents, null or not, to a new ViewAdPair.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class WeakViewWrapper
  implements ActiveViewWrapper
{
  private final WeakReference<View> viewRef;
  private final WeakReference<AdRequestInfo> adWebViewRef;
  
  public WeakViewWrapper(View view, AdRequestInfo adRequestInfo)
  {
    viewRef = new WeakReference<>(view);
    adWebViewRef = new WeakReference<>(adRequestInfo);
  }
  
  @Override
  public final View getView()
  {
    return viewRef.get();
  }
  
  // True once either referent has been collected.
  @Override
  public final boolean isCleared()
  {
    return (viewRef.get() == null) || (adWebViewRef.get() == null);
  }
  
  @Override
  public final ActiveViewWrapper toViewAdPair()
  {
    // Either referent may already be null here, and a check with isCleared beforehand does not
    // stop a collection from happening in between.
    return new ViewAdPair(viewRef.get(), adWebViewRef.get());
  }
}
