// Stand-in for the Youdao ad SDK (com.youdao.sdk.nativeads), which no registry here serves: the rows where ads go.
package com.youdao.sdk.nativeads;

import java.util.ArrayList;
import java.util.List;

public class YouDaoNativeAdPositioning {
    public static class YouDaoClientPositioning {
        public final List<Integer> fixedPositions = new ArrayList<>();
        public int repeatInterval;

        public YouDaoClientPositioning addFixedPosition(int position) {
            fixedPositions.add(position);
            return this;
        }

        public YouDaoClientPositioning enableRepeatingPositions(int interval) {
            repeatInterval = interval;
            return this;
        }
    }
}
