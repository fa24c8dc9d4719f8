package com.zaldenix.trainingcamp.ui;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * The training camp's own event bus: its screens ask the host activity to switch to another
 * screen, and the lesson page hears of new scores.
 */
public class TrainCampBus {
    /**
     * A separate instance rather than EventBus.getDefault(), so only subscribers registered on
     * this bus receive these events.
     */
    public static final EventBus BUS = new EventBus();

    public static class SwitchEvent {
        public final String name;
        /**
         * Starts empty; the sender fills it after construction, because the field itself is final.
         */
        public final Bundle extras = new Bundle();

        public SwitchEvent(String name) {
            this.name = name;
        }
    }

    public static class NewScoreEvent {
        public final String type;
        public final int score;
        public final int day;

        public NewScoreEvent(String type, int score, int day) {
            this.type = type;
            this.score = score;
            this.day = day;
        }
    }
}
