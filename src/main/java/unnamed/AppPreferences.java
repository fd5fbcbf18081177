/*
 * Persists the player's settings and playback lists in one private SharedPreferences file, with a
 * getter and setter pair per key that must spell the key identically. Scalar settings are stored
 * directly, and each getter supplies its own default while its key is absent. Lists of songs or
 * strings are turned into JSON with Gson and read back through a TypeToken. Each getter and setter
 * reopens the file by name and stores the handle in the shared prefs field, so the methods can be
 * called in any order. Most add and remove helpers read a stored list, change it in memory and
 * write the whole list back with apply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The class keeps only a Context and a few list buffers. The blanket suppression also hides the
 * unchecked casts from raw ArrayList in the JSON list getters.
 */
@SuppressWarnings("ALL")
public class AppPreferences {
    /**
     * Names the one preferences file that holds every key. Changing this string, its leading space
     * included, would make all saved values read as missing, so every getter would fall back to
     * its default.
     */
    private final String STORAGE = " audio.extrabass.player.STORAGE";
    /**
     * Buffer for addEqualizerPresetProgress. It is replaced by the stored list whenever one
     * exists, so it only carries its own entries while nothing has been saved under that key.
     */
    ArrayList<String> eqProgressList = new ArrayList<>();
    /**
     * Never loaded from storage. addProgressWhenNoSelect builds on whatever this instance has
     * added and writes that list over the stored one.
     */
    ArrayList<String> noSelectProgressList = new ArrayList<>();

    /**
     * Working copy for the online favourites helpers. It is replaced by the stored list when that
     * list is non-empty; otherwise it keeps whatever this instance last held.
     */
    private ArrayList<Song> onlineFavSongs = new ArrayList<>();
    /**
     * Each getter and setter reassigns this before using it, so no call depends on an earlier one
     * having opened the file.
     */
    private SharedPreferences prefs;

    /**
     * Used only to open the preferences file by name.
     */
    private Context context;
    /**
     * Scratch reference for addUpcomingAudio, overwritten with the stored queue on each call.
     */
    private ArrayList<Song> upcomingAudio = new ArrayList<>();
    /**
     * Scratch reference for appendAudio, overwritten with the stored queue on each call.
     */
    private ArrayList<Song> audioQueue = new ArrayList<>();

    /**
     * Does no I/O. The file is first opened by whichever getter or setter runs first.
     */
    public AppPreferences(Context context) {
        this.context = context;
    }

    /**
     * Returns true while the key is absent. As with every boolean getter here, the default only
     * applies to a missing key, and a stored false is returned as is.
     */
    public boolean getAdaptiveWidgetSwitch() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getBoolean("setAdaptiveWidgetSwitch", true);
    }

    public boolean getAlbumArtistAdaptiveSwitchSwitch() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getBoolean("setAlbumArtistAdaptiveSwitchSwitch", true);
    }

    /**
     * Art download defaults to on, while the companion wifi-only flag below defaults to off. The
     * two keys are independent, and nothing here keeps them consistent.
     */
    public boolean getArtDownloadSwitch() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getBoolean("setArtDownloadSwitch", true));
    }

    public boolean getArtDownloadWifiOnlySwitch() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getBoolean("setArtDownloadWifiOnlySwitch", false));
    }

    public boolean getAutoplaySwitch() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getBoolean("setAutoplaySwitch", true));
    }

    /**
     * The int from getInt is boxed, so the result is never null and is 0 while unset. The same
     * holds for the loudness, lyrics and virtualizer getters.
     */
    public Integer getBassBoostProgress() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getInt("setBassBoostProgress", 0));
    }

    public boolean getBlurCoverSwitch() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getBoolean("setBlurCoverSwitch", false));
    }

    /**
     * Click actions are plain int codes whose meaning lies with the callers. Each of the double,
     * long and triple click getters returns 0 until a value is stored.
     */
    public int getDoubleClickAction() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getInt("setDoubleClickAction", 0);
    }

    public int getDurationFilter() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getInt("setDurationFilter", 0);
    }

    /**
     * Defaults to 1 rather than 0, so a store with no saved choice reports choice 1.
     */
    public int getEqualizerChoice() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getInt("setEqualizerChoice", 1));
    }

    public boolean getEqualizerStatus() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getBoolean("setEqualizerStatus", false);
    }

    public int getFont() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getInt("setFont", 0);
    }

    public boolean getFullScreenCheck() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getBoolean("setFullScreenCheck", true);
    }

    /**
     * Also defaults to 1, unlike the four sort-option getters, which default to 0.
     */
    public int getGridOptionAlbumFrag() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getInt("setGridOptionAlbumFrag", 1));
    }

    public boolean getHeadsetEnableSwitch() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getBoolean("setHeadsetEnableSwitch", true));
    }

    public boolean getHoverToPlayNextSwitch() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getBoolean("setHoverToPlayNextSwitch", false);
    }

    /**
     * Returns -1 until setLanguage stores a value, so an unset language can be told apart from a
     * stored 0.
     */
    public int getLanguage() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getInt("setLanguage", -1);
    }

    public boolean getLangActivityStatus() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getBoolean("setLangActivityStatus", false));
    }

    public int getLongClickAction() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getInt("setLongClickAction", 0);
    }

    public Integer getLoudnessProgress() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getInt("setLoudnessProgress", 0));
    }

    public Integer getLyricsSupport() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getInt("setLyricsSupport", 0));
    }

    /**
     * Both headphone-related flags here default to true, unlike resume-after, which defaults to
     * false.
     */
    public boolean getPauseHeadphone() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getBoolean("setPauseHeadphone", true));
    }

    public boolean getPauseOnPCSwitch() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getBoolean("setPauseOnPCSwitch", true);
    }

    /**
     * Returns -1 until a position is stored; getReverbSpinner follows the same rule.
     */
    public int getPresetSpinner() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getInt("setPresetSpinner", -1));
    }

    /**
     * Repeat and shuffle are separate keys, both false while unset, and nothing here stops both
     * being true.
     */
    public boolean getRepeatStatus() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getBoolean("setRepeatStatus", false);
    }

    public boolean getResumeAfterPCSwitch() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getBoolean("setResumeAfterPCSwitch", false);
    }

    public int getReverbSpinner() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getInt("setReverbSpinner", -1));
    }

    public int getSelectScreen() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getInt("setSelectScreen", 0);
    }

    public boolean getShakeToShuffleSwitch() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getBoolean("setShakeToShuffleSwitch", false));
    }

    public boolean getShowArtLockscreenSwitch() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getBoolean("setShowArtLockscreenSwitch", true));
    }

    public boolean getShuffleStatus() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getBoolean("setShuffleStatus", false);
    }

    /**
     * Defaults to true while unset.
     */
    public boolean getSlideStatus() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getBoolean("setSlideStatus", true);
    }

    /**
     * The album, artist, genre and song sort options each use their own key, so changing one
     * leaves the others at their stored value or 0.
     */
    public int getSortOptionAlbumFrag() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getInt("setSortOptionAlbumFrag", 0));
    }

    public int getSortOptionArtistFrag() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getInt("setSortOptionArtistFrag", 0));
    }

    public int getSortOptionGenreFrag() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getInt("setSortOptionGenreFrag", 0));
    }

    public int getSortOptionSongFrag() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getInt("setSortOptionSongFrag", 0));
    }

    public int getTripleClickAction() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getInt("setTripleClickAction", 0);
    }

    public int getViewPagerAnim() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getInt("setViewPagerAnim", 0);
    }

    public Integer getVirtualizerProgress() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return (prefs.getInt("setVirtualizerProgress", 0));
    }

    /**
     * Returns an empty string rather than null while unset.
     */
    public String getWallpaperStatus() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getString("setWallpaperStatus", "");
    }

    /**
     * Falls back to WidgetMedium while the key is absent, and again after setWidgetType has been
     * given null.
     */
    public String getWidgetType() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getString("setWidgetType", "WidgetMedium");

    }

    /**
     * This key lacks the set prefix most other keys carry, and setFolderFilterSwitchStatus must
     * keep using this exact spelling.
     */
    public boolean getFolderFilterSwitchStatus() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getBoolean("folderFilterSwitchStatus", false);
    }

    /**
     * Returns null, not an empty list, when no queue has been stored, because Gson yields null for
     * null input. addUpcomingAudio and appendAudio replace that null with a new list.
     */
    public ArrayList<Song> getAudioArrayList() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        String json = prefs.getString("audioArrayList", null);
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds Song objects instead of generic maps.
        Type type = new TypeToken<ArrayList<Song>>() {
        }.getType();
        return (ArrayList) new Gson().fromJson(json, type);
    }

    /**
     * Returns -1 while unset. addUpcomingAudio inserts at this value plus one, so with no stored
     * index a queued song goes to the front.
     */
    public int getAudioIndex() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getInt("audioIndex", -1);

    }

    /**
     * Like the other JSON getters, returns null until the matching setter has stored a list.
     */
    public ArrayList<String> getEqualizerPresetArray() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        String json = prefs.getString("EqualizerPresetArray", null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return (ArrayList) new Gson().fromJson(json, type);
    }

    /**
     * Reads the list built up by addEqualizerPresetProgress, oldest entry first, or null before
     * the first add.
     */
    public ArrayList<String> getStoreEqualizerPresetProgressArray() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        String json = prefs.getString("storeEqualizerPresetProgressArray", null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return (ArrayList) new Gson().fromJson(json, type);
    }

    /**
     * Reads the list written by addProgressWhenNoSelect, newest entry first.
     */
    public ArrayList<String> getStoreEqualizerPresetProgressWhnNoSelect() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        String json = prefs.getString("storeEqualizerPresetProgressWhnNoSelect", null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return (ArrayList) new Gson().fromJson(json, type);
    }

    /**
     * Returns null until setFolderPaths has run; the paths come back in the order they were
     * stored.
     */
    public ArrayList<String> getFolderPaths() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        String json = prefs.getString("folderPaths", null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return (ArrayList) new Gson().fromJson(json, type);
    }

    /**
     * Returns null when nothing is stored, and an empty list after the last favourite has been
     * removed.
     */
    public ArrayList<Song> getLoadOnlineFavSongs() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        String json = prefs.getString("loadOnlineFavSongs", null);
        Type type = new TypeToken<ArrayList<Song>>() {
        }.getType();
        return (ArrayList) new Gson().fromJson(json, type);
    }

    /**
     * Removes by index, not by song: it parses the stored list, drops the element at position and
     * writes the shorter list back. Nothing happens when the stored list is null or empty. A
     * position outside 0 to size minus 1 throws IndexOutOfBoundsException before anything is
     * saved. For example, stored [A, B, C] with position 1 leaves [A, C].
     */
    public void removeOnlineFavSong(int position) {
        // Each call to getLoadOnlineFavSongs parses the JSON again, so the check and the
        // assignment below work on separate copies of the same data.
        if (getLoadOnlineFavSongs() != null && !getLoadOnlineFavSongs().isEmpty()) {
            onlineFavSongs = getLoadOnlineFavSongs();

            // Because position is a primitive int, the index overload of remove is chosen, not
            // removal by object.
            onlineFavSongs.remove(position);

            prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("loadOnlineFavSongs", new Gson().toJson(onlineFavSongs));
            // apply updates the in-memory map at once and writes the file in the background, so
            // the reads in the loop below already see the shortened list.
            editor.apply();

            // Logs the name of each remaining favourite, parsing the stored JSON again on every
            // loop test and every get.
            for (int i = 0; i < getLoadOnlineFavSongs().size(); i++) {
                Log.e("Saved Fav songs: ", getLoadOnlineFavSongs().get(i).getSongName());
            }
        }
    }

    /**
     * Each setter opens an editor, writes one key and calls apply, which returns before the value
     * reaches disk and reports no write failure to the caller.
     */
    public void setAdaptiveWidgetSwitch(boolean val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setAdaptiveWidgetSwitch", val);
        edit.apply();
    }

    public void setAlbumArtistAdaptiveSwitchSwitch(boolean val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setAlbumArtistAdaptiveSwitchSwitch", val);
        edit.apply();
    }

    public void setArtDownloadSwitch(boolean val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setArtDownloadSwitch", val);
        edit.apply();
    }

    public void setArtDownloadWifiOnlySwitch(boolean val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setArtDownloadWifiOnlySwitch", val);
        edit.apply();
    }

    public void setAutoplaySwitch(boolean val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setAutoplaySwitch", val);
        edit.apply();

    }

    /**
     * Unboxing the Integer argument throws NullPointerException when null is passed. The same
     * holds for setLoudnessProgress and setVirtualizerProgress.
     */
    public void setBassBoostProgress(Integer val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setBassBoostProgress", val);
        edit.apply();
    }

    public void setBlurCoverSwitch(boolean val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setBlurCoverSwitch", val);
        edit.apply();

    }

    public void setDoubleClickAction(int action) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setDoubleClickAction", action);
        edit.apply();
    }

    public void setDurationFilter(int pos) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setDurationFilter", pos);
        edit.apply();
    }

    public void setEqualizerChoice(int val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setEqualizerChoice", val);
        edit.apply();

    }

    public void setEqualizerStatus(boolean status) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setEqualizerStatus", status);
        edit.apply();
    }

    public void setFont(int val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setFont", val);
        edit.apply();

    }

    public void setFullScreenCheck(boolean val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setFullScreenCheck", val);
        edit.apply();

    }

    public void setGridOptionAlbumFrag(int val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setGridOptionAlbumFrag", val);
        edit.apply();
    }

    public void setHeadsetEnableSwitch(boolean val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setHeadsetEnableSwitch", val);
        edit.apply();

    }

    public void setHoverToPlayNextSwitch(boolean val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setHoverToPlayNextSwitch", val);
        edit.apply();
    }

    public void setLangActivityStatus(boolean status) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setLangActivityStatus", status);
        edit.apply();
    }

    /**
     * Storing -1 makes getLanguage report the same value as a store where no language was ever
     * set.
     */
    public void setLanguage(int val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setLanguage", val);
        edit.apply();

    }

    public void setLongClickAction(int action) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setLongClickAction", action);
        edit.apply();
    }

    public void setLoudnessProgress(Integer val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setLoudnessProgress", val);
        edit.apply();
    }

    public void setLyricsSupport(int val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setLyricsSupport", val);
        edit.apply();

    }

    public void setPauseHeadphone(boolean isChecked) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setPauseHeadphone", isChecked);
        edit.apply();
    }

    public void setPauseOnPCSwitch(boolean val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setPauseOnPCSwitch", val);
        edit.apply();

    }

    public void setPresetSpinner(int val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setPresetSpinner", val);
        edit.apply();
    }

    public void setRepeatStatus(boolean status) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setRepeatStatus", status);
        edit.apply();
    }

    public void setResumeAfterPCSwitch(boolean val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setResumeAfterPCSwitch", val);
        edit.apply();

    }

    public void setReverbSpinner(int val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setReverbSpinner", val);
        edit.apply();

    }

    public void setSelectScreen(int screen) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setSelectScreen", screen);
        edit.apply();
    }

    public void setShakeToShuffleSwitch(boolean val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setShakeToShuffleSwitch", val);
        edit.apply();

    }

    public void setShowArtLockscreenSwitch(boolean val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setShowArtLockscreenSwitch", val);
        edit.apply();

    }

    public void setShuffleStatus(boolean status) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setShuffleStatus", status);
        edit.apply();
    }

    public void setSlideStatus(boolean status) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("setSlideStatus", status);
        edit.apply();
    }

    public void setSortOptionAlbumFrag(int val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setSortOptionAlbumFrag", val);
        edit.apply();
    }

    public void setSortOptionArtistFrag(int val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setSortOptionArtistFrag", val);
        edit.apply();
    }

    public void setSortOptionGenreFrag(int val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setSortOptionGenreFrag", val);
        edit.apply();
    }

    public void setSortOptionSongFrag(int val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setSortOptionSongFrag", val);
        edit.apply();
    }

    public void setTripleClickAction(int action) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setTripleClickAction", action);
        edit.apply();
    }

    public void setViewPagerAnim(int num) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setViewPagerAnim", num);
        edit.apply();
    }

    public void setVirtualizerProgress(Integer val) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("setVirtualizerProgress", val);
        edit.apply();
    }

    /**
     * Passing null to putString removes the key, after which getWallpaperStatus returns its empty
     * default again.
     */
    public void setWallpaperStatus(String data) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setWallpaperStatus", data);
        edit.apply();
    }

    /**
     * A null argument removes the key, so getWidgetType reports WidgetMedium afterwards.
     */
    public void setWidgetType(String data) {

        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("setWidgetType", data);
        edit.apply();

    }

    public void setFolderFilterSwitchStatus(boolean status) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("folderFilterSwitchStatus", status);
        edit.apply();
    }

    /**
     * Serializes the whole queue on every call. A null list is written as the JSON text null,
     * which getAudioArrayList reads back as null.
     */
    public void setAudioArrayList(ArrayList<Song> audioArrayList) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("audioArrayList", new Gson().toJson(audioArrayList));
        editor.apply();
    }

    /**
     * Not checked against the stored queue. addUpcomingAudio needs it to lie between -1 and the
     * queue size minus 1.
     */
    public void setAudioIndex(int index) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("audioIndex", index);
        editor.apply();

    }

    /**
     * Replaces the whole stored preset list rather than merging with it.
     */
    public void setEqualizerPresetArray(ArrayList<String> array) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("EqualizerPresetArray", new Gson().toJson(array));
        editor.apply();

    }

    /**
     * Appends one progress string to the stored list. It loads the saved list when present,
     * otherwise adds to this instance's buffer, then writes the result back. For example, stored
     * [a, b] with prgrs c saves [a, b, c].
     */
    public void addEqualizerPresetProgress(String prgrs) {
        if (getStoreEqualizerPresetProgressArray() != null) {
            eqProgressList = getStoreEqualizerPresetProgressArray();
        }
        eqProgressList.add(prgrs);
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("storeEqualizerPresetProgressArray", new Gson().toJson(eqProgressList));
        editor.apply();
        // Logs the first, oldest entry. The list cannot be empty here because an element was just
        // added.
        Log.e("Storge unit prgress: ", eqProgressList.get(0));
    }

    public void addProgressWhenNoSelect(String prgrs) {
        // Inserting at index 0 puts the newest value first. The stored value is rebuilt only from
        // this instance's additions: calls with x then y store [y, x], whatever was saved before.
        noSelectProgressList.add(0, prgrs);
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("storeEqualizerPresetProgressWhnNoSelect", new Gson().toJson(noSelectProgressList));
        editor.apply();
    }

    /**
     * Replaces the stored folder list; getFolderPaths returns the paths in this order.
     */
    public void setFolderPaths(ArrayList<String> path) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("folderPaths", new Gson().toJson(path));
        editor.apply();
    }

    /**
     * Appends a song to the stored favourites without checking for duplicates, so adding the same
     * song twice stores it twice. When the stored list is missing or empty, the song goes onto
     * this instance's working list, which starts empty for a new instance. Whatever that list
     * still holds is saved along with the song.
     */
    public void addLoadOnlineFavSong(Song song) {
        if (getLoadOnlineFavSongs() != null && !getLoadOnlineFavSongs().isEmpty()) {
            onlineFavSongs = getLoadOnlineFavSongs();

            onlineFavSongs.add(song);

            prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("loadOnlineFavSongs", new Gson().toJson(onlineFavSongs));
            editor.apply();
        } else {
            onlineFavSongs.add(song);

            prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("loadOnlineFavSongs", new Gson().toJson(onlineFavSongs));
            editor.apply();
        }

    }

    /**
     * Inserts the song right after the stored index, leaving that index on the same song. For
     * example, a queue of 5 with index 2 puts the song at position 3 and shifts the old entries 3
     * and 4 to 4 and 5. With no stored index (-1) it lands at position 0. An index at or beyond
     * the queue size throws IndexOutOfBoundsException, as does any index but -1 when no queue is
     * stored.
     */
    public void addUpcomingAudio(Song song) {
        upcomingAudio = getAudioArrayList();
        if (upcomingAudio == null) {
            upcomingAudio = new ArrayList<>();
        }

        upcomingAudio.add(getAudioIndex() + 1, song);

        // Writes the whole queue back but leaves the stored index unchanged.
        setAudioArrayList(upcomingAudio);
    }


    /**
     * Adds the song at the end of the stored queue, creating the queue when none is stored. The
     * stored index is left untouched, so the current song keeps its position.
     */
    public void appendAudio(Song song) {
        audioQueue = getAudioArrayList();
        if (audioQueue == null) {
            audioQueue = new ArrayList<>();
        }

        audioQueue.add(song);

        setAudioArrayList(audioQueue);

    }

    /**
     * A flag with its own key; getDefaultIntro reports false until this stores true.
     */
    public void setDefaultIntro(boolean b) {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("setDefaultIntro", b);
        editor.apply();
    }

    public boolean getDefaultIntro() {
        prefs = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);

        return prefs.getBoolean("setDefaultIntro", false);
    }
}
