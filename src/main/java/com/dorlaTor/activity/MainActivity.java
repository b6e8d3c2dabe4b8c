/*
 * Builds the home screen's four tabs over a ViewPager, opening on the tab stored from the last
 * visit and saving each newly selected tab back to preferences. It also starts the station
 * download through the app's API client, loads an interstitial ad and offers one checkable menu
 * item that stores whether ETAs are shown.
 */
package com.dorlaTor.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.dorlaTor.Application;
import com.dorlaTor.R;
import com.dorlaTor.fragment.FavouritesFragment;
import com.dorlaTor.fragment.JourneyPlannerFragment;
import com.dorlaTor.fragment.NewsFragment;
import com.dorlaTor.fragment.StationListFragment;
import com.dorlaTor.util.PreferencesManager;

/**
 * Home screen: stations, favourites, journey planner and news tabs. It opens on the tab used last
 * and starts the station list download.
 */
public class MainActivity extends AdBaseActivity {
    /**
     * The order here must match the positions in getItem, because the pager pairs each title with
     * a fragment by index.
     */
    private static final String[] TAB_TITLES = {"Stations", "Favourites", "Journey Planner", "News"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The results screen's layout has just what this screen needs: toolbar, tabs, banner and pager.
        setContentView(R.layout.activity_result);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position past 2 gives the news tab; getCount keeps positions between 0 and
                // 3.
                switch (position) {
                    case 0: return StationListFragment.newInstance();
                    case 1: return FavouritesFragment.newInstance();
                    case 2: return JourneyPlannerFragment.newInstance();
                    default: return NewsFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        // Restored before the listener is added, so opening on the stored tab does not write that
        // same index back.
        viewPager.setCurrentItem(PreferencesManager.getInstance().getLastHomepageIndex());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PreferencesManager.getInstance().setLastHomepageIndex(position);
            }
        });

        Application.getInstance().getApiClient().fetchStations();
        loadInterstitialAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The one item this method adds, built in code rather than from a menu resource; its check
        // mark starts from the stored setting.
        menu.add("Show ETA").setCheckable(true).setChecked(PreferencesManager.getInstance().isShowEta());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is not matched by id, so any selection that reaches here flips the check mark
        // and stores the new state.
        item.setChecked(!item.isChecked());
        PreferencesManager.getInstance().setShowEta(item.isChecked());
        return true;
    }
}
