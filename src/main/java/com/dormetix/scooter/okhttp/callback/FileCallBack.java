/*
 * Streams a response body into destFileDir/destFileName in 2 KB chunks on the request thread and
 * returns the written File as the parsed result. After each chunk it posts a progress fraction
 * through the shared OkHttpUtils delivery executor. onResponse is posted to the same queue only
 * after this method returns, so every progress update runs before it.
 */
package com.dormetix.scooter.okhttp.callback;

import com.dormetix.scooter.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 下载到文件 destFileDir/destFileName，边写边在主线程报告进度（0~1）
 */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        return saveFile(response, id);
    }

    public File saveFile(Response response, final int id) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // contentLength is -1 when the server gives no length; progress then reports 0 instead
            // of dividing by it.
            final long total = response.body().contentLength();
            long sum = 0;
            File dir = new File(destFileDir);
            if (!dir.exists()) {
                // If the directory can't be created, FileOutputStream below throws, and that
                // exception reaches onError.
                dir.mkdirs();
            }
            File file = new File(dir, destFileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // Copied into a final local because the Runnable runs later on the main thread,
                // after sum may have grown; for example, 4096 of 10240 bytes reports 0.4.
                final long finalSum = sum;
                OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(total > 0 ? finalSum * 1.0f / total : 0, total, id);
                    }
                });
            }
            fos.flush();
            return file;
        } finally {
            // Close errors are swallowed so they never replace the returned file or an exception
            // already in flight.
            try {
                response.body().close();
                if (is != null) is.close();
            } catch (IOException ignored) {
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
        }
    }
}
