/*
 * Checks that the app starts under Robolectric with its own Application instance and that the
 * realtime results screen opens for a station written straight into Realm, titled from that
 * station's name with only Northbound and Southbound tabs.
 */
package com.dorlaTor;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.common.IntentExtras;
import com.dorlaTor.activity.realtime.RealtimeResultsActivity;
import com.dorlaTor.object.realtime.Station;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationStartsAndResultsOpenForAStoredStation() throws Exception {
        // Points the app's HTTP calls at the stub server before anything is requested.
        TestServer.start();
        assertSame(RuntimeEnvironment.getApplication(), Application.getInstance());

        // Realm accepts writes only inside a transaction; the results screen then finds the
        // station through the code passed as the intent extra.
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Station station = realm.createObject(Station.class);
                station.setCode("BRAY");
                station.setName("Bray Daly");
                station.setApiStationName("Bray");
                station.setLatitude("53.2043");
                station.setLongitude("-6.10062");
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealtimeResultsActivity.class)
                .putExtra(IntentExtras.STATION_CODE, "BRAY");
        RealtimeResultsActivity activity = Robolectric.buildActivity(RealtimeResultsActivity.class, intent).setup().get();

        assertEquals("Trains calling at Bray Daly", activity.getTitle().toString());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // BRAY is expected to split into exactly two direction tabs, in this order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Northbound", tabs.getTabAt(0).getText().toString());
        assertEquals("Southbound", tabs.getTabAt(1).getText().toString());
    }
}
