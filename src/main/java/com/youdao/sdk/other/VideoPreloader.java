/*
 * Downloads ad videos into a local cache before playback and announces the outcome through
 * broadcasts keyed by the ad's video key. preloadVideo checks the cache file, the ad's load-cache
 * strategy and network state, then either reports ready at once or starts a VideoDownloadTask.
 * That task runs VideoDownloader in the background and calls back with a file or a failure. The
 * shared preloadStates map marks each URL as downloading (0) or ended (1), which shouldPreload
 * uses to refuse a second concurrent download. Partial data stays in the temp path, so a later
 * attempt resumes with a Range request.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.video.NativeVideoAd;
import com.youdao.sdk.video.VideoBroadcaster;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class VideoPreloader {

    /**
     * Assigned once by the static initializer, so every path below comes from the download options
     * present when the class loaded.
     */
    public static DownloadOptions downloadOptions;

    /**
     * 视频预加载状态
     * key : 视频 url,
     * value : 0 : 下载中，1 : 下载结束（成功或失败）
     */
    public static Map preloadStates = new HashMap<String, Integer>();

    static {
        downloadOptions = YouDaoAd.getNativeDownloadOptions();
    }

    public static Map getPreloadStates() {
        return preloadStates;
    }

    public static DownloadOptions getDownloadOptions() {
        return downloadOptions;
    }

    public static String getVideoPath(String url) {
        String md5 = DigestUtil.md5(url);
        // replace swaps every "apk" in the whole path, directories included; for example
        // ".../apk/abc.apk" becomes ".../mp4/abc.mp4".
        return getDownloadOptions().getApkFilePath(md5).replace("apk","mp4");
    }

    public static boolean isVideoCached(String url) {
        String filePath = getVideoPath(url);
        // Existence alone counts as cached; the final path is normally created by renameTempFile
        // only after a download completes.
        return new File(filePath).exists();
    }

    public static void preloadVideo(final NativeVideoAd video,
                                    final Context context) {
        // A cached file reports ready at once without touching the network.
        if (isVideoCached(video.getVideoUrl())) {
            VideoBroadcaster.sendAction(context, "com.youdao.action.video.ready" + video.getNativeResponse().getVideoKey());
        } else if (video.getStrategy().isLoadCache() && NetworkUtil2.isNetworkAvailable(context)) {
            if (shouldPreload(video.getVideoUrl(), context)) {
                startPreload(video.getVideoUrl(), new PreloadCallback() {
                    @Override
                    public void onPreloadSuccess(String filePath,String videoUrl) {
                        YouDaoLog.d("preload video success.");
                        VideoBroadcaster.sendAction(context, "com.youdao.action.video.ready" + video.getNativeResponse().getVideoKey());
                    }

                    @Override
                    public void onPreloadFail(String reason,String videoUrl) {
                        YouDaoLog.d("pre load video fail : " + reason);
                        VideoBroadcaster.sendActionWithCode(context, "com.youdao.action.video.preload.fail" + video.getNativeResponse().getVideoKey(),NativeErrorCode.ERROR_VIDEO_DOWNLOAD_FAIL.getCode());
                    }
                });
            } else {
                // Reached when shouldPreload refuses, which here means a download for this URL is
                // still running; unlike the callback failure, this broadcast carries no error
                // code.
                VideoBroadcaster.sendAction(context, "com.youdao.action.video.preload.fail" + video.getNativeResponse().getVideoKey());
            }
        } else {
            // When the strategy disallows caching or there is no network, ready is broadcast
            // without downloading anything.
            VideoBroadcaster.sendAction(context, "com.youdao.action.video.ready" + video.getNativeResponse().getVideoKey());
        }
    }

    public static boolean shouldPreload(String videoUrl, Context context) {
        if (isVideoCached(videoUrl) ) {
            return  false;
        }
        Integer value = (Integer) preloadStates.get(videoUrl);
        // Null (never tried) or 1 (ended, success or failure) allows a new attempt, while 0 blocks
        // it.
        return value == null || value == 1;
    }

    public static void startPreload(String videoUrl, PreloadCallback callback) {
        // The URL is marked 0 before scheduling so a later call sees it in progress, and if
        // scheduling throws it is reset to 1 so a retry is allowed.
        preloadStates.put(videoUrl, 0);
        try {
            AsyncTaskExecutor.executeOnMainThread(new VideoDownloadTask(videoUrl, callback), new Void[0]);
        } catch (Exception e) {
            YouDaoLog.d("fail to fetch data: ", e);
            preloadStates.put(videoUrl, 1);
        }
    }

    public interface PreloadCallback {
        void onPreloadSuccess(String filePath,String videoUrl);

        void onPreloadFail(String reason,String videoUrl);
    }

    /**
     * doInBackground runs the download off the main thread, and onPostExecute delivers the result
     * on the main thread, where a null file becomes a failure callback.
     */
    public static class VideoDownloadTask extends AsyncTask<Void, Integer, File> {

        public final String url;

        public final PreloadCallback callback;

        public VideoDownloadTask(String srcUrl, PreloadCallback cb) {
            url = srcUrl;
            callback = cb;
        }

        @Override
        public File doInBackground(Void... voids) {
            VideoDownloader downloader = new VideoDownloader(url);
            return downloader.download();
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            if (isCancelled()) {
                onCancelled();
                return;
            }
            if (callback == null) {
                return;
            }

            if (file == null) {
                callback.onPreloadFail("video download fail",url);
            } else {
                callback.onPreloadSuccess(file.getAbsolutePath(),url);
            }
        }

        @Override
        public void onCancelled() {

        }
    }

    /**
     * download() is the entry point: prepareDownload must run first to set tempPath and filePath,
     * which downloadFile and renameTempFile read.
     */
    public static class VideoDownloader {
        //文件下载地址
        public String url;
        //本地缓存地址
        public String filePath = null;

        public long contentLength;

        public InputStream inputStream = null;

        public String tempPath = null;

        public VideoDownloader(String url) {
            this.url = url;
        }

        public final void prepareDownload() {
            String downloadPath = getDownloadOptions().getApkDownloadPath();
            File fileDirectory = new File(downloadPath);
            if (!fileDirectory.exists()) {
                fileDirectory.mkdirs();
            }
            String md5  = DigestUtil.md5(url);
            tempPath = getDownloadOptions().getApkTempPath(md5);
            // The temp and final paths are both derived from the md5 of the same URL, so the
            // resume data and the cached file stay paired.
            filePath = VideoPreloader.getVideoPath(url);
        }

        public File download() {

            try {
                //准备下载
                prepareDownload();

                //下载文件到本地
                File file = downloadFile();

                // The state is set to 1 whether or not a file came back, before the rename.
                getPreloadStates().put(url,1);

                if (null != file) {
                    /**
                     * 如果文件下载完成后改名
                     */
                    renameTempFile();
                    return file;
                }
            } catch (Exception e) {
                YouDaoLog.d("video download",e);
                getPreloadStates().put(url,1);
            }
            return null;
        }

        /**
         * 如果文件下载完成后改名
         */
        public final void renameTempFile() {
            File file = new File(tempPath);
            if (file.exists()) {
                // The result of renameTo is not checked; if it fails, the file stays at the temp
                // path.
                file.renameTo(new File(filePath));
            }
        }


        public final File downloadFile() throws IOException {
            URL realUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            //计算出从多少字节开始下载
            File tempFile = new File(tempPath);
            // Resumes from the existing temp length minus 256 KiB and re-fetches that tail; for
            // example, 1,000,000 bytes gives a start of 1,000,000 - 262,144 = 737,856, and
            // anything under 256 KiB restarts at 0.
            long fileLength = 0l;
            int startIndex = 0;
            if (tempFile.exists()) {
                //则需要从该字节开始下载
                fileLength = tempFile.length();
                startIndex = (int) fileLength;
                startIndex = Math.max(0, startIndex - 256 * 1024);
            }
            //从startIndex开始下载
            conn.setRequestProperty("Range", "bytes=" + startIndex + "-");
            // getContentLength sends the request, so the Range header must be set before this
            // call; the value is the length of the returned body, or -1 if unknown.
            contentLength = conn.getContentLength();

            // If the server ignored the range, writing starts at 0; otherwise the total is body
            // plus offset, for example 500,000 + 737,856 = 1,237,856.
            if(!supportsRange(conn)){
                startIndex = 0;
            }else{
                contentLength = contentLength + (long)startIndex;
            }


            int responseCode = conn.getResponseCode();
            // Any status other than 200 or 206 returns null, which download treats as failure.
            if (responseCode == HttpURLConnection.HTTP_OK ||
                    responseCode == HttpURLConnection.HTTP_PARTIAL) {
                File fileDownload = new File(filePath);

                int len;
                byte[] buf = new byte[4096];

                // An existing final file is returned without reading the response body.
                if (!fileDownload.exists()) {
                    //如果文件下载完成了，缓存文件被重命名就不存在了。
                    RandomAccessFile tmpAccessFile = null;
                    try {
                        tmpAccessFile = new RandomAccessFile(tempPath, "rw");
                        // With a 206 reply, writing starts at the requested offset and overwrites
                        // the re-fetched tail; with 200, startIndex is 0 and the file is rewritten
                        // from its start.
                        tmpAccessFile.seek(startIndex);

                        inputStream = new BufferedInputStream(conn.getInputStream());
                        len = inputStream.read(buf);
                        long lastProgressTime = System.currentTimeMillis();
                        while (len > 0) {
                            tmpAccessFile.write(buf, 0, len);
                            if(System.currentTimeMillis() - lastProgressTime > 500){
                                lastProgressTime = System.currentTimeMillis();
                            }
                            len = inputStream.read(buf);
                        }
                    } finally {
                        try {
                            if (null != tmpAccessFile) {
                                tmpAccessFile.close();
                            }
                            if (null != inputStream) {
                                inputStream.close();
                            }
                            if (conn != null) {
                                conn.disconnect(); // 断开连接
                            }
                        } catch (IOException e) {
                        }
                    }

                }
                // The returned File is the final path, whose bytes still sit at the temp path
                // until download() renames it.
                return fileDownload;
            }
            return null;
        }

        /**
         * A 200 response carries the whole body and never counts. Otherwise any one signal is
         * enough: "Accept-Ranges: bytes", a Content-Range of exactly "bytes", or status 206.
         */
        public boolean supportsRange(HttpURLConnection conn) throws IOException {
            String acceptRange = conn.getHeaderField("Accept-Ranges");
            String contentRange = conn.getHeaderField("Content-Range");

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return false;
            }

            if(!TextUtils.isEmpty(acceptRange) && acceptRange.equalsIgnoreCase("bytes")){
                return true;
            }
            if(!TextUtils.isEmpty(contentRange) && contentRange.equalsIgnoreCase("bytes")){
                return true;
            }
            if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                return true;
            }
            return false;
        }

    }
}
