package com.zaldenix.headlinelibrary.ui.video;

/**
 * Posted on ContentBus when a short video played to its end.
 */
public class VideoMiniPlayCompleteEvent {

}
