/*
 * Shows realtime trains for one station as tabbed pages, one page per direction. The station code
 * comes from the intent extra or, when present, from the first path segment of the launching URI,
 * and it is looked up in Realm; an unknown code closes the screen. LegacyStationList decides which
 * direction tabs exist, and DirectionPagerAdapter builds a RealtimeResultsFragment for each tab.
 * The options menu toggles a favourite in Realm with an undo snackbar, opens the map, or leads to
 * a shortcut or premium dialog. The app bar offset, tracked by onOffsetChanged, decides in
 * dispatchTouchEvent whether the current page may refresh.
 */
package com.dorlaTor.activity.realtime;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.common.IntentExtras;
import com.dorlaTor.Application;
import com.dorlaTor.R;
import com.dorlaTor.activity.AdBaseActivity;
import com.dorlaTor.activity.MapsActivity;
import com.dorlaTor.fragment.RealtimeResultsFragment;
import com.dorlaTor.object.legacy.LegacyStationList;
import com.dorlaTor.object.realtime.Favourite;
import com.dorlaTor.object.realtime.Station;
import com.dorlaTor.util.PreferencesManager;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.HashMap;
import java.util.Map;

public class RealtimeResultsActivity extends AdBaseActivity implements DialogInterface.OnClickListener, AppBarLayout.OnOffsetChangedListener {
    private Station station;
    private ViewPager viewPager;
    private boolean isFavourite;
    /**
     * Tabs in pager order; index i here is page i of viewPager, and both toggleFavourite and the
     * preselection loop rely on that.
     */
    private DirectionTab[] directions;
    private DirectionPagerAdapter pagerAdapter;
    /**
     * Opened in onCreate and closed in onDestroy; the station and favourite queries all read
     * through it, so it stays open while the activity lives.
     */
    private Realm realm;
    /**
     * Is 0 while the app bar is fully expanded; AppBarLayout reports negative offsets as it
     * collapses.
     */
    int verticalOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result);

        //Setup toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Retrieve the station from intent
        String stationCode = getIntent().getStringExtra(IntentExtras.STATION_CODE);

        // A deep-link URI with a path takes precedence over the extra, and its first path segment
        // is the station code.
        if (getIntent().getData() != null && !getIntent().getData().getPathSegments().isEmpty()) {
            //Try getting the station from deep link
            stationCode = getIntent().getData().getPathSegments().get(0);
        }

        //Get the station from database
        realm = Realm.getDefaultInstance();
        RealmQuery<Station> query = realm.where(Station.class);
        query = query.equalTo("code", stationCode);
        // An unknown station code finds no station, and the screen closes.
        station = query.findFirst();
        if (station == null) {
            finish();
            return;
        }

        // Needs station, so it can only run after the lookup has succeeded.
        updateFavouriteStatus();

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(this);

        updateFavouriteStatus();

        setTitle("Trains calling at " + station.getName());

        //Setup the directions
        LegacyStationList legacyStations = new LegacyStationList();

        // The checks run in order and the first match wins, so a station enabled for both
        // east-west and north-south gets eastbound and westbound tabs. A station matching none of
        // them gets a single ALL tab.
        if (legacyStations.isEastWestEnabled(station.getCode())) {
            directions = new DirectionTab[2];
            directions[0] = new DirectionTab(IntentExtras.Direction.EASTBOUND);
            directions[1] = new DirectionTab(IntentExtras.Direction.WESTBOUND);
        } else if (legacyStations.isNorthSouthEnabled(station.getCode())) {
            directions = new DirectionTab[2];
            directions[0] = new DirectionTab(IntentExtras.Direction.NORTHBOUND);
            directions[1] = new DirectionTab(IntentExtras.Direction.SOUTHBOUND);
        } else if (legacyStations.showDepartArrivals(station.getCode())) {
            directions = new DirectionTab[2];
            directions[0] = new DirectionTab(IntentExtras.Direction.DEPARTURES);
            directions[1] = new DirectionTab(IntentExtras.Direction.ARRIVALS);
        } else {
            directions = new DirectionTab[1];
            directions[0] = new DirectionTab(IntentExtras.Direction.ALL);
        }

        //Create the adapter
        pagerAdapter = new DirectionPagerAdapter(getSupportFragmentManager(), directions);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // With at most two pages, a limit of 10 creates every page at start and keeps them all
        // alive while swiping.
        viewPager.setOffscreenPageLimit(10);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Records the visit in the recent stations list each time the screen opens for a station
        // that was found.
        Application.getInstance().getRecentStations().addStation(station.getCode());

        //Check if the direction to be preselected
        if (getIntent().hasExtra(IntentExtras.DIRECTION)) {
            // The extra holds a Direction ordinal, and the page whose tab has that ordinal is
            // selected. For example, WESTBOUND's ordinal on an east-west station selects page 1,
            // while an ordinal with no matching tab leaves page 0.
            int directionOrdinal = getIntent().getIntExtra(IntentExtras.DIRECTION, 0);

            for (int i = 0; i < directions.length; i++) {
                if (directions[i].direction.ordinal() == directionOrdinal) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        }

        //Do analytics reporting
        trackScreen("Realtime Results: " + station.getName());
    }

    @Override
    protected void onDestroy() {
        // The Realm is opened before the station check, so it is set here even when onCreate
        // finished early.
        realm.close();
        super.onDestroy();
    }

    /**
     * Checks whether this station is stored as a favourite
     */
    private void updateFavouriteStatus() {
        // Any Favourite with this station code counts, whatever direction it was saved with.
        RealmQuery<Favourite> query = realm.where(Favourite.class);
        query = query.equalTo("stationIdentifier", station.getCode());
        isFavourite = !query.findAll().isEmpty();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Re-reads the database so the chosen menu matches changes made since the last build, for
        // example after the delayed invalidateOptionsMenu in toggleFavourite.
        updateFavouriteStatus();

        if (isFavourite) {
            getMenuInflater().inflate(R.menu.menu_result_favourite, menu);
        }else {
            getMenuInflater().inflate(R.menu.menu_result, menu);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_favourite) {
            Snackbar snackbar;

            // The message is chosen before toggleFavourite flips isFavourite, so it describes the
            // change about to be made.
            if (!isFavourite) {
                snackbar = Snackbar.make(viewPager, "Station has been added as a favourite", Snackbar.LENGTH_SHORT);
            }else {
                snackbar = Snackbar.make(viewPager, "Station has been removed from favourites", Snackbar.LENGTH_SHORT);
            }

            toggleFavourite();

            snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
            // UNDO toggles again from whatever state exists when it is tapped, which reverses the
            // add or the removal.
            snackbar.setAction("UNDO", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFavourite();
                }
            });

            snackbar.show();

            return true;
        }else if (id == R.id.menu_map) {
            Intent intent = new Intent(this, MapsActivity.class);
            intent.putExtra(IntentExtras.STATION_CODE, station.getCode());
            startActivity(intent);

            return true;
        }else if (id == R.id.menu_create_shortcut) {
            //The free build offers the premium version instead of creating a shortcut
            if ("free".equalsIgnoreCase("free")) {
                showPremiumDialog();
            }else {
                requestCreateShortcut();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Displays a dialog warning the user what "Creating Shortcuts" does.
     */
    private void requestCreateShortcut() {
        // Skips the warning once it has been acknowledged, or when the activity was started by the
        // launcher's create-shortcut action.
        if (PreferencesManager.getInstance().hasShortcutsInfo() || Intent.ACTION_CREATE_SHORTCUT.equalsIgnoreCase(getIntent().getAction())) {
            createShortcut();
            return;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Creating Shortcuts");
        dialogBuilder.setMessage("Depending on the Android launcher you use, shortcut creation may not work via this screen.\n\nIf it fails try creating one by choosing the station shortcut widget option available on your launcher's widget creation menu.");
        dialogBuilder.setPositiveButton("Got it", this);
        dialogBuilder.show();
    }

    /**
     * Only the positive button of the shortcut dialog uses this listener, so any call marks the
     * notice as seen and then creates the shortcut.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        //Dialog has been dismissed by the user, set this so it doesn't show again
        PreferencesManager.getInstance().setShortcutsInfoShown();
        createShortcut();
    }

    private void createShortcut() {
        // The shortcut relaunches this activity with the station code extra, which onCreate reads
        // like any other launch.
        Intent shortcutIntent = new Intent();
        Intent shortcutResultIntent = new Intent(getBaseContext(), RealtimeResultsActivity.class);
        shortcutResultIntent.putExtra(IntentExtras.STATION_CODE, station.getCode());

        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutResultIntent);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, station.getName());
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.app_icon));

        // Sent as a broadcast with no result coming back, so the toast appears whether or not the
        // launcher adds the shortcut.
        shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        sendBroadcast(shortcutIntent);

        Toast.makeText(this, "Shortcut created!", Toast.LENGTH_LONG).show();
    }

    /**
     * Reports the dialog showing, then the download or cancel choice; dismissing it with back or
     * an outside touch, allowed by setCancelable(true), reports nothing further.
     */
    private void showPremiumDialog() {
        //Report this dialog showing to our analytics
        trackEvent("Premium Dialog Event", "Premium Dialog Shown", "Result Page");

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_go_premium, (ViewGroup) findViewById(R.id.premium_purchase_root));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setPositiveButton("Download Now!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                trackEvent("Premium Dialog Event", "Download Button Chosen", "Result Page");

                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=com.nextTrainIreland"));
                startActivity(marketIntent);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //Close
                trackEvent("Premium Dialog Event", "Cancel Button Chosen", "Result Page");
            }
        });

        builder.setCancelable(true);
        builder.show();
    }

    private void toggleFavourite() {
        // Adding stores the name, the code and the Direction ordinal of the tab currently shown,
        // so a favourite remembers which direction was being viewed.
        if (!isFavourite) {
            //Add this station as a favourite
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // An exception while filling the row is caught inside execute, so
                    // executeTransaction still commits the partly set object.
                    try {
                        Favourite favourite = realm.createObject(Favourite.class);
                        favourite.setName(station.getName());
                        favourite.setDirection(directions[viewPager.getCurrentItem()].direction.ordinal());
                        favourite.setStationIdentifier(station.getCode());
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            //Delete this station as favourite
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmQuery<Favourite> query = realm.where(Favourite.class);
                    query.equalTo("stationIdentifier", station.getCode());

                    // Removes every Favourite with this code, including ones saved from another
                    // tab.
                    query.findAll().deleteAllFromRealm();
                }
            });
        }

        // isFavourite is re-read from the database rather than flipped, so it matches what the
        // transaction actually left.
        updateFavouriteStatus();

        // invalidateOptionsMenu reruns onCreateOptionsMenu, which swaps between the two menu
        // resources; it runs 200 ms later on a handler bound to this thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidateOptionsMenu();
            }
        }, 200);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        verticalOffset = offset;
    }

    /**
     * Enables refreshing on the current page only while the app bar is fully expanded.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only down, up and cancel update the refresh flag, and moves pass straight through. The
        // event is always handed to super afterwards, so touches still reach the views.
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_CANCEL:
                // Null when the adapter has not built that page, and then the refresh flag is left
                // unchanged.
                RealtimeResultsFragment resultFragment = pagerAdapter.getFragment(viewPager.getCurrentItem());

                if (resultFragment != null) {
                    if (verticalOffset == 0) {
                        //User has touched the toolbar when its expanded, enable the refresh
                        resultFragment.setRefreshEnabled(true);
                    }else {
                        //User has touched the toolbar when its collapsed, disable the refresh
                        resultFragment.setRefreshEnabled(false);
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Provides the pages to the viewpager
     */
    private class DirectionPagerAdapter extends FragmentPagerAdapter {
        private DirectionTab[] directions;
        /**
         * Filled only as getItem builds pages, keyed by page position; getFragment returns null
         * for any position not built here.
         */
        private Map<Integer, RealtimeResultsFragment> fragments = new HashMap<>();

        public DirectionPagerAdapter(FragmentManager fm, DirectionTab... directions) {
            super(fm);
            this.directions = directions;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its direction tab and the station code as arguments, and is then
            // stored by position for getFragment.
            RealtimeResultsFragment fragment = RealtimeResultsFragment.newInstance();

            Bundle args = new Bundle();
            args.putParcelable(RealtimeResultsFragment.directionExtra, directions[position]);
            args.putString(RealtimeResultsFragment.stationExtra, station.getCode());

            fragment.setArguments(args);
            fragments.put(position, fragment);

            return fragment;
        }

        @Override
        public int getCount() {
            return directions.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return directions[position].getLabel();
        }

        public RealtimeResultsFragment getFragment(int position) {
            if (fragments.containsKey(position)) {
                return fragments.get(position);
            }

            return null;
        }
    }

    /**
     * Parcelable wrapper for a Direction, so it can travel in fragment arguments.
     */
    public static class DirectionTab implements Parcelable {
        public IntentExtras.Direction direction;

        protected DirectionTab(Parcel in) {
            // Reads back the ordinal written by writeToParcel and maps it through values(), so the
            // enum order must be the same on both sides; for example, ordinal 1 yields the second
            // constant.
            direction = IntentExtras.Direction.values()[in.readInt()];
        }

        public static final Creator<DirectionTab> CREATOR = new Creator<DirectionTab>() {
            @Override
            public DirectionTab createFromParcel(Parcel in) {
                return new DirectionTab(in);
            }

            @Override
            public DirectionTab[] newArray(int size) {
                return new DirectionTab[size];
            }
        };

        public DirectionTab(IntentExtras.Direction direction) {
            this.direction = direction;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // Only the ordinal is written, and the Parcel constructor reverses this.
            parcel.writeInt(direction.ordinal());
        }

        public String getLabel() {
            // This is the tab title that TabLayout shows through getPageTitle.
            return IntentExtras.getDirectionLabel(direction);
        }
    }
}
