package com.zaldenix.imooclib.data.model;

import java.util.List;

public class CoursePackInfo {
    public CoursePackDesc description;
    public Teacher teacher;
    public List<CourseGroup> courseGroups;

    /**
     * A pack has a PDF when one of its courses is marked as a book.
     */
    public boolean hasPDF() {
        // No groups, or no course marked as a book, gives false.
        if (courseGroups != null) {
            for (CourseGroup group : courseGroups) {
                // A group without a course list is skipped, not treated as an error.
                if (group.courses == null) continue;
                for (Course course : group.courses) {
                    // Stops at the first course with a book.
                    if (course.hasBook()) return true;
                }
            }
        }
        return false;
    }
}
