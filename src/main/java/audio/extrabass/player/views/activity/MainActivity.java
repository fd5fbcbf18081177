/*
 * Hosts the main library screen: a six-page ViewPager of songs, artists, albums, genres, playlists
 * and folders, with a SmartTabLayout tab strip, a parallax background image that scrolls sideways
 * with the pager, a toolbar search box and a bottom sheet. onCreate inflates the layout, builds
 * the pager through setupViewPager and registers a broadcast receiver, which onDestroy
 * unregisters. Broadcasts sent from elsewhere in the app change the background or reload the songs
 * or playlists page. The paused flag, kept by onPause and onResume, decides whether some of those
 * broadcasts act. Search text is routed by filterTabs to whichever page is showing.
 */
package audio.extrabass.player.views.activity;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import audio.extrabass.player.Application.MyApp;
import audio.extrabass.player.R;
import audio.extrabass.player.views.fragments.BottomSheetFragment;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import unnamed.AlbumsFragment;
import unnamed.AppPreferences;
import unnamed.ArtistsFragment;
import unnamed.BackgroundManager;
import unnamed.BaseActivity;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ToxicBakery.viewpager.transforms.RotateUpTransformer;
import com.ToxicBakery.viewpager.transforms.AccordionTransformer;
import com.ToxicBakery.viewpager.transforms.ZoomOutSlideTransformer;
import unnamed.FoldersFragment;
import unnamed.Folder;
import unnamed.FragmentTabsAdapter;
import unnamed.Genre;
import unnamed.GenresFragment;
import unnamed.HeaderTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import unnamed.PlaylistsFragment;
import unnamed.Playlist;
import unnamed.SongsFragment;
import com.ToxicBakery.viewpager.transforms.ForegroundToBackgroundTransformer;
import unnamed.ThemeHelper;
import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer;

public class MainActivity extends BaseActivity implements SlidingUpPanelLayout.PanelSlideListener {

	private HeaderTextView headerText;

	/**
	 * Wide background image inside scrollView; onPageScrolled moves the scroll view so the image
	 * pans as pages change.
	 */
	private ImageView parallaxImage;
	private HorizontalScrollView scrollView;
	private int width, height;
	private AppBarLayout appBarLayout;
	private Toolbar toolbar;
	private BottomSheetFragment bottomSheet;
	private CircleImageView avatarImage;

	public ViewPager pager;

	private FragmentTabsAdapter pagerAdapter;
	/**
	 * Adapter actually attached to the pager; the receiver and filterTabs look up fragments in it
	 * by page index, so those indices must match the order used in setupViewPager.
	 */
	private FragmentTabsAdapter tabsAdapter;

	private SearchView searchView;

	private AppPreferences settings;
	/**
	 * True between onPause and onResume; the receiver uses it to reload songs only while hidden
	 * and to collapse the panel only while visible.
	 */
	private boolean paused = false;
	boolean firstLaunch = true;
	private BackgroundManager backgroundManager;

	public ViewPager viewPager;
	private SmartTabLayout tabLayout;

	@SuppressWarnings("ConstantConditions")
	private void registerBroadcastActions() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("audio.extrabass.player.ACTION_CHANGE_BACKGROUND");
		filter.addAction("audio.extrabass.player.ACTION_UPDATE_PLAYLIST_NAME");
		filter.addAction("audio.extrabass.player.ACTION_UPDATE_SONG_TAGS");
		filter.addAction("audio.extrabass.player.ACTION_UPDATE_SONG_FOLDER_FILTER");
		filter.addAction("audio.extrabass.player.ACTION_UPDATE_SONG_DURATION_FILTER");
		filter.addAction("audio.extrabass.player.UPDATE_MAINACTIVITY_VIEWPAGER");
		filter.addAction("audio.extrabass.player.ACTION_SLIDE_UP");
		filter.addAction("audio.extrabass.player.ACTION_SLIDE_DOWN");
		filter.addAction("audio.extrabass.player.ACTION_UPDATE_FAV");
		registerReceiver(mBroadcastReceiver, filter);
	}

	/**
	 * Dispatches on the action string through an if-else chain, so each intent triggers at most
	 * one branch.
	 */
	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("audio.extrabass.player.ACTION_CHANGE_BACKGROUND")) {
				// A missing "background_uri" extra leaves both the shown image and the stored
				// background unchanged.
				String bgUri = intent.getExtras().getString("background_uri");
				if(bgUri != null) {
					Uri imageUri = Uri.parse(bgUri);
					Glide.with(MainActivity.this).load(imageUri)
							.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
							.into(parallaxImage);

					// Persists the new background through BackgroundManager as well as showing it
					// immediately via Glide.
					backgroundManager.setBackground(imageUri);
				}
			}
			else if (intent.getAction().equals("audio.extrabass.player.ACTION_UPDATE_PLAYLIST_NAME")) {
				// Index 4 is the playlists page and index 0 the songs page, as added in
				// setupViewPager; isAdded skips fragments not yet attached.
				PlaylistsFragment playlistsFragment = (PlaylistsFragment) tabsAdapter.getFragment(4);
				if(playlistsFragment.isAdded()) {
					playlistsFragment.reloadPlaylists();
				}
			}

			else if (intent.getAction().equals("audio.extrabass.player.ACTION_UPDATE_SONG_TAGS")) {
				SongsFragment songsFragment = (SongsFragment) tabsAdapter.getFragment(0);
				if(songsFragment.isAdded()) {
					songsFragment.clearAndReload();
				}
			}

			else if (intent.getAction().equals("audio.extrabass.player.ACTION_UPDATE_SONG_FOLDER_FILTER")) {
				SongsFragment songsFragment = (SongsFragment) tabsAdapter.getFragment(0);
				if(songsFragment.isAdded()) {
					songsFragment.clearAndReload();
				}
			}

			else if (intent.getAction().equals("audio.extrabass.player.ACTION_UPDATE_SONG_DURATION_FILTER")) {
				SongsFragment songsFragment = (SongsFragment) tabsAdapter.getFragment(0);
				if(songsFragment.isAdded()) {
					songsFragment.clearAndReload();
				}
			}
			else if (intent.getAction().equals("audio.extrabass.player.UPDATE_MAINACTIVITY_VIEWPAGER")) {
				// Only reloads while the activity is paused, so the list is fresh on return
				// without rebuilding it in front of the user.
				if(paused) {
					SongsFragment songsFragment = (SongsFragment) tabsAdapter.getFragment(0);
					if(songsFragment.isAdded()) {
						songsFragment.clearAndReload();
					}
				}
			}

			else if (intent.getAction().equals("audio.extrabass.player.ACTION_SLIDE_DOWN")) {
				// Collapses the player panel only while the activity is in the foreground.
				if(!paused) {
					slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		//Log analytics of user action
		Bundle bundle = new Bundle();
		MyApp.getInstance().logAnalyticsEvent("BUTTON_BACK", bundle);

		// Back is consumed in priority order: collapse an expanded panel, then close an open
		// search box, then return to the first tab, and only on the first tab with nothing open is
		// the task sent to the background rather than finished.
		if(slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
			slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
		}
		else if(!searchView.isIconified()) {
			searchView.setIconified(true);
		}
		else if(viewPager.getCurrentItem() != 0){
			viewPager.setCurrentItem(0, true);
		}
		else{
			moveTaskToBack(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The screen layout is inflated into the container frame supplied by the base activity's
		// own layout.
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.container);
		View child = LayoutInflater.from(this).inflate(R.layout.activity_main, null);
		frameLayout.addView(child);

		avatarImage = (CircleImageView) findViewById(R.id.openResideMenuImageView);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		scrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
		appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
		headerText = (HeaderTextView) findViewById(R.id.headerTextView);
		// Header shows the same string on every page; onPageSelected sets it again on each change.
		headerText.setHeaderText(getString(R.string.lfhflvg));

		setSupportActionBar(toolbar);
		// settings must exist before setupViewPager, which reads the page animation choice from
		// it.
		settings = new AppPreferences(this);
		pagerAdapter = new FragmentTabsAdapter(getSupportFragmentManager());
		parallaxImage = (ImageView) findViewById(R.id.parallaxImage);
		backgroundManager = new BackgroundManager(this);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		width = displayMetrics.widthPixels;
		height = displayMetrics.heightPixels;
		// The extra 170 pixels give the parallax image room to pan; scrollRatio spreads that
		// surplus across the pager's scroll range.
		parallaxImage.setMinimumWidth(width + 170);
		bottomSheet = BottomSheetFragment.newInstance();

		Drawable icon = ContextCompat.getDrawable(getApplicationContext(), R.drawable.apganpddoh);
		toolbar.setOverflowIcon(icon);

		// The worker thread only posts back to the UI thread, so the wallpaper is applied after
		// onCreate returns rather than during it.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// An empty stored wallpaper means none was chosen, so a plain color
						// resource is shown instead of loading a URI.
						if(settings.getWallpaperStatus().isEmpty()) {
							parallaxImage.setImageResource(R.color.vfvreyge);
						} else {
							parallaxImage.setImageURI(Uri.parse(settings.getWallpaperStatus()));
						}
					}
				});
			}
		});
		thread.start();

		// setupViewPager installs the custom tab view provider, which SmartTabLayout needs before
		// setViewPager builds the tabs.
		setupViewPager(viewPager);

		tabLayout.setViewPager(viewPager);

		registerBroadcastActions();
		panelController = new ThemeHelper(this);
		panelController.setStatusBarColor(R.color.vfvreyge);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_item, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		// searchView is assigned only here, once the options menu is created.
		searchView = (SearchView) searchItem.getActionView();
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		// With no search service the view still works for live filtering; only the searchable
		// configuration is skipped.
		if (searchManager != null) {
			SearchableInfo info = searchManager.getSearchableInfo(getComponentName());
			searchView.setSearchableInfo(info);
		}
		searchView.setSubmitButtonEnabled(true);
		searchView.setQueryHint(getString(R.string.rmgmslxfj));

		SearchView.SearchAutoComplete theTextArea = (SearchView.SearchAutoComplete)searchView.findViewById(R.id.search_src_text);
		theTextArea.setHintTextColor(Color.WHITE);
		theTextArea.setTextColor(Color.WHITE);

		//Close Icon
		ImageView closeIcon = (ImageView)searchView.findViewById(R.id.search_close_btn);
		closeIcon.setImageResource(R.drawable.vsnsnwshllhfxyhvh);

		//Go/Search Icon
		ImageView goIcon = (ImageView)searchView.findViewById(R.id.search_go_btn);
		goIcon.setImageResource(R.drawable.urqswqxbdmhjgy);

		// Closing the search box makes the tab strip and toolbar visible again; returning false
		// keeps the default close behaviour.
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			@Override
			public boolean onClose() {
				tabLayout.setVisibility(View.VISIBLE);
				toolbar.setVisibility(View.VISIBLE);
				return false;
			}
		});

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {

				// Clearing focus hides the keyboard after submit.
				searchView.clearFocus();
				if (viewPager.getCurrentItem() == 1) {
					if (!isNetworkAvailable()) {
						viewPager.getAdapter().notifyDataSetChanged();
					}
				}
				// Returning false lets SearchView perform its default submit action with the
				// configured searchable info.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Filters on every keystroke, applied only to the page currently shown.
				filterTabs(newText, viewPager.getCurrentItem());
				return false;
			}
		});

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	/**
	 * paramInt is a page index from setupViewPager's order: 0 songs, 1 artists, 2 albums, 3
	 * genres, 4 playlists, 5 folders, and any other value does nothing. Pages 0 to 2 hand the
	 * query to their adapter's Filter, songs and albums in lower case and artists unchanged. Pages
	 * 3 to 5 build a new list of items whose name contains the query, ignoring case, and pass it
	 * to the fragment to show. An empty query matches every item, since every string contains "".
	 * For example, "ro" keeps the genres "Rock" and "Euro".
	 */
	public void filterTabs(String query, int paramInt) {
		if (paramInt == 0) {

			if (tabsAdapter != null) {
				SongsFragment songsFragment = (SongsFragment) tabsAdapter.getFragment(paramInt);
				// The adapter is created by the fragment itself, so it can still be null if the
				// page has not loaded.
				if(songsFragment != null && songsFragment.songAdapter != null) {
					songsFragment.songAdapter.getFilter().filter(query.toLowerCase());
				}
			}
		} else if (paramInt == 1) {
			if (tabsAdapter != null) {
				ArtistsFragment artistsFragment = (ArtistsFragment) tabsAdapter.getFragment(paramInt);
				if(artistsFragment != null && artistsFragment.artistsAdapter != null) {
					artistsFragment.artistsAdapter.getFilter().filter(query);
				}
			}
		} else if (paramInt == 2) {
			if (tabsAdapter != null) {
				AlbumsFragment albumsFragment = (AlbumsFragment) tabsAdapter.getFragment(paramInt);
				if(albumsFragment != null && albumsFragment.adapter != null) {
					albumsFragment.adapter.getFilter().filter(query.toLowerCase());
				}
			}
		} else if (paramInt == 3) {
			GenresFragment filterGenrefragment = (GenresFragment) tabsAdapter.getFragment(paramInt);
			ArrayList<Genre> genreList = new ArrayList<Genre>();
			for (Genre genre : filterGenrefragment.genres) {
				if (genre.getGenreName().toLowerCase().contains(query.toLowerCase())) {
					genreList.add(genre);
				}
			}
			filterGenrefragment.showGenres(genreList);
		} else if (paramInt == 4) {
			PlaylistsFragment filterPlaylistFragment = (PlaylistsFragment) tabsAdapter.getFragment(paramInt);
			ArrayList<Playlist> playlistArrayList = new ArrayList<Playlist>();
			for (Playlist playlist : filterPlaylistFragment.playlists) {
				// Playlists are matched on getPlaylistTypes rather than on a name.
				if (playlist.getPlaylistTypes().toLowerCase().contains(query.toLowerCase())) {
					playlistArrayList.add(playlist);
				}
			}
			filterPlaylistFragment.showPlaylists(playlistArrayList);
		} else if (paramInt == 5) {
			FoldersFragment filterFolderfragment = (FoldersFragment) tabsAdapter.getFragment(paramInt);
			ArrayList<Folder> foldersList = new ArrayList<Folder>();
			for (Folder folder : filterFolderfragment.folders) {
				if (folder.getFolderName().toLowerCase().contains(query.toLowerCase())) {
					foldersList.add(folder);
				}
			}
			filterFolderfragment.showFolders(foldersList);
		}
	}

	public void setAppBarExpanded(boolean value) {
	}

	public void openResideMenuOnClick(View view) {
		// The same BottomSheetFragment instance, created in onCreate, is shown on each click.
		bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
	}

	public void setupViewPager(final ViewPager viewPager) {
		tabsAdapter = new FragmentTabsAdapter(getSupportFragmentManager());
		final LayoutInflater inflater = LayoutInflater.from(this);
		getResources();
		// The third argument fixes each fragment's index; getFragment(n) elsewhere relies on this
		// exact order.
		tabsAdapter.addFragment(new SongsFragment(), getString(R.string.rlksiv), 0);
		tabsAdapter.addFragment(new ArtistsFragment(), getString(R.string.rievbc), 1);
		tabsAdapter.addFragment(new AlbumsFragment(), getString(R.string.jjzdlgsc), 2);
		tabsAdapter.addFragment(new GenresFragment(), getString(R.string.tnghooi), 3);
		tabsAdapter.addFragment(new PlaylistsFragment(), getString(R.string.serpuou), 4);
		tabsAdapter.addFragment(new FoldersFragment(), getString(R.string.cdkaefs), 5);

		// Stored values 1 to 5 select a page transformer; any other value keeps the pager's
		// default slide.
		if (settings.getViewPagerAnim() == 1) {
			viewPager.setPageTransformer(false, new AccordionTransformer());
		} else if (settings.getViewPagerAnim() == 2) {
			viewPager.setPageTransformer(false, new ForegroundToBackgroundTransformer());
		} else if (settings.getViewPagerAnim() == 3) {
			viewPager.setPageTransformer(false, new RotateUpTransformer());
		} else if (settings.getViewPagerAnim() == 4) {
			viewPager.setPageTransformer(false, new BackgroundToForegroundTransformer());
		} else if (settings.getViewPagerAnim() == 5) {
			viewPager.setPageTransformer(false, new ZoomOutSlideTransformer());
		}

		// A limit of 6 covers all six pages from any position, so once created the fragments stay
		// alive and filterTabs and the receiver can reach them.
		viewPager.setOffscreenPageLimit(6);
		viewPager.setAdapter(tabsAdapter);

		tabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
			@Override
			public View createTabView(ViewGroup container, int position,
				PagerAdapter adapter) {
				// Tab labels are fixed strings chosen by position, not the titles given to
				// addFragment; a seventh page would hit the exception below.
				View tabIcon = inflater.inflate(R.layout.custom_tab_icon, container, false);
				TextView text = (TextView) tabIcon.findViewById(R.id.custom_tab_icon);
				switch (position) {
					case 0:
						text.setText("Tracks");
						break;
					case 1:
						text.setText("Artists");
						break;
					case 2:
						text.setText("Albums");
						break;
					case 3:
						text.setText("Genres");
						break;
					case 4:
						text.setText("Playlist");
						break;
					case 5:
						text.setText("Folders");
						break;
					default:
						throw new IllegalStateException("Invalid position: " + position);
				}
				return tabIcon;
			}
		});

		viewPager.setCurrentItem(0);

		setAppBarExpanded(false);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Ratio of the parallax image's extra width to the pager's total scroll range
			private float scrollRatio() {
				// Maps pager scroll pixels to image scroll pixels. With a 1080 px pager, a 1250 px
				// image and 6 pages, this gives (1250 − 1080) / (1080 × 5) = 170 / 5400 ≈ 0.0315.
				return (float) (parallaxImage.getWidth() - viewPager.getWidth())
					/ (viewPager.getWidth() * (viewPager.getAdapter().getCount() - 1));
			}

			@Override
			public void onPageScrolled(final int position, final float positionOffset,
				final int positionOffsetPixels) {
				// Total pager scroll times the ratio. On page 2, half swiped: (1080 × 2 + 540) ×
				// 0.0315 ≈ 85 px; on the last page 5400 × 0.0315 = 170, the image's full surplus.
				int value = (int) ((viewPager.getWidth() * position + positionOffsetPixels) * scrollRatio());
				scrollView.scrollTo(value, 0);
			}

			@Override
			public void onPageSelected(final int position) {

				// Every page sets the same header text; only page 0 passes true to
				// setAppBarExpanded.
				if (position == 0) {
					setAppBarExpanded(true);
					headerText.setHeaderText(getString(R.string.lfhflvg));
				} else if (position == 1) {
					headerText.setHeaderText(getString(R.string.lfhflvg));
					setAppBarExpanded(false);
				} else if (position == 2) {
					headerText.setHeaderText(getString(R.string.lfhflvg));
					setAppBarExpanded(false);
				} else if (position == 3) {
					headerText.setHeaderText(getString(R.string.lfhflvg));
					setAppBarExpanded(false);
				} else if (position == 4) {
					headerText.setHeaderText(getString(R.string.lfhflvg));
					setAppBarExpanded(false);
				}else if (position == 5) {
					headerText.setHeaderText(getString(R.string.lfhflvg));
					setAppBarExpanded(false);
				}
			}

			@Override
			public void onPageScrollStateChanged(final int state) {
			}
		});
	}
}
