/*
 * Event with no fields; receivers react only to its type.
 */
package com.zaldenix.CET4bible.event;

public class UploadElvatorEvent {
}
