/*
 * Immutable message carrying a pack's course groups, its description and whether it was purchased.
 * The packId tells receivers which pack the data belongs to.
 */
package com.zaldenix.imooclib.ui.content;

import com.zaldenix.imooclib.data.model.CourseGroup;
import com.zaldenix.imooclib.data.model.CoursePackDesc;

import java.util.List;

class CourseGroupLoadedEvent {
    final int packId;
    final List<CourseGroup> courseGroups;
    final CoursePackDesc description;
    final boolean purchased;

    CourseGroupLoadedEvent(int packId, List<CourseGroup> courseGroups, CoursePackDesc description, boolean purchased) {
        this.packId = packId;
        this.courseGroups = courseGroups;
        this.description = description;
        this.purchased = purchased;
    }
}
