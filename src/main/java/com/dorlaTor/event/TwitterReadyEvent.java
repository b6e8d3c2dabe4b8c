/*
 * Marker event with no fields; NewsFragment subscribes to it to start loading its timeline.
 */
package com.dorlaTor.event;

public class TwitterReadyEvent {
}
