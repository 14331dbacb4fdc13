/*
 * Hosts the app's main screen: a toolbar, a navigation drawer, a row of bottom icons and a paging
 * view whose content depends on an AdapterType. Every mode switch builds a fresh StartPagerAdapter
 * and installs it on the pager. The bottom icons go through handleClicks, which picks the adapter
 * and highlights one icon. Drawer text items are wired by handleClick, and the search view drives
 * the SEARCH mode. The query text is shared through static fields, and mainLayout is static, so
 * showSnackbar only works once onCreate has stored it.
 */
package com.selvarel.gmm.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.selvarel.gmm.R;
import com.selvarel.gmm.adapter.StartPagerAdapter;
import com.selvarel.gmm.fragments.SearchFragment;
import com.selvarel.gmm.model.AdapterType;
import com.selvarel.gmm.utils.CustomViewPager;
import com.selvarel.gmm.utils.TypeMoviesPref;


/**
 * Acts as the search view's query listener and as the drawer's item listener, although the
 * drawer's bookmarks, share and rate entries are handled by click listeners set in handleClick.
 */
public class StartActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, SearchView.OnQueryTextListener {

    @BindView(R.id.globalViewPager)
    CustomViewPager startViewPager;
    /**
     * Replaced, not updated, on every mode change, so it always matches the pager's current
     * content.
     */
    StartPagerAdapter startPagerAdapter;

    @BindView(R.id.magButton)
    ImageView magButton;
    @BindView(R.id.home_iv)
    ImageView home_iv;
    @BindView(R.id.audio_iv)
    ImageView audio_iv;
    @BindView(R.id.books_iv)
    ImageView books_iv;
    @BindView(R.id.rateIcon)
    ImageView rateIcon;

    private SearchView mSearchView;
    private TypeMoviesPref typeMoviesPref;
    /**
     * Static so that showSnackbar can be called without an activity reference; it holds whichever
     * layout the last onCreate found.
     */
    public static RelativeLayout mainLayout;
    /**
     * Mirrors the live search text. onCreate seeds it from the saved search title, and
     * onQueryTextChange overwrites it on each keystroke.
     */
    public static String textSearch = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Binding must happen right after setContentView and before any bound view, such as
        // home_iv, is used, or those fields are still null.
        ButterKnife.bind(this);
        AudienceNetworkAds.initialize(this);
        Intent intent = getIntent();
        // closeApp relaunches this activity with EXIT set to true, and this check turns that
        // launch into a finish.
        if (intent.getBooleanExtra("EXIT", false)) {
            this.finish();
        }

        // The screen opens in MOVIES mode, so the home icon starts out highlighted to match the
        // adapter created next.
        home_iv.setImageResource(R.mipmap.home_icon_pink);

        startPagerAdapter = new StartPagerAdapter(getSupportFragmentManager(), this, AdapterType.MOVIES);
        startViewPager.setAdapter(startPagerAdapter);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mainLayout = findViewById(R.id.mainLayout);

        toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimary));

        // Uses the base context to read the stored search title into the shared textSearch.
        typeMoviesPref = new TypeMoviesPref(getBaseContext());
        textSearch = typeMoviesPref.getSearchTitle();

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle links the toolbar's home button to the drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Each of these ids must name a TextView in the activity layout, because handleClick casts
        // the found view to TextView.
        handleClick(R.id.nav_bookmarks);
        handleClick(R.id.nav_share);
        handleClick(R.id.nav_rate);
    }

    @OnClick(R.id.magButton)
    public void openMagazineTab() {
        handleClicks(magButton.getId());
    }

    @OnClick(R.id.home_iv)
    public void openHomeTab() {
        handleClicks(home_iv.getId());
    }

    @OnClick(R.id.audio_iv)
    public void openAudioTab() {
        handleClicks(audio_iv.getId());
    }

    @OnClick(R.id.books_iv)
    public void openBooksTab() {
        handleClicks(books_iv.getId());
    }

    @OnClick(R.id.rateIcon)
    public void openRate() {
        handleClicks(rateIcon.getId());
    }

    /**
     * Takes the id of a tapped bottom icon, switches the pager mode and then highlights exactly
     * that icon, resetting the other four to their plain images. For example, home_iv loads MOVIES
     * and turns only home pink. Unknown ids do nothing.
     */
    public void handleClicks(int id) {
        switch (id) {
            case R.id.home_iv:
                setAdapters(AdapterType.MOVIES);
                magButton.setImageResource(R.mipmap.icon_mag);
                home_iv.setImageResource(R.mipmap.home_icon_pink);
                audio_iv.setImageResource(R.mipmap.audio_icon);
                books_iv.setImageResource(R.mipmap.books_icon);
                rateIcon.setImageResource(R.mipmap.rate_icon);
                break;

            case R.id.magButton:
                setAdapters(AdapterType.MAGAZINES);
                magButton.setImageResource(R.mipmap.icon_mag_pink);
                home_iv.setImageResource(R.mipmap.home_icon);
                audio_iv.setImageResource(R.mipmap.audio_icon);
                books_iv.setImageResource(R.mipmap.books_icon);
                rateIcon.setImageResource(R.mipmap.rate_icon);
                break;

            case R.id.audio_iv:
                setAdapters(AdapterType.AUDIO);
                magButton.setImageResource(R.mipmap.icon_mag);
                home_iv.setImageResource(R.mipmap.home_icon);
                audio_iv.setImageResource(R.mipmap.audio_icon_pink);
                books_iv.setImageResource(R.mipmap.books_icon);
                rateIcon.setImageResource(R.mipmap.rate_icon);
                break;

            case R.id.books_iv:
                setAdapters(AdapterType.BOOKS);
                magButton.setImageResource(R.mipmap.icon_mag);
                home_iv.setImageResource(R.mipmap.home_icon);
                audio_iv.setImageResource(R.mipmap.audio_icon);
                books_iv.setImageResource(R.mipmap.book_icon_pink);
                rateIcon.setImageResource(R.mipmap.rate_icon);
                break;

            case R.id.rateIcon:
                // The rate icon leaves the pager as it is; it only opens the store page and takes
                // the highlight.
                rateApp();
                magButton.setImageResource(R.mipmap.icon_mag);
                home_iv.setImageResource(R.mipmap.home_icon);
                audio_iv.setImageResource(R.mipmap.audio_icon);
                books_iv.setImageResource(R.mipmap.books_icon);
                rateIcon.setImageResource(R.mipmap.rate_icon_pink);
                break;
            default:
                break;
        }
    }

    /**
     * Tries the store app's market URI first; if no activity can handle it, the same details page
     * is opened as a web URL.
     */
    public void rateApp() {
        try {
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            // No store app installed: fall back to the web page
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        // NO_HISTORY keeps the store page out of the back stack, and MULTIPLE_TASK with
        // NEW_DOCUMENT (API 21 and up) opens it as a separate task.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            // Before API 21, CLEAR_WHEN_TASK_RESET is used instead, so the store page is cleared
            // when the task is reset.
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Builds a new adapter of the requested type and hands it to the pager. Only the four
     * bottom-bar modes are handled here; any other type, such as SEARCH or BOOKMARKS, falls to
     * default and leaves the pager unchanged.
     */
    public void setAdapters(AdapterType adapters) {
        switch (adapters) {
            case MOVIES:
                startPagerAdapter = new StartPagerAdapter(getSupportFragmentManager(), this, AdapterType.MOVIES);
                startViewPager.setAdapter(startPagerAdapter);
                break;

            case AUDIO:
                startPagerAdapter = new StartPagerAdapter(getSupportFragmentManager(), this, AdapterType.AUDIO);
                startViewPager.setAdapter(startPagerAdapter);
                break;

            case BOOKS:
                startPagerAdapter = new StartPagerAdapter(getSupportFragmentManager(), this, AdapterType.BOOKS);
                startViewPager.setAdapter(startPagerAdapter);
                break;

            case MAGAZINES:
                startPagerAdapter = new StartPagerAdapter(getSupportFragmentManager(), this, AdapterType.MAGAZINES);
                startViewPager.setAdapter(startPagerAdapter);
                break;

            default:
                break;
        }
    }

    /**
     * Depends on the static mainLayout, so calling it before onCreate has run passes a null parent
     * to Snackbar.
     */
    public static void showSnackbar(String message) {
        Snackbar.make(mainLayout, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Finds the TextView and gives it a listener that dispatches on the view's own id, so one
     * listener body serves all three drawer entries.
     */
    public void handleClick(int id) {
        TextView textView = findViewById(id);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (textView.getId()) {
                    case R.id.nav_bookmarks:
                        startPagerAdapter = new StartPagerAdapter(getSupportFragmentManager(), StartActivity.this, AdapterType.BOOKMARKS);
                        startViewPager.setAdapter(startPagerAdapter);

                        // Only bookmarks closes the drawer; rate and share launch other activities
                        // and leave the drawer as it was.
                        DrawerLayout drawer = findViewById(R.id.drawer_layout);
                        if (drawer.isDrawerOpen(GravityCompat.START)) {
                            drawer.closeDrawer(GravityCompat.START);
                        }
                        break;
                    case R.id.nav_rate:
                        rateApp();
                        break;

                    case R.id.nav_share:
                        // Opens a system chooser sharing a plain-text store link built from the
                        // package name.
                        ShareCompat.IntentBuilder.from(StartActivity.this)
                                .setType("text/plain")
                                .setChooserTitle("Chooser title")
                                .setText("http://play.google.com/store/apps/details?id=" + getPackageName())
                                .startChooser();
                        break;
                }
            }
        });
    }

    /**
     * CLEAR_TOP brings back an existing StartActivity, and the EXIT extra makes onCreate finish
     * it.
     */
    public void closeApp() {
        Intent i = new Intent(getApplicationContext(), StartActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("EXIT", true);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Back first closes an open drawer; only a second press, with the drawer shut, goes on to
        // exit.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            closeApp();
            super.onBackPressed();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_setting, menu);
        // The menu resource must declare this item's action view as the androidx SearchView,
        // because the cast below depends on it.
        final MenuItem item = menu.findItem(R.id.action_Search);

        mSearchView = (SearchView) item.getActionView();

        setupSearchView(item);

        ImageView closeImage = mSearchView.findViewById(R.id.search_close_btn);
        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });


        // Both callbacks return true, which lets the search item expand and collapse normally.
        MenuItemCompat.setOnActionExpandListener(item,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        return true;  // Return true to collapse action view
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;  // Return true to expand action view
                    }
                });

        // Adds the Cast button to the menu item with this id, so that item must exist in
        // menu_setting.
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), menu, R.id.media_route_menu_item);

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Function to setup search view params
     * @param searchMenuItem MenuItem
     */
    private void setupSearchView(MenuItem searchMenuItem) {
        // COLLAPSE_ACTION_VIEW shows the item as an icon that expands into the search field when
        // tapped.
        searchMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // Covers calls made before onCreateOptionsMenu has assigned mSearchView.
        if (mSearchView == null) {
            mSearchView = (SearchView) searchMenuItem.getActionView();
        }
        EditText searchEditText = mSearchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.colorPrimary));

        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search returns to MOVIES, the same adapter and home highlight that
                // onCreate sets up.
                home_iv.setImageResource(R.mipmap.home_icon_pink);
                startPagerAdapter = new StartPagerAdapter(getSupportFragmentManager(), StartActivity.this, AdapterType.MOVIES);
                startViewPager.setAdapter(startPagerAdapter);
                return true;
            }
        });

    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d("onQueryTextSubmit", query);
        // The query itself is not passed on here; the SEARCH pages read the text that
        // onQueryTextChange already stored in SearchFragment.search.
        startPagerAdapter = new StartPagerAdapter(getSupportFragmentManager(), this, AdapterType.SEARCH);
        startViewPager.setAdapter(startPagerAdapter);
        // Returning false leaves the SearchView to run its default submit handling as well.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Concatenating with "" turns a null argument into the text "null" rather than a null
        // reference.
        textSearch = "" + newText;
        SearchFragment.search = textSearch;

        return false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning false marks the item as not handled, so the drawer does not show it as
        // selected.
        return false;
    }
}
