/*
 * Shows journey planner search results. onPostCreate passes the request from the intent to the
 * network helper, and the answer arrives later as a JourneyPlannerResult event on the application
 * bus. This activity listens to that bus from onCreate until onDestroy. A view flipper switches
 * between loading, empty, error and results children, and the journeys are listed with expandable
 * groups.
 */
package com.dorlaTor.activity.planner;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ViewFlipper;

import com.common.IntentExtras;
import com.h6ah4i.android.widget.advrecyclerview.animator.GeneralItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.dorlaTor.Application;
import com.dorlaTor.R;
import com.dorlaTor.activity.AdBaseActivity;
import com.dorlaTor.adapter2.JourneyPlannerAdapter;
import com.dorlaTor.event.JourneyPlannerResult;
import com.dorlaTor.object.planner.JourneyObject;
import com.dorlaTor.object.planner.JourneyPlannerRequestObject;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class JourneyPlannerResultActivity extends AdBaseActivity {
    private ArrayList<JourneyObject> journeys;

    private RecyclerViewExpandableItemManager expandableItemManager;
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerView resultsRecyclerView;
    private JourneyPlannerAdapter resultsAdapter;
    private ViewFlipper viewFlipper;

    /**
     * Child positions in the flipper, which must match the child order in the layout. The flipper
     * starts on child 0, so the loading view stays up until the result event arrives.
     */
    private int loadingIndex = 0;
    private int emptyIndex = 1;
    private int errorIndex = 2;
    private int resultsIndex = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_journeyplanner_result);
        Application.getInstance().getBus().register(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle("Search Results");

        viewFlipper = (ViewFlipper) findViewById(R.id.activity_journey_planner_results_viewflipper);

        //Setup the recyclerview for results
        expandableItemManager = new RecyclerViewExpandableItemManager(savedInstanceState);

        resultsRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        resultsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        GeneralItemAnimator animator = new RefactoredDefaultItemAnimator();
        animator.setSupportsChangeAnimations(false);
        resultsRecyclerView.setItemAnimator(animator);
        resultsRecyclerView.setHasFixedSize(false);

        //Begin the download of journeys
        JourneyPlannerRequestObject request = getIntent().getParcelableExtra(IntentExtras.JOURNEY_REQUEST);
        // The journeys are not returned here; they come back asynchronously through
        // onJourneyPlannerResultsRetrieved.
        Application.getInstance().getNetworkHelper().planJourney(request);
    }

    /**
     * Each result set gets a fresh adapter and expandable manager. The manager wraps the adapter
     * so group rows can expand to show their children, and the recycler view receives the wrapped
     * adapter, not the plain one.
     */
    private void showResults(List<JourneyObject> results) {
        //Setup the expandable manager
        expandableItemManager = new RecyclerViewExpandableItemManager(null);

        resultsAdapter = new JourneyPlannerAdapter(results, this);
        wrappedAdapter = expandableItemManager.createWrappedAdapter(resultsAdapter);

        //Setup the recycler view with the results
        resultsRecyclerView.setAdapter(wrappedAdapter);
        expandableItemManager.attachRecyclerView(resultsRecyclerView);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy keeps the bus from delivering results to an
        // activity that is being destroyed.
        Application.getInstance().getBus().unregister(this);

        super.onDestroy();
    }


    /**
     * A null journey list shows the error child. Otherwise size picks the child: 0 journeys pick
     * emptyIndex (1), and 3 journeys pick resultsIndex (3). The adapter is built in both non-null
     * cases.
     */
    @Subscribe
    public void onJourneyPlannerResultsRetrieved(JourneyPlannerResult response) {
        if (response.journeys != null) {
            journeys = response.journeys;

            //Show the results or the empty view
            viewFlipper.setDisplayedChild((journeys.size() > 0 ? resultsIndex : emptyIndex));

            //Display the results
            showResults(response.journeys);

            getSupportActionBar().setSubtitle(response.request.getFromStation() + " to " + response.request.getToStation());
        }else {
            viewFlipper.setDisplayedChild(errorIndex);
        }
    }
}
