/*
 * Carries a message with either a train result or an error, depending on the constructor used; the
 * other field stays null.
 */
package com.dorlaTor.event;

import com.dorlaTor.object.realtime.TrainResult;

public class TrainResponse {

    public TrainResult trainResult;
    public Throwable error;
    public String message;

    public TrainResponse(Throwable error, String message){
        this.error=error;
        this.message=message;
    }

    public TrainResponse(TrainResult trainResult, String message){
        this.trainResult=trainResult;
        this.message=message;
    }
}
