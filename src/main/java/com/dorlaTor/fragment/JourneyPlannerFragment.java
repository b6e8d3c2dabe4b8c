/*
 * Collects an origin, destination, date and time and opens the journey planner results screen with
 * them. Station names copied from Realm feed both autocomplete fields and the validity check, and
 * are rebuilt whenever Realm changes. One Calendar is shared by the two pickers, the date and time
 * labels and the request formatters. Submitting validates both names, stores them in preferences
 * as the last used pair, builds a JourneyPlannerRequestObject, sends its tracking event and starts
 * JourneyPlannerResultActivity, showing an interstitial if one is loaded. A swap button animates
 * the two fields past each other and exchanges their text.
 */
package com.dorlaTor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.common.IntentExtras;
import com.dorlaTor.Application;
import com.dorlaTor.R;
import com.dorlaTor.activity.AdBaseActivity;
import com.dorlaTor.activity.planner.JourneyPlannerResultActivity;
import com.dorlaTor.object.planner.JourneyPlannerRequestObject;
import com.dorlaTor.object.realtime.Station;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class JourneyPlannerFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, RealmChangeListener {
    private TextView timeText;
    private TextView dateText;

    /**
     * calendar holds the chosen date and time, starting at the moment the view is created.
     */
    private Calendar calendar;
    private Calendar today;

    private TextInputLayout fromLayout;
    private TextInputLayout toLayout;

    private AutoCompleteTextView fromStation;
    private AutoCompleteTextView toStation;

    /**
     * Names for autocomplete and validation, refilled in place so both adapters share one list.
     */
    private ArrayList<String> stationNames;
    /**
     * Vertical pixel distance from the from field to the to field, measured after layout. It stays
     * 0 until the first layout pass, and until then a swap animates no movement.
     */
    int swapOffset;

    private View swapButton;

    private Realm realm;

    /**
     * Length in milliseconds of the slide and rotate animations in swapStations.
     */
    private static int animationDuration=300;//ms

    public static Fragment newInstance() {
        return new JourneyPlannerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_journey_planner, container, false);
    }

    // Sets up pickers, station fields and autocomplete once the view exists
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stationNames =new ArrayList<>();
        calendar = Calendar.getInstance();
        today = Calendar.getInstance();

        View datePicker = view.findViewById(R.id.journey_planner_datepicker);
        datePicker.setOnClickListener(this);

        View timePicker = view.findViewById(R.id.journey_planner_timepicker);
        timePicker.setOnClickListener(this);

        View goButton = view.findViewById(R.id.journey_planner_go_ripple);
        goButton.setOnClickListener(this);

        fromStation = (AutoCompleteTextView) view.findViewById(R.id.journey_planner_from_autocomplete);
        toStation = (AutoCompleteTextView) view.findViewById(R.id.journey_planner_to_autocomplete);

        timeText = (TextView) view.findViewById(R.id.journey_planner_timepicker_text);
        dateText = (TextView) view.findViewById(R.id.journey_planner_datepicker_text);

        // Labels start from the creation moment: "Today" and the current time, such as "14:07".
        updateDateLabel();
        updateTimeLabel();

        fromLayout = (TextInputLayout) view.findViewById(R.id.journey_planner_from_input_layout);
        toLayout = (TextInputLayout) view.findViewById(R.id.journey_planner_to_input_layout);
        swapButton = view.findViewById(R.id.journey_planner_swap_stations);
        swapButton.setOnClickListener(this);


        // The offset is re-measured on every layout pass; for example, from at y=100 and to at
        // y=220 gives 120.
        ViewTreeObserver tree=fromStation.getViewTreeObserver();

        if(tree.isAlive()) {
            tree.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    swapOffset = (int) (toLayout.getY() - fromLayout.getY());

                }
            });
        }

        // Both fields are refilled with the last submitted pair.
        fromStation.setText(Application.getInstance().preferences.getLastJourneyPlannerFrom());
        toStation.setText(Application.getInstance().preferences.getLastJourneyPlannerTo());

        realm = Realm.getDefaultInstance();
        // The listener is added here and removed, with the Realm closed, in onDestroyView.
        realm.addChangeListener(this);

        List<Station> stations=realm.copyFromRealm(realm.where(Station.class).findAll());

        // With no stored stations the adapters are not set here; onChange sets them once stations
        // arrive.
        if(stations.size()>0){
            for(Station station: stations){
                stationNames.add(station.getName());
            }
            updateStationAdapters();
        }
    }

    @Override
    public void onDestroyView() {
        realm.removeChangeListener(this);
        realm.close();
        super.onDestroyView();
    }

    private void updateStationAdapters(){
        // Does nothing while the fragment has no context.
        if(getContext()!=null) {
            // Two adapters over the same list, rebuilt after each in-place change to stationNames.
            ArrayAdapter<String> fromAutocompleteAdapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_dropdown_item_1line, stationNames);

            ArrayAdapter<String> toAutocompleteAdapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_dropdown_item_1line, stationNames);

            fromStation.setAdapter(fromAutocompleteAdapter);
            toStation.setAdapter(toAutocompleteAdapter);
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; any other view is ignored.
        if (v.getId() == R.id.journey_planner_datepicker) {
            showDatePicker();

        } else if (v.getId() == R.id.journey_planner_timepicker) {
            showTimePicker();

        }  else if( v.getId() == R.id.journey_planner_go_ripple){
            submitJourneyPlan();
        }
        else if(v.getId()==R.id.journey_planner_swap_stations){
            swapStations();

        }
    }

    private void swapStations(){
        // Focus is cleared and both texts are captured before the animations start, so each end
        // listener writes the other field's old text.
        toStation.clearFocus();
        fromStation.clearFocus();
        final String fromStationName=fromStation.getText().toString();
        final String toStationName=toStation.getText().toString();

        // The from field slides down and the to field slides up by swapOffset. fillAfter holds
        // each at its end place until onAnimationEnd swaps the text and clearAnimation drops it
        // back, so the views never really move.
        TranslateAnimation animDown=new TranslateAnimation(0, 0, 0, swapOffset);
        animDown.setDuration(animationDuration);
        animDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                fromStation.setText(toStationName);
                // Setting the text can filter and open the suggestion list, so it is closed.
                fromStation.dismissDropDown();

                fromLayout.clearAnimation();

            }
        });
        animDown.setFillAfter(true);
        fromLayout.startAnimation(animDown);



        TranslateAnimation animUp=new TranslateAnimation(0, 0, 0, -swapOffset);
        animUp.setDuration(animationDuration);
        animUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toStation.setText(fromStationName);
                toStation.dismissDropDown();

                toLayout.clearAnimation();

            }
        });
        animUp.setFillAfter(true);
        toLayout.startAnimation(animUp);

        // Half-turn around the button's centre; without fillAfter it returns to its start angle
        // when done.
        RotateAnimation rotate = new RotateAnimation(
                0, 180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f
        );

        rotate.setDuration(animationDuration);
        swapButton.startAnimation(rotate);

    }

    private void submitJourneyPlan(){
        // Invalid input leaves the error shown on the field and starts nothing.
        if(!validateStations()){
            return;
        }

        String fromStationName=fromStation.getText().toString();
        String toStationName=toStation.getText().toString();


        // The names are saved before the request is built, so the next onViewCreated restores
        // them.
        Application.getInstance().preferences.setLastJourneyPlannerFrom(fromStationName);
        Application.getInstance().preferences.setLastJourneyPlannerTo(toStationName);


        JourneyPlannerRequestObject request =
                new JourneyPlannerRequestObject();
        request.setFromStation(fromStationName);
        request.setToStation(toStationName);
        // The date as dd/MM/yyyy and the time as HH:mm, both taken from the shared calendar.
        request.setRequestDate(formatDate());
        request.setRequestFromTime(formatTime());

        Intent resultIntent = new Intent(fromStation.getContext(), JourneyPlannerResultActivity.class);
        resultIntent.putExtra(IntentExtras.JOURNEY_REQUEST, request);

        // The tracking event is sent before the results screen starts.
        Application.getInstance().getTracker().send(request.getEvent());

        startActivity(resultIntent);
        if(getActivity() instanceof AdBaseActivity){
            AdBaseActivity activity = (AdBaseActivity)getActivity();
            if (activity.isInterstitialLoaded()) {
                activity.showInterstitial();
            }
        }
    }

    private boolean validateStations(){
        String fromStationName=fromStation.getText().toString();
        String toStationName=toStation.getText().toString();

        // Old errors are cleared first. Checks run in order and only the first failure is shown:
        // empty from, empty to, unknown from, unknown to.
        fromLayout.setError(null);
        toLayout.setError(null);
        if (fromStationName.length() == 0) {
            fromLayout.setError("Please enter a station name");
            return false;
        }

        if (toStationName.length() == 0) {
            toLayout.setError("Please enter a station name");
            return false;
        }

        if(!isKnownStation(fromStationName)) {
            fromLayout.setError("Please enter a valid station name");
            return false;
        }

        if(!isKnownStation(toStationName)){
            toLayout.setError("Please enter a valid station name");
            return false;
        }

        return true;
    }

    private boolean isKnownStation(String stationName){
        // Case-insensitive exact match: "dublin" matches "Dublin", but there is no trimming, so
        // "Dublin " does not. With no names loaded, every station fails.
        for(String station: stationNames){
            if(stationName.equalsIgnoreCase(station)){
                return true;
            }
        }
        return false;
    }

    private void showTimePicker() {
        // Seeded with the chosen hour and minute; the last argument turns on 24-hour mode.
        TimePickerDialog tpd = TimePickerDialog.newInstance(this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);

        tpd.show(getActivity().getFragmentManager(), "TimePickerDialog");

    }

    private void showDatePicker() {
        // Calendar.MONTH is zero-based and is passed unchanged. onDateSet writes the month
        // straight back, keeping the same base.
        DatePickerDialog dpd = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        dpd.show(getActivity().getFragmentManager(), "DatePickerDialog");

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        updateDateLabel();
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Only hour and minute change; seconds and milliseconds keep their creation-time values.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        updateTimeLabel();
    }

    private void updateDateLabel() {
        DateTime today = new DateTime();
        // todayEnd is the midnight that starts tomorrow, and tomorrowEnd is the midnight after
        // that. Anything before todayEnd, past dates included, shows "Today", and the next day
        // shows "Tomorrow". Later days show the day and the full month name, such as "05 March".
        DateTime tomorrowEnd = today.plusDays(1).toDateMidnight().toInterval().getEnd();
        DateTime todayEnd = today.toDateMidnight().toInterval().getEnd();
        DateTime inputDate = new DateTime(calendar);

        if (inputDate.isBefore(todayEnd)) {
            dateText.setText("Today");

        } else if (inputDate.isBefore(tomorrowEnd)) {
            dateText.setText("Tomorrow");
        } else {
            DateFormat formatter = new SimpleDateFormat("dd MMMMM");
            dateText.setText(formatter.format(new Date(calendar.getTimeInMillis())));
        }



    }

    private void updateTimeLabel() {
        timeText.setText(formatTime());
    }

    /**
     * For example, day 5 of March gives "05/03/" followed by the four-digit year.
     */
    private String formatDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        return simpleDateFormat.format(new Date(calendar.getTimeInMillis()));
    }

    /**
     * 24-hour clock, so 9:05 pm gives "21:05"; also used for the time label.
     */
    private String formatTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(new Date(calendar.getTimeInMillis()));
    }


    @Override
    public void onChange(Object object) {
        // Rebuilds the name list in place from fresh copies, then rebinds both autocomplete
        // fields.
        List<Station> stations=realm.copyFromRealm(realm.where(Station.class).findAll());
        stationNames.clear();
        for(Station station: stations){
            stationNames.add(station.getName());
        }
        updateStationAdapters();
    }
}
