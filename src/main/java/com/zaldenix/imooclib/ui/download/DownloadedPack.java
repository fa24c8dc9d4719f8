/*
 * Holds one course pack's stored data and the download tasks found for it; the task list starts
 * empty and the presenter fills it.
 */
package com.zaldenix.imooclib.ui.download;

import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.imooclib.data.model.CoursePackDataBean;

import java.util.ArrayList;
import java.util.List;

class DownloadedPack {
    public CoursePackDataBean coursePackDataBean;
    public List<DLTaskInfo> tasks;

    public DownloadedPack(CoursePackDataBean coursePackDataBean) {
        this.coursePackDataBean = coursePackDataBean;
        tasks = new ArrayList<>();
    }
}
