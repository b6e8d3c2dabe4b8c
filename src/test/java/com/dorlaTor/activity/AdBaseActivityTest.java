/*
 * Checks, on the home screen, that the banner ad stays hidden until its listener hears of a load
 * and hides again when a later load fails, and that no interstitial is left loaded.
 */
package com.dorlaTor.activity;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.dorlaTor.R;
import com.dorlaTor.TestServer;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdBaseActivityTest {
    @Test
    public void theBannerShowsOnlyOnceLoadedAndHidesAgainWhenALoadFails() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        AdView banner = (AdView) ((FrameLayout) activity.findViewById(R.id.banner_ad_container)).getChildAt(0);
        // The banner starts hidden before any ad arrives.
        assertEquals(View.GONE, banner.getVisibility());

        // Calling the listener directly simulates a successful load without any network.
        banner.getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // There is no ad server here, so the real request fails once the clock moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals(View.GONE, banner.getVisibility());
        // The interstitial the home screen requests is expected not to be loaded either.
        assertFalse(activity.isInterstitialLoaded());
    }
}
