/*
 * Two file helpers: a download that streams an HTTP response into external storage on a new
 * thread, and a text writer that appends to app files. The download uses one shared, lazily
 * created OkHttpClient and writes to a .tmp sibling. It checks the byte count against
 * Content-Length, then renames over the target and reports completion. Any failure deletes the
 * temp file and calls onError instead.
 */
package com.taltanix.daijia.driver.xmlujiedaijia.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件工具：语音文件下载、日志写入
 */
public class FileUtil {
    /**
     * 语音文件的存放目录，和VoicePlayUiHelper拼出的完整路径一致
     */
    public static final String VOICE_DIR = "AA_VOICE";

    /**
     * Created on first use under the class lock and reused by every download.
     */
    private static OkHttpClient client;

    private FileUtil() {
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * 后台线程下载文件到 外部存储/AA_VOICE/fileName。先写临时文件，下完改名，所以目标文件存在时总是完整的；
     * 进度通过callback.onLoading报告，最后一次d等于total且此时文件已经就位；失败时删除临时文件并调用onError。
     */
    public static void downLoadFile(final String url, final String fileName, Context context, final FileDownloadCallback callback) {
        // Each call starts its own thread and returns at once, and results arrive only through the
        // callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(Environment.getExternalStorageDirectory(), VOICE_DIR);
                File target = new File(dir, fileName);
                File tmp = new File(dir, fileName + ".tmp");
                InputStream in = null;
                OutputStream out = null;
                Response response = null;
                try {
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("mkdirs failed: " + dir);
                    }
                    Request request = new Request.Builder().url(url).get().build();
                    // execute blocks this worker thread until the response headers arrive. A
                    // non-2xx status or a missing body becomes an IOException just below.
                    response = client().newCall(request).execute();
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("http " + response.code());
                    }
                    // contentLength is -1 when the server sends no length. Then no intermediate
                    // progress is reported, and the size check only rejects an empty body.
                    long total = body.contentLength();
                    in = body.byteStream();
                    out = new FileOutputStream(tmp);
                    byte[] buf = new byte[8192];
                    long d = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        d += n;
                        // 中间进度只在知道总长度时报告，完成的那一次放到改名之后
                        if (total > 0 && d < total) {
                            callback.onLoading(d, total);
                        }
                    }
                    // Closed before the size check and rename so all bytes are flushed. Setting
                    // out to null keeps finally from closing it again.
                    out.close();
                    out = null;
                    // For example, a total of 50000 with 48000 bytes read fails here, while an
                    // unknown length of -1 accepts any non-zero count.
                    if (d == 0 || (total > 0 && d != total)) {
                        throw new IOException("incomplete download: " + d + "/" + total);
                    }
                    // File.renameTo may not replace an existing file on every platform, so the old
                    // copy is removed first.
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!tmp.renameTo(target)) {
                        throw new IOException("rename failed: " + target);
                    }
                    // With an unknown length this is the only progress call, and both arguments
                    // are the byte count read.
                    callback.onLoading(d, d);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached for any exception; deleting a temp file that was never created is
                    // harmless.
                    tmp.delete();
                    callback.onError();
                } finally {
                    // Closes whatever was opened; after a normal close, out is already null here.
                    closeQuietly(in);
                    closeQuietly(out);
                    if (response != null) {
                        response.close();
                    }
                }
            }
        }).start();
    }

    /**
     * 把文本追加到应用外部文件目录（没有时用内部文件目录）下的 dirName/fileName
     */
    public static void write(Context context, String dirName, String fileName, String content) throws IOException {
        // getExternalFilesDir returns null when external storage is unavailable, and internal
        // storage is used then.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("mkdirs failed: " + dir);
        }
        // Opened in append mode, so each call adds to the end and creates the file if it is
        // missing.
        OutputStream out = new FileOutputStream(new File(dir, fileName), true);
        try {
            // Encoded as UTF-8 regardless of the device default charset.
            out.write(content.getBytes(Charset.forName("UTF-8")));
        } finally {
            out.close();
        }
    }

    /**
     * Close errors are ignored because the outcome has already been decided.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
