/*
 * Shows the stop-by-stop movements of the train passed in the launching intent. onCreate applies a
 * theme picked from the train code, builds the views and registers on the event bus. onPostCreate
 * fills the action bar and time labels from the train and requests the movements. The bus then
 * delivers a TrainMovementResponse to onTrainMovementResultsRetrieved, which flips to the error or
 * content child and later scrolls to the next station. The retry view repeats the request and
 * shows progress again, and onDestroy unregisters from the bus.
 */
package com.dorlaTor.activity.realtime;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.common.IntentExtras;
import com.common.Train;
import com.dorlaTor.Application;
import com.dorlaTor.R;
import com.dorlaTor.activity.AdBaseActivity;
import com.dorlaTor.adapter.TrainMovementAdapter;
import com.dorlaTor.event.TrainMovementResponse;
import com.dorlaTor.object.realtime.TrainMovement;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class TrainMovementActivity extends AdBaseActivity implements View.OnClickListener {
    private Train journey;
    private TrainMovementAdapter adapter;

    private ArrayList<TrainMovement> trainMovements;

    private ViewFlipper viewFlipper;
    private RecyclerView movementList;

    private String mStationCode;

    private ImageView barIcon;

    /**
     * Indexes of the ViewFlipper children: progress first, then error, then the movement list,
     * matching their order in the layout.
     */
    private int progressChild = 0;
    private int errorChild=1;
    private int contentChild=2;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen from the train before super.onCreate, so the views inflated
        // afterwards use it.
        journey = getIntent().getParcelableExtra(IntentExtras.TRAIN);
        this.setTheme(themeForJourney(journey));


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // Window.setStatusBarColor exists only from Lollipop onward, hence the version check.
            window.setStatusBarColor(resolveThemeColor(R.attr.colorPrimaryDark));
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_movement);

        movementList = (RecyclerView) findViewById(R.id.recyclerview);
        movementList.setLayoutManager(new LinearLayoutManager(this));
        // Registered here, before loadTrainMovements runs in onPostCreate, and balanced by the
        // unregister in onDestroy.
        Application.getInstance().getBus().register(this);

        viewFlipper=(ViewFlipper)findViewById(R.id.activity_train_movements_viewflipper);
        findViewById(R.id.results_error_retry_click_container).setOnClickListener(this);

        barIcon=(ImageView)findViewById(R.id.train_movement_bar_icon);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState){
        super.onPostCreate(savedInstanceState);
        trackScreen(journey.getScreenName());

        barIcon.setImageResource(journey.getTrainTypeIcon());


        mStationCode = getIntent().getStringExtra(IntentExtras.STATION_CODE).trim();
        String title=journey.getTrainTypeName()+" from "+journey.origin+" to "+journey.destination;

        getSupportActionBar().setTitle(title);
        StringBuilder subtitle=new StringBuilder();

        // The subtitle has up to two lines: last location, then delay text. For example, a
        // location "Passing X" with a 5-minute delay gives "Passing X" and then the delay text in
        // lower case on a second line. A delay alone keeps its original case.
        if(!TextUtils.isEmpty(journey.lastLocation)){
            subtitle.append(journey.lastLocation);
        }
        if(journey.getDelayMinutes()>0){
            boolean prePended=false;
            if(subtitle.length()>0){
                subtitle.append("\n");
                prePended=true;
            }
            String delay=journey.getDelayText();
            if(prePended)
                delay=delay.toLowerCase();
            subtitle.append(delay);
        }
        // With neither a location nor a delay, the status text is used instead.
        if(subtitle.length()==0)
            subtitle.append(journey.getStatusText());

        getSupportActionBar().setSubtitle(subtitle);


        TextView journeyEta=(TextView)findViewById(R.id.activity_train_movement_eta);
        TextView journeyScheduled=(TextView)findViewById(R.id.activity_train_movement_scheduled);
        journeyEta.setText(journey.getEtaText());
        journeyScheduled.setText(journey.getScheduledText());


        // The list exists before the request goes out, so the response handler always has a list
        // to fill.
        trainMovements=new ArrayList<>();
        loadTrainMovements();
    }

    @Subscribe
    public void onTrainMovementResultsRetrieved(TrainMovementResponse trainMovementResponse){
        // An error response carries no movementResult, so failures and missing movement lists both
        // land on the error child.
        if (trainMovementResponse.movementResult == null || trainMovementResponse.movementResult.trainMovements == null){
            viewFlipper.setDisplayedChild(errorChild);
            return;
        }

        // This copy is used only by scrollToNextStation's index search; the adapter gets the whole
        // result.
        trainMovements.clear();
        trainMovements.addAll(trainMovementResponse.movementResult.trainMovements);

        adapter= new TrainMovementAdapter(trainMovementResponse.movementResult, resolveThemeColor(R.attr.colorPrimary));
        movementList.setAdapter(adapter);

        viewFlipper.setDisplayedChild(contentChild);

        // The scroll runs on this thread's looper 200 ms after the content child is shown, not
        // immediately.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                scrollToNextStation();
            }
        }, 200);
    }

    // Scrolls the list to the station the train arrives at next
    private void scrollToNextStation(){
        // Scrolls to the first entry that TrainMovementResponse flagged as the next arrival. If
        // none is flagged, the list stays where it is.
        for(int i=0; i< trainMovements.size(); i++){
            if(trainMovements.get(i).isNextArriveStation){
                movementList.getLayoutManager().smoothScrollToPosition(movementList, new RecyclerView.State(), i);
                return;
            }
        }
    }

    @Override
    protected void onDestroy(){
        Application.getInstance().getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The request goes out first, then the progress child replaces the error view until the
        // bus delivers the next response.
        loadTrainMovements();
        viewFlipper.setDisplayedChild(this.progressChild);
    }


    private void loadTrainMovements(){
        // Reads the train from the same intent extra again rather than using journey.
        Train train = getIntent().getParcelableExtra(IntentExtras.TRAIN);
        Application.getInstance().getApiClient().fetchTrainMovements(train.code);
    }

    private int themeForJourney(Train train){
        int theme;
        // The first letter of the code selects the theme: "A123" gives Theme_Intercity, "E45"
        // gives Theme_DesignDemo, and any other code gives Theme_Commuter. A null code also falls
        // back to Theme_DesignDemo.
        if(train.code!=null){
            if(train.code.startsWith("A")){
                theme = R.style.Theme_Intercity;
            }
            else if(train.code.startsWith("E")){
                theme=R.style.Theme_DesignDemo;
            }
            else{
                theme=R.style.Theme_Commuter;
            }
        }
        else{
            theme=R.style.Theme_DesignDemo;
        }

        return theme;
    }
}
