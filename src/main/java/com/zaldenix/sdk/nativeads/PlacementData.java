package com.zaldenix.sdk.nativeads;

import com.zaldenix.sdk.nativeads.NativeAdPositioning.ClientPositioning;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad slots of a stream. A slot stands before the content item of its original position; it is
 * filled once an ad is placed there. Positions that count the placed ads are "adjusted".
 */
class PlacementData {
    /**
     * Repeating positions are laid out up to this many slots.
     */
    private static final int MAX_ADS = 200;
    /**
     * Means "no such slot", or "an ad row" in getOriginalPosition; build also uses it to mark "no
     * fixed position yet".
     */
    static final int NOT_FOUND = -1;

    /**
     * Original positions of the slots, ascending, and the ad placed in each (null when empty).
     */
    private final List<Integer> mOriginals = new ArrayList<>();
    /**
     * Same length and index as mOriginals: a slot's ad sits at the slot's index.
     */
    private final List<AdData> mAds = new ArrayList<>();

    static PlacementData build() {
        // Has no slots at all, so no ad is ever placed.
        return new PlacementData();
    }

    /**
     * Fixed positions and the repeating ones are where the ads stand in the list with all earlier
     * ads placed; slot k stands before original position (adjusted - k).
     */
    static PlacementData build(ClientPositioning positioning) {
        PlacementData data = new PlacementData();
        int adjusted = NOT_FOUND;
        for (int fixed : positioning.getFixedPositions()) {
            adjusted = fixed;
            // Fixed positions 2 and 5 give originals 2 and 4. Once the first ad is in, content 4
            // sits at adjusted 5.
            data.mOriginals.add(adjusted - data.mOriginals.size());
            data.mAds.add(null);
        }
        int interval = positioning.getRepeatingInterval();
        if (interval != ClientPositioning.NO_REPEAT) {
            // With no fixed position the first repeat is at interval - 1. Interval 5 gives
            // adjusted 4, 9, 14, which are originals 4, 8, 12.
            adjusted = adjusted == NOT_FOUND ? interval - 1 : adjusted + interval;
            // The cap counts the fixed slots too, so 200 or more fixed positions leave no room for
            // repeats.
            while (data.mOriginals.size() < MAX_ADS) {
                data.mOriginals.add(adjusted - data.mOriginals.size());
                data.mAds.add(null);
                adjusted += interval;
            }
        }
        return data;
    }

    /**
     * Only filled slots before this one add a row; empty slots take no row.
     */
    private int adjustedOfSlot(int slot) {
        int filled = 0;
        for (int i = 0; i < slot; i++) {
            if (mAds.get(i) != null) {
                filled++;
            }
        }
        return mOriginals.get(slot) + filled;
    }

    /**
     * filled selects which kind of slot is searched, since an empty slot and a filled one can map
     * to the same adjusted position.
     */
    private int slotAt(int adjustedPosition, boolean filled) {
        for (int i = 0; i < mOriginals.size(); i++) {
            if ((mAds.get(i) != null) == filled && adjustedOfSlot(i) == adjustedPosition) {
                return i;
            }
        }
        return NOT_FOUND;
    }

    boolean isAd(int adjustedPosition) {
        return slotAt(adjustedPosition, true) != NOT_FOUND;
    }

    AdData getAdData(int adjustedPosition) {
        int slot = slotAt(adjustedPosition, true);
        return slot == NOT_FOUND ? null : mAds.get(slot);
    }

    boolean shouldPlaceAd(int adjustedPosition) {
        return slotAt(adjustedPosition, false) != NOT_FOUND;
    }

    /**
     * The adjusted position of the next empty slot after the given one, or -1.
     */
    int nextInsertionPosition(int adjustedPosition) {
        for (int i = 0; i < mOriginals.size(); i++) {
            if (mAds.get(i) == null) {
                int adjusted = adjustedOfSlot(i);
                if (adjusted > adjustedPosition) {
                    return adjusted;
                }
            }
        }
        return NOT_FOUND;
    }

    void insertAdData(int adjustedPosition, AdData adData) {
        int slot = slotAt(adjustedPosition, false);
        if (slot != NOT_FOUND) {
            // Only an empty slot at exactly this position takes the ad; otherwise nothing is
            // stored.
            mAds.set(slot, adData);
        }
    }

    /**
     * Ascending, because slots are kept in ascending original order.
     */
    int[] cloneAdDataPositions() {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < mOriginals.size(); i++) {
            if (mAds.get(i) != null) {
                positions.add(adjustedOfSlot(i));
            }
        }
        int[] result = new int[positions.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = positions.get(i);
        }
        return result;
    }

    /**
     * Empties the slots whose ads stand in [adjustedStart, adjustedEnd); they can take ads again.
     */
    int removeAdsInRange(int adjustedStart, int adjustedEnd) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < mOriginals.size(); i++) {
            if (mAds.get(i) != null) {
                int adjusted = adjustedOfSlot(i);
                if (adjusted >= adjustedStart && adjusted < adjustedEnd) {
                    slots.add(i);
                }
            }
        }
        for (int slot : slots) {
            mAds.set(slot, null);
        }
        // The number of ads removed.
        return slots.size();
    }

    /**
     * The content item at this adjusted position, or -1 where an ad stands.
     */
    int getOriginalPosition(int adjustedPosition) {
        // With ads at adjusted 2 and 5, position 6 gives 6 - 2 = 4 and position 5 gives -1.
        int adsBefore = 0;
        for (int position : cloneAdDataPositions()) {
            if (position == adjustedPosition) {
                return NOT_FOUND;
            }
            if (position < adjustedPosition) {
                adsBefore++;
            }
        }
        return adjustedPosition - adsBefore;
    }

    int getAdjustedPosition(int originalPosition) {
        int adsBefore = 0;
        for (int i = 0; i < mOriginals.size(); i++) {
            // <= because a slot stands before the item at its own original position: an ad at
            // original 3 puts item 3 at adjusted 4.
            if (mAds.get(i) != null && mOriginals.get(i) <= originalPosition) {
                adsBefore++;
            }
        }
        return originalPosition + adsBefore;
    }

    int getOriginalCount(int adjustedCount) {
        int ads = 0;
        for (int position : cloneAdDataPositions()) {
            if (position < adjustedCount) {
                ads++;
            }
        }
        return adjustedCount - ads;
    }

    /**
     * Ads after the last content item are not counted.
     */
    int getAdjustedCount(int originalCount) {
        // For 10 items with ads at originals 3 and 7, item 9 is at adjusted 11, so the count is
        // 12.
        return originalCount == 0 ? 0 : getAdjustedPosition(originalCount - 1) + 1;
    }

    void insertItem(int originalPosition) {
        for (int i = 0; i < mOriginals.size(); i++) {
            // With >=, a slot at the inserted position moves along with the item it stood before,
            // so the new item lands ahead of the ad.
            if (mOriginals.get(i) >= originalPosition) {
                mOriginals.set(i, mOriginals.get(i) + 1);
            }
        }
    }

    void removeItem(int originalPosition) {
        for (int i = 0; i < mOriginals.size(); i++) {
            // With >, a slot at the removed position stays put and now stands before the next
            // item.
            if (mOriginals.get(i) > originalPosition) {
                mOriginals.set(i, mOriginals.get(i) - 1);
            }
        }
    }

    void moveItem(int fromPosition, int toPosition) {
        // toPosition is applied to the list as it is after the removal.
        removeItem(fromPosition);
        insertItem(toPosition);
    }

    /**
     * Empties every slot and destroys the ads that stood there.
     */
    void clear() {
        for (int i = 0; i < mAds.size(); i++) {
            if (mAds.get(i) != null) {
                // Ads are destroyed here, unlike in removeAdsInRange, which only empties the
                // slots.
                mAds.get(i).getNativeResponse().destroy();
                mAds.set(i, null);
            }
        }
    }
}
