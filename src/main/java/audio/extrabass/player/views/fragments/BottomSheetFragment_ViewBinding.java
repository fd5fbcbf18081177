/*
 * Wires BottomSheetFragment to its views: the constructor looks up each required view by id, casts
 * it into the fragment's field, and gives the four menu rows a click listener that forwards to
 * onViewClicked. The clickable rows are also kept here so unbind can later detach their listeners
 * and clear every field.
 */
package audio.extrabass.player.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import audio.extrabass.player.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BottomSheetFragment_ViewBinding implements Unbinder {
  private BottomSheetFragment target;

  /**
   * Kept only so unbind can remove the click listeners; the fragment's own fields are set to null
   * at the same time.
   */
  private View libraryView;
  private View bassBoostView;
  private View identifyView;
  private View settingsView;

  @UiThread
  public BottomSheetFragment_ViewBinding(final BottomSheetFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string names
    // the field and method in that error; castView throws in the same way if the view is not a
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.m_Library, "field 'mLibrary' and method 'onViewClicked'");
    target.mLibrary = Utils.castView(view, R.id.m_Library, "field 'mLibrary'", LinearLayout.class);
    libraryView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap cannot start
    // two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_BassBoost, "field 'mBassBoost' and method 'onViewClicked'");
    target.mBassBoost = Utils.castView(view, R.id.m_BassBoost, "field 'mBassBoost'", LinearLayout.class);
    bassBoostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are only looked up and cast to ImageView, with no listener attached.
    target.personalizeOnClick = Utils.findRequiredViewAsType(source, R.id.personalizeOnClick, "field 'personalizeOnClick'", ImageView.class);
    target.appearanceOnClick = Utils.findRequiredViewAsType(source, R.id.appearanceOnClick, "field 'appearanceOnClick'", ImageView.class);
    target.albumArtOnClick = Utils.findRequiredViewAsType(source, R.id.albumArtOnClick, "field 'albumArtOnClick'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.m_Identify, "field 'mIdentify' and method 'onViewClicked'");
    target.mIdentify = Utils.castView(view, R.id.m_Identify, "field 'mIdentify'", LinearLayout.class);
    identifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_Settings, "field 'mSettings' and method 'onViewClicked'");
    target.mSettings = Utils.castView(view, R.id.m_Settings, "field 'mSettings'", LinearLayout.class);
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetFragment target = this.target;
    // A second unbind finds target already null and throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail the check above, even if the clearing below
    // is still in progress.
    this.target = null;

    target.mLibrary = null;
    target.mBassBoost = null;
    target.personalizeOnClick = null;
    target.appearanceOnClick = null;
    target.albumArtOnClick = null;
    target.mIdentify = null;
    target.mSettings = null;
    target.bottomSheet = null;

    // Removing the listeners drops the view tree's references to the fragment, so a view that
    // outlives the fragment does not keep it in memory.
    libraryView.setOnClickListener(null);
    libraryView = null;
    bassBoostView.setOnClickListener(null);
    bassBoostView = null;
    identifyView.setOnClickListener(null);
    identifyView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
  }
}
