/*
 * Immutable message with a pack's description and its teacher, tagged with the pack id; every
 * field is final.
 */
package com.zaldenix.imooclib.ui.content;

import com.zaldenix.imooclib.data.model.CoursePackDesc;
import com.zaldenix.imooclib.data.model.Teacher;

class DescriptionStuffLoadedEvent {
    final int packId;
    final CoursePackDesc description;
    final Teacher teacher;

    DescriptionStuffLoadedEvent(int packId, CoursePackDesc description, Teacher teacher) {
        this.packId = packId;
        this.description = description;
        this.teacher = teacher;
    }
}
