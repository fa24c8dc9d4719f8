/*
 * An empty event type whose class alone identifies the signal.
 */
package com.zaldenix.trainingcamp.event;

public class TrainCampStartEvent {
}
