package com.zaldenix.headlinelibrary.event;

/**
 * Posted when a study or evaluation record of a headline changed.
 */
public class HeadlineRecordEvent {

}
