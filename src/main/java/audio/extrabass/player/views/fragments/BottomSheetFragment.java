/*
 * A bottom-sheet menu whose four entries either just close the sheet or open the equalizer, song
 * identification or settings screen and then close it. ButterKnife binds the views in onCreateView
 * and releases them in onDestroyView through the stored Unbinder, so the bound fields are valid
 * only between those two calls. The three image views are bound but have no click handling.
 */
package audio.extrabass.player.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import audio.extrabass.player.R;
import audio.extrabass.player.views.activity.MusicanaEqualizer;
import audio.extrabass.player.views.activity.SettingsActivity;
import audio.extrabass.player.views.activity.SongIdentificationActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

public class BottomSheetFragment extends BottomSheetDialogFragment{
    @BindView(R.id.m_Library) LinearLayout mLibrary;
    @BindView(R.id.m_BassBoost) LinearLayout mBassBoost;
    @BindView(R.id.personalizeOnClick) ImageView personalizeOnClick;
    @BindView(R.id.appearanceOnClick) ImageView appearanceOnClick;
    @BindView(R.id.albumArtOnClick) ImageView albumArtOnClick;
    @BindView(R.id.m_Identify) LinearLayout mIdentify;
    @BindView(R.id.m_Settings) LinearLayout mSettings;

    @BindView(R.id.bottom_sheet) LinearLayout bottomSheet;

    Unbinder unbinder;
    /**
     * Fragments need a public no-argument constructor so the framework can re-create them after a
     * configuration change or process restart.
     */
    public BottomSheetFragment() {
    }


    /**
     * Attaches an empty arguments Bundle, so getArguments() returns non-null even though no values
     * are passed yet.
     */
    public static BottomSheetFragment newInstance() {

        Bundle bundle = new Bundle();

        BottomSheetFragment fragment = new BottomSheetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet, container, false);
        // Keeps the returned Unbinder so onDestroyView can clear the bindings; without it, the
        // fields would keep the old views after the view is destroyed.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super.onDestroyView; unbind throws if it runs twice for the same binding.
        unbinder.unbind();
    }


    /**
     * Only these four ids reach this method; ids not listed in the switch do nothing.
     */
    @OnClick({R.id.m_Library, R.id.m_BassBoost,
            R.id.m_Identify, R.id.m_Settings})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_Library:
                // The library entry only closes the sheet and starts nothing.
                dismiss();
                break;
            case R.id.m_BassBoost:
                // startActivity runs before dismiss, while the fragment is still attached to its
                // activity.
                startActivity(new Intent(getActivity(), MusicanaEqualizer.class));
                dismiss();
                break;
            case R.id.m_Identify:
                startActivity(new Intent(getActivity(), SongIdentificationActivity.class));
                dismiss();
                break;
            case R.id.m_Settings:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                dismiss();
                break;
        }
    }
}
