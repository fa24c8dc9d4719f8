/*
 * Wraps one VoaInfo in an event object whose public info field can be reassigned.
 */
package com.zaldenix.trainingcamp.event;

import com.zaldenix.trainingcamp.data.model.VoaInfo;

public class PlayLessonEvent {
    public VoaInfo info;

    public PlayLessonEvent(VoaInfo info){
        this.info = info;
    }
}
