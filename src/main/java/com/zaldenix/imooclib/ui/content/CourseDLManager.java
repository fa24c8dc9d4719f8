/*
 * Manages the pair of downloads for each course section, a PPT zip and a video, through the shared
 * DLManager. Tasks are looked up in an LRU cache keyed by course id, and a miss falls back to
 * DLManager's records by download tag. download and resume build DLTaskInfo objects wired to the
 * CourseDLTask's listeners; stop and cancel act on existing ones. As a process-wide singleton, the
 * cache is shared by every caller.
 */
package com.zaldenix.imooclib.ui.content;

import android.content.Context;
import android.util.LruCache;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.imooclib.data.model.Course;
import com.zaldenix.imooclib.util.PathUtil;

/**
 * Course download manager
 */
class CourseDLManager {
    private static CourseDLManager sInstance = new CourseDLManager();
    private static final int SIZE = 20;
    /**
     * Holds at most SIZE entries, one per course id. Only one section's tasks per course are
     * cached at a time, and the least recently used courses drop out first.
     */
    private final LruCache<Integer, CourseDLTask> mCache;
    private final DLManager mDLManager;

    static CourseDLManager getInstance() {
        return sInstance;
    }

    private CourseDLManager() {
        mCache = new LruCache<>(SIZE);
        mDLManager = DLManager.getInstance();
    }

    CourseDLTask query(Course course, int section) {
        // The cache key is only the course id, so a cached task is returned only when its tags
        // belong to the requested section.
        CourseDLTask result = mCache.get(course.id);
        if (result != null && isForSection(result, course, section)) {
            return result;
        }
        // Discards an entry that belongs to another section, so it is neither returned nor kept
        // when DLManager knows nothing for this section.
        result = null;

        DLTaskInfo ppt = null;
        if (course.hasPPT()) {
            String pptTag = course.getPPTDownloadTag(section);
            ppt = mDLManager.getDLTaskInfo(pptTag);
        }

        DLTaskInfo video = null;
        if (course.hasVideo()) {
            String videoTag = course.getVideoDownloadTag(section);
            video = mDLManager.getDLTaskInfo(videoTag);
        }

        // A task is built when DLManager knows either download. If it knows neither, null is
        // returned and nothing is cached.
        if (ppt != null || video != null) {
            result = new CourseDLTask();
            result.taskPPT = ppt;
            result.taskVideo = video;
        }

        if (result != null) {
            mCache.put(course.id, result);
        }

        return result;
    }

    /**
     * When a PPT task exists, only its tag decides; the video tag is checked only when there is no
     * PPT task. Example: a PPT tag matching section 2 gives true whatever the video tag is.
     */
    private static boolean isForSection(CourseDLTask task, Course course, int section) {
        if (task.taskPPT != null) {
            return course.getPPTDownloadTag(section).equals(task.taskPPT.tag);
        }
        return task.taskVideo != null && course.getVideoDownloadTag(section).equals(task.taskVideo.tag);
    }

    /**
     * Creates and queues both tasks without checking hasPPT or hasVideo, then replaces any cached
     * entry for the course with newTask. Listeners are attached before addDownloadTask, so early
     * callbacks reach newTask.
     */
    void download(
        Context context, Course course, int section, int resolution, CourseDLTask newTask,
        CourseDLTask.TDListener listener
    ) {
        DLTaskInfo ppt = new DLTaskInfo();
        ppt.tag = course.getPPTDownloadTag(section);
        ppt.filePath = PathUtil.getMicroClassPath(context);
        ppt.fileName = course.getZipFilename();
        ppt.category = "imooc_course_ppt";
        ppt.initalizeUrl(course.getZipUrl());
        ppt.setDListener(newTask.mPPTListener);
        newTask.taskPPT = ppt;

        DLTaskInfo video = new DLTaskInfo();
        video.tag = course.getVideoDownloadTag(section);
        video.filePath = PathUtil.getMicroClassPath(context);
        video.fileName = course.getVideoFilename();
        video.initalizeUrl(course.getVideoUrl(resolution, section));
        video.category = "imooc_course_video";
        video.setChunkSize(course.getVideoChunkSize());
        video.setDListener(newTask.mVideoListener);
        newTask.taskVideo = video;

        newTask.mListener = listener;

        mDLManager.addDownloadTask(ppt);
        mDLManager.addDownloadTask(video);

        mCache.put(course.id, newTask);
    }

    void stop(CourseDLTask task) {
        if (task.taskPPT != null) {
            // Only tasks in state 2 or 3 are stopped; tasks in any other state are left as they
            // are.
            if (task.taskPPT.state == 2 || task.taskPPT.state == 3) {
                mDLManager.stopTask(task.taskPPT);
            }
        }
        if (task.taskVideo != null) {
            if (task.taskVideo.state == 2 || task.taskVideo.state == 3) {
                mDLManager.stopTask(task.taskVideo);
            }
        }
    }

    /**
     * Existing tasks in state 4 or -1 get this task's listener attached again before resuming. A
     * task obtained through query may not carry it yet. A missing half is created and queued
     * fresh.
     */
    void resume(Context context, CourseDLTask task, Course course, int section, int resolution) {
        if (task.taskPPT != null) {
            if (task.taskPPT.state == 4 || task.taskPPT.state == -1) {
                task.taskPPT.setDListener(task.mPPTListener);
                mDLManager.resumeTask(task.taskPPT);
            }
        } else {
            DLTaskInfo ppt = new DLTaskInfo();
            ppt.tag = course.getPPTDownloadTag(section);
            ppt.filePath = PathUtil.getMicroClassPath(context);
            ppt.fileName = course.getZipFilename();
            ppt.category = "imooc_course_ppt";
            ppt.initalizeUrl(course.getZipUrl());
            ppt.setDListener(task.mPPTListener);
            task.taskPPT = ppt;

            mDLManager.addDownloadTask(ppt);
        }

        if (task.taskVideo != null) {
            if (task.taskVideo.state == 4 || task.taskVideo.state == -1) {
                task.taskVideo.setDListener(task.mVideoListener);
                mDLManager.resumeTask(task.taskVideo);
            }
        } else {
            DLTaskInfo video = new DLTaskInfo();
            video.tag = course.getVideoDownloadTag(section);
            video.filePath = PathUtil.getMicroClassPath(context);
            video.fileName = course.getVideoFilename();
            video.initalizeUrl(course.getVideoUrl(resolution, section));
            video.category = "imooc_course_video";
            video.setDListener(task.mVideoListener);
            task.taskVideo = video;

            mDLManager.addDownloadTask(video);
        }
    }

    void cancel(CourseDLTask task, Course course) {
        if (task.taskPPT != null) {
            mDLManager.cancelTask(task.taskPPT);
        }
        if (task.taskVideo != null) {
            mDLManager.cancelTask(task.taskVideo);
        }
        // Dropping the entry makes the next query rebuild the task from DLManager.
        mCache.remove(course.id);
    }
}
