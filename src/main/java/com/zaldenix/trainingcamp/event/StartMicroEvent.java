/*
 * An event type with no fields, so only its class carries meaning.
 */
package com.zaldenix.trainingcamp.event;

public class StartMicroEvent {
}
