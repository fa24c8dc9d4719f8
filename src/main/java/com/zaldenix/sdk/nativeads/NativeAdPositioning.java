package com.zaldenix.sdk.nativeads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Where ads go in a stream.
 */
public final class NativeAdPositioning {

    /**
     * Positions given by the app: fixed positions in the list with its ads (adjusted positions),
     * then, after the last fixed one, an ad every {@code interval} rows.
     */
    public static class ClientPositioning {
        /**
         * Integer.MAX_VALUE marks "no repeating"; PlacementData.build checks for this exact value.
         */
        static final int NO_REPEAT = Integer.MAX_VALUE;

        private final List<Integer> mFixedPositions = new ArrayList<>();
        private int mRepeatInterval = NO_REPEAT;

        public ClientPositioning addFixedPosition(int position) {
            // Negative and duplicate positions are dropped. The list stays sorted so slots are
            // laid out in order.
            if (position >= 0 && !mFixedPositions.contains(position)) {
                mFixedPositions.add(position);
                Collections.sort(mFixedPositions);
            }
            return this;
        }

        /**
         * An interval below 2 would put ads next to each other; it turns repeating off.
         */
        public ClientPositioning enableRepeatingPositions(int interval) {
            // An interval of 1, 0 or a negative number turns repeating off rather than raising an
            // error.
            mRepeatInterval = interval >= 2 ? interval : NO_REPEAT;
            return this;
        }

        List<Integer> getFixedPositions() {
            // Returns the live list itself, not a copy.
            return mFixedPositions;
        }

        int getRepeatingInterval() {
            return mRepeatInterval;
        }
    }
}
