/*
 * When Application reports the free version, this base activity shows Google Mobile Ads banners
 * and interstitials, and it reports to the shared Google Analytics tracker; it also installs the
 * layout's toolbar as the action bar. Subclasses must call setContentView in onCreate, because
 * onPostCreate then looks up the toolbar and the banner container in that layout. Interstitials
 * are opt-in: a subclass calls loadInterstitialAd, then later checks isInterstitialLoaded or calls
 * showInterstitial. Banner load results are sent as analytics events, and subclasses override the
 * two ad unit getters to choose their units.
 */
package com.dorlaTor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.dorlaTor.Application;
import com.dorlaTor.R;

public class AdBaseActivity extends AppCompatActivity {
    private Toolbar toolbar;
    /**
     * Created only by loadBannerAd, so it stays null when not in the free version or when the
     * layout has no banner container.
     */
    private AdView bannerAdView;
    /**
     * Null until loadInterstitialAd runs in the free version; each call replaces it with a new ad
     * that is not yet loaded.
     */
    private InterstitialAd interstitialAd;

    /**
     * Runs after the subclass's onCreate, so the content view is already set and findViewById can
     * reach the toolbar and banner container.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (Application.getInstance().isFreeVersion()) {
            loadBannerAd();
        }
    }

    protected void loadInterstitialAd() {
        if (Application.getInstance().isFreeVersion()) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getInterstitialAdUnitId());

            // Create ad request.
            AdRequest.Builder adBuilder = new AdRequest.Builder();
            configureAdRequest(adBuilder);

            interstitialAd.loadAd(adBuilder.build());
        }
    }

    /**
     * False while the ad is still loading, after a failed load, or when no ad was ever requested.
     */
    public boolean isInterstitialLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    /**
     * Does nothing unless an ad has finished loading, so callers can invoke it without checking
     * first.
     */
    public void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * The banner goes into R.id.banner_ad_container, and screens whose layout lacks that container
     * get no banner at all.
     */
    private void loadBannerAd() {
        FrameLayout adHeader = (FrameLayout) findViewById(R.id.banner_ad_container);

        if (adHeader != null) {
            bannerAdView = new AdView(this);
            // Kept GONE until onAdLoaded, so the container takes no space while the ad is loading
            // or after a failed load.
            bannerAdView.setVisibility(View.GONE);

            adHeader.addView(bannerAdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bannerAdView.setAdSize(AdSize.BANNER);
            bannerAdView.setAdUnitId(getBannerAdUnitId());

            //Show or hide the banner and report ad events to analytics
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    bannerAdView.setVisibility(View.GONE);
                    Application.getInstance().trackEvent(R.string.analytics_ad_event, R.string.analytics_banner_ad_event, R.string.analytics_banner_ad_load_failed, 0);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bannerAdView.setVisibility(View.VISIBLE);
                    Application.getInstance().trackEvent(R.string.analytics_ad_event, R.string.analytics_banner_ad_event, R.string.analytics_banner_ad_loaded, 0);
                }
            });

            AdRequest.Builder adBuilder = new AdRequest.Builder();
            configureAdRequest(adBuilder);

            bannerAdView.loadAd(adBuilder.build());
        }
    }

    private void configureAdRequest(AdRequest.Builder adRequestBuilder) {
        //Nothing is added to the ad request
    }

    /**
     * Sending the user to a screen view on Analytics
     */
    protected void trackScreen(String screenTitle) {
        // setScreenName stays set on the shared tracker, so later hits from anywhere in the app
        // carry this screen name until it is changed.
        Tracker tracker = Application.getInstance().getTracker();
        tracker.setScreenName(screenTitle);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Create analytic events related to a users actions on certain views
     */
    protected void trackEvent(String category, String action, String name) {
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
        eventBuilder.setCategory(category);
        eventBuilder.setAction(action);
        eventBuilder.setLabel(name);

        // Sent through the same application-wide tracker as screen views; the name argument
        // becomes the event label.
        Application.getInstance().getTracker().send(eventBuilder.build());
    }

    /**
     * Resolves a theme color from an attribute
     */
    protected int resolveThemeColor(int themeAttribute) {
        // resolveRefs is true, so references are followed to the final value; 0 is returned when
        // the attribute is missing or resolves to a non-color type such as a dimension, so callers
        // get 0 as "no color".
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(themeAttribute, typedValue, true);

        if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return typedValue.data;
        }

        return 0;
    }

    protected String getBannerAdUnitId() {
        return "YOUR_BANNER_AD_UNIT_ID";
    }

    protected String getInterstitialAdUnitId() {
        return "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }
}
