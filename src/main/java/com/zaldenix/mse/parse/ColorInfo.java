package com.zaldenix.mse.parse;

import java.util.ArrayList;
import java.util.List;

/**
 * The positions of the sentence's words, grouped by the colour of their score.
 */
public class ColorInfo {
    /**
     * Each list starts empty.
     */
    public List<PositionPair> red = new ArrayList<>();
    public List<PositionPair> green = new ArrayList<>();
    public List<PositionPair> normal = new ArrayList<>();
}
