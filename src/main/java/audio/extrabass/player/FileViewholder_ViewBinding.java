/*
 * Binds FileViewholder's four view fields from the row view by id when it is constructed. unbind
 * nulls them and detaches the target, so a holder can be unbound only once.
 */
package audio.extrabass.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class FileViewholder_ViewBinding implements Unbinder {
  private FileViewholder target;

  @UiThread
  public FileViewholder_ViewBinding(FileViewholder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout change fails here at bind time.
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.textView1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.view_item, "field 'vI'", RelativeLayout.class);
    target.fileSwitch = Utils.findRequiredViewAsType(source, R.id.fileSwitch, "field 'fileSwitch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileViewholder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind hits the check above and throws.
    this.target = null;

    target.textView1 = null;
    target.textView2 = null;
    target.itemLayout = null;
    target.fileSwitch = null;
  }
}
