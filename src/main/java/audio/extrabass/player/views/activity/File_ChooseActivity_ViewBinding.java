/*
 * ButterKnife's bind call in File_ChooseActivity creates this binding. It sets the recycler view,
 * back button and done text fields and routes both views' clicks to onViewClicked. unbind clears
 * those fields and listeners, and it can run only once.
 */
package audio.extrabass.player.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import audio.extrabass.player.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the chooser's views and its back and done clicks, and undoes both in unbind.
 */
public class File_ChooseActivity_ViewBinding implements Unbinder {
    /**
     * The two clickable views are kept only so unbind can detach their listeners.
     */
    private View backButtonView;
    private View txtDoneView;
    private File_ChooseActivity target;

    @UiThread
    public File_ChooseActivity_ViewBinding(final File_ChooseActivity target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.m_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        // findRequiredView throws, using the given description, if the layout lacks this id.
        View view = Utils.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'onViewClicked'");
        target.backButton = Utils.castView(view, R.id.backButton, "field 'backButton'", ImageView.class);
        this.backButtonView = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread has
        // handled the first, so a quick double tap on back does not climb two levels.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        view = Utils.findRequiredView(source, R.id.txtDone, "field 'txtDone' and method 'onViewClicked'");
        target.txtDone = Utils.castView(view, R.id.txtDone, "field 'txtDone'", TextView.class);
        this.txtDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        File_ChooseActivity target = this.target;
        if (target == null) {
            // A second unbind fails here because the first one cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target, the fields and the listeners stops the views and this binding from
        // keeping the activity reachable.
        this.target = null;
        target.mRecyclerView = null;
        target.backButton = null;
        target.txtDone = null;
        this.backButtonView.setOnClickListener(null);
        this.backButtonView = null;
        this.txtDoneView.setOnClickListener(null);
        this.txtDoneView = null;
    }
}
