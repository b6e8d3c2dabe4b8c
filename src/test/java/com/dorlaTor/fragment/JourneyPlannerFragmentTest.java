/*
 * Robolectric tests drive the journey planner form on MainActivity's pager page 2. openForm seeds
 * stations and stores the last-used from and to stations and the last homepage index before
 * building the activity, so the form opens on that page with both fields filled. It keeps the
 * activity and the form fragment in fields for the tests. view reads a field, error reads an input
 * layout's error and go submits the form.
 */
package com.dorlaTor.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.common.IntentExtras;
import com.dorlaTor.Application;
import com.dorlaTor.R;
import com.dorlaTor.TestServer;
import com.dorlaTor.activity.MainActivity;
import com.dorlaTor.activity.realtime.RealtimeResultsActivityTest;
import com.dorlaTor.activity.planner.JourneyPlannerResultActivity;
import com.dorlaTor.object.planner.JourneyPlannerRequestObject;
import com.dorlaTor.util.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JourneyPlannerFragmentTest {
    private MainActivity activity;
    private JourneyPlannerFragment form;

    @Before
    public void openForm() throws Exception {
        TestServer.loadStations();
        PreferencesManager.getInstance().setLastJourneyPlannerFrom("Howth");
        PreferencesManager.getInstance().setLastJourneyPlannerTo("Bray Daly");
        // Index 2 makes MainActivity open on the planner page, so the form is created at once.
        PreferencesManager.getInstance().setLastHomepageIndex(2);
        activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>; the cast
        // fails if page 2 holds some other fragment.
        form = (JourneyPlannerFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
    }

    TextView view(int id) {
        return (TextView) form.getView().findViewById(id);
    }

    String error(int layout) {
        CharSequence error = ((TextInputLayout) form.getView().findViewById(layout)).getError();
        // Returns null when the layout shows no error, so a missing error compares unequal to any
        // expected message.
        return error == null ? null : error.toString();
    }

    void go(String from, String to) {
        view(R.id.journey_planner_from_autocomplete).setText(from);
        view(R.id.journey_planner_to_autocomplete).setText(to);
        // Sets both fields and presses go with no looper idling afterwards, so validation and the
        // activity launch must happen during the click.
        form.getView().findViewById(R.id.journey_planner_go_ripple).performClick();
    }

    @Test
    public void formRestoresLastStationsOffersStationNamesAndLabelsTodayAndTheTime() {
        assertEquals("Howth", view(R.id.journey_planner_from_autocomplete).getText().toString());
        assertEquals("Bray Daly", view(R.id.journey_planner_to_autocomplete).getText().toString());
        // The autocomplete offers the names of the stations loaded in openForm; 22 are expected.
        assertEquals(22, ((AutoCompleteTextView) view(R.id.journey_planner_from_autocomplete)).getAdapter().getCount());
        assertEquals("Today", view(R.id.journey_planner_datepicker_text).getText().toString());
        // The time label starts at the current time, formatted HH:mm.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), view(R.id.journey_planner_timepicker_text).getText().toString());

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH is zero-based, like the month DatePickerDialog passes, and the null
        // picker is not used by the handler.
        form.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        assertEquals("Tomorrow", view(R.id.journey_planner_datepicker_text).getText().toString());
        day.add(Calendar.DAY_OF_MONTH, 5);
        // Six days ahead is neither today nor tomorrow, so the label falls back to day and month;
        // five or more M letters make SimpleDateFormat print the full month name.
        form.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        assertEquals(new SimpleDateFormat("dd MMMMM").format(day.getTime()), view(R.id.journey_planner_datepicker_text).getText().toString());
        form.onTimeSet(null, 7, 5);
        // Hour and minute are zero-padded, so 7 and 5 show as 07:05.
        assertEquals("07:05", view(R.id.journey_planner_timepicker_text).getText().toString());
    }

    @Test
    public void newStationsReachTheFormOnlyWhileItsViewExists() {
        AutoCompleteTextView from = (AutoCompleteTextView) view(R.id.journey_planner_from_autocomplete);
        RealtimeResultsActivityTest.store("KCOCK", "Kilcock");
        // Running the looper must deliver the station added to Realm to the open form's adapter,
        // lifting the count from 22 to 23.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(23, from.getAdapter().getCount());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(0, false);
        // Jumping two pages away without smooth scrolling is expected to tear down the form's
        // view, so later stations no longer reach it.
        shadowOf(Looper.getMainLooper()).idle();
        RealtimeResultsActivityTest.store("ENFLD", "Enfield");
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter held from before still counts 23 after Enfield is added.
        assertEquals(23, from.getAdapter().getCount());
    }

    @Test
    public void swapExchangesTheStations() {
        form.getView().findViewById(R.id.journey_planner_swap_stations).performClick();
        // Advances 400 ms so the swap, which finishes after a delay, has completed before the
        // fields are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("Bray Daly", view(R.id.journey_planner_from_autocomplete).getText().toString());
        assertEquals("Howth", view(R.id.journey_planner_to_autocomplete).getText().toString());
    }

    @Test
    public void emptyOrUnknownStationsShowAnErrorAndGoNowhere() {
        go("", "Bray Daly");
        // An empty field gives one message and a name that matches no station gives another, each
        // shown on the field at fault.
        assertEquals("Please enter a station name", error(R.id.journey_planner_from_input_layout));
        go("Howth", "Atlantis");
        assertEquals("Please enter a valid station name", error(R.id.journey_planner_to_input_layout));
        // Neither invalid submission may start an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void goWithKnownStationsStoresThemAndOpensTheResults() {
        form.onTimeSet(null, 9, 30);
        // A lowercase name is accepted, and the last-used stations are stored exactly as typed.
        go("dublin connolly", "Maynooth");
        assertEquals("dublin connolly", Application.getInstance().preferences.getLastJourneyPlannerFrom());
        assertEquals("Maynooth", Application.getInstance().preferences.getLastJourneyPlannerTo());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(JourneyPlannerResultActivity.class.getName(), intent.getComponent().getClassName());
        JourneyPlannerRequestObject request = intent.getParcelableExtra(IntentExtras.JOURNEY_REQUEST);
        assertEquals("Maynooth", request.getToStation());
        assertEquals("09:30", request.getRequestFromTime());
        // The request date must be two digits, two digits and four digits separated by slashes.
        assertTrue(request.getRequestDate().matches("\\d\\d/\\d\\d/\\d{4}"));
    }
}
