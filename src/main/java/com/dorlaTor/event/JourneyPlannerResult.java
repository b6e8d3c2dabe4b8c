/*
 * Holds a list of planned journeys together with the request they answer, both public fields set
 * once in the constructor.
 */
package com.dorlaTor.event;

import com.dorlaTor.object.planner.JourneyObject;
import com.dorlaTor.object.planner.JourneyPlannerRequestObject;

import java.util.ArrayList;

public class JourneyPlannerResult {
    public ArrayList<JourneyObject> journeys;

    public JourneyPlannerRequestObject request;

    public JourneyPlannerResult(ArrayList<JourneyObject> journeys, JourneyPlannerRequestObject request){
        this.journeys=journeys;
        this.request=request;
    }

}
