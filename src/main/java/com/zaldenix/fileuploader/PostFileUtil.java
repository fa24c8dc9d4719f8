/*
 * Sends a blocking HTTP POST through HttpURLConnection and returns the body of a 200 response
 * decoded as UTF-8. When the files map is non-null but empty, the params go out as a URL-encoded
 * form. Otherwise each param and each file becomes a multipart/form-data part, separated by a
 * fixed boundary. A file's content type is looked up from its extension. Any other status becomes
 * an IOException carrying the error body or the status code. The overloads only default the
 * timeout to -1 or wrap one file under the part name "file".
 */
package com.zaldenix.fileuploader;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import timber.log.Timber;

/**
 * 模拟POST方式来传递参数
 */
public final class PostFileUtil {
    private static final String TWO_HYPHENS = "--";
    private static final String CHARSET = "UTF-8";
    private static final String END = "\r\n";
    /**
     * Used as-is in both the Content-Type header and every part delimiter, so the two uses always
     * agree.
     */
    private static final String BOUNDARY = "*****";

    public static String postFile(String requestUrl,
                                  Map<String, String> params,
                                  File file) throws IOException {
        return postFile(requestUrl, params, file, -1);
    }

    public static String postFile(String requestUrl,
                                  Map<String, String> params,
                                  File file,
                                  int timeout) throws IOException {
        Map<String, File> files = new HashMap<>();
        files.put("file", file);
        return post(requestUrl, params, files, timeout);
    }

    /**
     * Only a non-null empty map counts as params-only. A null map takes the multipart branch,
     * where the file loop and the closing delimiter are both skipped.
     */
    private static boolean isParamsOnly(Map<String, File> files) {
        return files != null && files.size() == 0;
    }

    public static String post(String requestUrl,
                              Map<String, String> params,
                              Map<String, File> files,
                              int timeout) throws IOException {
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        InputStream inputStream = null;
        URL url = new URL(requestUrl);
        conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        // -1 means "not set" and leaves the connection's own timeouts. Any other value, including
        // 0, which HttpURLConnection treats as no timeout, applies to both connect and read.
        if (timeout != -1) {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
        }

        // Post请求必须设置允许输出
        // 设置Post方式请求
        conn.setRequestMethod("POST");
        // 设置请求头Connection为Keep-Alive
        conn.setRequestProperty("Connection", "Keep-Alive");
        // 设置请求头Charset为UTF-8
        conn.setRequestProperty("Charset", CHARSET);

        boolean paramsOnly = isParamsOnly(files);
        if (paramsOnly) {
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
        } else {
            // 设置请求头Content-Type为multipart/form-data，
            // 后面还要拼接一个由分隔线组成的东西，用来区分各个参数
            conn.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary="
                            + BOUNDARY);
        }

        // 请求发送数据
        dos = new DataOutputStream(conn.getOutputStream());
        if (paramsOnly) {
            if (params != null) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // The first pair gets no leading '&'. For example, {a=1, b=x y} gives
                    // a=1&b=x%20y, in the map's iteration order. Only values are encoded; keys are
                    // written raw.
                    if (sb.length() == 0) {
                        sb.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue()));
                    } else {
                        String value = Uri.encode(entry.getValue());
                        sb.append("&").append(entry.getKey()).append("=").append(value);
                    }
                }
                Timber.d("content: %s", sb.toString());
                // writeBytes keeps only the low byte of each char; the encoded values are pure
                // ASCII because Uri.encode percent-escapes everything else.
                dos.writeBytes(sb.toString());
            }
        } else {
            // 文本参数
            if (params != null) {
                for (final Map.Entry<String, String> entry : params.entrySet()) {
                    Timber.i("key: %s value: %s", entry.getKey(), entry.getValue());
                    // Each text part is a delimiter line, a Content-Disposition header, a blank
                    // line, the percent-encoded value and a CRLF.
                    dos.writeBytes(TWO_HYPHENS + BOUNDARY + END);
                    // 引号中是表单名称
                    dos.writeBytes("Content-Disposition: form-data; name=\""
                            + entry.getKey() + "\""
                            + END);
                    dos.writeBytes(END);
                    String para = Uri.encode(entry.getValue());
                    dos.writeBytes(para);
                    dos.writeBytes(END);
                }
            }
            // 发送文件数据
            if (files != null) {
                for (final Map.Entry<String, File> entry : files.entrySet()) {
                    dos.writeBytes(TWO_HYPHENS + BOUNDARY + END);
                    // 请求提交 二进制数据
                    dos.write(("Content-Disposition: form-data; name=\""
                            + entry.getKey() + "\""
                            + ";filename=\"" + entry.getValue().getName() + "\"" + END).getBytes(CHARSET));
                    String mime = mime(entry.getValue());
                    Timber.i("fileName: %s\nmime: %s", entry.getValue().getName(), mime);
                    dos.writeBytes("Content-Type: " + mime + END);
                    dos.writeBytes(END);
                    FileInputStream fis = new FileInputStream(entry.getValue());
                    // The file is copied into the request stream in 1024-byte chunks until read
                    // returns -1.
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = fis.read(buffer)) != -1) {
                        dos.write(buffer, 0, len);
                    }

                    fis.close();

                    dos.writeBytes(END);

                }

                // The closing delimiter adds trailing hyphens and is written once, after all file
                // parts.
                dos.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + END);
            }
        }

        dos.flush();

        int statusCode;
        // getResponseCode sends the request if it has not been sent yet and waits for the status
        // line.
        statusCode = conn.getResponseCode();
        Timber.i("status code: %s", statusCode);
        // Only exactly 200 counts as success; for example, 201 or 204 also end in the IOException
        // below.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            inputStream = conn.getInputStream();
        } else {
            InputStream errorStream = conn.getErrorStream();
            // getErrorStream can be null, for example when the server sent no body, and the status
            // code is then used as the message.
            throw new IOException(errorStream != null ? tostr(errorStream) : "status code: " + statusCode);
        }
        return tostr(inputStream);
    }

    /**
     * Reads to the end of the stream and decodes all bytes at once, so UTF-8 characters split
     * across 1024-byte reads stay intact. The stream is left open.
     */
    private static String tostr(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        String s = new String(bos.toByteArray(), CHARSET);
        return s;
    }

    /**
     * 发送POST请求
     */
    public static String post(String requestUrl,
                              Map<String, String> params,
                              Map<String, File> files) throws IOException {
        return post(requestUrl, params, files, -1);
    }

    private static String mime(File file) {
        String name = file.getName();
        // A name with no dot, or with its only dot at index 0 such as ".profile", falls back to
        // application/octet-stream.
        int ex = name.lastIndexOf(".");
        if (ex > 0) {
            String ext = name.substring(ex + 1);
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        return "application/octet-stream";
    }
}
