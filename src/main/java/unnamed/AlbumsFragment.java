/*
 * Lists the device's albums from the media store in a grid whose column count and sort order are
 * kept in app preferences, and opens an album's song screen when one is tapped. onCreateView sets
 * up the preferences, a Volley request queue and the RecyclerView layout. onActivityCreated then
 * starts loadAlbums, whose background task queries the albums, fills the shared albums list, sorts
 * it and hands it to a new AlbumAdapter on the main thread. When art download is switched on, a
 * row without stored art goes through getAlbumArtPath, which looks for a cached JPEG under
 * Musicana/Album_Art or asks Last.fm for an image URL and saves the downloaded bitmap there. The
 * options menu re-sorts the same list in place and refreshes the adapter.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AlbumColumns;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import audio.extrabass.player.R;
import audio.extrabass.player.views.activity.AlbumsSong;
import audio.extrabass.player.views.activity.MainActivity;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * A simple {@link Fragment} subclass.
 */
public class AlbumsFragment extends Fragment implements AlbumAdapter.OnAlbumClickListener {

    /**
     * Created anew each time a load finishes and null until the first load ends, which is why the
     * menu handler checks it before refreshing.
     */
    public AlbumAdapter adapter;
    /**
     * Shared by the load task, the sort methods and the adapter. It is cleared on the calling
     * thread, then filled and sorted on the background thread, then given to the adapter, so menu
     * sorts reorder the rows that are shown.
     */
    public ArrayList<AlbumInfo> albums = new ArrayList<>();

    private AppPreferences settings;
    private LocalSongLoader cache;
    private FastScrollRecyclerView recyclerView;
    /**
     * Scratch values for the album row being read in loadAlbums, overwritten on each row and
     * copied into a new AlbumInfo at the end of it.
     */
    private Long albumId;
    private String totalSongs;
    private String ArtistName;
    private String albumArtUri;
    private String albumArtPath;
    private AlbumAdapter.OnAlbumClickListener adapterListener;
    /**
     * Root of the on-disk art cache. Art files sit in its Album_Art subfolder, named as the album
     * name followed by the artist name plus .jpg.
     */
    private String musicanaDir = Environment.getExternalStorageDirectory() + File.separator + "Musicana";


    //network stuff
    private RequestQueue requestQueue;
    /**
     * Set by the Last.fm response handler just before it is passed to downloadAlbumArt.
     */
    private String imageUrl;

    public AlbumsFragment() {
        // Required empty public constructor
    }

    /**
     * Checks only the top folder. The Album_Art subfolder is created in getAlbumArtPath when the
     * top folder is missing.
     */
    private boolean hasMusicanaDir() {
        File musicanaDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Musicana");
        return musicanaDir.exists();
    }

    /**
     * Returns the absolute path of the cached art file only when that file already exists.
     * Otherwise it starts an asynchronous fetch and returns null, so the saved file is found on a
     * later load. Example: album "Abbey Road" by "The Beatles" maps to Album_Art/Abbey RoadThe
     * Beatles.jpg.
     */
    private String getAlbumArtPath(String artistName, String albumName) {
        String albumArtPath = null;
        Log.e("Artist & album name :", artistName + albumName);

        if (hasMusicanaDir()) {

            // Refuses names that would resolve outside Album_Art, such as an album name containing
            // "../", before any file is checked or written.
            if (!isInsideDir(new File(musicanaDir + "/Album_Art"), new File(musicanaDir + "/Album_Art", albumName + artistName + ".jpg"))) {
                return albumArtPath;
            }
            if (new File(musicanaDir + "/Album_Art", albumName + artistName + ".jpg").exists()) {
                albumArtPath = new File(musicanaDir + "/Album_Art", albumName + artistName + ".jpg").getAbsolutePath();
            } else {
                // The fetch writes the image to this file once both network requests succeed.
                fetchAlbumArt(encodeArtistName(artistName), encodeAlbumName(albumName), new File(musicanaDir + "/Album_Art", albumName + artistName + ".jpg"), new StringMapper() {
                    @Override
                    public String map(String input) {
                        return input;
                    }
                }

                );

            }
        } else {
            // Reached when the Musicana folder does not exist yet. Both folders are created, and
            // the fetch runs only if creation worked and the target file stays inside Album_Art.
            Log.e("Already", "has the image cached0");
            File myDir = new File(musicanaDir);
            myDir.mkdirs();
            if (myDir.exists()) {
                File subDir = new File(myDir, "/Album_Art");
                subDir.mkdirs();
                if (subDir.exists() && isInsideDir(subDir, new File(subDir, albumName + artistName + ".jpg"))) {

                    fetchAlbumArt(encodeArtistName(artistName), encodeAlbumName(albumName), new File(subDir, albumName + artistName + ".jpg"), new StringMapper() {
                        @Override
                        public String map(String input) {
                            return input;
                        }
                    }

                    );


                }
            }

        }
        return albumArtPath;
    }

    /**
     * Compares canonical paths, which resolve "..", and requires the directory path plus a
     * separator as the prefix, so a sibling such as Album_Art2 does not match. Any IOException
     * while resolving counts as outside.
     */
    private boolean isInsideDir(File dir, File file) {
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Single-method callback applied to the image URL before the download. Both callers pass a
     * mapping that returns its input unchanged.
     */
    interface StringMapper {
        String map(String input);

    }

    /**
     * Sends a GET to the Last.fm album.getinfo endpoint with names that are already URL-encoded.
     * On a JSON reply it takes the image URL and hands it to downloadAlbumArt with the target file
     * f. Request failures are ignored and JSON errors are only logged, so no file is written in
     * either case.
     */
    private void fetchAlbumArt(String artistName, String albumName, File f, StringMapper stringMapper) {
        String url = "http://ws.audioscrobbler.com/2.0/?method=album.getinfo&api_key=YOUR_LASTFM_API_KEY&artist=" + artistName + "&album=" + albumName + "&format=json";
        Log.e("Last Fm: ", url);
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        final Response.Listener responseListener = new Response.Listener() {
            @SuppressLint({"LongLogTag", "CheckResult"})
            @Override
            public void onResponse(Object response) {
                onResponse((JSONObject) response);
            }

            @SuppressLint({"LongLogTag", "CheckResult"})
            public void onResponse(JSONObject response) {
                try {
                    // getJSONObject throws if the reply has no album object, which lands in the
                    // catch below.
                    JSONObject res = response.getJSONObject("album");
                    if (res.has("image")) {
                        if (res.getJSONArray("image").length() != 0) {
                            JSONArray array = res.getJSONArray("image");
                            // Entry 3 of the image array is read as the picture URL once entry 1
                            // is non-empty. An array with fewer than four entries throws
                            // JSONException and goes to the catch.
                            if
                                    (array.getJSONObject(1).length() != 0)
                            {
                                JSONObject image = array.getJSONObject(3);
                                if (image.has("#text")) {
                                    Log.e("", image.getString("#text"));
                                    imageUrl = image.getString("#text");

                                }
                            }
                        }
                    }

                    stringMapper.map(imageUrl);
                    // Volley delivers responses on the main thread, so the bitmap request is
                    // queued from there.
                    downloadAlbumArt(f, imageUrl);
                } catch (JSONException e) {
                    Log.e("AlbumArtFetcherOnResponse: ", e.getMessage());
                }
            }
        };
        // request method 0 is GET
        requestQueue.add(new JsonObjectRequest(0, url,
                null, responseListener, errorListener));
    }

    /**
     * Trims the name and percent-encodes it as UTF-8, turning the "+" that URLEncoder uses for
     * spaces into %20. For example, "Abbey Road " becomes "Abbey%20Road". A null name or an
     * encoding failure gives an empty string.
     */
    private String encodeAlbumName(String albumName) {
        if (null != albumName) {
            try {
                return URLEncoder.encode(albumName.trim(), "UTF-8").replace("+", "%20");
            } catch (final Exception e) {

            }
        }
        return "";
    }

    /**
     * Same encoding as encodeAlbumName, applied to the artist name.
     */
    private String encodeArtistName(String artistName) {
        if (null != artistName) {
            try {
                return URLEncoder.encode(artistName.trim(), "UTF-8").replace("+", "%20");
            } catch (final Exception e) {

            }
        }
        return "";
    }

    //set single column layout for albums
    private void setSingleColumnLayout() {
        // Each layout method stores a grid code one less than its column count, and onCreateView
        // reads that code back to restore the layout.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1, LinearLayoutManager.VERTICAL, false));
        settings.setGridOptionAlbumFrag(0);
    }

    //set two column grid layout for albums
    private void setTwoColumnLayout() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false));
        settings.setGridOptionAlbumFrag(1);
    }

    //set three column grid layout for albums
    private void setThreeColumnLayout() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false));
        settings.setGridOptionAlbumFrag(2);
    }

    private void setFourColumnLayout() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false));
        settings.setGridOptionAlbumFrag(3);
    }

    /**
     * Clears the shared list on the calling thread, then reads the rows, looks up art and sorts on
     * a background thread. Only the adapter creation at the end runs on the main thread.
     */
    private void loadAlbums() {
        albums.clear();

        //load albums in background thread
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
                //meta data for albums
                String[] projection = new String[]{
                        AlbumColumns.ALBUM,
                        MediaStore.Audio.Albums._ID,
                        AlbumColumns.NUMBER_OF_SONGS,
                        AlbumColumns.ARTIST,
                        AlbumColumns.ALBUM_ART
                };
                // The fragment may be detached by the time the task runs. In that case nothing is
                // queried or sorted, and the task finishes with the cleared list.
                if (getActivity() == null || isAdded() == false) {
                    //do nothing
                } else {
                    final ContentResolver resolver = getActivity().getContentResolver();
                    // The provider wraps the selection in parentheses. This text closes that group
                    // and appends GROUP BY on the album column, so each album name yields one row.
                    final Cursor cursor = resolver.query(uri, projection, "0==0 ) GROUP BY (" + AlbumColumns.ALBUM, null, null);
                    if (cursor != null) {
                        //check to see if list is empty
                        if (cursor.moveToFirst()) {
                            //get albums
                            do {
                                albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Albums._ID));
                                String albumName = cursor.getString(cursor.getColumnIndex(AlbumColumns.ALBUM));
                                totalSongs = cursor.getString(cursor.getColumnIndex(AlbumColumns.NUMBER_OF_SONGS));
                                ArtistName = cursor.getString(cursor.getColumnIndex(AlbumColumns.ARTIST));
                                albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId).toString();

                                // Art lookup runs only when downloads are switched on. With the
                                // Wi-Fi-only switch set it also needs an active Wi-Fi network;
                                // otherwise the content URI above stays as the art.
                                if (settings.getArtDownloadSwitch()) {

                                    if (!settings.getArtDownloadWifiOnlySwitch()) {
                                        albumArtPath = cursor.getString(cursor.getColumnIndex(AlbumColumns.ALBUM_ART));
                                        if (albumArtPath == null || albumArtUri.isEmpty()) {
                                            // Runs file checks and may queue network requests from
                                            // this background thread. The returned value replaces
                                            // the content URI and is null while a download is
                                            // pending.
                                            albumArtUri = getAlbumArtPath(ArtistName, albumName);
                                        }
                                    } else {
                                        if (isOnWifi()) {
                                            albumArtPath = cursor.getString(cursor.getColumnIndex(AlbumColumns.ALBUM_ART));
                                            if (albumArtPath == null || albumArtUri.isEmpty()) {
                                                albumArtUri = getAlbumArtPath(ArtistName, albumName);
                                            }
                                        }
                                    }
                                }
                                albums.add(new AlbumInfo(albumId, albumName, albumArtUri, totalSongs, ArtistName));
                            } while (cursor.moveToNext());
                        }

                        //close cursor
                        cursor.close();

                    }


                    // Applies the stored sort code: 0 is name ascending, 1 is name descending and
                    // 2 is artist. Any other value keeps query order. Each sort method writes its
                    // code back.
                    if (settings.getSortOptionAlbumFrag() == 0) {
                        sortByAlbumAscending(0);
                    } else if (settings.getSortOptionAlbumFrag() == 1) {
                        sortByAlbumDescending(1);
                    } else if (settings.getSortOptionAlbumFrag() == 2) {
                        sortByArtist(2);
                    }
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onAlbumsLoaded(aVoid);
            }

            // Runs on the main thread and builds a new adapter each load, using the listener set
            // in onCreateView.
            private void onAlbumsLoaded(Void aVoid) {
                super.onPostExecute(aVoid);
                //populate Adapter
                adapter = new AlbumAdapter(albums, getContext(), adapterListener);
                recyclerView.setAdapter(adapter);
            }
        }.execute();
    }

    /**
     * Requests the bitmap scaled to at most 500 by 500 pixels with center crop and writes it to
     * the file as a full-quality JPEG. Network errors are ignored, and write errors go to
     * ErrorLogger.
     */
    private void downloadAlbumArt(final File file, String imageUrl) {
        Log.e("File path", file.getAbsolutePath());
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };
        Response.Listener responseListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                saveBitmap((Bitmap) response);
            }

            public void saveBitmap(Bitmap bitmap) {
                try {

                    OutputStream stream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                    stream.close();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        };
        requestQueue.add(new ImageRequest(imageUrl, responseListener, 500, 500, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, errorListener));
    }

    /**
     * Sorts the shared list in place by artist name, ignoring case, then stores the given code as
     * the sort choice. Rows where either name is null compare as equal. If sorting throws, the
     * exception is swallowed and the code is not stored.
     */
    private void sortByArtist(final int sortByArtistCode) {
        try {
            Collections.sort(albums, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByArtist((AlbumInfo) o1, (AlbumInfo) o2);
                }

                int compareByArtist(AlbumInfo left, AlbumInfo right) {
                    if (left != null && right != null) {
                        if (null != left.getArtistname() && null != right.getArtistname()) {
                            return left.getArtistname().toLowerCase().compareTo(right.getArtistname().toLowerCase());
                        }
                    }
                    return 0;
                }
            });
            settings.setSortOptionAlbumFrag(sortByArtistCode);
        } catch (Exception e) {

        }
    }

    /**
     * Same pattern as sortByArtist, by album name from A to Z. The parameter is the code stored,
     * which is 0 from both callers.
     */
    private void sortByAlbumAscending(final int sortByArtistCode) {
        try {
            Collections.sort(albums, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByAlbumName((AlbumInfo) o1, (AlbumInfo) o2);
                }

                int compareByAlbumName(AlbumInfo left, AlbumInfo right) {
                    if (left != null && right != null) {
                        if (null != left.getAlbumName() && null != right.getAlbumName()) {
                            return left.getAlbumName().toLowerCase().compareTo(right.getAlbumName().toLowerCase());
                        }
                    }
                    return 0;
                }
            });
            settings.setSortOptionAlbumFrag(sortByArtistCode);
        } catch (Exception e) {

        }
    }

    /**
     * Reverses the album-name comparison by swapping the operands, so "b" sorts before "a". Both
     * callers store code 1.
     */
    private void sortByAlbumDescending(final int sortByArtistCode) {
        try {
            Collections.sort(albums, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByAlbumNameDescending((AlbumInfo) o1, (AlbumInfo) o2);
                }

                int compareByAlbumNameDescending(AlbumInfo left, AlbumInfo right) {
                    if (left != null && right != null) {
                        if (null != left.getAlbumName() && null != right.getAlbumName()) {
                            return right.getAlbumName().toLowerCase().compareTo(left.getAlbumName().toLowerCase());
                        }
                    }
                    return 0;
                }
            });
            settings.setSortOptionAlbumFrag(sortByArtistCode);
        } catch (Exception e) {

        }
    }

    /**
     * True only when an active network exists and its type is Wi-Fi. It reads the activity, and
     * loadAlbums calls it only after its attached check.
     */
    public boolean isOnWifi() {
        final ConnectivityManager cm = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Starts the load here because onCreateView runs earlier and has already created the
     * preferences, the request queue and the RecyclerView that loadAlbums uses.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadAlbums();
    }

    /**
     * Opens the album song screen with the album's id, song count, artist, name and art. The
     * tapped cover animates as a shared element under its transition name.
     */
    @Override
    public void onItemClick(AlbumInfo albumInfo, ImageView view, int position) {

        final Intent intent = new Intent(getContext(), AlbumsSong.class);
        intent.putExtra("album_id", albumInfo.getAlbumId());
        intent.putExtra("total_songs", albumInfo.getTotalSongs());
        intent.putExtra("artist_name", albumInfo.getArtistname());
        intent.putExtra("album_name", albumInfo.getAlbumName());
        intent.putExtra("album_art", albumInfo.getAlbumArt());
        final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view,
                ViewCompat.getTransitionName(view));
        startActivity(intent, options.toBundle());

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_item_album_frag, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.albums_activity, container, false);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        adapterListener = this;
        settings = new AppPreferences(getContext());
        cache = new LocalSongLoader(getContext());

        //network stuff
        requestQueue = Volley.newRequestQueue(getContext());
        recyclerView = view.findViewById(R.id.albums_reyclerView);
        recyclerView.setHasFixedSize(true);

        // Grid code 0 to 3 picks one to four columns. Any other value leaves the RecyclerView
        // without a layout manager set here.
        if (settings.getGridOptionAlbumFrag() == 0) {
            setSingleColumnLayout();
        } else if (settings.getGridOptionAlbumFrag() == 1) {
            setTwoColumnLayout();
        } else if (settings.getGridOptionAlbumFrag() == 2) {
            setThreeColumnLayout();
        } else if (settings.getGridOptionAlbumFrag() == 3) {
            setFourColumnLayout();
        }
        ((MainActivity) getActivity()).addScrollLogger(recyclerView);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu choice re-sorts the shared list and saves its code, which is the same code
        // loadAlbums reads on the next load.
        int i = item.getItemId();
        if (i == R.id.sortAlbum) {
            sortByArtist(2);
            // Until the load sets the adapter, the load itself sorts by the stored choice.
            if (adapter != null) adapter.notifyDataSetChanged();
        } else if (i == R.id.sortAsc) {
            sortByAlbumAscending(0);
            if (adapter != null) adapter.notifyDataSetChanged();
        } else if (i == R.id.sortDesc) {
            sortByAlbumDescending(1);
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        return super.onOptionsItemSelected(item);
    }
}
