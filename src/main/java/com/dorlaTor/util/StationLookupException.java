/*
 * Checked throwable that carries only a message. RouteFilter hands it to Crashlytics.logException
 * when a station lookup fails.
 */
package com.dorlaTor.util;

public class StationLookupException extends Throwable {
    public StationLookupException(String detailMessage) {
        super(detailMessage);
    }
}
