/*
 * A fragment that inflates whatever layout resource it is created with. newInstance stores the ID
 * in the fragment's arguments, so the ID is kept when the system recreates the fragment.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An intro slide showing one layout.
 */
public class SlideFactory extends Fragment {
    private static final String ARG_LAYOUT_RES_ID = "layoutResId";

    public static SlideFactory newInstance(int layoutResId) {
        SlideFactory slide = new SlideFactory();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_RES_ID, layoutResId);
        slide.setArguments(args);
        return slide;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needs the arguments set by newInstance; a slide made with the bare constructor has none.
        return inflater.inflate(getArguments().getInt(ARG_LAYOUT_RES_ID), container, false);
    }
}
