/*
 * Pairs a PPT download and a video download for one course section and merges both streams of
 * downloader callbacks into one TDListener. CourseDLManager hands the two IDListener fields to the
 * DLTaskInfo objects. Each forwards to whatever mListener holds when the callback fires, so the UI
 * listener can be swapped or cleared without touching the downloads. The getters read straight
 * from the DLTaskInfo objects and return false or 0 for a missing half.
 */
package com.zaldenix.imooclib.ui.content;

import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.dlex.interfaces.IDListener;

import java.io.File;

class CourseDLTask {
    /**
     * May be null. Every forwarding callback checks it, so events that arrive with no listener are
     * dropped.
     */
    TDListener mListener;

    DLTaskInfo taskPPT, taskVideo;

    /**
     * onPrepare is ignored, and onError drops the status and message, reporting only that the PPT
     * failed.
     */
    IDListener mPPTListener = new IDListener() {
        @Override
        public void onPrepare() {
        }

        @Override
        public void onStart(String fileName, String realUrl, int fileLength) {
            if (mListener != null) {
                mListener.onPPTStart(fileName, realUrl, fileLength);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mListener != null) {
                mListener.onPPTProgress(progress);
            }
        }

        @Override
        public void onStop(int progress) {
            if (mListener != null) {
                mListener.onPPTStop(progress);
            }
        }

        @Override
        public void onFinish(File file) {
            if (mListener != null) {
                mListener.onPPTFinish(file);
            }
        }

        @Override
        public void onError(int status, String error) {
            if (mListener != null) {
                mListener.onPPTError();
            }
        }
    };

    /**
     * Same forwarding as mPPTListener, routed to the video callbacks.
     */
    IDListener mVideoListener = new IDListener() {
        @Override
        public void onPrepare() {
        }

        @Override
        public void onStart(String fileName, String realUrl, int fileLength) {
            if (mListener != null) {
                mListener.onVideoStart(fileName, realUrl, fileLength);
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mListener != null) {
                mListener.onVideoProgress(progress);
            }
        }

        @Override
        public void onStop(int progress) {
            if (mListener != null) {
                mListener.onVideoStop(progress);
            }
        }

        @Override
        public void onFinish(File file) {
            if (mListener != null) {
                mListener.onVideoFinish(file);
            }
        }

        @Override
        public void onError(int status, String error) {
            if (mListener != null) {
                mListener.onVideoError();
            }
        }
    };

    void setDListener(TDListener listener) {
        mListener = listener;
    }

    boolean getPPTFinished() {
        return taskPPT != null && taskPPT.state == 5;
    }

    boolean getVideoFinished() {
        return taskVideo != null && taskVideo.state == 5;
    }

    /**
     * Returns a downloaded byte count, not a percentage; divide by getPPTTotal for a ratio.
     */
    int getPPTProgress() {
        return taskPPT != null ? taskPPT.currentBytes : 0;
    }

    int getVideoProgress() {
        return taskVideo != null ? taskVideo.currentBytes : 0;
    }

    int getPPTTotal() {
        return taskPPT != null ? taskPPT.totalBytes : 0;
    }

    int getVideoTotal() {
        return taskVideo != null ? taskVideo.totalBytes : 0;
    }

    boolean isPPTFileExist() {
        return taskPPT != null && taskPPT.isFileExist();
    }

    boolean isVideoFileExist() {
        return taskVideo != null && taskVideo.isFileExist();
    }

    boolean isPPTError() {
        return taskPPT != null && taskPPT.state == -1;
    }

    boolean isVideoError() {
        return taskVideo != null && taskVideo.state == -1;
    }

    /**
     * get the combined state of the ppt and video tasks
     *
     * @return -1 if neither task exists, 4 if only one exists, otherwise the shared state,
     * 3 if either task is in state 3, or the smaller of both states
     */
    int getState() {
        if (taskPPT == null && taskVideo == null) {
            return -1;
        }

        // Example: PPT 3 and video 5 give 3; PPT 2 and video 4 give 2; both 5 give 5.
        if (taskPPT != null && taskVideo != null) {
            if (taskPPT.state == taskVideo.state) {
                return taskPPT.state;
            } else {
                if (taskPPT.state == 3 || taskVideo.state == 3) {
                    return 3;
                } else {
                    return Math.min(taskPPT.state, taskVideo.state);
                }
            }
        } else {
            return 4;
        }
    }

    /**
     * UI-facing callbacks. Error callbacks carry no detail, and progress values pass through
     * unchanged from the downloader.
     */
    interface TDListener {
        void onPPTStart(String fileName, String realUrl, int fileLength);

        void onPPTProgress(int progress);

        void onPPTFinish(File file);

        void onPPTError();

        void onPPTStop(int progress);

        void onVideoStart(String fileName, String realUrl, int fileLength);

        void onVideoProgress(int progress);

        void onVideoFinish(File file);

        void onVideoError();

        void onVideoStop(int progress);
    }
}
