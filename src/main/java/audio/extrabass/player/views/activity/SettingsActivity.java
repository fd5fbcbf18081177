/*
 * Shows the settings entries as a plain list and opens the matching screen on tap. The context
 * gets the saved locale and the Calligraphy wrapper before the layout inflates.
 */
package audio.extrabass.player.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import audio.extrabass.player.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import unnamed.LocaleWrapper;

/**
 * Settings menu: one row for each settings screen, in the order of R.array.settings_entries.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Indexed by list position, so entry i of settings_entries opens SCREENS[i], and both must
     * keep the same order and length.
     */
    private static final Class<?>[] SCREENS = {GeneralSettings.class, AudioSettings.class, HeadsetSettings.class,
            AppearanceSettings.class, PersonalizeSettings.class, AlbumArtSettings.class, AddFolderFilter.class, AboutActivity.class};

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(LocaleWrapper.applyLocale(newBase, LocaleWrapper.getSavedLanguage(newBase))));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ListView list = (ListView) findViewById(R.id.settingsList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.settings_entries)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's position picks the screen class; for example, the fourth row
                // opens AppearanceSettings.
                startActivity(new Intent(SettingsActivity.this, SCREENS[position]));
            }
        });
    }

    public void backFromSettings(View view) {
        onBackPressed();
    }
}
